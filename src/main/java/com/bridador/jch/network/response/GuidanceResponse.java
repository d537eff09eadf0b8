/*
 * A read-only holder of the guidance image list and its version string; it has getters only, so
 * nothing in this class assigns the fields.
 */
package com.bridador.jch.network.response;

import com.bridador.jch.entity.GuidanceData;
import com.bridador.jch.network.HttpResponse;

import java.util.List;

/**
 * 引导页：图片列表和它们的版本号
 */
public class GuidanceResponse extends HttpResponse {

	private String version;
	private List<GuidanceData> data;

	public String getVersion() {
		return version;
	}

	public List<GuidanceData> getData() {
		return data;
	}
}
