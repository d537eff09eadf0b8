/*
 * Shows a paged list of labor-fee bills for the logged-in user, loaded fifteen at a time from the
 * server. findViewById sets up the pull-to-refresh list, the empty view and the adapter, resets
 * the page counter and loads page 0; each pull from the bottom loads the next page through
 * getDatas. The response callback appends rows to the list that ProjectToPayTheBillAdapter reads,
 * and CURRENTPAGE advances only when a page comes back non-empty.
 */
package com.bridador.jch.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.format.DateUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.bridador.jch.R;
import com.bridador.jch.app.MyApplication;
import com.bridador.jch.base.BaseActivity;
import com.bridador.jch.entity.ProjectToPayTheBillBanZuEntity;
import com.bridador.jch.network.request.ProjectToPayTheBillBanZuRequest;
import com.bridador.jch.network.response.ProjectToPayTheBillBanZuResponse;
import com.bridador.jch.utils.WebUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 班组劳务费账单
 */
@ContentView(R.layout.activity_banzu_labor_bills)
public class BanZuLaborBillsActivity extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener<ListView> {
	@ViewInject(R.id.ws_listview)
	private PullToRefreshListView mPullToRefreshListView;
	View empty;
	private ProjectToPayTheBillAdapter adapter;
	private List<ProjectToPayTheBillBanZuEntity> list;
	/**
	 * Sent as the page size on every request, so each call asks for at most 15 rows.
	 */
	private static final String PAGESIZE = "15";
	/**
	 * Static, so all instances of this activity share it; findViewById sets it back to 0 before
	 * the first load.
	 */
	private static int CURRENTPAGE;
	/**
	 * getView indexes this array directly by an entity's status value, so 0, 1 and 2 map to the
	 * three labels in this order.
	 */
	String[] status = { "未通过", "已支付", "审核中" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		initTitle("劳务费账单");
		findViewById();
		initClick();
	}

	@Override
	public void findViewById() {
		initPullToRefresh();
		empty = findViewById(R.id.empty);
		mPullToRefreshListView.setEmptyView(empty);
		mPullToRefreshListView.setOnRefreshListener(this);
		list = new ArrayList<ProjectToPayTheBillBanZuEntity>();
		adapter = new ProjectToPayTheBillAdapter();
		mPullToRefreshListView.setAdapter(adapter);
		// Must be reset before getDatas so the first request asks for page 0 and not a page left
		// from an earlier instance.
		CURRENTPAGE = 0;
		getDatas();
	}

	private void getDatas() {
		ProjectToPayTheBillBanZuRequest request = new ProjectToPayTheBillBanZuRequest(
				new Response.Listener<ProjectToPayTheBillBanZuResponse>() {

					@Override
					public void onResponse(
							ProjectToPayTheBillBanZuResponse arg0) {
						// Only a status of 0 is handled; any other status leaves the list and the
						// page counter unchanged.
						if (arg0.getStatus() == 0) {
							// A non-empty page is appended and the counter moves on; an empty page
							// keeps the counter, so the next pull asks for the same page again,
							// and it shows the empty view only while nothing has been loaded yet.
							if (arg0.getData().size() != 0) {
								empty.setVisibility(View.GONE);
								list.addAll(arg0.getData());
								adapter.notifyDataSetChanged();
								CURRENTPAGE = CURRENTPAGE + 1;
							} else if (list.isEmpty()) {
								empty.setVisibility(View.VISIBLE);
							}
						}

					}
				}, this);
		request.setUserId(MyApplication.getInstance().getUserInfo().getUserid());
		request.setCurrentPage(CURRENTPAGE + "");
		request.setPageSize(PAGESIZE);
		WebUtils.doPost(request);
	}

	@Override
	public void initClick() {

	}

	public class ProjectToPayTheBillAdapter extends BaseAdapter {
		private LayoutInflater mInflater = LayoutInflater
				.from(getApplicationContext());

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A row is inflated and its TextViews cached in a ViewHolder tag only when convertView
			// is null; a recycled row reuses its cached holder.
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(
						R.layout.banzu_project_pay_bill_item, null);
				holder.status = (TextView) convertView
						.findViewById(R.id.status);
				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.times = (TextView) convertView.findViewById(R.id.times);
				holder.project_name = (TextView) convertView
						.findViewById(R.id.project_name);
				holder.total_payment_amount = (TextView) convertView
						.findViewById(R.id.total_payment_amount);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.project_name.setText(list.get(position).getProjectName());
			holder.name.setText("队长："
					+ list.get(position).getHeadmanName());
			holder.status.setText(status[list.get(position).getStatus()]);
			// The pattern groups thousands and always shows two decimals, e.g. 1234.5 becomes
			// "1,234.50" and 0 becomes "0.00".
			DecimalFormat df = new DecimalFormat(",##0.00");
			SpannableString s = new SpannableString("付款金额："
					+ df.format(list.get(position).getAmount()) + "元");
			// The span starts at index 5, just past the five-character prefix, and ends at length
			// - 1, so for "1,234.50" exactly those eight characters are colored and the trailing
			// currency character is not.
			s.setSpan(
					new ForegroundColorSpan(Color.parseColor("#ff7800")),
					5,
					s.length() - 1,
					Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			holder.total_payment_amount.setText(s);
			holder.times.setText(list.get(position)
					.getApplyTime());
			return convertView;
		}

		public class ViewHolder {
			TextView project_name, name, total_payment_amount, times, status;
		}

	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		String label = "更新于:"
				+ DateUtils.formatDateTime(getApplicationContext(),
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		// This updates the label, requests the next page and closes the indicator one second later
		// on the UI thread.
		getDatas();
		// Because onRefreshComplete is posted on the list view, it runs on the UI thread after
		// 1000 ms whether or not the response has arrived.
		mPullToRefreshListView.postDelayed(new Runnable() {
			@Override
			public void run() {
				mPullToRefreshListView.onRefreshComplete();
			}
		}, 1000);

	}

	/**
	 * Only the end loading layout is used, so the list can load more rows but cannot refresh from
	 * the top; these labels set its text.
	 */
	public void initPullToRefresh() {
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
}
