/*
 * Shows a list of Comments in a BaseOnTextView, using each comment's userName as its display text.
 * setVoteName hands the list and the number straight to the inherited setVoteList, and getInfo
 * returns the list unchanged.
 */
package com.bridador.jch.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.bridador.jch.entity.Comments;

import java.util.ArrayList;
import java.util.List;

public class ResponseList extends BaseOnTextView<Comments>{

	public ResponseList(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ResponseList(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ResponseList(Context context) {
		super(context);
	}

	public void setVoteName(ArrayList<Comments> votePersonList,int number){
		getInfo(votePersonList);
		setVoteList(votePersonList,number);
	}

	@Override
	public String getVoteName(Comments t) {
		return t.userName;
	}

	@Override
	public List<Comments> getInfo(List<Comments> list) {
		return list;
	}
}
