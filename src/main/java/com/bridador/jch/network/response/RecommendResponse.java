/*
 * Holds the RecommendEntity friends in data, which is null until a list is set.
 */
package com.bridador.jch.network.response;

import com.bridador.jch.entity.RecommendEntity;
import com.bridador.jch.network.HttpResponse;

import java.util.List;

/**
 * 能帮忙引荐的好友列表
 */
public class RecommendResponse extends HttpResponse {

    private List<RecommendEntity> data;

    public List<RecommendEntity> getData() {
        return data;
    }

    public void setData(List<RecommendEntity> data) {
        this.data = data;
    }
}
