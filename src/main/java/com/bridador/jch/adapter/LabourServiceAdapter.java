/*
 * Binds labour-team records into rows of item_labour_list and keeps each row's ViewHolder in the
 * view's tag, so view lookups run only when a row is first inflated. For each row, getView fills
 * in the VIP badge, grade, creation time, an optional free-time range, the city name from
 * MyApplication.CityMap, the enterprise, the scale and the captain/category text. It then wires a
 * click that opens LabourServiceDetailActivity for that team. A one-time flag makes the adapter
 * call Utils.closeDialog once rows past the first are being drawn.
 */
package com.bridador.jch.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bridador.jch.R;
import com.bridador.jch.activity.LabourServiceDetailActivity;
import com.bridador.jch.app.MyApplication;
import com.bridador.jch.entity.LabourListEntity;
import com.bridador.jch.utils.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LabourServiceAdapter extends BaseAdapter {
    private List<LabourListEntity.DataBean.InfoBean> mListData;
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Cleared on the first bind at a position above 0, so Utils.closeDialog runs at most once per
     * adapter instance.
     */
    private boolean isFrist = true;


    private Map<Integer, Boolean> isShowing = new HashMap<>();

    public LabourServiceAdapter(Context mContext, List<LabourListEntity.DataBean.InfoBean> mListData) {
        this.mContext = mContext;
        this.mInflater = LayoutInflater.from(mContext);
        this.mListData = mListData;
    }


    @Override
    public int getCount() {
        // A null list reports no rows instead of failing.
        return mListData == null ? 0 : mListData.size();
    }

    @Override
    public Object getItem(int position) {
        return mListData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        final LabourListEntity.DataBean.InfoBean bean = mListData.get(position);
        isShowing.put(bean.getLabourTeamId(),true);
        // convertView is null only for a fresh row; a recycled row already carries its ViewHolder
        // as its tag, which saves the findViewById calls.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_labour_list, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The null check comes first because comparing a null Integer with 2 would unbox it and
        // throw; only the value 2 shows the badge.
        if (bean.getMemberAble() != null && bean.getMemberAble() == 2) {
            holder.isLabourVip.setVisibility(View.VISIBLE);
        } else {
            // A reused row may still show the badge of the team it held before.
            holder.isLabourVip.setVisibility(View.GONE);
        }
        // Appending an empty string turns the grade into text, so setText receives a CharSequence.
        holder.inLevel.setText(bean.getGrade() + "");
        holder.createTime.setText(bean.getCreateTime());

        // Both branches set the visibility of the free-time range and the type label, so a
        // recycled row never keeps the previous record's state.
        if (!bean.getShowing()) {
            holder.freeTime.setVisibility(View.GONE);
            holder.tvTypeName.setVisibility(View.GONE);
        } else {
            holder.freeTime.setVisibility(View.VISIBLE);
            holder.tvTypeName.setVisibility(View.VISIBLE);
            // Joins start and end with "至", e.g. "8:00" and "17:00" become "8:00至17:00".
            holder.freeTime.setText(bean.getFreeTimeStart() + "至" + bean.getFreeTimeEnd());
            isShowing.put(bean.getLabourTeamId(), false);

        }

        // The city code is looked up in the app-wide CityMap; a code missing from the map gives
        // null, which the TextView shows as empty text.
        holder.labourAddress.setText(MyApplication.CityMap.get(bean.getLabourCity()));

        holder.labourEnterpriseName.setText(bean.getLabourEnterpriseName());
        holder.labourScale.setText(bean.getLabourScale() + "");
        // With no category only the captain name shows; otherwise the name and the category are
        // separated by two spaces.
        if (bean.getLabourCategoryName() == null) {
            holder.teamName.setText(bean.getCaptainName());
        } else {
            holder.teamName.setText(bean.getCaptainName() + "  " + bean.getLabourCategoryName());
        }
        holder.layoutClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The team id is read from the list at click time through the captured position,
                // then passed to the detail screen as a string extra under "labourTeamId".
                int labourTeamId = mListData.get(position).getLabourTeamId();
                Intent intent = new Intent(mContext, LabourServiceDetailActivity.class);
                intent.putExtra("labourTeamId", labourTeamId + "");
                mContext.startActivity(intent);

            }
        });
        // Fires on the first bind at a position above 0, so a list with a single row never reaches
        // Utils.closeDialog here.
        if (isFrist && position > 0) {
            isFrist = false;
            Utils.closeDialog();
        }
        return convertView;

    }

    /**
     * True when the application singleton holds user info, false when it is null.
     */
    private boolean isLogin() {
        if (MyApplication.getInstance().getUserInfo() != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Sends a broadcast through the adapter's context with action "order" and an int extra "order"
     * set to 4.
     */
    public void sendBroadCast() {
        final Intent intent = new Intent();
        intent.setAction("order");
        intent.putExtra("order", 4);
        mContext.sendBroadcast(intent);
    }

    /**
     * Holds the row's child views, found once at inflation and read again on every bind.
     */
    public class ViewHolder {
        LinearLayout layoutClick;
        TextView inLevel;

        TextView teamName;
        TextView inPeopleNumber;
        TextView labourEnterpriseName;
        TextView createTime;
        TextView labourScale;
        TextView labourAddress;
        TextView tvTypeName;
        TextView freeTime;
        LinearLayout layouts;
        ImageView isLabourVip;

        public ViewHolder(View v) {
            layoutClick = (LinearLayout) v.findViewById(R.id.layout_click);
            inLevel = (TextView) v.findViewById(R.id.in_level);
            teamName = (TextView) v.findViewById(R.id.teamName);
            inPeopleNumber = (TextView) v.findViewById(R.id.in_people_number);
            labourEnterpriseName = (TextView) v.findViewById(R.id.labourEnterpriseName);
            createTime = (TextView) v.findViewById(R.id.createTime);
            labourScale = (TextView) v.findViewById(R.id.labourScale);
            labourAddress = (TextView) v.findViewById(R.id.labourAddress);
            tvTypeName = (TextView) v.findViewById(R.id.tv_type_name);
            freeTime = (TextView) v.findViewById(R.id.freeTime);
            layouts = (LinearLayout) v.findViewById(R.id.layouts);
            isLabourVip = (ImageView) v.findViewById(R.id.isLabourVip);
        }
    }
}
