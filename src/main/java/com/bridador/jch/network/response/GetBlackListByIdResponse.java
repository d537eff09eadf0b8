package com.bridador.jch.network.response;

import com.bridador.jch.network.HttpResponse;

/**
 * 黑名单列表（调用方未读取 data）
 */
public class GetBlackListByIdResponse extends HttpResponse {
}
