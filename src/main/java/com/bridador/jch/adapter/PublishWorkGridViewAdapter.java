/*
 * Shows a grid of Groups names where tapping a cell toggles its check icon, and collects the
 * chosen groups in the checked set. getView inflates a new cell each time and draws the checked
 * icon from that set. Each cell's MyOnClickListener flips its own flag, swaps the icon, calls
 * setFig on the group and adds it to or removes it from checked, so a selection survives
 * scrolling.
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
import com.bridador.jch.entity.Groups;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PublishWorkGridViewAdapter extends BaseAdapter {
	private Context context;
	private List<Groups> list;
	/**
	 * Keeps the selection outside the views; membership depends on the equals and hashCode of
	 * Groups.
	 */
	private Set<Groups> checked = new HashSet<Groups>();

	public PublishWorkGridViewAdapter(List<Groups> list, Context context) {
		this.list = list;
		this.context = context;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is never reused, so each cell starts from the layout's default image and
		// only checked groups are switched to p2_check.
		View view = LayoutInflater.from(context).inflate(
				R.layout.publish_work_gridview_item, null);
		TextView textView = (TextView) view.findViewById(R.id.tv_name);
		ImageView imageView = (ImageView) view.findViewById(R.id.iv_image);
		Groups group = list.get(position);
		textView.setText(group.getName());
		if (checked.contains(group)) {
			imageView.setImageResource(R.drawable.p2_check);
		}
		view.setOnClickListener(new MyOnClickListener(group, imageView));
		return view;
	}

	class MyOnClickListener implements View.OnClickListener {
		private Groups group;
		private ImageView iv_image;
		/**
		 * Starts from the selection this adapter has recorded for the group.
		 */
		private boolean fig = false;

		public MyOnClickListener(Groups group, ImageView iv_image) {
			this.group = group;
			this.iv_image = iv_image;
			this.fig = checked.contains(group);
		}

		@Override
		public void onClick(View v) {
			if (!fig) {
				fig = true;
				iv_image.setImageResource(R.drawable.p2_check);
			} else {
				fig = false;
				iv_image.setImageResource(R.drawable.p2_check_grey);
			}
			// Also writes the new state onto the Groups object, so code holding the same list sees
			// the selection.
			group.setFig(fig);
			if (fig) {
				checked.add(group);
			} else {
				checked.remove(group);
			}
		}

	}

}
