/*
 * Shows a list of Likes entries in a BaseOnTextView, using each entry's name field as its display
 * text. setVoteName hands the list and the number straight to the inherited setVoteList, and
 * getInfo returns the list unchanged.
 */
package com.bridador.jch.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.bridador.jch.entity.Likes;

import java.util.ArrayList;
import java.util.List;

public class LikesList extends BaseOnTextView<Likes>{

	public LikesList(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public LikesList(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LikesList(Context context) {
		super(context);
	}

	public void setVoteName(ArrayList<Likes> votePersonList,int number){
		getInfo(votePersonList);
		setVoteList(votePersonList,number);
	}

	@Override
	public String getVoteName(Likes t) {
		return t.name;
	}

	@Override
	public List<Likes> getInfo(List<Likes> list) {
		return list;
	}
}
