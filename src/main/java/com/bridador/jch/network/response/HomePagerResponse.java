/*
 * Holds one HomePagerEntity payload on top of HttpResponse, read and written through a plain
 * getter and setter. The payload is null until it is assigned.
 */
package com.bridador.jch.network.response;

import com.bridador.jch.entity.HomePagerEntity;
import com.bridador.jch.network.HttpResponse;

public class HomePagerResponse extends HttpResponse {


    private HomePagerEntity data;

    public HomePagerEntity getData() {
        return data;
    }

    public void setData(HomePagerEntity data) {
        this.data = data;
    }
}
