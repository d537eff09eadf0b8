/*
 * Project rows from ProjectRowAdapter labelled "已接包"; arguments come list first, then context,
 * unlike the superclass.
 */
package com.bridador.jch.adapter;

import android.content.Context;

import com.bridador.jch.entity.Receives;

import java.util.List;

/**
 * 个人主页的接包档案（接过的活）列表
 */
public class RecordReceiveAdapter extends ProjectRowAdapter {

    public RecordReceiveAdapter(List<Receives> list, Context context) {
        super(context, list, "已接包");
    }
}
