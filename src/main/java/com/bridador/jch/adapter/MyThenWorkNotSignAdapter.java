/*
 * Binds enrolled projects through ProjectRowAdapter unchanged; every row's state column reads
 * "待签约", set once at construction.
 */
package com.bridador.jch.adapter;

import android.content.Context;

import com.bridador.jch.entity.Enrolledproject;

import java.util.List;

/**
 * 我接的活：待签约的项目列表
 */
public class MyThenWorkNotSignAdapter extends ProjectRowAdapter {

    public MyThenWorkNotSignAdapter(Context context, List<Enrolledproject> list) {
        super(context, list, "待签约");
    }
}
