/*
 * Holds FriendEntity entries in data, one per friend together with their contacts; the list is
 * null until set.
 */
package com.bridador.jch.network.response;

import com.bridador.jch.entity.FriendEntity;
import com.bridador.jch.network.HttpResponse;

import java.util.List;

/**
 * 二度人脉：每个好友及其人脉
 */
public class GetRelationResponse extends HttpResponse {

    private List<FriendEntity> data;

    public List<FriendEntity> getData() {
        return data;
    }

    public void setData(List<FriendEntity> data) {
        this.data = data;
    }
}
