/*
 * Keeps the new id in data as a String, so it stays text rather than a number.
 */
package com.bridador.jch.network.response;

import com.bridador.jch.network.HttpResponse;

/**
 * 发布动态的返回：data 为新动态的 id
 */
public class CreateDynamicResponse extends HttpResponse {

    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
