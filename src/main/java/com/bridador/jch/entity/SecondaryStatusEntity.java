/*
 * Holds a deserialized response with getters only; nothing in the class assigns its two fields.
 */
package com.bridador.jch.entity;

import java.util.List;

/**
 * 主、次身份对应关系，maxid 为本次返回的最大 id
 */
public class SecondaryStatusEntity {

	private int maxid;
	private List<Relations> relations;

	public int getMaxid() {
		return maxid;
	}

	public List<Relations> getRelations() {
		return relations;
	}
}
