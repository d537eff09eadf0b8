/*
 * One page of the user's own activity history, reusing TalentDynamicInfo entries so they display
 * like craftsman activity.
 */
package com.bridador.jch.entity;

import java.util.List;

/**
 * 我的动态历史的一页（与匠人动态同样的条目）
 */
public class HistoryDynamicEntity {

	private List<TalentDynamicInfo> info;

	public List<TalentDynamicInfo> getInfo() {
		return info;
	}

	public void setInfo(List<TalentDynamicInfo> info) {
		this.info = info;
	}
}
