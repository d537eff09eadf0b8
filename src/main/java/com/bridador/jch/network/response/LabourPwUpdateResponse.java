/*
 * data is primitive, so before any value is set it reads false, the same as a failed update.
 */
package com.bridador.jch.network.response;

import com.bridador.jch.network.HttpResponse;

/**
 * 设置劳务费密码的结果：data 为 true 表示成功
 */
public class LabourPwUpdateResponse extends HttpResponse {

    private boolean data;

    public boolean isData() {
        return data;
    }

    public void setData(boolean data) {
        this.data = data;
    }
}
