/*
 * Binds each work record to a row with the project name, a start–end span, a comment and an edit
 * arrow. The editable flag given at construction decides whether the arrow shows, for the whole
 * adapter at once. The adapter handles no clicks itself.
 */
package com.bridador.jch.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bridador.jch.R;
import com.bridador.jch.entity.Records;

import java.util.List;

/**
 * 个人主页的工作档案列表：项目名称、起止时间和工作内容。editable 为 true（自己的主页）时显示
 * 进入编辑的箭头，点击行由页面的 OnItemClickListener 打开编辑页。
 */
public class WorkingFileAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private Context context;
    private List<Records> list;
    /**
     * Set once in the constructor and applied to every row alike.
     */
    private boolean editable;

    public WorkingFileAdapter(List<Records> list, Context context, boolean editable) {
        this.list = list;
        this.context = context;
        this.editable = editable;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list shows no rows.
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
        // The record is fetched before the view check, so both the new and the recycled path bind
        // the same item.
        Records record = list.get(position);
        if (view == null) {
            mHolder = new ViewHolder();
            view = mInflater.inflate(R.layout.item_working_file, null);
            mHolder.mName = (TextView) view.findViewById(R.id.working_file_name);
            mHolder.mTime = (TextView) view.findViewById(R.id.working_file_time);
            mHolder.mComment = (TextView) view.findViewById(R.id.working_file_comment);
            mHolder.mArrow = (ImageView) view.findViewById(R.id.working_file_arrow);
            view.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) view.getTag();
        }
        mHolder.mName.setText(record.getProjectname());
        // 例如 "2016-01-01至2016-06-30"
        mHolder.mTime.setText(record.getStarttime() + "至" + record.getEndtime());
        mHolder.mComment.setText(record.getComment());
        // Set on every bind; GONE removes the arrow's space entirely rather than leaving a blank.
        mHolder.mArrow.setVisibility(editable ? View.VISIBLE : View.GONE);
        return view;
    }

    class ViewHolder {
        TextView mName;
        TextView mTime;
        TextView mComment;
        ImageView mArrow;
    }
}
