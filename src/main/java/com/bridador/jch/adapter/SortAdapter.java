/*
 * Lists cities with a capital-letter header over the first city of each initial, and implements
 * SectionIndexer on those initials. A city's section is the lower-cased first character of its
 * divisionJp, as an int. getView asks getPositionForSection for that section and shows the header
 * only when the answer is the row's own position. If cities with the same initial are not
 * adjacent, only the first of them gets a header.
 */
package com.bridador.jch.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.bridador.jch.R;
import com.bridador.jch.entity.AreaModel;

import java.util.List;

/**
 * 城市列表，按拼音首字母分组。每组第一行上方显示大写字母标题；section 是 divisionJp 的首字母
 * （小写字符的 int 值），右侧字母条据此跳转。
 */
public class SortAdapter extends BaseAdapter implements SectionIndexer {
    private List<AreaModel> list;
    private Context context;
    private LayoutInflater mInflater;

    public SortAdapter(Context context, List<AreaModel> list) {
        this.context = context;
        this.list = list;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * 换成新的城市列表并刷新
     */
    public void updateListView(List<AreaModel> list) {
        // Keeps the given list object itself; null empties the list because getCount treats it as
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
        AreaModel model = list.get(position);
        if (view == null) {
            mHolder = new ViewHolder();
            view = mInflater.inflate(R.layout.item_city_sort, null);
            mHolder.mCatalog = (TextView) view.findViewById(R.id.city_sort_catalog);
            mHolder.mName = (TextView) view.findViewById(R.id.city_sort_name);
            view.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) view.getTag();
        }
        // For example, with divisionJp values bj, bd, cq: row 0 has section 98 ('b') and is the
        // first row with it, so it shows "B"; row 1 also has 98 but the first row is 0, so its
        // header is hidden; row 2 shows "C".
        int section = getSectionForPosition(position);
        // Only the first city of each letter shows the letter title.
        if (section != -1 && position == getPositionForSection(section)) {
            mHolder.mCatalog.setVisibility(View.VISIBLE);
            mHolder.mCatalog.setText(String.valueOf((char) section).toUpperCase());
        } else {
            // The header is hidden with GONE on every non-first row, so a recycled row never keeps
            // an old header or its space.
            mHolder.mCatalog.setVisibility(View.GONE);
        }
        mHolder.mName.setText(model.getDivisionName());
        return view;
    }

    /**
     * 该位置城市拼音首字母（小写）的 int 值；没有拼音时为 -1
     */
    @Override
    public int getSectionForPosition(int position) {
        String jp = list.get(position).getDivisionJp();
        if (TextUtils.isEmpty(jp)) {
            return -1;
        }
        return Character.toLowerCase(jp.charAt(0));
    }

    /**
     * 首字母为 section（不区分大小写）的第一个城市的位置；没有时为 -1。位置不含列表头部。
     */
    @Override
    public int getPositionForSection(int section) {
        for (int i = 0; i < getCount(); i++) {
            if (getSectionForPosition(i) == Character.toLowerCase((char) section)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    class ViewHolder {
        TextView mCatalog;
        TextView mName;
    }
}
