package com.bridador.jch.network.response;

import com.bridador.jch.network.HttpResponse;

/**
 * 新建圈子的结果，只有状态和提示
 */
public class AddQuanziResponse extends HttpResponse {
}
