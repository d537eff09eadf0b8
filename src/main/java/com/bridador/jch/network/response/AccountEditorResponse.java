package com.bridador.jch.network.response;

import com.bridador.jch.network.HttpResponse;

/**
 * 描述： 个人账户信息
 */

public class AccountEditorResponse extends HttpResponse {
}
