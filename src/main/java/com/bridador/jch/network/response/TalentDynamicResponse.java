/*
 * Wraps one TalentDynamicEntity in a package-private data field, also reachable directly from this
 * package.
 */
package com.bridador.jch.network.response;

import com.bridador.jch.entity.TalentDynamicEntity;
import com.bridador.jch.network.HttpResponse;

public class TalentDynamicResponse extends HttpResponse {
    TalentDynamicEntity data;

    public TalentDynamicEntity getData() {
        return data;
    }

    public void setData(TalentDynamicEntity data) {
        this.data = data;
    }
}
