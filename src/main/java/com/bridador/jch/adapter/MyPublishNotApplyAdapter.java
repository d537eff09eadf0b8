/*
 * Reuses ProjectRowAdapter's row binding for these projects; every row's state text is fixed to
 * "暂无报名".
 */
package com.bridador.jch.adapter;

import android.content.Context;

import com.bridador.jch.entity.Unenrollproject;

import java.util.List;

/**
 * 我发的活：暂无报名的项目列表
 */
public class MyPublishNotApplyAdapter extends ProjectRowAdapter {

    public MyPublishNotApplyAdapter(Context context, List<Unenrollproject> list) {
        super(context, list, "暂无报名");
    }
}
