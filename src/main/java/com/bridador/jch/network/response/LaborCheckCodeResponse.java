package com.bridador.jch.network.response;

import com.bridador.jch.network.HttpResponse;

/**
 * 校验验证码的结果：data 为 true 表示通过
 */
public class LaborCheckCodeResponse extends HttpResponse {

    private boolean data;

    public boolean isData() {
        return data;
    }

    public void setData(boolean data) {
        this.data = data;
    }
}
