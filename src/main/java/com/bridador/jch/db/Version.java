/*
 * Plain holder of id, module and version, with no accessors.
 */
package com.bridador.jch.db;

/**
 * 本地数据字典的版本记录，按模块（module）区分
 */
public class Version {

	private int id;
	private String module;
	private String version;
}
