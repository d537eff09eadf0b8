/*
 * Holds one GetIntelligenceEntity payload on top of HttpResponse, read and written through a plain
 * getter and setter. The payload stays null until it is assigned.
 */
package com.bridador.jch.network.response;

import com.bridador.jch.entity.GetIntelligenceEntity;
import com.bridador.jch.network.HttpResponse;

/**
 * 描述：获取情报返回
 */

public class GetIntelligenceByIdResponse extends HttpResponse {

    private GetIntelligenceEntity data;

    public GetIntelligenceEntity getData() {
        return data;
    }

    public void setData(GetIntelligenceEntity data) {
        this.data = data;
    }
}
