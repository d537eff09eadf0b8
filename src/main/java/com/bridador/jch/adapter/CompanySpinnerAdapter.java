/*
 * Adapts a list of TeamAddEntity to spinner rows that show only the enterprise name, recycling
 * each row through a ViewHolder tag. The list passed in is stored as given, so a caller that
 * changes it must call notifyDataSetChanged.
 */
package com.bridador.jch.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bridador.jch.R;
import com.bridador.jch.entity.TeamAddEntity;

import java.util.List;

/**
 * 添加分配方案时选择总包企业的下拉列表，每行显示企业名称。
 */
public class CompanySpinnerAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater mInflater;
    private List<TeamAddEntity> list;

    public CompanySpinnerAdapter(Context context, List<TeamAddEntity> list) {
        this.context = context;
        this.list = list;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list shows an empty spinner. getItem and getView still index the list directly.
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_spinner_text, null);
            holder.name = (TextView) convertView.findViewById(R.id.spinner_text);
            // The holder is stored on the row, so recycled views skip findViewById.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The open dropdown renders through this method too, because BaseAdapter's getDropDownView
        // delegates to getView.
        holder.name.setText(list.get(position).getEnterpriseName());
        return convertView;
    }

    class ViewHolder {
        TextView name;
    }
}
