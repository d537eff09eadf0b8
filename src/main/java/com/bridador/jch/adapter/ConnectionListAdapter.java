/*
 * Binds friend entities to rows that show the name, avatar and a sentence naming up to three of
 * the friend's connections, with the total count. The names and the count are colored with two
 * spans whose offsets come from the length of the built name string. A row with connections opens
 * ConnectionDetailsActivity with the connection list and the entity id when tapped. A row without
 * connections shows placeholder text and has its click listener cleared.
 */
package com.bridador.jch.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bridador.jch.R;
import com.bridador.jch.activity.ConnectionDetailsActivity;
import com.bridador.jch.entity.Connections;
import com.bridador.jch.entity.FriendEntity;
import com.bridador.jch.utils.Constants;
import com.bridador.jch.utils.ImageUtils;
import com.bridador.jch.view.RoundImageView;

import java.io.Serializable;
import java.util.List;

public class ConnectionListAdapter extends BaseAdapter {
	/**
	 * Bundle key under which the connection list is passed to the details screen.
	 */
	public static final String CONNECTION = "list";
	private Context mContext;
	private LayoutInflater mInflater;
	private List<FriendEntity> relationBeans;
	/**
	 * Shared by all rows and overwritten on each bind; the span offsets below use its length for
	 * the row being bound.
	 */
	String names = "";

	public ConnectionListAdapter(Context mContext,
			List<FriendEntity> relationBeans) {
		this.mContext = mContext;
		this.relationBeans = relationBeans;
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return relationBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return relationBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Views are looked up inside this branch when a row view is first inflated; text, avatar and
		// the click listener are bound for every row after it.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.connection_listview_item,
					null);
			viewHolder.mHeadPic = (RoundImageView) convertView
					.findViewById(R.id.connection_headimg);
			viewHolder.mName = (TextView) convertView
					.findViewById(R.id.connection_name);
			viewHolder.mContents = (TextView) convertView
					.findViewById(R.id.connection_contents);
			viewHolder.mLayout = (LinearLayout) convertView
					.findViewById(R.id.connection_linearlayout);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
			// Indentation aside, this block runs for both new and recycled row views.
			List<Connections> list = relationBeans.get(position)
					.getConnections();
			if (list.size() == 0) {
				viewHolder.mContents.setText("暂时没有能帮忙的朋友");
				viewHolder.mLayout.setOnClickListener(null);
			} else if (list.size() != 0) {
				// The sentence, spans and listener are rebuilt on every pass, so the final pass
				// decides the row. For 2 connections A and B, pass 0 gives names "A" and pass 1
				// gives "A,B". For 3 or more, every pass gives the first three names, for example
				// "A,B,C".
				String w = "";
				for (int i = 0; i < list.size(); i++) {
					if (list.size() == 1) {
						w += (list.get(0).getNickname() + ",");
						names = w.substring(0, w.length() - 1);
					} else if (list.size() == 2) {
						w += (list.get(i).getNickname() + ",");
						names = w.substring(0, w.length() - 1);
					} else if (list.size() > 3 || list.size() == 3) {
						w = list.get(0).getNickname() + ","
								+ list.get(1).getNickname() + ","
								+ list.get(2).getNickname() + ",";
						names = w.substring(0, w.length() - 1);
					}
					StringBuffer b = new StringBuffer().append("让您认识")
							.append(names)
							.append("等" + list.size())
							.append("位能帮忙的朋友");
					SpannableString sp = new SpannableString(b);
					// The fixed prefix is 4 characters, so the names fill indices 4 to
					// 4+names.length(). For names "A,B,C" the span covers 4 to 9.
					sp.setSpan(new ForegroundColorSpan(Color.rgb(255, 125, 0)),
							4, names.length() + 4,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					// This span skips the one character after the names and covers the count's
					// digits. For names "A,B,C" and 12 connections it covers indices 10 to 12, the
					// text "12".
					sp.setSpan(
							new ForegroundColorSpan(mContext.getResources().getColor(R.color.ORANGE)),
							names.length() + 4 + 1,
							4 + names.length() + 1
									+ ("" + list.size()).length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					viewHolder.mLayout.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent=new Intent();
							intent.setClass(mContext,ConnectionDetailsActivity.class);
							Bundle bundle =new Bundle();
							// The connection list is cast to Serializable; a list type that does
							// not implement it would throw ClassCastException here.
							bundle.putSerializable(CONNECTION,(Serializable) relationBeans.get(position).getConnections());
							bundle.putString("id",relationBeans.get(position).getId());
							intent.putExtras(bundle);
							mContext.startActivity(intent);
						}
					});
					viewHolder.mContents.setText(sp);
				}
			}
			viewHolder.mName.setText(relationBeans.get(position).getName());


			// The avatar is a numeric id. 0 selects the default image; any other value is appended
			// to IMAGE_URL.
			if (relationBeans.get(position).getAvatar() == 0) {
				ImageUtils.displayDefaultImage(viewHolder.mHeadPic);
			} else {
				ImageUtils.disPlayImage(
						Constants.IMAGE_URL
								+ relationBeans.get(position).getAvatar(),
						viewHolder.mHeadPic);
			}
		return convertView;
	}

	private class ViewHolder {
		private RoundImageView mHeadPic;
		private TextView mName;
		private TextView mContents;
		private LinearLayout mLayout;
	}
}
