/*
 * Project rows from ProjectRowAdapter labelled "已发布"; the constructor takes the list first and the
 * context second.
 */
package com.bridador.jch.adapter;

import android.content.Context;

import com.bridador.jch.entity.Publishes;

import java.util.List;

/**
 * 个人主页的发布档案（发过的活）列表
 */
public class RecordPublishAdapter extends ProjectRowAdapter {

    public RecordPublishAdapter(List<Publishes> list, Context context) {
        super(context, list, "已发布");
    }
}
