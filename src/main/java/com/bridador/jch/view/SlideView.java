/*
 * Holds two horizontal children: a content frame as wide as the row and a delete button of
 * HOLDER_WIDTH_DP past its right edge. The button is revealed by scrolling the whole view, with
 * getScrollX() between 0 (closed) and mHolderWidth (open). onInterceptTouchEvent takes a
 * horizontal drag from the content, onTouchEvent tracks and clamps the scroll, and on release
 * smoothScrollTo settles it through mScroller, which computeScroll steps frame by frame. The
 * listener hears of drag start, of each settle target and of both clicks.
 */
package com.bridador.jch.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.bridador.jch.R;

/**
 * 可左滑删除的列表行：行内容（setContentView 放入）右边藏着一个“删除”按钮，
 * 向左滑超过按钮一半宽度松手后停在打开状态露出按钮，否则弹回。
 * 点“删除”回调 onClickLeftComponent，行关闭时点行内容回调 onClickRightComponent（打开时点内容则收回）；
 * 两个回调的 v 都是这个 SlideView，调用方可用它的 tag 记这一行的数据。
 * 滑动状态的变化通过 onSlide(this, 状态) 通知。
 */
public class SlideView extends LinearLayout {

	/** 滑动监听 */
	public interface OnSlideListener {
		/** 已收回 */
		int SLIDE_STATUS_OFF = 0;
		/** 开始滑动 */
		int SLIDE_STATUS_START_SCROLL = 1;
		/** 已打开，露出删除按钮 */
		int SLIDE_STATUS_ON = 2;

		void onSlide(View view, int status);

		/** 点了删除按钮 */
		void onClickLeftComponent(View v);

		/** 行关闭时点了行内容 */
		void onClickRightComponent(View v);
	}

	/**
	 * Width of the delete button, which is also the farthest the row can scroll open.
	 */
	private static final int HOLDER_WIDTH_DP = 72;

	private final FrameLayout mContent;
	private final int mHolderWidth;
	/**
	 * Movement beyond this platform touch slop counts as a drag rather than a tap.
	 */
	private final int mTouchSlop;
	private final Scroller mScroller;
	private OnSlideListener mListener;
	private float mDownX;
	private float mDownY;
	private float mLastX;
	private boolean mDragging;

	public SlideView(Context context) {
		this(context, null);
	}

	public SlideView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		mScroller = new Scroller(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mHolderWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, HOLDER_WIDTH_DP,
				getResources().getDisplayMetrics());

		mContent = new FrameLayout(context);
		mContent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tap on the content while the row is open closes it instead of reporting a
				// click.
				if (getScrollX() != 0) {
					shrink();
				} else if (mListener != null) {
					mListener.onClickRightComponent(SlideView.this);
				}
			}
		});
		addView(mContent, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		TextView delete = new TextView(context);
		delete.setText(R.string.view_delete);
		delete.setTextColor(getResources().getColor(R.color.white));
		delete.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		delete.setGravity(Gravity.CENTER);
		delete.setBackgroundColor(getResources().getColor(R.color.view_badge_background));
		delete.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onClickLeftComponent(SlideView.this);
				}
				// The row closes after the delete callback, also when no listener is set.
				shrink();
			}
		});
		addView(delete, new LayoutParams(mHolderWidth, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/** 放入行内容，替换之前的内容 */
	public void setContentView(View view) {
		// Only one content view is kept in the frame.
		mContent.removeAllViews();
		mContent.addView(view);
	}

	public void setOnSlideListener(OnSlideListener listener) {
		mListener = listener;
	}

	/** 收回，藏起删除按钮 */
	public void shrink() {
		if (getScrollX() != 0) {
			smoothScrollTo(0);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Each press resets the drag state and stops a running settle animation, so a finger
			// can catch the row mid-animation.
			mDownX = mLastX = ev.getX();
			mDownY = ev.getY();
			mDragging = false;
			if (!mScroller.isFinished()) {
				mScroller.abortAnimation();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX() - mDownX;
			float dy = ev.getY() - mDownY;
			// Only a mostly horizontal move past the slop is taken from the children; vertical
			// moves are left to them and to the parent.
			if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
				startDrag(ev.getX());
				return true;
			}
			break;
		default:
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = mLastX = ev.getX();
			mDownY = ev.getY();
			// Returning true on down keeps the following move and up events coming here when no
			// child took the press.
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!mDragging) {
				// Until the slop is passed, the move is swallowed without scrolling.
				if (Math.abs(ev.getX() - mDownX) <= mTouchSlop) {
					return true;
				}
				startDrag(ev.getX());
			}
			// A finger moving left makes mLastX - x positive and scrolls further open; e.g.
			// scrollX 50 and a 20 px move left give 70.
			int scrollX = getScrollX() + (int) (mLastX - ev.getX());
			mLastX = ev.getX();
			// Clamped to [0, mHolderWidth], so the row never scrolls right of closed or past the
			// button.
			scrollTo(Math.max(0, Math.min(mHolderWidth, scrollX)), 0);
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mDragging) {
				mDragging = false;
				// Settles open only past half the button. With a 216 px button, a release at 120
				// opens the row and a release at 100 closes it.
				smoothScrollTo(getScrollX() > mHolderWidth / 2 ? mHolderWidth : 0);
			}
			return true;
		default:
			return super.onTouchEvent(ev);
		}
	}

	private void startDrag(float x) {
		mDragging = true;
		mLastX = x;
		ViewParent parent = getParent();
		if (parent != null) {
			// Stops the parent, such as a list, from intercepting the rest of this gesture, so it
			// cannot turn the drag into its own scroll.
			parent.requestDisallowInterceptTouchEvent(true);
		}
		if (mListener != null) {
			mListener.onSlide(this, OnSlideListener.SLIDE_STATUS_START_SCROLL);
		}
	}

	private void smoothScrollTo(int destX) {
		int scrollX = getScrollX();
		// The duration is 3 ms per pixel; e.g. moving from 120 to 216 px takes 288 ms.
		mScroller.startScroll(scrollX, 0, destX - scrollX, 0, Math.abs(destX - scrollX) * 3);
		invalidate();
		if (mListener != null) {
			// The status comes from the target and is reported when the animation starts, not when
			// it ends.
			mListener.onSlide(this, destX == 0 ? OnSlideListener.SLIDE_STATUS_OFF
					: OnSlideListener.SLIDE_STATUS_ON);
		}
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			// Keeps requesting frames until the scroller finishes; each frame calls computeScroll
			// again.
			postInvalidate();
		}
	}
}
