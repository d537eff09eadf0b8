/*
 * Declares no fields or methods of its own, so everything it carries comes from HttpResponse.
 */
package com.bridador.jch.network.response;

import com.bridador.jch.network.HttpResponse;

public class BargainResponse extends HttpResponse {
}
