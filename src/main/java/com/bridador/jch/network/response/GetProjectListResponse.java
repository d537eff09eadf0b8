/*
 * Holds a JigongModel payload, a type taken from the network package rather than the entity
 * package, through a getter and setter.
 */
package com.bridador.jch.network.response;

import com.bridador.jch.network.HttpResponse;
import com.bridador.jch.network.JigongModel;

public class GetProjectListResponse extends HttpResponse {


   private JigongModel   data;

    public JigongModel getData() {
        return data;
    }

    public void setData(JigongModel data) {
        this.data = data;
    }
}
