/*
 * Binds a Comments to BaseTalkTextView: userName becomes the commenter label, responseName the
 * reply target and contents the text. setVoteName forwards the comment together with its row
 * context to setVoteList.
 */
package com.bridador.jch.widget.talk;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;

import com.bridador.jch.entity.Comments;
import com.bridador.jch.entity.TalentDynamicInfo;

public class TalkList extends BaseTalkTextView<Comments>{

	public TalkList(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public TalkList(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TalkList(Context context) {
		super(context);
	}

	public void setVoteName(Comments votePerson,int number,int position,Handler handler,String parentId,TalentDynamicInfo info){
		getInfo(votePerson);
		setVoteList(votePerson,number,position,handler,parentId,info);
	}

	@Override
	public String getName(Comments t) {
		return t.userName;
	}
	@Override
	public String getNames(Comments t) {
		return t.responseName;
	}
	@Override
	public String getContexts(Comments t) {
		return t.contents;
	}

	/**
	 * Returns the comment itself, so every span on the line holds the same Comments object it was
	 * built from.
	 */
	@Override
	public Comments getInfo(Comments t) {
		return t;
	}
}
