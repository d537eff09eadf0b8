/*
 * Response with no fields of its own; it carries only what HttpResponse carries.
 */
package com.bridador.jch.network.response;

import com.bridador.jch.network.HttpResponse;

public class WorkSourceEnrollResponse extends HttpResponse {
}
