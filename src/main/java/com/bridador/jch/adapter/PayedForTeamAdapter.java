/*
 * Binds each selected team to a row with its name, type, price and a delete button, reading from
 * the list the page passes in. The adapter never removes items itself. A delete click hands the
 * row position to Callback.delete, and then the adapter redraws. The constructor keeps the list
 * reference rather than a copy, so a removal only shows if the page edits that same list object.
 */
package com.bridador.jch.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bridador.jch.R;
import com.bridador.jch.entity.SelectTeamEntity;

import java.util.List;

/**
 * 分配方案里已选的班组：班组名称、班组类型、分配金额和删除按钮。删除时先回调
 * Callback.delete(position)，由页面从自己的列表中移除，然后刷新。
 */
public class PayedForTeamAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater mInflater;
    private List<SelectTeamEntity> list;
    private Callback callback;

    /**
     * 删除某个班组时通知页面，position 同时对应页面的班组列表和分组列表
     */
    public interface Callback {
        void delete(int position);
    }

    public PayedForTeamAdapter(Context context, List<SelectTeamEntity> list, Callback callback) {
        this.context = context;
        this.list = list;
        this.callback = callback;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view never calls getItem or getView for it.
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        SelectTeamEntity team = list.get(position);
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_payed_for_team, null);
            holder.name = (TextView) convertView.findViewById(R.id.payed_team_name);
            holder.groupType = (TextView) convertView.findViewById(R.id.payed_team_type);
            holder.price = (TextView) convertView.findViewById(R.id.payed_team_price);
            holder.delete = (TextView) convertView.findViewById(R.id.payed_team_delete);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.name.setText(team.getGroupName());
        holder.groupType.setText(team.getGroupType());
        // The price follows the yuan sign in its text form, e.g. a price of 300 shows "￥300".
        holder.price.setText("￥" + team.getPrice());
        // The listener is replaced on every bind, so a recycled row's button acts on its current
        // position; after a deletion the redraw rebinds the rows, giving each one its shifted
        // position.
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The page removes the row from the shared list; the adapter only redraws.
                if (callback != null) {
                    callback.delete(position);
                }
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    class ViewHolder {
        TextView name;
        TextView groupType;
        TextView price;
        TextView delete;
    }
}
