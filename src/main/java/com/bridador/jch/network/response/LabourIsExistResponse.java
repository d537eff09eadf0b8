/*
 * data is a primitive boolean, so it reads false until the reply sets it.
 */
package com.bridador.jch.network.response;

import com.bridador.jch.network.HttpResponse;

/**
 * 是否已设置劳务费密码：data 为 true 表示已设置
 */
public class LabourIsExistResponse extends HttpResponse {

    private boolean data;

    public boolean isData() {
        return data;
    }

    public void setData(boolean data) {
        this.data = data;
    }
}
