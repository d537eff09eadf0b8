/*
 * An empty subclass of HttpResponse, so it holds nothing beyond what the base class defines.
 */
package com.bridador.jch.network.response;

import com.bridador.jch.network.HttpResponse;

public class EditWorkFileResponse extends HttpResponse {
}
