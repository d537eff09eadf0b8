package com.bridador.jch.network.response;

import com.bridador.jch.network.HttpResponse;

/**
 * 聊天用户名和头像（调用方未读取 data）
 */
public class HuanXinResponse extends HttpResponse {
}
