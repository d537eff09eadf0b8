/*
 * Wraps one SecondaryStatusEntity in a package-private data field, also reachable directly from
 * this package.
 */
package com.bridador.jch.network.response;

import com.bridador.jch.entity.SecondaryStatusEntity;
import com.bridador.jch.network.HttpResponse;

public class SecondaryStatusResponse extends HttpResponse {
    SecondaryStatusEntity data;

    public SecondaryStatusEntity getData() {
        return data;
    }

    public void setData(SecondaryStatusEntity data) {
        this.data = data;
    }
}
