/*
 * Lays out one child per adapter item side by side, each a full view width, and moves between them
 * by scrolling the view itself. Dragging moves the scroll position. On release the view snaps one
 * page back or forward for a fast fling, otherwise to the nearest page. A Scroller animates the
 * snap, and computeScroll commits the new page when it ends. Any data change rebuilds all pages,
 * and the linked indicator receives every scroll offset and each settled page.
 */
package com.bridador.jch.banner;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Scroller;

/**
 * 横向翻页的视图流（如轮播图）：适配器的每个条目占满一屏宽，左右滑动一次翻一页，
 * 松手时按滑动距离或快速滑动的方向停到相邻的一页。
 * 滚动位置交给 FlowIndicator.onScrolled，停到某页后调用它的 onSwitched(这一页, 下标)。
 */
public class ViewFlow extends AdapterView<Adapter> {

	/** 停到某一页时的回调 */
	public interface ViewSwitchListener {
		void onSwitched(View view, int position);
	}

	/**
	 * The fling threshold is in pixels per second, since the release velocity is computed over
	 * 1000 ms.
	 */
	private static final int SNAP_VELOCITY = 1000;
	private static final int TOUCH_STATE_REST = 0;
	private static final int TOUCH_STATE_SCROLLING = 1;

	private final Scroller mScroller;
	private final int mTouchSlop;
	private final int mMaximumVelocity;
	private VelocityTracker mVelocityTracker;
	/**
	 * SCROLLING from the moment a horizontal drag passes the touch slop, or a touch lands during a
	 * running snap, until the finger lifts.
	 */
	private int mTouchState = TOUCH_STATE_REST;
	private float mLastMotionX;
	private float mDownX;
	private float mDownY;
	/**
	 * The settled page; it changes only when a snap finishes, in setSelection, or when a rebuild
	 * clamps it.
	 */
	private int mCurrentScreen;
	/** 滚动结束后要停到的页，-1 表示没有在翻页 */
	private int mNextScreen = -1;
	private Adapter mAdapter;
	private FlowIndicator mIndicator;

	private final DataSetObserver mDataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			// Rebuilds every page from the adapter, so an item change shows without a new
			// setAdapter.
			resetViews();
		}

		@Override
		public void onInvalidated() {
			resetViews();
		}
	};

	public ViewFlow(Context context) {
		this(context, null);
	}

	public ViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
		ViewConfiguration configuration = ViewConfiguration.get(context);
		mTouchSlop = configuration.getScaledTouchSlop();
		mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
	}

	@Override
	public Adapter getAdapter() {
		return mAdapter;
	}

	/** 换适配器后回到第一页 */
	@Override
	public void setAdapter(Adapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mDataObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mDataObserver);
		}
		mCurrentScreen = 0;
		resetViews();
	}

	/** 关联指示器，并让指示器反过来关联这个视图流 */
	public void setFlowIndicator(FlowIndicator indicator) {
		mIndicator = indicator;
		if (mIndicator != null) {
			mIndicator.setViewFlow(this);
		}
	}

	/** 页数 */
	public int getViewsCount() {
		return mAdapter == null ? 0 : mAdapter.getCount();
	}

	@Override
	public View getSelectedView() {
		return mCurrentScreen < getChildCount() ? getChildAt(mCurrentScreen) : null;
	}

	@Override
	public int getSelectedItemPosition() {
		return mCurrentScreen;
	}

	/** 直接跳到第 position 页（不滚动） */
	@Override
	public void setSelection(int position) {
		int count = getViewsCount();
		if (count == 0) {
			return;
		}
		// Clamped to a real page: with 3 pages, 5 becomes 2 and -1 becomes 0.
		position = Math.max(0, Math.min(position, count - 1));
		if (!mScroller.isFinished()) {
			mScroller.abortAnimation();
		}
		// Cleared so that computeScroll does not later replace this page with the aborted snap's
		// target.
		mNextScreen = -1;
		mCurrentScreen = position;
		// Before layout the width is 0 and this scrolls to 0; onLayout then scrolls to
		// mCurrentScreen times the real width.
		scrollTo(position * getWidth(), 0);
		notifySwitched();
	}

	private void resetViews() {
		removeAllViewsInLayout();
		int count = getViewsCount();
		for (int i = 0; i < count; i++) {
			View child = mAdapter.getView(i, null, this);
			ViewGroup.LayoutParams lp = child.getLayoutParams();
			if (lp == null) {
				lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT);
			}
			addViewInLayout(child, -1, lp, true);
		}
		if (mCurrentScreen >= count) {
			// Keeps the current page valid after the data shrinks, e.g. page 4 with 3 items
			// becomes page 2.
			mCurrentScreen = Math.max(0, count - 1);
		}
		if (mIndicator != null) {
			mIndicator.setViewFlow(this);
		}
		requestLayout();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		int maxHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int childHeightSpec = getChildMeasureSpec(heightMeasureSpec, 0, child.getLayoutParams().height);
			child.measure(childWidthSpec, childHeightSpec);
			maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
		}
		// EXACTLY takes the given height, AT_MOST takes the tallest page capped at the limit, and
		// anything else takes the tallest page.
		int height = heightMode == MeasureSpec.EXACTLY ? MeasureSpec.getSize(heightMeasureSpec)
				: heightMode == MeasureSpec.AT_MOST
						? Math.min(maxHeight, MeasureSpec.getSize(heightMeasureSpec)) : maxHeight;
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Page i starts at i times the width: in a 720 px view, page 2 spans x 1440 to 2160.
			child.layout(i * width, 0, i * width + child.getMeasuredWidth(), child.getMeasuredHeight());
		}
		if (mScroller.isFinished()) {
			scrollTo(mCurrentScreen * width, 0);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = mLastMotionX = ev.getX();
			mDownY = ev.getY();
			mTouchState = mScroller.isFinished() ? TOUCH_STATE_REST : TOUCH_STATE_SCROLLING;
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = Math.abs(ev.getX() - mDownX);
			// Takes over only a drag that passes the slop and moves more sideways than vertically,
			// so taps and vertical scrolls still reach the children or the parent.
			if (dx > mTouchSlop && dx > Math.abs(ev.getY() - mDownY)) {
				startScrolling(ev.getX());
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mTouchState = TOUCH_STATE_REST;
			break;
		default:
			break;
		}
		return mTouchState == TOUCH_STATE_SCROLLING;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (getChildCount() == 0) {
			return false;
		}
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(ev);
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (!mScroller.isFinished()) {
				mScroller.abortAnimation();
			}
			mDownX = mLastMotionX = ev.getX();
			mDownY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (mTouchState != TOUCH_STATE_SCROLLING) {
				if (Math.abs(ev.getX() - mDownX) <= mTouchSlop) {
					break;
				}
				startScrolling(ev.getX());
			}
			// A finger moving left gives a positive delta and scrolls toward later pages; the
			// result stays between 0 and (pages − 1) times the width, e.g. 1440 for 3 pages of 720
			// px.
			int deltaX = (int) (mLastMotionX - ev.getX());
			mLastMotionX = ev.getX();
			int maxScroll = (getChildCount() - 1) * getWidth();
			int target = Math.max(0, Math.min(maxScroll, getScrollX() + deltaX));
			scrollTo(target, 0);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mTouchState == TOUCH_STATE_SCROLLING) {
				mVelocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
				int velocityX = (int) mVelocityTracker.getXVelocity();
				// A rightward fling over the threshold goes back one page from the last settled
				// page and a leftward one goes forward, however far the drag went; a slower
				// release snaps to the nearest page.
				if (velocityX > SNAP_VELOCITY && mCurrentScreen > 0) {
					snapToScreen(mCurrentScreen - 1);
				} else if (velocityX < -SNAP_VELOCITY && mCurrentScreen < getChildCount() - 1) {
					snapToScreen(mCurrentScreen + 1);
				} else {
					snapToDestination();
				}
			}
			mVelocityTracker.recycle();
			mVelocityTracker = null;
			mTouchState = TOUCH_STATE_REST;
			break;
		default:
			break;
		}
		return true;
	}

	private void startScrolling(float x) {
		mTouchState = TOUCH_STATE_SCROLLING;
		mLastMotionX = x;
		if (getParent() != null) {
			// Stops a parent, such as a vertical list, from taking the gesture once the drag is
			// horizontal.
			getParent().requestDisallowInterceptTouchEvent(true);
		}
	}

	private void snapToDestination() {
		int width = getWidth();
		// Adding half a width rounds to the nearest page: at width 720, scrollX 1000 gives 1360 /
		// 720 = 1, and scrollX 1100 gives 2.
		snapToScreen(width == 0 ? mCurrentScreen : (getScrollX() + width / 2) / width);
	}

	private void snapToScreen(int whichScreen) {
		whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		mNextScreen = whichScreen;
		int delta = whichScreen * getWidth() - getScrollX();
		// The duration is 2 ms per pixel, so a 360 px snap runs 720 ms; mNextScreen is set first
		// so computeScroll can commit the page when the snap ends.
		mScroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta) * 2);
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			postInvalidate();
		} else if (mNextScreen != -1) {
			mCurrentScreen = mNextScreen;
			mNextScreen = -1;
			notifySwitched();
		}
	}

	@Override
	protected void onScrollChanged(int h, int v, int oldh, int oldv) {
		super.onScrollChanged(h, v, oldh, oldv);
		if (mIndicator != null) {
			mIndicator.onScrolled(h, v, oldh, oldv);
		}
	}

	private void notifySwitched() {
		if (mIndicator != null) {
			mIndicator.onSwitched(getSelectedView(), mCurrentScreen);
		}
	}
}
