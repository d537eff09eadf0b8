/*
 * Wraps the user's circle list used to choose who receives a published work source.
 */
package com.bridador.jch.entity;

import java.util.List;

/**
 * 我的熟人圈列表（发布活源选择接收范围用），没有熟人圈时为空
 */
public class GroupEntity {

	private List<Groups> groups;

	public List<Groups> getGroups() {
		return groups;
	}

	public void setGroups(List<Groups> groups) {
		this.groups = groups;
	}
}
