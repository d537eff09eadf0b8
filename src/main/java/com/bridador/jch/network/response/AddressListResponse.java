package com.bridador.jch.network.response;

import com.bridador.jch.network.HttpResponse;

/**
 * 上传通讯录的结果，只有状态和提示
 */
public class AddressListResponse extends HttpResponse {
}
