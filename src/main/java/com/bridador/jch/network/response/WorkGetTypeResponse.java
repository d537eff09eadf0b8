/*
 * Response whose data payload is a list of WorkType, read and replaced through a plain getter and
 * setter.
 */
package com.bridador.jch.network.response;

import com.bridador.jch.network.HttpResponse;
import com.bridador.jch.network.WorkType;

import java.util.List;

public class WorkGetTypeResponse extends HttpResponse {

    List<WorkType> data;

    public List<WorkType> getData() {
        return data;
    }

    public void setData(List<WorkType> data) {
        this.data = data;
    }
}
