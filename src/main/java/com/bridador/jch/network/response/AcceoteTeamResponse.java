package com.bridador.jch.network.response;

import com.bridador.jch.network.HttpResponse;

/**
 * 描述：邀请班组同意返回实体类
 */

public class AcceoteTeamResponse extends HttpResponse {
}
