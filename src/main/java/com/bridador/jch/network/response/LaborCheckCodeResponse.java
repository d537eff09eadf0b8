package com.bridador.jch.network.response;

import com.bridador.jch.network.HttpResponse;

/**
 * 校验验证码的结果：status 为 0 且 data 为 false 时进入设置密码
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
