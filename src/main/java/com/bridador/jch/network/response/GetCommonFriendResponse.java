/*
 * Holds the common friends as a FriendBean list in data, which is null until a list is set.
 */
package com.bridador.jch.network.response;

import com.bridador.jch.entity.FriendBean;
import com.bridador.jch.network.HttpResponse;

import java.util.List;

/**
 * 共同好友列表
 */
public class GetCommonFriendResponse extends HttpResponse {

    private List<FriendBean> data;

    public List<FriendBean> getData() {
        return data;
    }

    public void setData(List<FriendBean> data) {
        this.data = data;
    }
}
