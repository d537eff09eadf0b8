/*
 * Bundles one request's path, form map, result class and caller tag; the class and tag are fixed
 * at construction, while the url and map stay null until their setters run.
 */
package com.bridador.jch.network;

import com.bridador.jch.entity.BaseEntity;

import java.util.Map;

/**
 * NetWorkManager 一次请求的参数：路径、表单、结果实体类和调用方的标记
 */
public class IO_Parameter {

	private Class<? extends BaseEntity> c;
	private int tag;
	private String url;
	private Map<String, String> map;

	/**
	 * Callers must pass a BaseEntity subtype: the cast is erased, so a wrong class is not rejected
	 * here.
	 */
	@SuppressWarnings("unchecked")
	public IO_Parameter(Class<?> c, int tag) {
		this.c = (Class<? extends BaseEntity>) c;
		this.tag = tag;
	}

	public Class<? extends BaseEntity> getC() {
		return c;
	}

	public int getTag() {
		return tag;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public Map<String, String> getMap() {
		return map;
	}

	public void setMap(Map<String, String> map) {
		this.map = map;
	}
}
