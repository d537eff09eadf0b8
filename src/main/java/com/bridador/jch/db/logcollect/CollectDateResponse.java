/*
 * Response type that adds nothing to HttpResponse, used as a typed result.
 */
package com.bridador.jch.db.logcollect;

import com.bridador.jch.network.HttpResponse;

public class CollectDateResponse extends HttpResponse {
}
