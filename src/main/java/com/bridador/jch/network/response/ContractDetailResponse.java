/*
 * Adds a single ContractDetailEntity payload to HttpResponse, with a getter and setter. The
 * payload is null until it is assigned.
 */
package com.bridador.jch.network.response;

import com.bridador.jch.entity.ContractDetailEntity;
import com.bridador.jch.network.HttpResponse;

public class ContractDetailResponse extends HttpResponse {

    private ContractDetailEntity data;

    public ContractDetailEntity getData() {
        return data;
    }

    public void setData(ContractDetailEntity data) {
        this.data = data;
    }
}
