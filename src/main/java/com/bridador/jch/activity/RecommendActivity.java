/*
 * Shows the people returned for a recommend lookup. onCreate takes the ids from the RECOMMEND_ID
 * extra, binds an empty list to a RecommendAdapter, then posts a RecommendRequest; the response
 * listener appends the returned entries to that same list and has the adapter redraw.
 */
package com.bridador.jch.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.android.volley.Response;
import com.bridador.jch.R;
import com.bridador.jch.adapter.RecommendAdapter;
import com.bridador.jch.base.BaseActivity;
import com.bridador.jch.entity.RecommendEntity;
import com.bridador.jch.network.request.RecommendRequest;
import com.bridador.jch.network.response.RecommendResponse;
import com.bridador.jch.utils.Utils;
import com.bridador.jch.utils.WebUtils;

import java.util.ArrayList;
import java.util.List;

public class RecommendActivity extends BaseActivity {
	private List<RecommendEntity> list;
	private ListView mListView;
	private RecommendAdapter mAdapter;
	String recommendId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recommend);

		recommendId = getIntent().getStringExtra(
				InformationDetailActivity.RECOMMEND_ID);
		list = new ArrayList<>();
		findViewById();
		recommendNet();
	}

	/*
	 * 引荐界面
	 */
	@Override
	public void findViewById() {
		initTitle("找他引荐");
		mListView = (ListView) findViewById(R.id.recommend_listview);
		mAdapter = new RecommendAdapter(RecommendActivity.this, list);
		mListView.setAdapter(mAdapter);
	}

	@Override
	public void initClick() {
	}

	/*
	 * 引荐方法
	 */
	public void recommendNet() {
		/* 请求消息 */
		RecommendRequest request = new RecommendRequest(
				new Response.Listener<RecommendResponse>() {

					@Override
					public void onResponse(RecommendResponse response) {
						// Closed before the null check, so the dialog opened in recommendNet is
						// dismissed even when the response is null.
						Utils.closeDialog();
						int status;
						if (response == null) {
							return;
						}
						status = response.getStatus();
						if (status == 0) {
							// Appends to the list the adapter was built with, so
							// notifyDataSetChanged is enough to show the rows; a non-zero status
							// leaves the list empty.
							list.addAll(response.getData());
							mAdapter.notifyDataSetChanged();
						}
					}
				}, this);

		request.setUserids(recommendId);
		Utils.showDialog(this);
		WebUtils.doPost(request);
	}

}
