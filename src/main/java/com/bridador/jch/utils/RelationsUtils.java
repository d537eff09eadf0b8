/*
 * Holds a static map, parsed from JSON with Gson, from one master identity id to the ids that may
 * be chosen together with it.
 */
package com.bridador.jch.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

/**
 * 主身份之间可同时选择的关系：{主身份id: {可同选的主身份id: ...}}
 */
public class RelationsUtils {

	private static HashMap<String, HashMap<String, String>> relations = new HashMap<String, HashMap<String, String>>();

	/** 用接口返回的关系 JSON 对象替换已有的关系 */
	public static void init(String json) {
		HashMap<String, HashMap<String, String>> parsed = new Gson().fromJson(json,
				new TypeToken<HashMap<String, HashMap<String, String>>>() {}.getType());
		// A null parse result, as Gson returns for empty input, becomes an empty map, so the field
		// is never null.
		relations = parsed == null ? new HashMap<String, HashMap<String, String>>() : parsed;
	}
}
