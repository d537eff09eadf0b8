/*
 * Binds one project row per list item for several project lists, and subclasses only fix the state
 * text. The list is typed as any subtype of Enrolledproject, so the entities the subclasses pass
 * (Unenrollproject, Contractedproject, Publishes, Receives) all extend it and every row reads the
 * same getters. The profession name is looked up on each bind through JCHCache, using the
 * project's profession id.
 */
package com.bridador.jch.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bridador.jch.R;
import com.bridador.jch.entity.Enrolledproject;
import com.bridador.jch.utils.JCHCache;
import com.bridador.jch.utils.Utils;

import java.util.List;

/**
 * 项目工种列表的一行：项目名、项目类型、工种、时间和状态文字（各列表只是状态文字不同）
 */
public class ProjectRowAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private Context context;
    private List<? extends Enrolledproject> list;
    /**
     * Fixed label shown unchanged in every row's state column; no per-item state is read.
     */
    private String state;

    public ProjectRowAdapter(Context context, List<? extends Enrolledproject> list, String state) {
        this.context = context;
        this.list = list;
        this.state = state;
        mInflater = LayoutInflater.from(context);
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
        Enrolledproject item = list.get(position);
        if (view == null) {
            mHolder = new ViewHolder();
            view = mInflater.inflate(R.layout.item_my_project, null);
            mHolder.mProjectName = (TextView) view.findViewById(R.id.my_project_name);
            mHolder.mProjectType = (TextView) view.findViewById(R.id.my_project_type);
            mHolder.mProfession = (TextView) view.findViewById(R.id.my_project_profession);
            mHolder.mTime = (TextView) view.findViewById(R.id.my_project_time);
            mHolder.mState = (TextView) view.findViewById(R.id.my_project_state);
            view.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) view.getTag();
        }
        mHolder.mProjectName.setText(item.getProjectname());
        // Shows the text Utils.type gives for the project's type value, not the raw value.
        mHolder.mProjectType.setText(Utils.type(item.getProjecttype()));
        // The cache is asked on every bind with the kept context; a missing name shows as an empty
        // field rather than text left over from a recycled row.
        String profession = JCHCache.getInstance(context).getSlaveNameById(item.getProfessionid());
        mHolder.mProfession.setText(profession == null ? "" : profession);
        mHolder.mTime.setText(item.getCreatetime());
        mHolder.mState.setText(state);
        return view;
    }

    class ViewHolder {
        TextView mProjectName;
        TextView mProjectType;
        TextView mProfession;
        TextView mTime;
        TextView mState;
    }
}
