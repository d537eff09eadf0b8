/*
 * Holds one ContractEntity payload on top of HttpResponse, read and written through a getter and
 * setter. The payload stays null until it is assigned.
 */
package com.bridador.jch.network.response;

import com.bridador.jch.entity.ContractEntity;
import com.bridador.jch.network.HttpResponse;

public class ContractResponse extends HttpResponse {

    private ContractEntity data;
    public ContractEntity getData() {
        return data;
    }
    public void setData(ContractEntity data) {
        this.data = data;
    }
}
