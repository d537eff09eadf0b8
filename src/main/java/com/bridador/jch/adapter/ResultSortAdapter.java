/*
 * Shows each AreaModel's division name in a plain text row, with no letter headers, unlike
 * SortAdapter. The list field is swapped wholesale by updateListView, so the adapter always shows
 * exactly the list it was last given.
 */
package com.bridador.jch.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bridador.jch.R;
import com.bridador.jch.entity.AreaModel;

import java.util.List;

/**
 * 城市搜索结果列表。可以用 null 创建，之后由 updateListView 填入过滤后的城市。
 */
public class ResultSortAdapter extends BaseAdapter {
    private List<AreaModel> list;
    private Context context;
    private LayoutInflater mInflater;

    public ResultSortAdapter(Context context, List<AreaModel> list) {
        this.context = context;
        this.list = list;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * 换成新的过滤结果并刷新
     */
    public void updateListView(List<AreaModel> list) {
        // Keeps the caller's list object itself, so later changes to it show after the next
        // notifyDataSetChanged; passing null empties the view because getCount treats null as
        // zero.
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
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
            view = mInflater.inflate(R.layout.item_city_result, null);
            mHolder.mName = (TextView) view.findViewById(R.id.city_result_name);
            view.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) view.getTag();
        }
        // Only the division name is shown; the other AreaModel fields stay out of the row.
        mHolder.mName.setText(list.get(position).getDivisionName());
        return view;
    }

    class ViewHolder {
        TextView mName;
    }
}
