/*
 * A title bar view that inflates its own layout into itself and keeps handles to three of its
 * views: the clickable left area, the icon inside it and the title text. The public setters only
 * forward to those views. The view sets a default background when it has none, and fixes its own
 * height during measuring.
 */
package com.bridador.jch.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bridador.jch.R;

/**
 * 标题栏：左边一个可点的图标区（一般是返回），中间标题。背景为 @color/blue，
 * 高度为 @dimen/title_height（布局里另给时以布局为准）。
 */
public class EaseTitleBar extends RelativeLayout {

	/**
	 * The clickable left area. The click listener goes here rather than on the icon, so taps
	 * anywhere in the area count.
	 */
	private View mLeftLayout;
	private ImageView mLeftImage;
	private TextView mTitle;

	public EaseTitleBar(Context context) {
		super(context);
		init(context);
	}

	public EaseTitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		// With attachToRoot true, the inflated views become children of this RelativeLayout. The
		// findViewById lookups below only find anything after this call.
		LayoutInflater.from(context).inflate(R.layout.view_ease_title_bar, this, true);
		mLeftLayout = findViewById(R.id.ease_title_left_layout);
		mLeftImage = (ImageView) findViewById(R.id.ease_title_left_image);
		mTitle = (TextView) findViewById(R.id.ease_title_title);
		// A background from the XML attributes is kept, and only a bar without one gets the blue
		// color. The one-argument constructor has no attributes, so that bar always starts blue.
		if (getBackground() == null) {
			setBackgroundColor(getResources().getColor(R.color.blue));
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Only an EXACTLY height from the parent is kept. For AT_MOST (wrap_content) or
		// UNSPECIFIED, the title_height dimension is passed on as an exact size, so the layout's
		// children are measured against that fixed height.
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(
					getResources().getDimensionPixelSize(R.dimen.title_height), MeasureSpec.EXACTLY);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/** 左边图标 */
	public void setLeftImageResource(int resId) {
		mLeftImage.setImageResource(resId);
	}

	/** 左边图标区的点击 */
	public void setLeftLayoutClickListener(View.OnClickListener listener) {
		mLeftLayout.setOnClickListener(listener);
	}

	public void setTitle(String title) {
		mTitle.setText(title);
	}
}
