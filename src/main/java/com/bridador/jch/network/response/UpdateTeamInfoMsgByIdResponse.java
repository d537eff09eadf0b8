/*
 * Adds no members, so only what HttpResponse defines applies to this response.
 */
package com.bridador.jch.network.response;

import com.bridador.jch.network.HttpResponse;

public class UpdateTeamInfoMsgByIdResponse extends HttpResponse {
}
