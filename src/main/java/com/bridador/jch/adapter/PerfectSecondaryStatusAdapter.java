/*
 * Shows one read-only label per secondary identity, using only each entity's name; unlike
 * SecondaryStatusAdapter it neither shows nor changes the check flag, so every entity passed in
 * appears.
 */
package com.bridador.jch.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bridador.jch.R;
import com.bridador.jch.entity.SecondaryEntity;

import java.util.List;

/**
 * 个人主页上次要身份的标签网格，每格显示一个身份名称。
 */
public class PerfectSecondaryStatusAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private Context context;
    private List<SecondaryEntity> list;

    public PerfectSecondaryStatusAdapter(Context context, List<SecondaryEntity> list) {
        this.context = context;
        this.list = list;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list shows an empty grid.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder mHolder;
        if (view == null) {
            mHolder = new ViewHolder();
            view = mInflater.inflate(R.layout.item_secondary_label, null);
            mHolder.mName = (TextView) view.findViewById(R.id.secondary_label_text);
            view.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) view.getTag();
        }
        // The name is set on every bind, so a recycled cell never keeps the previous identity's
        // text.
        mHolder.mName.setText(list.get(position).getName());
        return view;
    }

    /**
     * Caches the label view in the cell's tag so recycled cells skip findViewById.
     */
    class ViewHolder {
        TextView mName;
    }
}
