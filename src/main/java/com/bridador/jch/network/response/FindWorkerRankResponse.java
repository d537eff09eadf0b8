/*
 * Holds one findWorkerRankBean payload on top of HttpResponse, read and written through a plain
 * getter and setter. The payload is null until it is assigned.
 */
package com.bridador.jch.network.response;

import com.bridador.jch.entity.findWorkerRankBean;
import com.bridador.jch.network.HttpResponse;

public class FindWorkerRankResponse extends HttpResponse {


    private findWorkerRankBean data;

    public findWorkerRankBean getData() {
        return data;
    }

    public void setData(findWorkerRankBean data) {
        this.data = data;
    }
}
