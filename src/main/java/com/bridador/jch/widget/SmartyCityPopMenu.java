/*
 * Builds a popup with two lists side by side: the left one shows mProvinceList and the right one
 * shows mCityList, each through its own adapter that reads the shared list directly. Building the
 * menu inflates the layout, sets the left adapter and makes both lists as wide as the anchor.
 * Callers fill the data with addItems, attach a left-list click listener, show the popup with
 * showAsDropDown and close it with dismiss. The right list gets an adapter only when
 * controllView(true) is called, so it shows city data only after that call.
 */
package com.bridador.jch.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bridador.jch.R;

import java.util.ArrayList;
import java.util.List;

public class SmartyCityPopMenu {
	private List<String> mProvinceList;
	private List<String> mCityList;
	private LeftPopAdapter mLeftPopAdapter;
	private RightPopAdapter mRightPopAdapter;
	private ListView mLeftListView;
	private ListView mRightListview;
	private PopupWindow popupWindow;
	private View view;
	private Context context;

	public SmartyCityPopMenu(Context context,View anchor) {

		this.context = context;
		initPop(anchor);
	}
	
	public SmartyCityPopMenu(Context context1,View anchor,int t){
		this.context = context1;
		initPop(anchor);
	}

	public void initPop(View anchor) {
		mProvinceList = new ArrayList<String>();
		mCityList = new ArrayList<String>();
		view = LayoutInflater.from(context).inflate(R.layout.popmenu_smarty_city, null);
		mLeftListView = (ListView) view.findViewById(R.id.city_left_listView);
		mRightListview = (ListView) view.findViewById(R.id.city_right_listView);
		mLeftPopAdapter = new LeftPopAdapter();
		mLeftListView.setAdapter(mLeftPopAdapter);
		mLeftListView.setFocusableInTouchMode(true);
		mLeftListView.setFocusable(true);
		mRightListview.setFocusableInTouchMode(true);
		mRightListview.setFocusable(true);
		popupWindow = new PopupWindow(view,ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.popmenu_background_shape));
		setWidth(anchor);
	}
	
	/**
	 * The casts require both lists to sit inside a LinearLayout in popmenu_smarty_city. getWidth
	 * reports 0 until the anchor has been laid out, so the lists take the anchor's real width only
	 * if it was measured before the menu was built.
	 */
	public void setWidth(View anchor){
		LinearLayout.LayoutParams params = (android.widget.LinearLayout.LayoutParams) mLeftListView.getLayoutParams();
		params.width = anchor.getWidth();
		mLeftListView.setLayoutParams(params);
		LinearLayout.LayoutParams params1 = (android.widget.LinearLayout.LayoutParams) mRightListview.getLayoutParams();
		params1.width = anchor.getWidth();
		mRightListview.setLayoutParams(params1);
	}

	/**
	 * false only hides the right list and keeps its adapter. true shows it and attaches a new
	 * RightPopAdapter, which reads the current mCityList.
	 */
	public void controllView(boolean flog) {
		if (flog==false) {
			mRightListview.setVisibility(View.GONE);
		} else {
			mRightListview.setVisibility(View.VISIBLE);
			mRightListview.setAdapter(new RightPopAdapter());
		}
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		mLeftListView.setOnItemClickListener(listener);
	}

	/**
	 * Shifts the popup 1 pixel right and popmenu_yoff down from the anchor. Focus and
	 * outside-touch dismissal are set after showing, so update() is needed to apply them to the
	 * window that is already open.
	 */
	public void showAsDropDown(View v) {
		popupWindow.showAsDropDown(v,1,context.getResources().getDimensionPixelSize(R.dimen.popmenu_yoff));
		// 使其聚集
		popupWindow.setFocusable(true);
		// 设置允许在外点击消失
		popupWindow.setOutsideTouchable(true);
		popupWindow.update();
	}

	/**
	 * Appends to whatever is already there without clearing, so calling it twice with two
	 * provinces leaves four entries. A null array throws NullPointerException in the for-each
	 * loop.
	 */
	public void addItems(String[] provnice, String[] city) {
		for (String string : provnice) {
			mProvinceList.add(string);
		}
		for (String string : city) {
			mCityList.add(string);
		}
	}

	/**
	 * Replaces the contents instead of appending. Both lists are created in initPop, so the null
	 * checks pass, and a null argument list makes addAll throw.
	 */
	public void addItems(List<String> provnice, List<String> city) {
		if (mProvinceList != null) {
			mProvinceList.clear();
			mProvinceList.addAll(provnice);
		}
		if (mCityList != null) {
			mCityList.clear();
			mCityList.addAll(city);
		}
	}

	public void dismiss() {
		popupWindow.dismiss();
	}

	/**
	 * Reads mProvinceList live, so the row count and the rows follow whatever addItems last
	 * stored.
	 */
	private final class LeftPopAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mProvinceList == null ? 0 : mProvinceList.size();
		}

		@Override
		public Object getItem(int position) {
			return mProvinceList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Inflates a row only when ListView offers no recycled view. The TextView is kept in a
			// tagged holder, so recycled rows skip findViewById.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.pomenu_item, null);
				holder = new ViewHolder();
				convertView.setTag(holder);
				holder.groupItem = (TextView) convertView.findViewById(R.id.textView);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.groupItem.setText(mProvinceList.get(position));
			return convertView;
		}

		private final class ViewHolder {
			TextView groupItem;
		}

	}

	/**
	 * Same row recycling as the left adapter, but over mCityList.
	 */
	private final class RightPopAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mCityList == null ? 0 : mCityList.size();
		}

		@Override
		public Object getItem(int position) {
			return mCityList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.pomenu_item, null);
				holder = new ViewHolder();
				convertView.setTag(holder);
				holder.groupItem = (TextView) convertView.findViewById(R.id.textView);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.groupItem.setText(mCityList.get(position));
			return convertView;
		}

		private final class ViewHolder {
			TextView groupItem;
		}

	}
}
