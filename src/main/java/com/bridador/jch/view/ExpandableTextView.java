/*
 * Lays out, in code, a body TextView and a toggle TextView below it. setConvertText and taps on
 * the toggle record the wanted state and set mRelayout. The next onMeasure then measures the text
 * at full length and decides whether the toggle is needed and whether to cut the text to the
 * collapsed line count. Between those events onMeasure measures normally, keeping the last line
 * limit and toggle visibility.
 */
package com.bridador.jch.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bridador.jch.R;

/**
 * 可展开的文本：超过 MAX_COLLAPSED_LINES 行时先只显示这几行，下面给出“全文”/“收起”切换。
 * 用在列表行里时，每行的展开状态记在调用方传入的 SparseBooleanArray 里（键为行位置，
 * 值 true 表示收起），复用的行不会带上别的行的状态。
 */
public class ExpandableTextView extends LinearLayout implements View.OnClickListener {

	/** 收起时显示的行数 */
	private static final int MAX_COLLAPSED_LINES = 4;

	private TextView mContent;
	private TextView mToggle;
	/**
	 * true means collapsed, matching the values kept in mCollapsedStatus.
	 */
	private boolean mCollapsed = true;
	/** 文字变了或切换过，下一次测量要重新判断是否需要“全文”按钮 */
	private boolean mRelayout;
	private SparseBooleanArray mCollapsedStatus;
	private int mPosition;

	public ExpandableTextView(Context context) {
		super(context);
		init();
	}

	public ExpandableTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setOrientation(VERTICAL);
		mContent = new TextView(getContext());
		mContent.setTextColor(getResources().getColor(R.color.text_dark));
		mContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		addView(mContent, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mToggle = new TextView(getContext());
		mToggle.setTextColor(getResources().getColor(R.color.blue));
		mToggle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,
				getResources().getDisplayMetrics());
		// The right padding is four times the 4dp step, so the toggle's touch area reaches further
		// right than its text.
		mToggle.setPadding(0, pad, pad * 4, pad);
		mToggle.setVisibility(GONE);
		mToggle.setOnClickListener(this);
		addView(mToggle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	/**
	 * 设置文字，并按 collapsedStatus 里 position 这一行的状态收起或展开（没有记录时收起）
	 */
	public void setConvertText(SparseBooleanArray collapsedStatus, int position, String text) {
		mCollapsedStatus = collapsedStatus;
		mPosition = position;
		// A position with no entry reads as collapsed. A recycled row therefore shows collapsed
		// text unless its own position was expanded earlier.
		mCollapsed = collapsedStatus.get(position, true);
		mContent.setText(text);
		mRelayout = true;
		requestLayout();
	}

	@Override
	public void onClick(View v) {
		mCollapsed = !mCollapsed;
		// Null until setConvertText has run; after that, the new state is written back under this
		// row's position so it survives recycling.
		if (mCollapsedStatus != null) {
			mCollapsedStatus.put(mPosition, mCollapsed);
		}
		mRelayout = true;
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// While the view is hidden mRelayout stays set, so the check runs on the first measure
		// after it becomes visible.
		if (!mRelayout || getVisibility() == GONE) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}
		mRelayout = false;
		// 先不限行数量一次，得到全文的行数
		mToggle.setVisibility(GONE);
		mContent.setMaxLines(Integer.MAX_VALUE);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Text that fits, e.g. 3 lines, keeps the first measurement: no toggle and no line limit.
		if (mContent.getLineCount() <= MAX_COLLAPSED_LINES) {
			return;
		}
		// E.g. 7 lines collapsed are cut to 4 with the expand label shown; 7 lines expanded keep
		// all 7 with the collapse label shown.
		if (mCollapsed) {
			mContent.setMaxLines(MAX_COLLAPSED_LINES);
		}
		mToggle.setText(mCollapsed ? R.string.view_expand : R.string.view_collapse);
		mToggle.setVisibility(VISIBLE);
		// Measured again because the line limit and the toggle's visibility changed the children's
		// sizes.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
