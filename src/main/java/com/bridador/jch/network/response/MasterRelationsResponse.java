/*
 * Carries a MasterRelationEntity payload. The class offers a getter but no setter, and the field
 * is package-private.
 */
package com.bridador.jch.network.response;

import com.bridador.jch.entity.MasterRelationEntity;
import com.bridador.jch.network.HttpResponse;

public class MasterRelationsResponse extends HttpResponse {
    MasterRelationEntity  data;

    public MasterRelationEntity getData() {
        return data;
    }
}
