/*
 * Places a small rounded TextView over a target view, using gravity inside a FrameLayout wrapper.
 * The constructor styles the badge, hides it and calls attachTo, which wraps the target or reuses
 * its wrapper and then runs applyPosition. Callers set the count with the inherited setText, may
 * move the corner with setBadgePosition, and call show() to reveal it. The wrapper is recognised
 * by its private BadgeContainer type, which lets a new badge on the same target replace the old
 * one.
 */
package com.bridador.jch.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bridador.jch.R;

/**
 * 数字角标：一个红底白字的小圆标，贴在目标控件的一角显示未读数等计数。
 * 构造时把目标控件包进一个 FrameLayout（占用目标原来的位置和布局参数），角标加在这个 FrameLayout 里，
 * 初始为隐藏，show() 后显示。同一个目标再建角标时复用已有的 FrameLayout，并替换掉旧角标，
 * 这样复用的列表行不会越包越多。
 */
public class BadgeView extends TextView {

	public static final int POSITION_TOP_LEFT = 1;
	public static final int POSITION_TOP_RIGHT = 2;
	public static final int POSITION_BOTTOM_LEFT = 3;
	public static final int POSITION_BOTTOM_RIGHT = 4;
	public static final int POSITION_CENTER = 5;

	/**
	 * A value outside 1 to 5 falls to the default branch in applyPosition and gives the top-right
	 * corner.
	 */
	private int badgePosition = POSITION_TOP_RIGHT;

	public BadgeView(Context context, View target) {
		super(context);
		setTextColor(getResources().getColor(R.color.white));
		setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
		setGravity(Gravity.CENTER);
		// 5 dp side padding, a 16 dp minimum square and an 8 dp corner radius keep a one-digit
		// badge round and let longer counts stretch into a pill.
		int padH = dip(5);
		setPadding(padH, 0, padH, 0);
		setMinWidth(dip(16));
		setMinHeight(dip(16));
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(getResources().getColor(R.color.view_badge_background));
		bg.setCornerRadius(dip(8));
		setBackgroundDrawable(bg);
		// Hidden until show(); setVisibility(View.GONE) hides it again.
		setVisibility(View.GONE);
		attachTo(target);
	}

	/**
	 * 角标位置：POSITION_TOP_LEFT(1)、POSITION_TOP_RIGHT(2)、POSITION_BOTTOM_LEFT(3)、
	 * POSITION_BOTTOM_RIGHT(4)、POSITION_CENTER(5)；默认右上角
	 */
	public void setBadgePosition(int position) {
		badgePosition = position;
		applyPosition();
	}

	/** 显示角标 */
	public void show() {
		setVisibility(View.VISIBLE);
	}

	private void attachTo(View target) {
		ViewParent parent = target.getParent();
		FrameLayout container;
		// A target already wrapped by an earlier badge is reused, so a recycled list row keeps a
		// single wrapper.
		if (parent instanceof BadgeContainer) {
			container = (BadgeContainer) parent;
			// 旧角标换成这个新的
			for (int i = container.getChildCount() - 1; i >= 0; i--) {
				if (container.getChildAt(i) instanceof BadgeView) {
					container.removeViewAt(i);
				}
			}
		} else {
			container = new BadgeContainer(getContext());
			// With no ViewGroup parent the wrapper is not inserted anywhere, but the target is
			// still moved into it below.
			if (parent instanceof ViewGroup) {
				ViewGroup group = (ViewGroup) parent;
				// Index and layout params are read before removeView so the wrapper takes the
				// target's exact slot and sizing, such as a weight in a LinearLayout.
				int index = group.indexOfChild(target);
				ViewGroup.LayoutParams lp = target.getLayoutParams();
				group.removeView(target);
				group.addView(container, index, lp);
			}
			// The target fills the wrapper, so the wrapper's size from the target's old params now
			// decides the target's size.
			container.addView(target, new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
		// Added after the target, so the badge is drawn on top of it.
		container.addView(this, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		applyPosition();
	}

	private void applyPosition() {
		// Gravity lives on FrameLayout.LayoutParams, so a position can only be applied once the
		// badge sits in its wrapper.
		if (!(getLayoutParams() instanceof FrameLayout.LayoutParams)) {
			return;
		}
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
		switch (badgePosition) {
		case POSITION_TOP_LEFT:
			lp.gravity = Gravity.LEFT | Gravity.TOP;
			break;
		case POSITION_BOTTOM_LEFT:
			lp.gravity = Gravity.LEFT | Gravity.BOTTOM;
			break;
		case POSITION_BOTTOM_RIGHT:
			lp.gravity = Gravity.RIGHT | Gravity.BOTTOM;
			break;
		case POSITION_CENTER:
			lp.gravity = Gravity.CENTER;
			break;
		case POSITION_TOP_RIGHT:
		default:
			lp.gravity = Gravity.RIGHT | Gravity.TOP;
			break;
		}
		// Setting the params again requests a new layout so the changed gravity takes effect.
		setLayoutParams(lp);
	}

	private int dip(float dp) {
		// applyDimension returns a float that is truncated here: 5 dp at density 2.75 is 13.75,
		// giving 13 px.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}

	/** 包住目标控件和它的角标的容器 */
	private static class BadgeContainer extends FrameLayout {
		/**
		 * Having its own type lets attachTo tell this wrapper apart from any other FrameLayout
		 * parent.
		 */
		BadgeContainer(Context context) {
			super(context);
		}
	}
}
