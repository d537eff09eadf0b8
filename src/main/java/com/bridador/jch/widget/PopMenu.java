/*
 * A drop-down menu built from a ListView that is inflated once and placed in a focusable
 * PopupWindow. The window is laid out under an anchor view, and its width follows the anchor.
 * Strings passed to addItem go into one list shared by the adapter, which turns each string into a
 * row view. The click listener set by the caller receives the row position, and that position is
 * also the index into the item list.
 */
package com.bridador.jch.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bridador.jch.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 下拉菜单：一列文字条目，在锚点控件下方弹出，宽度与锚点相同；点条目交给
 * setOnItemClickListener 的监听（position 为条目下标），由调用方 dismiss()。点窗外关闭。
 */
public class PopMenu {

	private final Context context;
	private final List<String> items = new ArrayList<String>();
	/**
	 * The list that the window shows; the item click listener set by callers goes on it.
	 */
	private final ListView listView;
	private final MenuAdapter adapter;
	private final PopupWindow popupWindow;

	/**
	 * @param anchor 菜单将在它下方弹出；宽度在 showAsDropDown 时取锚点的宽度
	 */
	public PopMenu(Context context, View anchor) {
		this.context = context;
		// The view_pop_menu layout's root must be a ListView, or this cast fails.
		listView = (ListView) LayoutInflater.from(context).inflate(R.layout.view_pop_menu, null);
		adapter = new MenuAdapter();
		listView.setAdapter(adapter);
		// The anchor may not be laid out yet when the menu is built, and then its width is 0. In
		// that case the window starts at WRAP_CONTENT, and showAsDropDown sets the width again.
		// The last argument makes the window focusable.
		popupWindow = new PopupWindow(listView, anchor.getWidth() > 0 ? anchor.getWidth()
				: ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// 有背景时点窗外才会关闭
		popupWindow.setBackgroundDrawable(new ColorDrawable(0));
		popupWindow.setOutsideTouchable(true);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		listView.setOnItemClickListener(listener);
	}

	/** 追加条目 */
	public void addItem(List<String> list) {
		// Items are appended and never cleared, so calling this twice with the same list shows
		// each entry twice. The notify call is what refreshes a window that is already showing.
		items.addAll(list);
		adapter.notifyDataSetChanged();
	}

	/** 在 anchor 下方弹出，宽度与 anchor 相同 */
	public void showAsDropDown(View anchor) {
		// The width is only changed when the anchor has been measured; a zero width keeps whatever
		// width the window already had.
		if (anchor.getWidth() > 0) {
			popupWindow.setWidth(anchor.getWidth());
		}
		// The vertical offset comes from a dimension resource, so the menu sits that many pixels
		// below the anchor's bottom edge.
		popupWindow.showAsDropDown(anchor, 0,
				context.getResources().getDimensionPixelSize(R.dimen.view_pop_menu_yoff));
	}

	public void dismiss() {
		popupWindow.dismiss();
	}

	private final class MenuAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The id is the position, so the id and the position passed to the click listener are
			// the same number.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row is reused as it is. This cast, like the one on the inflated view,
			// needs the view_pop_menu_item layout's root to be a TextView.
			TextView text = (TextView) convertView;
			if (text == null) {
				text = (TextView) LayoutInflater.from(context).inflate(R.layout.view_pop_menu_item,
						parent, false);
			}
			text.setText(items.get(position));
			return text;
		}
	}
}
