/*
 * Holds a list of PagerImageBean as its data on top of HttpResponse; the getter hands back the
 * stored list itself, not a copy.
 */
package com.bridador.jch.network.response;

import com.bridador.jch.entity.PagerImageBean;
import com.bridador.jch.network.HttpResponse;

import java.util.List;

public class PagerImageResponse extends HttpResponse {

    /**
     * 轮播图
     */
    private List<PagerImageBean> data;

    public List<PagerImageBean> getData() {
        return data;
    }

    public void setData(List<PagerImageBean> data) {
        this.data = data;
    }
}
