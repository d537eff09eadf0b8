/*
 * Holds one WorkerContractDetail payload on top of HttpResponse, read and written through a plain
 * getter and setter. The payload is null until it is assigned.
 */
package com.bridador.jch.network.response;

import com.bridador.jch.entity.WorkerContractDetail;
import com.bridador.jch.network.HttpResponse;

public class GetWorkerContractDetailResponse extends HttpResponse {

    private WorkerContractDetail data;

    public WorkerContractDetail getData() {
        return data;
    }

    public void setData(WorkerContractDetail data) {
        this.data = data;
    }
}
