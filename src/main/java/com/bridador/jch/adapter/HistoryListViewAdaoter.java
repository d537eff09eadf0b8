/*
 * Binds one dynamic's comments to rows, each a TalkList that does its own rendering and click
 * handling. For each row, the adapter passes the comment, its index, the dynamic's list position,
 * the handler, the dynamic id and the dynamic info, so row clicks can be reported back to the
 * page.
 */
package com.bridador.jch.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bridador.jch.R;
import com.bridador.jch.entity.Comments;
import com.bridador.jch.entity.TalentDynamicInfo;
import com.bridador.jch.widget.talk.TalkList;

import java.util.List;

/**
 * 一条动态下面的评论列表。每行是一个 TalkList："评论人 回复 被回复人:内容"，点名字打开个人主页，
 * 点内容回复他人或删除自己的评论（经 handler 通知页面，arg1 1 为回复，2 为删除后刷新）。
 */
public class HistoryListViewAdaoter extends BaseAdapter {
    private Context context;
    private LayoutInflater mInflater;
    private List<Comments> list;
    /**
     * 这条动态在动态列表中的位置，随回复消息传给页面
     */
    private int position;
    /**
     * Passed to every row, so its clicks reach the hosting page.
     */
    private Handler handler;
    /**
     * 动态 id
     */
    private String dynamicid;
    /**
     * The whole dynamic, shared by every row.
     */
    private TalentDynamicInfo info;

    public HistoryListViewAdaoter(Context context, List<Comments> list, int position, Handler handler,
                                  String dynamicid, TalentDynamicInfo info) {
        this.context = context;
        this.list = list;
        this.position = position;
        this.handler = handler;
        this.dynamicid = dynamicid;
        this.info = info;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list means no comments.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int index) {
        return list.get(index);
    }

    @Override
    public long getItemId(int index) {
        return index;
    }

    @Override
    public View getView(int index, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_history_comment, null);
            holder.talk = (TalkList) convertView.findViewById(R.id.history_comment_text);
            // The holder tag lets a recycled row reuse its TalkList.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // index is the comment's place in info.getComments(), which a delete removes.
        holder.talk.setVoteName(list.get(index), index, position, handler, dynamicid, info);
        return convertView;
    }

    class ViewHolder {
        TalkList talk;
    }
}
