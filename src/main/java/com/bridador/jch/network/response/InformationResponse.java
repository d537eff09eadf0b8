/*
 * Holds an InformationEntity payload through a getter and setter. The field is package-private, so
 * same-package code can reach it directly.
 */
package com.bridador.jch.network.response;

import com.bridador.jch.entity.InformationEntity;
import com.bridador.jch.network.HttpResponse;

public class InformationResponse extends HttpResponse {
    InformationEntity data;

    public InformationEntity getData() {
        return data;
    }

    public void setData(InformationEntity data) {
        this.data = data;
    }
}
