package com.bridador.jch.network.response;

import com.bridador.jch.network.HttpResponse;

/**
 * 发送提现密码验证码的结果，只有状态和提示
 */
public class WithdrawSendCodeResponse extends HttpResponse {
}
