package com.bridador.jch.network.response;

import com.bridador.jch.network.HttpResponse;

/**
 * 我的信息列表（调用方未读取 data）
 */
public class MyInformationResponse extends HttpResponse {
}
