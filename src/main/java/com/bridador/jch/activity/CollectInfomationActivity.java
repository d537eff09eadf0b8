/*
 * Lists the user's collected items, fifteen per page, and appends the next page each time the list
 * is pulled up from the bottom. collectGetJson shows a dialog and posts CollecInformationRequest
 * for CURRENT_PAGE. On a status-0 reply it appends the info entries to mList, refreshes the
 * adapter and advances the page. onCreate starts the first load only after findViewById has built
 * the list and the adapter.
 */
package com.bridador.jch.activity;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.widget.ListView;

import com.android.volley.Response;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.bridador.jch.R;
import com.bridador.jch.adapter.CollectInformationAdapter;
import com.bridador.jch.app.MyApplication;
import com.bridador.jch.base.BaseActivity;
import com.bridador.jch.entity.CollectInformationEntity;
import com.bridador.jch.network.request.CollecInformationRequest;
import com.bridador.jch.network.response.CollecInformationResponse;
import com.bridador.jch.utils.Utils;
import com.bridador.jch.utils.WebUtils;

import java.util.ArrayList;
import java.util.List;

public class CollectInfomationActivity extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener<ListView> {

	private PullToRefreshListView mPullToRefreshListView;
	private CollectInformationAdapter mAdapter;
	/**
	 * The same list object is passed to CollectInformationAdapter in findViewById, and
	 * collectGetJson appends to it.
	 */
	List<CollectInformationEntity> mList = new ArrayList<CollectInformationEntity>();
	/**
	 * Advances only after a status-0 reply with non-null data, so after a failed load the next
	 * pull asks for the same page number again.
	 */
	private int CURRENT_PAGE = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_collect_information);
		findViewById();
		collectGetJson();
	}

	@Override
	public void findViewById() {
		this.initTitle("我收藏的情报");
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.collect_listview);
		mAdapter = new CollectInformationAdapter(this, mList);
		mPullToRefreshListView.setAdapter(mAdapter);
		mPullToRefreshListView.setOnRefreshListener(this);
		initPullToRefresh();
	}

	public void collectGetJson() {
		CollecInformationRequest mRequest = new CollecInformationRequest(
				new Response.Listener<CollecInformationResponse>() {

					@Override
					public void onResponse(CollecInformationResponse arg0) {
						// Every response closes the dialog before any of the checks below.
						Utils.closeDialog();
						if (arg0 != null && arg0.getStatus() == 0) {
							// A null data object returns here without touching mList or the page
							// counter.
							if (arg0.getData() == null)
								return;
							mList.addAll(arg0.getData().getInfo());
							mAdapter.notifyDataSetChanged();
							CURRENT_PAGE++;
						} else if (arg0 != null) {
							Utils.makeToastAndShow(CollectInfomationActivity.this,
									arg0.getMessage());
						}
					}
				}, this);
		mRequest.setUserid(MyApplication.getInstance().getUserInfo().getUserid());
		mRequest.setSizePerPage("15");
		mRequest.setCurrentPage(CURRENT_PAGE + "");
		// Volley's response cache is disabled for this request, so a repeated page number is
		// fetched from the server again.
		mRequest.setShouldCache(false);
		Utils.showDialog(this);
		WebUtils.doPost(mRequest);

	}

	@Override
	public void initClick() {

	}

	public void initPullToRefresh() {
		// With pull from the end only, the gesture loads more rows rather than reloading the top;
		// the labels below set the text of the end loading layout.
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

		mPullToRefreshListView.getLoadingLayoutProxy(false, true)
				.setLastUpdatedLabel("上拉加载");
		mPullToRefreshListView.getLoadingLayoutProxy(false, true).setPullLabel(
				"");
		mPullToRefreshListView.getLoadingLayoutProxy(false, true)
				.setRefreshingLabel("正在加载...");
		mPullToRefreshListView.getLoadingLayoutProxy(false, true)
				.setReleaseLabel("放开以加载");

	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		String label = "更新于:"
				+ DateUtils.formatDateTime(this, System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);

		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		// A pull loads the next page and appends it to mList; the indicator closes after a fixed
		// 1000 ms, as on the sibling lists.
		collectGetJson();
		mPullToRefreshListView.postDelayed(new Runnable() {
			@Override
			public void run() {
				mPullToRefreshListView.onRefreshComplete();
			}
		}, 1000);
	}

}
