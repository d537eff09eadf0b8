package com.bridador.jch.network.response;

import com.bridador.jch.network.HttpResponse;

/**
 * 某人接包的项目档案（调用方未读取 data）
 */
public class GetProjectByUseridResponse extends HttpResponse {
}
