/*
 * Holds the int data from the collect reply; it stays 0 until it is set.
 */
package com.bridador.jch.network.response;

import com.bridador.jch.network.HttpResponse;

/**
 * 收藏情报的结果：data 为新的收藏id
 */
public class CollectResponse extends HttpResponse {

    private int data;

    public int getData() {
        return data;
    }

    public void setData(int data) {
        this.data = data;
    }
}
