/*
 * Shows the signed-in user's published information entries as a paged list that grows when the
 * user pulls up from the bottom. publishGetJson posts a request for one page of 15 entries at
 * CURRENT_PAGE. Its listener appends the returned entries to mList, which the adapter reads, and
 * advances the page. onCreate and onRestart start from page 0, which empties the list first, while
 * onRefresh asks for the next page.
 */
package com.bridador.jch.activity;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.widget.ListView;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.bridador.jch.R;
import com.bridador.jch.adapter.PublishInformationAdapter;
import com.bridador.jch.app.MyApplication;
import com.bridador.jch.base.BaseActivity;
import com.bridador.jch.entity.MypublishInformationInfo;
import com.bridador.jch.network.request.PublishInformationRequest;
import com.bridador.jch.network.response.PublishInformationResponse;
import com.bridador.jch.utils.Utils;
import com.bridador.jch.utils.WebUtils;

import java.util.ArrayList;
import java.util.List;

public class MyPublishInfomationActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ListView> {

	private PublishInformationAdapter mAdapter;
	List<MypublishInformationInfo> mList;
	private PullToRefreshListView mPullToRefreshListView;
	/**
	 * Index of the next page to request. It only advances when a response carries entries, so a
	 * failed or empty reply asks for the same page again on the next pull.
	 */
	private int CURRENT_PAGE = 0;
	public static String TAG = "mypublish_tag";
	private int REQUESTCODE = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_publish_information);
		// The list and adapter must exist before publishGetJson, which clears the list and
		// notifies the adapter; the view receives the adapter afterwards in findViewById.
		mList = new ArrayList<MypublishInformationInfo>();
		mAdapter = new PublishInformationAdapter(this, mList);
		publishGetJson();
		findViewById();
		initPullToRefresh();
	}

	@Override
	public void findViewById() {
		initTitle("我发的情报");
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.publish_listview);
		mPullToRefreshListView.setAdapter(mAdapter);
		mPullToRefreshListView.setOnRefreshListener(this);
		initClick();
	}

	@Override
	public void initClick() {

	}

	public void publishGetJson() {
		// Page 0 means a fresh load, so rows from an earlier load are dropped rather than appended
		// to.
		if (CURRENT_PAGE == 0) {
			mList.clear();
			mAdapter.notifyDataSetChanged();
		}

		PublishInformationRequest mPublishInformationRequest = new PublishInformationRequest(
				new Response.Listener<PublishInformationResponse>() {

					@Override
					public void onResponse(PublishInformationResponse response) {
						if (response != null && response.getStatus() == 0) {
							String data = new Gson().toJson(response.getData());
							// The data object is serialized back to JSON and searched for the text
							// "info". Only then are its entries appended and the page advanced;
							// otherwise a toast reports that there are no entries.
							if (data.contains("info")) {
								mList.addAll(response.getData().getInfo());
								CURRENT_PAGE++;
								mAdapter.notifyDataSetChanged();
							} else {
								Utils.makeToastAndShow(MyPublishInfomationActivity.this, "情报为空");
							}
						} else if (response != null) {
							Utils.makeToastAndShow(MyPublishInfomationActivity.this, response.getMessage());
						}
					}

				}, this);
		mPublishInformationRequest.setUserid(MyApplication.getInstance().getUserInfo().getUserid());
		mPublishInformationRequest.setSizePerPage("15");
		// Sent as a string. For example, after two successful loads CURRENT_PAGE is 2, so the
		// request asks for page "2" of size "15".
		mPublishInformationRequest.setCurrentPage(CURRENT_PAGE + "");
		WebUtils.doPost(mPublishInformationRequest);
	}

	public void initPullToRefresh() {
		// Only pulling up from the list end triggers onRefresh, and the labels below are set only
		// on the end loading layout.
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		mPullToRefreshListView.getLoadingLayoutProxy(false, true).setLastUpdatedLabel("上拉加载");
		mPullToRefreshListView.getLoadingLayoutProxy(false, true).setPullLabel("");
		mPullToRefreshListView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载...");
		mPullToRefreshListView.getLoadingLayoutProxy(false, true).setReleaseLabel("放开以加载");
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		String label = "更新于:" + DateUtils.formatDateTime(MyPublishInfomationActivity.this, System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
		// Update the LastUpdatedLabel
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		publishGetJson();
		// The refresh indicator closes after a fixed second, not when the response arrives.
		mPullToRefreshListView.postDelayed(new Runnable() {

			@Override
			public void run() {
				mPullToRefreshListView.onRefreshComplete();
			}
		}, 1000);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Returning to this screen rebuilds the list from page 0.
		CURRENT_PAGE = 0;
		publishGetJson();
	}
}
