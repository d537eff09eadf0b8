/*
 * Keys are id text, so an int id 3 is looked up as data.get("3"); getData returns the live map,
 * not a copy.
 */
package com.bridador.jch.entity;

import java.util.HashMap;

/**
 * 可同时选择的主身份关系：主身份 id -> (可同选的主身份 id -> 名称)
 */
public class MasterRelationEntity {

	private int maxid;
	private HashMap<String, HashMap<String, String>> data;

	public int getMaxid() {
		return maxid;
	}

	public HashMap<String, HashMap<String, String>> getData() {
		return data;
	}
}
