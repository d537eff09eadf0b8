/*
 * Carries a CollectInformationPage payload. Its field is package-private rather than private, so
 * other classes in this package can read or replace it without the accessors.
 */
package com.bridador.jch.network.response;

import com.bridador.jch.entity.CollectInformationPage;
import com.bridador.jch.network.HttpResponse;

public class CollecInformationResponse extends HttpResponse {
    CollectInformationPage  data;

    public CollectInformationPage getData() {
        return data;
    }

    public void setData(CollectInformationPage data) {
        this.data = data;
    }
}
