/*
 * Response whose data payload is one WorkSourceBean, exposed through a plain getter and setter
 * over HttpResponse.
 */
package com.bridador.jch.network.response;

import com.bridador.jch.network.HttpResponse;
import com.bridador.jch.network.WorkSourceBean;

public class WorkSourceResponse extends HttpResponse {
    WorkSourceBean data;

    public WorkSourceBean getData() {
        return data;
    }

    public void setData(WorkSourceBean data) {
        this.data = data;
    }
}
