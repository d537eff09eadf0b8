/*
 * Clickable span for one part of a comment line, drawn in a colour chosen by resource id with no
 * underline, acting on the Comments given through setInfo. selectClick picks the action: 0 and 2
 * open the profile of the comment's author or of its reply target, and 1 lets the author delete
 * the comment or lets anyone else start a reply. Reply requests and finished deletions reach the
 * caller's Handler as Messages with arg1 set to 1 or 2. With no logged-in user every branch sends
 * the "order" broadcast instead.
 */
package com.bridador.jch.widget.talk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bridador.jch.activity.OtherPersonInfoActivity;
import com.bridador.jch.activity.PerfectInformationActivity;
import com.bridador.jch.app.MyApplication;
import com.bridador.jch.entity.Comments;
import com.bridador.jch.entity.TalentDynamicInfo;
import com.bridador.jch.network.request.DeletecommentRequest;
import com.bridador.jch.network.response.DeletecommentResponse;
import com.bridador.jch.utils.Utils;
import com.bridador.jch.utils.WebUtils;
import com.bridador.jch.view.AlertDialog;

import java.io.Serializable;

public class TalkTextViewSpan<T> extends ClickableSpan{
	private Context mContext;
	private int selectClick;
	private T votePerson;
	private String clickString;
	private int color;
	/**
	 * index is the comment's place in info.getComments() and is removed after a delete. position
	 * is the row number sent with reply messages. id goes out as "dynamicid".
	 */
	private int index;
	private int position;
	private Handler handler;
	private String id;
	TalentDynamicInfo info;
	public TalkTextViewSpan(String clickString,Context mContext,int selectClick,int color,int index,int position,Handler handler,String id,TalentDynamicInfo info) {
		this.clickString = clickString;
		this.mContext = mContext;
		this.selectClick = selectClick;
		this.color = color;
		this.index = index;
		this.position = position;
		this.handler = handler;
		this.id = id;
		this.info = info;
	}
	
	public void setInfo(T votePerson){
		this.votePerson = votePerson;
	}
	@Override
	public void updateDrawState(TextPaint ds) {
		    ds.setColor(mContext.getResources().getColor(color));
		    ds.setUnderlineText(false); //去掉下划线
	}
	@Override
	public void onClick(View widget) {
		 // The cast runs before the switch, so setInfo must have been given a Comments before any
		 // click.
		 Comments comments = (Comments)votePerson;
		switch(selectClick){
		case 0:
			if(MyApplication.getInstance().getUserInfo()==null){
				sendBroadCast();
				break;
			}
			// A comment with a null id is ignored. The profile opened is that of comments.user,
			// the author, and it is the user's own page when the ids match.
			if(comments.id==null){
				break;
			}
			 Intent intent ;
			if(MyApplication.getInstance().getUserInfo().getUserid().equals(comments.user)){
				intent = new Intent(mContext, PerfectInformationActivity.class);
			}else{
				intent = new Intent(mContext, OtherPersonInfoActivity.class);
			}
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent.putExtra("userid", (Serializable) comments.user);
			mContext.startActivity(intent);
			break;
		case 1:
			Log.e("sdsdsd", ""+position);
			if(MyApplication.getInstance().getUserInfo()==null){
				Toast.makeText(mContext, "请登录", 500).show();
				sendBroadCast();
				break;
			}
			// Only the comment's author gets the delete prompt; any other logged-in user sends a
			// reply request instead.
			if(MyApplication.getInstance().getUserInfo().getUserid().equals(comments.getUser())){
			final AlertDialog mDialog = new AlertDialog(mContext);
			mDialog.setTitle("提示").setMessage("确定要删除这条评论么?").setNegativeButtonClickListener("取消", new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					mDialog.dismiss();
				}
			}).setPositiveButtonClickListener("确定", new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					deleteComment(comments.getId(),index,info);
	                mDialog.dismiss();
				}
			});
			mDialog.show();
			}else{
				// The reply message carries arg1 1, dynamicid from the span's id (a null id
				// becomes the text "null"), the author's id and name, and the row position.
				// handler must be non-null on this path.
				Message message = new Message();
				message.arg1 = 1;
				Bundle bundle = new Bundle();
				bundle.putString("dynamicid", ""+id);
				bundle.putString("responsedid", comments.getUser());
				bundle.putString("userName", comments.getUserName());
				bundle.putInt("position", position);
				message.setData(bundle);
				handler.sendMessage(message);
			}
			break;
		case 2:
			if(MyApplication.getInstance().getUserInfo()==null){
				sendBroadCast();
				break;
			}
			// A comment that is not a reply has no response id, so clicking the target name does
			// nothing.
			if(comments.response==null){
				break;
			}
			Intent intent3 ;
			if(MyApplication.getInstance().getUserInfo().getUserid().equals(comments.response)){
				intent3 = new Intent(mContext, PerfectInformationActivity.class);
			}else{
				intent3 = new Intent(mContext, OtherPersonInfoActivity.class);
			}
			intent3.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent3.putExtra("userid", (Serializable) comments.response);
			mContext.startActivity(intent3);
			break;
		}
	}
	public void sendBroadCast() {
		// 发送广播
		Intent intent3 = new Intent();
		intent3.setAction("order");
		intent3.putExtra("order", 4);
		mContext.sendBroadcast(intent3);

	}
	
	/**
	 * Posts a DeletecommentRequest for the comment id through WebUtils.doPost. The callbacks run
	 * later, so the index captured now must still point at the same comment when the reply
	 * arrives.
	 */
	public void deleteComment(String id,final int position,final TalentDynamicInfo info){
	 	DeletecommentRequest request = new DeletecommentRequest(new Response.Listener<DeletecommentResponse>(){

			@Override
			public void onResponse(DeletecommentResponse response) {
				// Status 0 counts as success: the server message is shown, the entry at position
				// is removed from info's comments, and an arg1 2 message goes to the handler.
				if(response.getStatus()==0&&response!=null){
	    			Utils.makeToastAndShow(mContext,response.getMessage());
	    			info.getComments().remove(position);
	    			Message message = new Message();
	    			message.arg1 =2;
					handler.sendMessage(message);
				}else{
	    			Utils.makeToastAndShow(mContext,response.getMessage());
				}
			}
	 	}, new Response.ErrorListener(){

			@Override
			public void onErrorResponse(VolleyError error) {
    			// On a network error only the VolleyError message is shown, and no comment is
    			// removed.
    			Utils.makeToastAndShow(mContext,error.getMessage());
			}
	 		
	 	});
	 	request.setId(id);
	 	WebUtils.doPost(request);
	 }
}
