package com.bridador.jch.network.response;

import com.bridador.jch.network.HttpResponse;

/**
 * 待确认的好友申请（调用方未读取 data）
 */
public class MessageResponse extends HttpResponse {
}
