/*
 * Feeds an image grid from a list of ids, building each cell's URL by appending the element to
 * Constants.IMAGE_URL and passing it to ImageUtils to load. Rows are recycled through a
 * ViewHolder, and getItem returns the raw element.
 */
package com.bridador.jch.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bridador.jch.R;
import com.bridador.jch.utils.Constants;
import com.bridador.jch.utils.ImageUtils;

import java.util.List;

/**
 * 动态或情报里的图片九宫格。列表项是服务器上的图片 id，按 IMAGE_URL + id 加载。
 */
public class HistoryGridViewAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater mInflater;
    /**
     * Elements of any type are accepted. Each is turned into text by string concatenation, for
     * example 42 gives IMAGE_URL + "42".
     */
    private List<?> list;

    public HistoryGridViewAdapter(Context context, List<?> list) {
        this.context = context;
        this.list = list;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list gives an empty grid.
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
            convertView = mInflater.inflate(R.layout.item_history_grid_image, null);
            holder.image = (ImageView) convertView.findViewById(R.id.history_grid_image);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Runs on every bind, including recycled cells, so a reused cell gets this position's
        // image.
        ImageUtils.disPlayImage(Constants.IMAGE_URL + list.get(position), holder.image);
        return convertView;
    }

    class ViewHolder {
        ImageView image;
    }
}
