/*
 * Draws one faint dot per ViewFlow page and a white dot that slides between them as the flow
 * scrolls. The flow pushes its horizontal scroll offset through onScrolled. onDraw maps that
 * offset to a dot position by scaling one page width to one dot spacing. The page count and flow
 * width come from the linked ViewFlow, so nothing draws before setViewFlow is called.
 */
package com.bridador.jch.banner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.bridador.jch.R;

/**
 * ViewFlow 的圆点指示器：每页一个半透明圆点，当前页的白色实心圆点随滑动在圆点间平移。
 * 由 ViewFlow.setFlowIndicator(this) 关联。
 */
public class CircleFlowIndicator extends View implements FlowIndicator {

	private final float mRadius;
	private final Paint mInactivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mActivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private ViewFlow mViewFlow;
	private int mCurrentScroll;
	private int mFlowWidth;

	public CircleFlowIndicator(Context context) {
		this(context, null);
	}

	public CircleFlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		mRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3.5f,
				getResources().getDisplayMetrics());
		mInactivePaint.setColor(getResources().getColor(R.color.view_indicator_inactive));
		mActivePaint.setColor(getResources().getColor(R.color.white));
	}

	@Override
	public void setViewFlow(ViewFlow view) {
		mViewFlow = view;
		mFlowWidth = view.getWidth();
		requestLayout();
		invalidate();
	}

	@Override
	public void onScrolled(int h, int v, int oldh, int oldv) {
		mCurrentScroll = h;
		// Re-read on each scroll because at setViewFlow time the flow may not be laid out yet and
		// may report a width of 0.
		mFlowWidth = mViewFlow == null ? 0 : mViewFlow.getWidth();
		invalidate();
	}

	@Override
	public void onSwitched(View view, int position) {
		invalidate();
	}

	private int getCount() {
		return mViewFlow == null ? 0 : mViewFlow.getViewsCount();
	}

	/** 相邻两个圆点中心的距离 */
	private float spacing() {
		return mRadius * 4;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = getCount();
		if (count == 0) {
			return;
		}
		float spacing = spacing();
		float total = spacing * (count - 1);
		float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - total) / 2f;
		float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		for (int i = 0; i < count; i++) {
			canvas.drawCircle(left + i * spacing, cy, mRadius, mInactivePaint);
		}
		// One page of scroll moves the dot by one spacing: with a 720 px flow, a 7 px radius (28
		// px spacing) and scrollX 360, the offset is 360 * 28 / 720 = 14, halfway to the second
		// dot; a zero width keeps the dot on the first one.
		float offset = mFlowWidth == 0 ? 0 : mCurrentScroll * spacing / mFlowWidth;
		canvas.drawCircle(left + offset, cy, mRadius, mActivePaint);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int count = getCount();
		// Wide enough to reach from the first dot's left edge to the last dot's right edge, plus
		// padding; the +1 makes up for the fraction the cast drops.
		int wanted = (int) (getPaddingLeft() + getPaddingRight() + mRadius * 2
				+ (count > 1 ? spacing() * (count - 1) : 0)) + 1;
		int wantedHeight = (int) (getPaddingTop() + getPaddingBottom() + mRadius * 2) + 1;
		setMeasuredDimension(resolveSize(wanted, widthMeasureSpec),
				resolveSize(wantedHeight, heightMeasureSpec));
	}
}
