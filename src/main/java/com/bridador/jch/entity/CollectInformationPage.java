/*
 * One page of collected items. Its elements are CollectInformationEntity, not the logging class
 * CollectInfomationEntity.
 */
package com.bridador.jch.entity;

import java.util.List;

/**
 * 我收藏的情报的一页
 */
public class CollectInformationPage {

	private List<CollectInformationEntity> info;

	public List<CollectInformationEntity> getInfo() {
		return info;
	}

	public void setInfo(List<CollectInformationEntity> info) {
		this.info = info;
	}
}
