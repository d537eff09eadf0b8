/*
 * The primitive data reads false until it is set, which is the same value as a wrong password.
 */
package com.bridador.jch.network.response;

import com.bridador.jch.network.HttpResponse;

/**
 * 校验劳务费密码的结果：data 为 true 表示密码正确
 */
public class LabourRightResponse extends HttpResponse {

    private boolean data;

    public boolean isData() {
        return data;
    }

    public void setData(boolean data) {
        this.data = data;
    }
}
