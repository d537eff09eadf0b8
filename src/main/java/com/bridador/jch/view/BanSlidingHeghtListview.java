/*
 * ListView subclass that changes only onMeasure, replacing the parent's height constraint so the
 * list reports the height of all its rows.
 */
package com.bridador.jch.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 高度撑满全部条目的 ListView，用在 ScrollView 或外层列表的条目里（如动态下的评论列表）
 */
public class BanSlidingHeghtListview extends ListView {

	public BanSlidingHeghtListview(Context context) {
		super(context);
	}

	public BanSlidingHeghtListview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BanSlidingHeghtListview(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 用 AT_MOST 和最大高度去量，列表/网格会把所有条目都排开，高度就是全部内容的高度，
	 * 所以放在 ScrollView 里能完整显示，自己不再滚动
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Shifting right by two keeps the size inside the 30 bits a MeasureSpec has for size; the
		// two high bits carry the mode, here AT_MOST.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
