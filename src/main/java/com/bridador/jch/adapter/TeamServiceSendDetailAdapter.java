/*
 * Shows the per-team split of a labour-cost payout, one row per DetailListBean. Each bind sets the
 * team's name, its type text and its amount. The amount is passed through Utils.spiltStr and "元"
 * is appended. The list is held as given and never changed here.
 */
package com.bridador.jch.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bridador.jch.R;
import com.bridador.jch.entity.LabourCostDetailEntity;
import com.bridador.jch.utils.Utils;

import java.util.List;

/**
 * 劳务费发放明细里各班组的分配：班组名称、班组类型和分到的金额。
 */
public class TeamServiceSendDetailAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater mInflater;
    private List<LabourCostDetailEntity.DetailListBean> list;

    /**
     * Takes the list first and the context second, the reverse of most adapters here.
     */
    public TeamServiceSendDetailAdapter(List<LabourCostDetailEntity.DetailListBean> list, Context context) {
        this.list = list;
        this.context = context;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // The server may leave detailList out, which shows no rows.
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
        // The bean is read before the view check, so the same item backs both a new and a recycled
        // row.
        LabourCostDetailEntity.DetailListBean bean = list.get(position);
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_team_service_send_detail, null);
            holder.groupName = (TextView) convertView.findViewById(R.id.send_detail_group_name);
            holder.groupType = (TextView) convertView.findViewById(R.id.send_detail_group_type);
            holder.groupAmount = (TextView) convertView.findViewById(R.id.send_detail_group_amount);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // All three fields are set on every bind, so a recycled row shows nothing of the team it
        // showed before.
        holder.groupName.setText(bean.getGroupName());
        holder.groupType.setText(bean.getGroupType());
        // For example 1000 shows "1000元" and 8500.5 "8500.5元".
        holder.groupAmount.setText(Utils.spiltStr(bean.getGroupAmount()) + "元");
        return convertView;
    }

    class ViewHolder {
        TextView groupName;
        TextView groupType;
        TextView groupAmount;
    }
}
