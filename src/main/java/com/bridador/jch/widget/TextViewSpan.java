/*
 * Clickable span drawn in blue without an underline; with selectClick 0 it opens a profile for the
 * Likes entry given through setInfo. With no logged-in user it sends the "order" broadcast
 * instead. If the entry's id matches the user's own id it opens PerfectInformationActivity,
 * otherwise OtherPersonInfoActivity, and the id travels as the "userid" extra.
 */
package com.bridador.jch.widget;

import android.content.Context;
import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.bridador.jch.R;
import com.bridador.jch.activity.OtherPersonInfoActivity;
import com.bridador.jch.activity.PerfectInformationActivity;
import com.bridador.jch.app.MyApplication;
import com.bridador.jch.entity.Likes;

import java.io.Serializable;

public class TextViewSpan<T> extends ClickableSpan{
	private Context mContext;
	private int selectClick;
	private T votePerson;
	private String clickString;

	public TextViewSpan(String clickString,Context mContext,int selectClick) {
		this.clickString = clickString;
		this.mContext = mContext;
		this.selectClick = selectClick;
	}
	
	public void setInfo(T votePerson){
		this.votePerson = votePerson;
	}
	@Override
	public void updateDrawState(TextPaint ds) {
		    ds.setColor(mContext.getResources().getColor(R.color.blue_color));
		    ds.setUnderlineText(false); //去掉下划线
	}
	@Override
	public void onClick(View widget) {
		switch(selectClick){
		case 0:
			if(MyApplication.getInstance().getUserInfo()==null){
				sendBroadCast();
				break;
			}
			// setInfo must have been given a Likes before a click, or the cast or the id read
			// fails. A null id ends the click without opening anything.
			Likes votePerson = (Likes)this.votePerson;
			if(votePerson.id==null){
				break;
			}
			Intent intent ;
			if(MyApplication.getInstance().getUserInfo().getUserid().equals(votePerson.id)){
				intent = new Intent(mContext, PerfectInformationActivity.class);
			}else{
				intent = new Intent(mContext, OtherPersonInfoActivity.class);
			}
			// SINGLE_TOP reuses the target activity when it is already on top instead of stacking
			// a second copy.
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent.putExtra("userid", (Serializable) votePerson.id);
			mContext.startActivity(intent);
			break;
		}
	}
	/**
	 * Sends action "order" with int extra "order" set to 4; what happens next depends on the
	 * receiver registered for that action.
	 */
	public void sendBroadCast() {
		// 发送广播
		Intent intent3 = new Intent();
		intent3.setAction("order");
		intent3.putExtra("order", 4);
		mContext.sendBroadcast(intent3);

	}
}
