/*
 * Measures each visible child with its margins, then walks the children in order, adding widths to
 * the current line. A new line starts when the next child would pass the available width, and
 * onLayout repeats the same walk to place the children. The height is the sum of the line heights
 * and the width is the widest line, each plus padding. The LayoutParams overrides make every child
 * carry MarginLayoutParams, which both passes cast to.
 */
package com.bridador.jch.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 流式布局：子控件从左到右依次排开，一行放不下时换到下一行（如标签、副身份）。
 * 子控件的外边距（MarginLayoutParams，含 LinearLayout.LayoutParams）参与排版；
 * 每行的高度取这一行最高的子控件。
 */
public class FlowLayout extends ViewGroup {

	public FlowLayout(Context context) {
		super(context);
	}

	public FlowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FlowLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		// With an UNSPECIFIED width nothing wraps, so all children sit on one line.
		int maxLineWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
				: widthSize - getPaddingLeft() - getPaddingRight();

		int lineWidth = 0;
		int lineHeight = 0;
		int usedWidth = 0;
		int usedHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			// Children are measured against the whole parent spec with no space counted as used,
			// so each child may be as wide as the line itself.
			measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
			MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
			int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
			int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
			// The lineWidth > 0 check puts a child wider than the line alone on its own line, with
			// no empty line before it. E.g. with 300 px available and children of 120, 120 and
			// 100, the third gives 340 > 300, so it opens a second line and usedWidth becomes 240.
			if (lineWidth > 0 && lineWidth + childWidth > maxLineWidth) {
				usedWidth = Math.max(usedWidth, lineWidth);
				usedHeight += lineHeight;
				lineWidth = 0;
				lineHeight = 0;
			}
			lineWidth += childWidth;
			lineHeight = Math.max(lineHeight, childHeight);
		}
		// The last line is never closed inside the loop, so it is counted here. With no visible
		// children both sizes stay 0 and only padding remains.
		usedWidth = Math.max(usedWidth, lineWidth);
		usedHeight += lineHeight;

		int width = usedWidth + getPaddingLeft() + getPaddingRight();
		int height = usedHeight + getPaddingTop() + getPaddingBottom();
		// EXACTLY takes the given size, AT_MOST caps the content size by it, and UNSPECIFIED uses
		// the content size as is.
		setMeasuredDimension(widthMode == MeasureSpec.EXACTLY ? widthSize
				: widthMode == MeasureSpec.AT_MOST ? Math.min(width, widthSize) : width,
				heightMode == MeasureSpec.EXACTLY ? heightSize
						: heightMode == MeasureSpec.AT_MOST ? Math.min(height, heightSize) : height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Lines wrap at the laid-out width minus right padding, using the child sizes measured in
		// onMeasure.
		int maxRight = r - l - getPaddingRight();
		int x = getPaddingLeft();
		int y = getPaddingTop();
		int lineHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
			int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
			int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
			// Same wrap rule as onMeasure: x past the left padding means the line already holds a
			// child.
			if (x > getPaddingLeft() && x + childWidth > maxRight) {
				x = getPaddingLeft();
				y += lineHeight;
				lineHeight = 0;
			}
			int left = x + lp.leftMargin;
			int top = y + lp.topMargin;
			// The child's box is inset by its left and top margins, while x advances by the full
			// width including both margins.
			child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
			x += childWidth;
			lineHeight = Math.max(lineHeight, childHeight);
		}
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		// Rejecting other types makes addView convert them through generateLayoutParams, so the
		// casts in measure and layout hold.
		return p instanceof MarginLayoutParams;
	}

	@Override
	public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new MarginLayoutParams(getContext(), attrs);
	}

	@Override
	protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
		if (p instanceof MarginLayoutParams) {
			// Copying as MarginLayoutParams keeps the margins of types such as
			// LinearLayout.LayoutParams; plain params get zero margins.
			return new MarginLayoutParams((MarginLayoutParams) p);
		}
		return new MarginLayoutParams(p);
	}

	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
		return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	}
}
