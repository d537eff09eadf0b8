/*
 * Carries a VipUpLoadEntity payload. The class has a getter but no setter, so it offers no method
 * for changing the field.
 */
package com.bridador.jch.network.response;

import com.bridador.jch.entity.VipUpLoadEntity;
import com.bridador.jch.network.HttpResponse;

public class GetLabourVipDetailResponse extends HttpResponse {

    private VipUpLoadEntity data;

    public VipUpLoadEntity getData() {
        return data;
    }

}
