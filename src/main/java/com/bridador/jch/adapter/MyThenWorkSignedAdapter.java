/*
 * Same rows as MyPublishSignedAdapter, also labelled "已签约"; all binding lives in
 * ProjectRowAdapter.
 */
package com.bridador.jch.adapter;

import android.content.Context;

import com.bridador.jch.entity.Contractedproject;

import java.util.List;

/**
 * 我接的活：已签约的项目列表
 */
public class MyThenWorkSignedAdapter extends ProjectRowAdapter {

    public MyThenWorkSignedAdapter(Context context, List<Contractedproject> list) {
        super(context, list, "已签约");
    }
}
