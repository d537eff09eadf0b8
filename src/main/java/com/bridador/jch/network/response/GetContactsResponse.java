/*
 * Holds ContactBean entries in data; any ordering comes from the list as set, not from this class.
 */
package com.bridador.jch.network.response;

import com.bridador.jch.entity.ContactBean;
import com.bridador.jch.network.HttpResponse;

import java.util.List;

/**
 * 通讯录联系人，按名字拼音首字母排好序
 */
public class GetContactsResponse extends HttpResponse {

    private List<ContactBean> data;

    public List<ContactBean> getData() {
        return data;
    }

    public void setData(List<ContactBean> data) {
        this.data = data;
    }
}
