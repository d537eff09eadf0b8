/*
 * Response whose data payload is one VipEntity, exposed through a plain getter and setter over
 * HttpResponse.
 */
package com.bridador.jch.network.response;

import com.bridador.jch.entity.VipEntity;
import com.bridador.jch.network.HttpResponse;

public class VipDetailResponse extends HttpResponse {


    private VipEntity data;

    public VipEntity getData() {
        return data;
    }

    public void setData(VipEntity data) {
        this.data = data;
    }
}
