package com.bridador.jch.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.bridador.jch.R;

import java.util.List;

/**
 * 表情面板一页的网格。每项是表情图片的资源名（ee_1、ee_2……，最后一项 delete_expression 是删除键），
 * 按名字在 drawable 里找图片；getItem 返回这个名字，点击时由页面转成表情文字。
 */
public class ExpressionAdapter extends ArrayAdapter<String> {
    private LayoutInflater mInflater;

    public ExpressionAdapter(Context context, int textViewResourceId, List<String> objects) {
        super(context, textViewResourceId, objects);
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_expression, null);
        }
        ImageView imageView = (ImageView) convertView.findViewById(R.id.iv_expression);
        String filename = getItem(position);
        // Looked up by name, so the emoji set can grow without changing this adapter. A name with
        // no drawable gives 0, which leaves the cell empty.
        int resId = getContext().getResources().getIdentifier(filename, "drawable",
                getContext().getPackageName());
        imageView.setImageResource(resId);
        return convertView;
    }
}
