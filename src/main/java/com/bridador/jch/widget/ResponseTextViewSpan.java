/*
 * Clickable span that draws its text in the app's blue with no underline. The element it stands
 * for is attached after construction through setInfo, and selectClick, fixed in the constructor,
 * picks the click branch.
 */
package com.bridador.jch.widget;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.bridador.jch.R;
import com.bridador.jch.entity.Comments;

public class ResponseTextViewSpan<T> extends ClickableSpan{
	private Context mContext;
	private int selectClick;
	private T votePerson;
	private String clickString;

	public ResponseTextViewSpan(String clickString,Context mContext,int selectClick) {
		this.clickString = clickString;
		this.mContext = mContext;
		this.selectClick = selectClick;
	}
	
	public void setInfo(T votePerson){
		this.votePerson = votePerson;
	}
	/**
	 * The colour is looked up in resources through the stored context each time the span is
	 * redrawn.
	 */
	@Override
	public void updateDrawState(TextPaint ds) {
		    ds.setColor(mContext.getResources().getColor(R.color.blue_color));
		    ds.setUnderlineText(false); //去掉下划线
	}
	@Override
	public void onClick(View widget) {
		switch(selectClick){
		case 0:
			Comments comments = (Comments)votePerson;
			break;
		}
	}

}
