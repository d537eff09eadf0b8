package com.bridador.jch.network.response;

import com.bridador.jch.network.HttpResponse;

/**
 * 注册的结果，只有状态和提示
 */
public class RegisterResponse extends HttpResponse {
}
