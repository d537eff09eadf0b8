/*
 * Wraps one MyPublishInformationEntity as the data payload of an HttpResponse, with a plain getter
 * and setter for it.
 */
package com.bridador.jch.network.response;

import com.bridador.jch.entity.MyPublishInformationEntity;
import com.bridador.jch.network.HttpResponse;

public class PublishInformationResponse extends HttpResponse {
    private MyPublishInformationEntity data;

    public MyPublishInformationEntity getData() {
        return data;
    }

    public void setData(MyPublishInformationEntity data) {
        this.data = data;
    }
}
