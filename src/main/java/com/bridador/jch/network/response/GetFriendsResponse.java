/*
 * Holds the grouped friends as a TeamInfo list in data, which is null until a list is set.
 */
package com.bridador.jch.network.response;

import com.bridador.jch.entity.TeamInfo;
import com.bridador.jch.network.HttpResponse;

import java.util.List;

/**
 * 按圈子分组的好友列表
 */
public class GetFriendsResponse extends HttpResponse {

    private List<TeamInfo> data;

    public List<TeamInfo> getData() {
        return data;
    }

    public void setData(List<TeamInfo> data) {
        this.data = data;
    }
}
