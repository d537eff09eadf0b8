/*
 * Carries a list of TypeEntiy as its data on top of HttpResponse, with a plain getter and setter
 * for it.
 */
package com.bridador.jch.network.response;

import com.bridador.jch.network.HttpResponse;
import com.bridador.jch.network.TypeEntiy;

import java.util.List;

public class TypeResponse extends HttpResponse {
    private List<TypeEntiy> data;

    public List<TypeEntiy> getData() {
        return data;
    }

    public void setData(List<TypeEntiy> data) {
        this.data = data;
    }
}
