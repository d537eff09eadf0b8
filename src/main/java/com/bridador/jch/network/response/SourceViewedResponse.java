/*
 * Wraps one WorkSourceEntity as data on top of HttpResponse; SourceResponse has exactly the same
 * shape.
 */
package com.bridador.jch.network.response;

import com.bridador.jch.entity.worksouce.source.WorkSourceEntity;
import com.bridador.jch.network.HttpResponse;

public class SourceViewedResponse extends HttpResponse {

    private WorkSourceEntity data;

    public WorkSourceEntity getData() {
        return data;
    }

    public void setData(WorkSourceEntity data) {
        this.data = data;
    }
}
