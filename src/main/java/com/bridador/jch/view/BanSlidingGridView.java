/*
 * GridView subclass that changes only onMeasure, replacing the parent's height constraint so the
 * grid reports the height of all its rows.
 */
package com.bridador.jch.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 不滑动的 GridView：高度为全部行之和，用在 ScrollView 或列表条目里（如图片九宫格）
 */
public class BanSlidingGridView extends GridView {

	public BanSlidingGridView(Context context) {
		super(context);
	}

	public BanSlidingGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BanSlidingGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 用 AT_MOST 和最大高度去量，列表/网格会把所有条目都排开，高度就是全部内容的高度，
	 * 所以放在 ScrollView 里能完整显示，自己不再滚动
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec can carry, since its top two
		// bits hold the mode; the incoming height spec is ignored.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
