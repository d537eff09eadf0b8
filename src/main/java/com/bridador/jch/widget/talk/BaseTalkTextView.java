/*
 * Builds one comment as a single line of clickable text: the commenter's name, an optional 回复
 * marker, the replied-to name and the ":"-prefixed content, each in its own TalkTextViewSpan.
 * Subclasses supply these strings and the element through TalkSelectNameList. setVoteList passes
 * the caller's number, position, handler, parentId and info to every span, so each click can act
 * on this comment and its row.
 */
package com.bridador.jch.widget.talk;

import android.content.Context;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bridador.jch.R;
import com.bridador.jch.entity.TalentDynamicInfo;
import com.bridador.jch.utils.SmileUtils;

public abstract class BaseTalkTextView<T> extends TextView implements TalkSelectNameList<T>{

	private Context mContext;
	public BaseTalkTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		initView();
	}

	public BaseTalkTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initView();
	}

	public BaseTalkTextView(Context context) {
		super(context);
		mContext = context;
		initView();
	}

	 /**
	  * LinkMovementMethod sends taps to the ClickableSpans. The view itself is made non-clickable,
	  * non-focusable and non-long-clickable, and it always takes the parent's full width.
	  */
	 private void initView(){
		 setMovementMethod(LinkMovementMethod.getInstance());
		 setClickable(false);
		 setFocusable(false);
		 setPressed(false);
		 setLongClickable(false);
		 setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
	 }
	 
	 /**
	  * A null element returns before setText(""), so the old text stays. Otherwise the text is
	  * cleared first because every later part is appended.
	  */
	 public void setVoteList(T votePersonList,int number,int position,Handler handler,String parentId,TalentDynamicInfo info){
		 		if(votePersonList==null){
		 			return;
		 		}
		 		setText("");
		 			String name = "";
		 			if(getName(votePersonList)!=null){
		 				name = name+getName(votePersonList);
		 			}
		 			String names = "";
		 			if(getNames(votePersonList)!=null){
		 				names = names+getNames(votePersonList);
		 			}
		 			// Content is not null-checked, so a null content string shows as ":null".
		 			String contexts = ":"+getContexts(votePersonList);
		 			String hui = "";
		 			// A null or empty reply name leaves hui empty. A plain comment then reads
		 			// "Ann:hi", and a reply reads "Ann回复Bob:hi".
		 			if(names.equals("")||names==null){
		 					
		 			}else{
		 				hui = "回复";
		 			}
		 			// commenter name, opens the commenter's profile
		 			SpannableStringBuilder  ssb=new SpannableStringBuilder(name);
		 			// Span kinds: 0 opens the commenter's profile, 1 (the marker and the content)
		 			// deletes or replies, and 2 opens the reply target's profile.
		 			TalkTextViewSpan tv1=new TalkTextViewSpan<T>(name, mContext, 0,R.color.blue_color,number,position,handler,parentId,info);
		 			tv1.setInfo(getInfo(votePersonList));
		 			ssb.setSpan(tv1, 0, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		 			this.append(ssb);
		 			
		 			SpannableStringBuilder ssb3=new SpannableStringBuilder(hui);
		 			TalkTextViewSpan tv3=new TalkTextViewSpan<T>(hui, mContext, 1,R.color.text_black_content,number,position,handler,parentId,info);
		 			tv3.setInfo(getInfo(votePersonList));
		 			ssb3.setSpan(tv3, 0, hui.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		 			this.append(ssb3);
		 			
		 			
		 			SpannableStringBuilder  ssb1=new SpannableStringBuilder(names);
		 			TalkTextViewSpan tv2=new TalkTextViewSpan<T>(names, mContext, 2,R.color.blue_color,number,position,handler,parentId,info);
		 			tv2.setInfo(getInfo(votePersonList));
		 			ssb1.setSpan(tv2, 0, names.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		 			this.append(ssb1);
		 			
		 			
		 			SpannableStringBuilder  ssb2=new SpannableStringBuilder(contexts);
		 			TalkTextViewSpan tv4=new TalkTextViewSpan<T>(contexts, mContext, 1,R.color.text_black_content,number,position,handler,parentId,info);
		 			tv4.setInfo(getInfo(votePersonList));
		 			SmileUtils.getSmiledTexts(mContext, contexts);
		 			ssb2.setSpan(tv4, 0, contexts.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		 			SmileUtils.addSmiles(mContext, ssb2);
		 			this.append(ssb2);
	 }
}
