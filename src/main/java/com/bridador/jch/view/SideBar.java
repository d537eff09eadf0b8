/*
 * Draws the letters evenly spaced down the view's height, and in dispatchTouchEvent maps the touch
 * y to a letter index. mChoose holds the pressed index and drives both the highlight in onDraw and
 * whether a move reports a new letter. Every touch event is consumed here, so none reach
 * onTouchEvent or other handlers.
 */
package com.bridador.jch.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.bridador.jch.R;

/**
 * 竖排的 A-Z 字母索引条：按住或滑过时把手指所在的字母交给 OnTouchingLetterChangedListener，
 * 同时在 setTextView 给出的 TextView 里大字显示这个字母，松手后隐藏它。
 * 手指在 y 处对应的字母为 LETTERS[(int) (y / 高度 * LETTERS.length)]。
 */
public class SideBar extends View {

	public static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
			"L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

	/** 触摸的字母变化时回调 */
	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}

	private OnTouchingLetterChangedListener mListener;
	private TextView mTextDialog;
	/** 当前按住的字母下标，-1 表示没按 */
	private int mChoose = -1;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public SideBar(Context context) {
		super(context);
		init();
	}

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public SideBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		mPaint.setTextAlign(Paint.Align.CENTER);
		mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
				getResources().getDisplayMetrics()));
	}

	/** 按住时显示当前字母的 TextView（一般是屏幕中间的大字提示框） */
	public void setTextView(TextView textDialog) {
		mTextDialog = textDialog;
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		mListener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int height = getHeight();
		int width = getWidth();
		// Each letter gets an equal cell of the full height; e.g. 520 px gives 20 px cells.
		float cell = height / (float) LETTERS.length;
		for (int i = 0; i < LETTERS.length; i++) {
			mPaint.setColor(getResources().getColor(i == mChoose ? R.color.blue : R.color.text_gray));
			mPaint.setFakeBoldText(i == mChoose);
			// The baseline is the cell center minus half of descent plus ascent, which centers the
			// glyph vertically. For the first 20 px cell the center is 10.
			float y = cell * i + cell / 2 - (mPaint.descent() + mPaint.ascent()) / 2;
			canvas.drawText(LETTERS[i], width / 2f, y, mPaint);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		int action = event.getAction();
		// E.g. height 520 and y 130 give 130 / 520 * 26 = 6.5, truncated to 6, "G". A y slightly
		// above the top still truncates to 0, "A". A y at or below the bottom gives 26 or more and
		// is ignored below.
		int index = (int) (event.getY() / getHeight() * LETTERS.length);
		// Release or cancel clears the pressed background, the selection and the letter preview,
		// without calling the listener.
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			setBackgroundColor(0);
			mChoose = -1;
			if (mTextDialog != null) {
				mTextDialog.setVisibility(View.INVISIBLE);
			}
			invalidate();
			return true;
		}
		if (action == MotionEvent.ACTION_DOWN) {
			setBackgroundColor(getResources().getColor(R.color.view_sidebar_pressed));
		}
		// The listener fires only when the index changes, so moving within one letter's cell
		// reports that letter once.
		if (index != mChoose && index >= 0 && index < LETTERS.length) {
			mChoose = index;
			if (mListener != null) {
				mListener.onTouchingLetterChanged(LETTERS[index]);
			}
			if (mTextDialog != null) {
				mTextDialog.setText(LETTERS[index]);
				mTextDialog.setVisibility(View.VISIBLE);
			}
			invalidate();
		}
		return true;
	}
}
