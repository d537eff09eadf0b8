package com.bridador.jch.network.response;

import com.bridador.jch.network.HttpResponse;

/**
 * 描述：删除动态返回
 */

public class DeleteDynamicResponse extends HttpResponse {
}
