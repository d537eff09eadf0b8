/*
 * Latest-release info. All four fields are read-only through getters.
 */
package com.bridador.jch.entity;

/**
 * 最新版本信息：版本号（与本地 versionCode 比较）、是否强制更新、更新说明、安装包下载地址
 */
public class CheckVersionModel {

	/**
	 * An integer compared with the local versionCode; a larger value means an update exists.
	 */
	private int version;
	private boolean forceUpdate;
	private String releaseNote;
	private String loadurl;

	public int getVersion() {
		return version;
	}

	public boolean getForceUpdate() {
		return forceUpdate;
	}

	public String getReleaseNote() {
		return releaseNote;
	}

	public String getLoadurl() {
		return loadurl;
	}
}
