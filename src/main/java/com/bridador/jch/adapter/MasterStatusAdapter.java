/*
 * Lists worker statuses as checkboxes and keeps the checked flags in the MasterStatusEntity
 * objects themselves. Checking a status unchecks every other status that JCHCache says cannot be
 * chosen at the same time, and the whole list then redraws from those flags. Unchecking a status
 * only clears that row.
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
import com.bridador.jch.entity.MasterStatusEntity;
import com.bridador.jch.utils.JCHCache;

import java.util.List;

public class MasterStatusAdapter extends BaseAdapter {
    private List<MasterStatusEntity> list;
    private Context context;
    private LayoutInflater mInflater;

    public MasterStatusAdapter(Context context, List<MasterStatusEntity> masterStatusList) {
        this.context = context;
        this.list = masterStatusList;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null or empty list reports zero rows.
        if (list == null || list.size() == 0) {
            return 0;
        } else {
            return list.size();
        }
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        final ViewHolder mHolder;
        // A recycled row keeps its ViewHolder in the tag, so the checkbox lookup runs only at
        // inflation.
        if (view == null) {
            mHolder = new ViewHolder();
            view = mInflater.inflate(R.layout.activity_master_status_item, null);
            mHolder.mName = (CheckBox) view.findViewById(R.id.master_status_item_button);
            view.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) view.getTag();
        }
        // The listener is removed before setChecked so that restoring a recycled box's state does
        // not fire the listener left from the row it showed before, which would change that other
        // entity.
        mHolder.mName.setOnCheckedChangeListener(null);
        mHolder.mName.setChecked(list.get(position).isCheck());
        final ViewHolder holder = mHolder;
        mHolder.mName.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // 取消与当前状态不能同时选择的其他状态
                    for (int i = 0; i < list.size(); i++) {
                        // Asked by the statuses' ids (the cached list runs newest first, not by
                        // id). The row may clear itself here.
                        if(!(JCHCache.getInstance(context).canSelectedTheSameTime(list.get(position).getId(),list.get(i).getId())))   list.get(i).setCheck(false);
                    }
                    // Re-checks this row after the loop, since the loop may have cleared its own
                    // entity.
                    holder.mName.setChecked(isChecked);
                    list.get(position).setCheck(isChecked);
                } else {
                    holder.mName.setChecked(isChecked);
                    list.get(position).setCheck(isChecked);
                }
                // Redraws all rows so that boxes whose entities the loop cleared show as
                // unchecked.
                notifyDataSetChanged();
            }
        });

        mHolder.mName.setText(list.get(position).getName());

        return view;
    }

    class ViewHolder {
        private CheckBox mName;
    }
}
