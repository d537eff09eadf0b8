/*
 * Wraps one MyProjectsDto as the data payload of an HttpResponse, with a plain getter and setter
 * for it.
 */
package com.bridador.jch.network.response;

import com.bridador.jch.network.HttpResponse;
import com.bridador.jch.network.MyProjectsDto;

public class MyworksResponse extends HttpResponse{

    private MyProjectsDto data;

    public MyProjectsDto getData() {
        return data;
    }

    public void setData(MyProjectsDto data) {
        this.data = data;
    }
}
