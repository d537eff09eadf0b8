/*
 * Holds process-wide settings: the server base URL and two URLs built from it, Intent and
 * preference key names, and a few mutable flags. The base URL comes from the jch.service.url
 * system property when that is present. setServiceUrl is the one place that changes all three URLs
 * together.
 */
package com.bridador.jch.utils;

/**
 * 全局常量：服务器地址、Intent 键名、SharedPreferences 键名
 */
public class Constants {

	/** 服务器地址，以 / 结尾；指向本机的替代服务器，测试时改为其端口 */
	public static String SERVICE_URL = System.getProperty("jch.service.url", "http://127.0.0.1:8080/");
	/** 图片按 id 下载的地址 */
	public static String IMAGE_URL = SERVICE_URL + "image/";
	/** 分享情报的网页地址 */
	public static String SHARED_URL = SERVICE_URL + "share/intelligence?id=";

	/** 最近一次响应里的服务器时间 */
	public static String serverTime;

	/**
	 * Each key's value is its own name, so the keys stay unique as long as the names do.
	 */
	public static final String HUANXIN_USER = "HUANXIN_USER";
	public static final String PASSWORDTYPES = "PASSWORDTYPES";
	public static final String INFORMATION_ID = "INFORMATION_ID";
	public static final String TYPE = "TYPE";
	public static final String ZONGBAO = "ZONGBAO";
	public static final String STARTTIME = "STARTTIME";
	public static final String ENDTIME = "ENDTIME";
	public static final String PROJECT_TYPE = "PROJECT_TYPE";
	public static final String PROJECTNAME = "PROJECTNAME";
	public static final String CITY = "CITY";
	public static final String AREA = "AREA";
	public static final String ADDRESS = "ADDRESS";
	public static final String CONSTRUCTION_STARTTIME = "CONSTRUCTION_STARTTIME";
	public static final String CONSTRUCTION_ENDTIME = "CONSTRUCTION_ENDTIME";
	public static final String CONSTRUCTION_STAGE = "CONSTRUCTION_STAGE";
	public static final String CONSTRUCTION_NEED = "CONSTRUCTION_NEED";

	/**
	 * These flags start false and are plain static fields, so every screen reads and writes the
	 * same values.
	 */
	public static boolean EDIT_FLAG = false;
	public static boolean isAdvice = false;

	/** 改变服务器地址时，图片和分享地址随之改变 */
	public static void setServiceUrl(String url) {
		// Assigning SERVICE_URL directly would leave IMAGE_URL and SHARED_URL on the old base. The
		// url needs a trailing slash because the paths are appended straight onto it.
		SERVICE_URL = url;
		IMAGE_URL = url + "image/";
		SHARED_URL = url + "share/intelligence?id=";
	}
}
