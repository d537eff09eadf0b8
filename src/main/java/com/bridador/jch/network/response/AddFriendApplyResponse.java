package com.bridador.jch.network.response;

import com.bridador.jch.network.HttpResponse;

/**
 * 描述：返回添加好友的申请状态
 */

public class AddFriendApplyResponse extends HttpResponse {
}
