/*
 * One page of the intelligence list; an empty info list signals that no further pages remain.
 */
package com.bridador.jch.entity;

import java.util.List;

/**
 * 情报列表的一页，info 为空表示没有更多
 */
public class InformationEntity {

	private List<InformationInfo> info;

	public List<InformationInfo> getInfo() {
		return info;
	}

	public void setInfo(List<InformationInfo> info) {
		this.info = info;
	}
}
