/*
 * A title bar built in code: a vertical LinearLayout holding one RelativeLayout row, one
 * thirteenth of the screen height tall. The row gets a left view, a centered title and a right
 * view or button, either from XML attributes during construction or later through the public add
 * and set methods. Left and right clicks go to one listener set through setListener. The newest
 * left and right views are kept for the getters and for resetRightTextWithImg. Each add call
 * appends a new child; the title alone is found again by its tag and reused.
 */
package com.bridador.jch.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bridador.jch.R;

public class TitleBarView extends LinearLayout {

	private Context mContext;// 上下文
	/**
	 * May be null; every click handler checks it, so clicks before setListener are ignored.
	 */
	private OnTitleBarClickListerer mListener;// 监听器
	private RelativeLayout mRLayout;
	private View leftView;
	private View rightView;
	private View rightBtnView;
	/**
	 * Null for a bar created in code, in which case initView skips the attribute section and
	 * builds only the empty row.
	 */
	private AttributeSet mAttrs;
	/**
	 * Pixel sizes for 5 dp and 2 dp; both constructors compute them before initView, which uses
	 * them.
	 */
	private int dip5;
	private int dip2;

	public void setListener(OnTitleBarClickListerer listener) {
		mListener = listener;
	}

	public TitleBarView(Context context) {
		super(context);
		mContext = context;
		dip5 = dip2px(5);
		dip2 = dip2px(2);
		initView();
	}

	public TitleBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mAttrs = attrs;
		mContext = context;

		dip5 = dip2px(5);
		dip2 = dip2px(2);
		initView();

	}

	public interface OnTitleBarClickListerer {
		void onClickLeftComponent();

		void onClickRightComponent();
	}

	/**
	 * 获取设备屏幕宽度
	 * */
	public int getDeviceWidth() {
		DisplayMetrics dm = new DisplayMetrics();

		return getResources().getDisplayMetrics().widthPixels;
	}

	/**
	 * 获取设备屏幕高度
	 * */
	public int getDeviceHeight() {
		DisplayMetrics dm = new DisplayMetrics();

		return getResources().getDisplayMetrics().heightPixels;
	}

	public int dip2px(float dpValue) {
		final float scale = mContext.getResources().getDisplayMetrics().density;
		// Rounds to the nearest pixel: 5 dp at density 1.5 gives 7.5 + 0.5, truncated to 8.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 判断是否为空 或者"" 返回true
	 * */
	public boolean isEmpty(String str) {

		// Whitespace-only strings count as empty too, so a title of spaces is never shown.
		return null == str || TextUtils.isEmpty(str.trim());
	}

	/**
	 * 初始化UI
	 * */
	private void initView() {
		mRLayout = new RelativeLayout(mContext);
		setOrientation(LinearLayout.VERTICAL);
		setBackgroundColor(Color.rgb(48, 68, 123));
		WindowManager manager = (WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE);
		int deviceHeight = getDeviceHeight();
		int height = 0;
		if (deviceHeight != 0) {
			// Integer division: a 1920 px tall screen gives a 147 px row.
			height = getDeviceHeight() / 13;
		} else {
			// Fallback when the reported height is 0; getDimension already returns pixels, which
			// then pass through dip2px.
			height = dip2px((int) getResources().getDimension(R.dimen.title_height));
		}

		LayoutParams param = new LayoutParams(
				LayoutParams.FILL_PARENT, height);

		addView(mRLayout, param);

		if (mAttrs != null) {
			TypedArray array = mContext.obtainStyledAttributes(mAttrs,
					R.styleable.titleBarElement);
			// -1 marks an unset resource id; the add methods check it before loading a drawable.
			int leftIconId = array.getResourceId(R.styleable.titleBarElement_tb1_left_icon, -1);
			String leftText = array.getString(R.styleable.titleBarElement_tb2_left_text);
			addLeftComponent(leftIconId, leftText);
			int rightIconId = array.getResourceId(R.styleable.titleBarElement_tb4_right_icon, -1);
			String rightText = array.getString(R.styleable.titleBarElement_tb5_right_text);
			int rightTextLife = array.getResourceId(R.styleable.titleBarElement_tb7_right_text_color, -1);
			boolean rightBtnLife = array.getBoolean(R.styleable.titleBarElement_tb6_right_button, false);
			int rightImageBg = array.getResourceId(R.styleable.titleBarElement_tb3_right_image_bg, -1);
			boolean isTitleYellow = array.getBoolean(R.styleable.titleBarElement_tb9_title_yellow, false);
			// When tb6 is true the right side is a Button with tb3 as background; otherwise it is
			// a TextView, where tb7 is a drawable shown above the text and tb4 an icon used when
			// there is no text.
			if (rightBtnLife)
				addRightImageComponent(rightImageBg, rightText);
			else
				addRightComponent(rightIconId, rightText, rightTextLife);

			String titleText = array.getString(R.styleable.titleBarElement_tb8_title);
			// The title is added only when non-blank, in yellow if tb9 is set and white otherwise.
			if (!isEmpty(titleText))
				addTitle(titleText, isTitleYellow, -1);

			// The background color is applied only when the attribute is set.
			int isDefaultColor = array.getColor(R.styleable.titleBarElement_tb0_background, -1);
			if (array.hasValue(R.styleable.titleBarElement_tb0_background)) {
				setBackgroundColor(isDefaultColor);
			}
			// Recycled only after the last attribute has been read; the TypedArray must not be
			// used afterwards.
			array.recycle();
		}
	}

	/**
	 * 增加右边带有图标的文本
	 * 
	 * @param text为null时无文本
	 *            。
	 * */

	public void addRightImageTextComponent(String text) {
		// Text longer than four characters is cut to four plus "..", so "Settings" becomes
		// "Sett..".
		if (text != null && text.length() > 4) {
			text = text.substring(0, 4) + "..";
		}

		TextView textView = new TextView(mContext);
		// Replaces the kept reference only; right views added earlier stay in the row.
		rightView = textView;
		if (!isEmpty(text)) {
			textView.setText(" "+text);
		}
		Resources res = mContext.getResources();
		Drawable drawable = res.getDrawable(R.drawable.common_left_back);
		
		textView.setTextColor(res.getColor(R.color.white));
		textView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
		// The right padding is a raw 20 px, not dp.
		textView.setPadding(dip2, dip5, 20, dip5);

		RelativeLayout.LayoutParams rr = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		rr.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		rr.addRule(RelativeLayout.CENTER_VERTICAL);
		textView.setLayoutParams(rr);
		textView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (null != mListener)
					mListener.onClickRightComponent();
			}
		});

		mRLayout.addView(textView);
	}

	/**
	 * 增加右边带有图标的文本
	 * 
	 * @param text为null时无文本
	 *            。
	 * */

	public void addRightComponent(int src, String text, int text_src) {
		TextView textView = new TextView(mContext);
		textView.setTextColor(-1);
		rightView = textView;
		// Text wins over the icon: non-blank text is shown at 12 sp with text_src above it, while
		// blank text shows src to the right in a view 40 dp wide.
		if (!isEmpty(text)) {
			textView.setText(text);
			textView.setPadding(dip2, dip2, dip2, dip2);
			if (text_src != -1) {
				Drawable img = getResources().getDrawable(text_src);
				// setCompoundDrawables draws nothing without bounds, so each drawable is given its
				// minimum size first.
				img.setBounds(0, 0, img.getMinimumWidth(),
						img.getMinimumHeight());
				textView.setCompoundDrawables(null, img, null, null);
				textView.setTextSize(12);
			}
		} else {
			if (src != -1) {
				Drawable drawable = getResources().getDrawable(src);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				textView.setCompoundDrawables(null, null, drawable, null);
				textView.setWidth(dip5 * 8);
			}
		}

		RelativeLayout.LayoutParams rr = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		rr.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		/*
		 * 设置顶部右侧图标左移
		 */
		rr.addRule(RelativeLayout.CENTER_VERTICAL);
		// Raw pixels, so the gap to the edge is not scaled by density.
		rr.rightMargin = 30;
		textView.setLayoutParams(rr);
		textView.setGravity(Gravity.CENTER_VERTICAL);

		textView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (null != mListener)
					mListener.onClickRightComponent();
			}
		});

		mRLayout.addView(textView);
	}

	/**
	 * 增加右边带有图标的Button控件
	 * 
	 * @param text为null时无文本
	 *            。
	 * */

	public void addRightImageComponent(int src, String text) {
		Button button = new Button(mContext);
		rightBtnView = button;

		if (!isEmpty(text)) {
			button.setText(text);
			button.setTextColor(-1);
			button.setPadding(dip2, dip5, dip2, dip5);
		}
		// With -1 the Button keeps its default background.
		if (src != -1) {
			button.setBackgroundResource(src);
		}

		RelativeLayout.LayoutParams rr = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		rr.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		rr.rightMargin = 18;
		rr.addRule(RelativeLayout.CENTER_VERTICAL);
		button.setLayoutParams(rr);
		// Runs after the text padding above and replaces it, so the final padding is 5 px on every
		// side.
		button.setPadding(5, 5, 5, 5);
		button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (null != mListener)
					mListener.onClickRightComponent();
			}
		});

		mRLayout.addView(button);
	}

	/**
	 * 标题。
	 * */

	private void addTitle(String title, boolean isyellow, int isDefaultColor) {
		TextView textView = null;
		if (!isEmpty(title)) {
			// findViewWithTag searches this bar's views. A second call only changes the text; the
			// color arguments then have no effect.
			textView = (TextView) findViewWithTag("tv_title");
			if (null == textView) {
				textView = new TextView(mContext);
				textView.setText(title);
				textView.setTag("tv_title");
				textView.setId(500);
				// -1 picks yellow or white; any other value is used as a color resource id.
				if (isDefaultColor == -1) {
					if (isyellow) {
						textView.setTextColor(mContext.getResources().getColor(R.color.yellow));
					} else {
						textView.setTextColor(mContext.getResources().getColor(android.R.color.white));
					}
				} else
					textView.setTextColor(mContext.getResources().getColor(
							isDefaultColor));
				textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 21);

				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				lp.addRule(RelativeLayout.CENTER_IN_PARENT);
				textView.setPadding(0, 0, 0, 0);
				textView.setLayoutParams(lp);
				textView.setSingleLine(true);
				textView.setEllipsize(TextUtils.TruncateAt.END);
				mRLayout.addView(textView);
			} else {
				textView.setText(title);
			}

		}
	}

	/**
	 * 自定标题栏中间标题文本.默认白色
	 * 
	 * */
	public void setTitle(String title) {
		// Passes -1, so the title is white unless one already exists, in which case only its text
		// changes.
		addTitle(title, false, -1);
	}

	/**
	 * 自定标题栏中间标题文本.默认白色
	 * 
	 * */
	public void setTitle(String title, boolean isyellow) {
		addTitle(title, isyellow, -1);
	}

	/**
	 * 自定标题栏中间标题文本
	 * 
	 * */
	public void setTitle(String title, boolean isyellow, int textColor) {
		// textColor is a color resource id, not a color value, since addTitle resolves it through
		// getColor.
		addTitle(title, isyellow, textColor);
	}

	/**
	 * 增加左边带有图标的文本 ,左边左不等比缩放 参数2.文本，左边图标类型，参数1.文本
	 * 
	 * @param text为null时无文本
	 *            。
	 * */
	public void addLeftComponent(int src, String text) {
		TextView textView = new TextView(mContext);
		leftView = textView;
		// Non-blank text is shown at 18 sp with a 30 dp left padding; otherwise src is drawn on
		// the left in a view 30 dp wide.
		if (!isEmpty(text)) {
			textView.setText(text);
			textView.setPadding(dip5 * 6, dip5 * 2, dip2, dip5);
			textView.setTextSize(18);
			textView.setTextColor(getResources().getColor(R.color.white));
		} else {
			if (src != -1) {
				Drawable drawable = getResources().getDrawable(src);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());

				textView.setCompoundDrawables(drawable, null, null, null);
				textView.setWidth(dip5 * 6);
			}
		}

		RelativeLayout.LayoutParams rr = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.FILL_PARENT);
		rr.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		rr.addRule(RelativeLayout.CENTER_VERTICAL);
		rr.leftMargin = 30;
		textView.setLayoutParams(rr);

		textView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (null != mListener)
					mListener.onClickLeftComponent();
			}
		});

		mRLayout.addView(textView);

	}

	public View getLeftView() {
		return leftView;
	}

	public View getRightView() {
		return rightView;
	}

	public View getRightBtnView() {
		return rightBtnView;
	}

	/**
	 * 
	 * 重置 右侧文本图标
	 */
	public void resetRightTextWithImg(String text, int imgId) {

		// Acts only on the newest right view, which is always a TextView when set; the drawable
		// goes above the text and replaces any earlier one.
		if (null != rightView) {
			TextView textView = (TextView) rightView;
			textView.setText(text);
			textView.setCompoundDrawables(null, null, null, null);
			Drawable drawable = getResources().getDrawable(imgId);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			textView.setCompoundDrawables(null, drawable, null, null);	// drawable 为null 或不设置不显示
		}

	}

	/**
	 * 标题栏返回按钮
	 */
	public void BackLeft() {

		// Adds a back icon with no text on the left; clicks reach onClickLeftComponent.
		addLeftComponent(R.drawable.common_left_back, null);
	}

	/**
	 * 增加左边返回的文本
	 * 
	 * @param text
	 *            为null时无文本。
	 * */

	public void addLeftImageTextComponent(String text) {
		// Same four-character cut as on the right side, with the back icon placed before the text.
		if (text != null && text.length() > 4) {
			text = text.substring(0, 4) + "..";
		}

		TextView textView = new TextView(mContext);
		leftView = textView;
		if (!isEmpty(text)) {
			textView.setText(text);
		}
		Resources res = mContext.getResources();
		Drawable drawable = res.getDrawable(R.drawable.common_left_back);
		
		textView.setTextColor(res.getColor(R.color.white));
		textView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);

		RelativeLayout.LayoutParams rr = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		rr.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		rr.addRule(RelativeLayout.CENTER_VERTICAL);
		textView.setLayoutParams(rr);
		textView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (null != mListener)
					mListener.onClickLeftComponent();
			}
		});

		mRLayout.addView(textView);
	}
}
