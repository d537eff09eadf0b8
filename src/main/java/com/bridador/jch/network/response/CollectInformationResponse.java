/*
 * Adds no members to HttpResponse, so an instance carries only the fields the base class defines.
 */
package com.bridador.jch.network.response;

import com.bridador.jch.network.HttpResponse;

public class CollectInformationResponse extends HttpResponse {
}
