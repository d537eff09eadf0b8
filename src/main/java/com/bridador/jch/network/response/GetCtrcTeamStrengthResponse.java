/*
 * Carries one ConstructionTeamInfo payload on top of HttpResponse, read and written through a
 * plain getter and setter. The payload is null until it is assigned.
 */
package com.bridador.jch.network.response;

import com.bridador.jch.entity.ConstructionTeamInfo;
import com.bridador.jch.network.HttpResponse;

public class GetCtrcTeamStrengthResponse extends HttpResponse {


    private ConstructionTeamInfo data;

    public ConstructionTeamInfo getData() {
        return data;
    }

    public void setData(ConstructionTeamInfo data) {
        this.data = data;
    }
}
