/*
 * Response whose data payload is a list of WorkerTypes, read and replaced through a plain getter
 * and setter over HttpResponse.
 */
package com.bridador.jch.network.response;

import com.bridador.jch.entity.WorkerTypes;
import com.bridador.jch.network.HttpResponse;

import java.util.List;

public class WorkerTypeResponse extends HttpResponse {
    private List<WorkerTypes> data;

    public List<WorkerTypes> getData() {
        return data;
    }

    public void setData(List<WorkerTypes> data) {
        this.data = data;
    }
}
