/*
 * Shows the signed-in user's project payment records as a paged list that grows when the user
 * pulls up from the bottom. onCreatView builds the list and adapter around the shared list field,
 * resets the page counter and asks for the first page. Each successful non-empty response appends
 * its entries, refreshes the adapter and advances the counter, so the next pull-up asks for the
 * following page. The adapter reads that same list for every row, so rows change only when
 * getDatas appends to it. An empty page leaves the list as it is and installs the empty view.
 */
package com.bridador.jch.fragment;

import android.graphics.Color;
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
import com.bridador.jch.base.BaseFragment;
import com.bridador.jch.entity.ProjectToPayTheBillEntity;
import com.bridador.jch.network.request.ProjectToPayTheBillRequest;
import com.bridador.jch.network.response.ProjectToPayTheBillResponse;
import com.bridador.jch.utils.WebUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 项目付款列表
 *
 */
public class ProjectToPayTheBillFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener<ListView>{
	private ProjectToPayTheBillAdapter adapter;
	private PullToRefreshListView mPullToRefreshListView;
	private List<ProjectToPayTheBillEntity> list;
	/**
	 * Sent as the page size with every request; both paging values travel as strings.
	 */
	private static final String PAGESIZE = "15";
	/**
	 * Zero-based index of the next page to request. It is static, so every instance of this
	 * fragment shares it; onCreatView sets it back to zero before the first request.
	 */
	private static int CURRENTPAGE;
	View emptyView;
	@Override
	public View onCreatView(LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.fragment_project_pay_bill, null, false);
		mPullToRefreshListView = (PullToRefreshListView)view.findViewById(R.id.ws_listview);
		emptyView = view.findViewById(R.id.empty);
		initPullToRefresh();
		mPullToRefreshListView.setOnRefreshListener(this);
		list = new ArrayList<ProjectToPayTheBillEntity>();
		adapter = new ProjectToPayTheBillAdapter();
		mPullToRefreshListView.setAdapter(adapter);
		// Reset before getDatas because the request reads the counter when it is built; page 0 is
		// asked for first, then 1, 2 and so on as pages arrive.
		CURRENTPAGE = 0;
        getDatas();
		return view;
	}

	private void getDatas() {
		ProjectToPayTheBillRequest request = new ProjectToPayTheBillRequest(new Response.Listener<ProjectToPayTheBillResponse>() {
			@Override
			public void onResponse(ProjectToPayTheBillResponse arg0) {
				// Only status 0 is handled; any other status leaves the list and counter
				// unchanged, so a later pull-up asks for the same page again.
				if( arg0.getStatus() == 0 ) {
					if(arg0.getData().size()!=0){
						list.addAll(arg0.getData());
						adapter.notifyDataSetChanged();
						// Advanced only after a non-empty page, so an empty reply does not move
						// paging past a page that was never shown.
						CURRENTPAGE++;
					}else{
						mPullToRefreshListView.setEmptyView(emptyView);	// 没有数据时显示空视图
					}
				}
			}
		}, this);
		// Read from the application singleton each time a page is requested, so every request
		// carries the user who is signed in when it is sent.
		request.setUserId(MyApplication.getInstance().getUserInfo().getUserid());
		request.setCurrentPage(CURRENTPAGE+"");
		request.setPageSize(PAGESIZE);
        WebUtils.doPost(request);
	}
	
	public class ProjectToPayTheBillAdapter extends BaseAdapter{
		private LayoutInflater mInflater;
		public ProjectToPayTheBillAdapter() {
			mInflater = LayoutInflater.from(getActivity());
		}
		@Override
		public int getCount() {
			return list.size();
		}
		@Override
		public Object getItem(int position) {
			return list.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
	    	// Rows are recycled: a fresh row is inflated and its three TextViews cached in a
	    	// ViewHolder tag only when no reusable view is passed in.
	    	if( convertView == null ) {
	    		holder = new ViewHolder();
	    		convertView = mInflater.inflate(R.layout.project_pay_bill_item, null);
	    		holder.times = (TextView) convertView.findViewById(R.id.times);
	    		holder.project_name = (TextView) convertView.findViewById(R.id.project_name);
	    		holder.total_payment_amount = (TextView) convertView.findViewById(R.id.total_payment_amount);
	    		convertView.setTag(holder);
	    	} else {
	    		holder = (ViewHolder)convertView.getTag();
	    	}
	    	holder.project_name.setText(list.get(position).getProjectName());
	    	
	    	SpannableString msp = new SpannableString("累计付款金额：" + list.get(position).getAmount()+"元");
	    	// The span starts at index 7, the length of the label 累计付款金额：, so for an amount of
	    	// 1200 only 1200元 is coloured orange.
	    	msp.setSpan(new ForegroundColorSpan(Color.parseColor("#ff7800")),7, msp.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			holder.total_payment_amount.setText(msp);
			
			SpannableString msp1 = new SpannableString("支付：" + list.get(position).getTimes()+"次");
			// Same scheme with a three-character label: for 4 payments, 支付：4次 is coloured from
			// index 3, covering 4次.
			msp1.setSpan(new ForegroundColorSpan(Color.parseColor("#ff7800")),3, msp1.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			holder.times.setText(msp1);
	    	return convertView;
		}
		public class ViewHolder {
			TextView times;
			TextView project_name;
			TextView total_payment_amount;
		}
	}
	
	public void initPullToRefresh() {
		// Only a pull from the list's end triggers onRefresh, so each pull loads the next page
		// instead of reloading the first; the labels are set on the end loading layout only.
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		mPullToRefreshListView.getLoadingLayoutProxy(false, true).setLastUpdatedLabel("上拉加载");
		mPullToRefreshListView.getLoadingLayoutProxy(false, true).setPullLabel("");
		mPullToRefreshListView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载...");
		mPullToRefreshListView.getLoadingLayoutProxy(false, true).setReleaseLabel("放开以加载");
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
			String label = "更新于:" + DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(), 
					DateUtils.FORMAT_SHOW_TIME|DateUtils.FORMAT_SHOW_DATE|DateUtils.FORMAT_ABBREV_ALL);
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
			// Requests the page at the current counter and appends it; the list is not restarted.
			getDatas();
		// The indicator is closed after a fixed 1000 ms rather than when the response arrives, so
		// a slow reply can land after the spinner is gone.
		mPullToRefreshListView.postDelayed(new Runnable() {
			@Override
			public void run() {
				mPullToRefreshListView.onRefreshComplete();
			}
		}, 1000);
	}
}
