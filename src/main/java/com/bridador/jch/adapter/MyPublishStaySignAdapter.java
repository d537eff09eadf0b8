/*
 * Binds enrolled-project records into rows of my_publish_stay_sign_listview_item, showing the
 * project name, a type label, the enrolment count, the profession name and the creation time. The
 * ViewHolder is kept in the row's tag so child views are looked up only when a row is inflated.
 * The profession id is turned into a name through JCHCache.
 */
package com.bridador.jch.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bridador.jch.R;
import com.bridador.jch.entity.Enrolledproject;
import com.bridador.jch.utils.JCHCache;

import java.util.List;

/**
 * 待签约作品适配器
 */
public class MyPublishStaySignAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private Context context;
    private List<Enrolledproject> list;


    public MyPublishStaySignAdapter(Context context, List<Enrolledproject> list) {
        this.context = context;
        this.list = list;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // The list must not be null, since size() is called on it directly.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder mHolder;
        Enrolledproject stay = list.get(position);

        // A null view means a fresh row; a recycled one already carries its holder as its tag.
        if (view == null) {
            mHolder = new ViewHolder();
            view = mInflater.inflate(R.layout.my_publish_stay_sign_listview_item, null);

            mHolder.mLayout = (LinearLayout) view.findViewById(R.id.myworks_list_item_layout);
            mHolder.mProjectName = (TextView) view.findViewById(R.id.stay_sign_project_names);
            mHolder.mProjectType = (TextView) view.findViewById(R.id.stay_sign_type);
            mHolder.mTime = (TextView) view.findViewById(R.id.stay_sign_time);
            mHolder.mWorkersNum = (TextView) view.findViewById(R.id.stay_sign_project_num);
            mHolder.mWorkersProfession = (TextView) view.findViewById(R.id.stay_sign_profession);

            view.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) view.getTag();
        }

        mHolder.mProjectName.setText(stay.getProjectname());
        // Types 4 to 7 each map to one fixed label; any other value sets no text, leaving whatever
        // the view already held.
        if (4 == stay.getProjecttype()) {
            mHolder.mProjectType.setText("队伍");
        } else if (5 == stay.getProjecttype()) {
            mHolder.mProjectType.setText("班组长");
        } else if (6 == stay.getProjecttype()) {
            mHolder.mProjectType.setText("工人");
        } else if (7 == stay.getProjecttype()) {
            mHolder.mProjectType.setText("管理人员");
        }
        // Appending an empty string turns the count into text for setText.
        mHolder.mWorkersNum.setText(stay.getEnrollnum()+"");
        mHolder.mWorkersProfession.setText(""
                + JCHCache.getInstance(context).getSlaveNameById(Integer.valueOf(stay.getProfessionid())));
        mHolder.mTime.setText(stay.getCreatetime());
        return view;
    }

    /**
     * Caches the row's child views found at inflation so that binds skip the lookups.
     */
    class ViewHolder {
        LinearLayout mLayout;
        TextView mProjectName;
        TextView mProjectType;
        TextView mTime;
        TextView mWorkersNum;
        TextView mWorkersProfession;

    }
}
