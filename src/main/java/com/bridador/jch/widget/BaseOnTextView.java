/*
 * Builds one spannable string from the items getInfo returns. The getVoteName texts are joined
 * with the separator, and each name is wrapped in a TextViewSpan that carries its item and the
 * number action. Each call replaces the whole text.
 */
package com.bridador.jch.widget;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.List;

/**
 * 一行名字列表（如点赞的人）：每个条目的名字（getVoteName）是一个可点的 TextViewSpan，
 * 名字之间用“、”隔开。子类给出条目的名字和对列表的映射（getInfo）。
 */
public abstract class BaseOnTextView<T> extends TextView implements SelectNameList<T> {

	private static final String SEPARATOR = "、";

	public BaseOnTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public BaseOnTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public BaseOnTextView(Context context) {
		super(context);
		init();
	}

	private void init() {
		// 名字上的 ClickableSpan 要靠 LinkMovementMethod 才能收到点击
		setMovementMethod(LinkMovementMethod.getInstance());
		// Turns off again the focusability that setMovementMethod enables.
		setFocusable(false);
	}

	/**
	 * 用 list 的名字重写整段文字。文字在调用时就生成，之后 list 再变不影响显示。
	 *
	 * @param number 名字被点时 TextViewSpan 的动作（selectClick），0 为打开这个人的资料页
	 */
	public void setVoteList(List<T> list, int number) {
		// Cleared first so that a null list leaves the view empty instead of showing the old
		// names.
		setText("");
		if (list == null) {
			return;
		}
		List<T> items = getInfo(list);
		SpannableStringBuilder ssb = new SpannableStringBuilder();
		for (int i = 0; i < items.size(); i++) {
			T item = items.get(i);
			// The separator goes only between names, so n items give n - 1 separators.
			if (i > 0) {
				ssb.append(SEPARATOR);
			}
			String name = getVoteName(item);
			if (name == null) {
				name = "";
			}
			int start = ssb.length();
			ssb.append(name);
			TextViewSpan<T> span = new TextViewSpan<T>(name, getContext(), number);
			span.setInfo(item);
			// EXCLUSIVE_EXCLUSIVE keeps the separator appended next from joining this span; a null
			// name gives an empty span range.
			ssb.setSpan(span, start, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		setText(ssb);
	}
}
