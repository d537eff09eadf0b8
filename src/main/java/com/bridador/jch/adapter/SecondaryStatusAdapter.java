/*
 * Binding copies each entity's name and check flag into a recycled check box. A user toggle writes
 * back through setCheck on the entity at that position. Because the state lives in the list the
 * page passed in, cells that scroll away and are reused lose no selection.
 */
package com.bridador.jch.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.bridador.jch.R;
import com.bridador.jch.entity.SecondaryEntity;

import java.util.List;

/**
 * 次要身份的多选网格。勾选状态直接写回实体的 check，页面提交时按 isCheck() 收集。
 */
public class SecondaryStatusAdapter extends BaseAdapter {
    private List<SecondaryEntity> list;
    private Context context;
    private LayoutInflater mInflater;

    public SecondaryStatusAdapter(Context context, List<SecondaryEntity> list) {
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
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder mHolder;
        if (view == null) {
            mHolder = new ViewHolder();
            view = mInflater.inflate(R.layout.item_secondary_status, null);
            mHolder.mName = (CheckBox) view.findViewById(R.id.secondary_status_item_button);
            view.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) view.getTag();
        }
        // The listener is cleared first, so restoring a recycled row's state does not write it
        // into the entity this row showed before.
        mHolder.mName.setOnCheckedChangeListener(null);
        mHolder.mName.setText(list.get(position).getName());
        mHolder.mName.setChecked(list.get(position).isCheck());
        // The new listener captures this bind's position, so a toggle updates only the entity now
        // shown in the cell.
        mHolder.mName.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Writes the new state straight to the shared entity; nothing redraws, since the
                // check box already shows it.
                list.get(position).setCheck(isChecked);
            }
        });
        return view;
    }

    /**
     * Holds the one check box, which serves as both label and toggle.
     */
    class ViewHolder {
        CheckBox mName;
    }
}
