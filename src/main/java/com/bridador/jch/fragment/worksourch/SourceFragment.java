/*
 * Shows a paged list of work entries under a header view, with dropdown filters for sort order,
 * city and work type, and a pull-up gesture that loads the next page. onCreatView builds the
 * views, asks the server for the city filter list, then requests the first page into the shared
 * `info` list, which the adapter displays. Choosing a filter clears `info`, resets `currentpage`
 * and fetches again using the current filter fields. A receiver registered in onCreatView and
 * unregistered in onDestroyView shows or hides the network error view. When there is no network,
 * the list is filled once from a cached JSON string instead.
 */
package com.bridador.jch.fragment.worksourch;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.bridador.jch.R;
import com.bridador.jch.activity.EditPersonMessageActivity;
import com.bridador.jch.activity.PublishWorkActivity;
import com.bridador.jch.activity.UpLoadIdCardActivity;
import com.bridador.jch.adapter.WorkSourceAdapter;
import com.bridador.jch.app.MyApplication;
import com.bridador.jch.banner.CircleFlowIndicator;
import com.bridador.jch.base.BaseFragment;
import com.bridador.jch.entity.CityEntity;
import com.bridador.jch.entity.worksouce.source.SourceInfo;
import com.bridador.jch.entity.worksouce.source.WorkSourceEntity;
import com.bridador.jch.network.request.FiltrateRequest;
import com.bridador.jch.network.request.SourceRequest;
import com.bridador.jch.network.response.FiltrateResponse;
import com.bridador.jch.network.response.SourceResponse;
import com.bridador.jch.utils.Constants;
import com.bridador.jch.utils.JCHCache;
import com.bridador.jch.utils.MyWebUtils;
import com.bridador.jch.utils.SPUtils;
import com.bridador.jch.utils.Utils;
import com.bridador.jch.widget.PopMenu;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SourceFragment extends BaseFragment implements View.OnClickListener,
		PullToRefreshBase.OnRefreshListener<ListView> {

	private PullToRefreshListView mPullToRefreshListView;
	private ListView mListView = null;
	private ImageView mButton;
	private WorkSourceAdapter mAdapter;
	RelativeLayout mNetErrorView;
	private ImageView lastImage;
	private CircleFlowIndicator mFlowIndicator;
	private View mHeader;
	private String[] mSortArray;
	private LinearLayout mSortLayout;
	private LinearLayout mCityLayout;
	private LinearLayout mWorkTypeLayout;
	LinearLayout ll_vp_point;
	String text;
	private ArrayList<String> imageUrlList = new ArrayList<String>();
	ArrayList<String> linkUrlArray = new ArrayList<String>();
	ArrayList<String> titleList = new ArrayList<String>();
	private String requestCity = "";
	/**
	 * Zero-based page index sent with each list request; it advances only after a successful
	 * response has been appended.
	 */
	private int currentpage = 0;
	/**
	 * Page size, kept as a string because the request setters take strings.
	 */
	private String currentnum = "15";
	List<SourceInfo> info = new ArrayList<SourceInfo>();
	/**
	 * Holds the position picked in the sort menu, as a string; "0" is the first entry of the sort
	 * array.
	 */
	private String requestOrder = "0";
	private String requestIdentityType = "";
	NetWorkReceiver mReceiver;
	String ACTION = "android.net.conn.CONNECTIVITY_CHANGE";
	private String[] live_id_times = new String[] { "", "7", "15", "30", "90",
			"91" };
	// 职业列表
	private List<String> pnameList = new ArrayList<String>();
	// 职业id
	private List<String> pidlist = new ArrayList<String>();
	// 城市列表
	public static List<String> citynamelist = new ArrayList<String>();
	// 城市cityid
	public static List<String> cityidlist = new ArrayList<String>();
	private TextView line;
	private TextView lastview;
	private TextView city;
	private TextView type;

	@Override
	public View onCreatView(LayoutInflater inflater) {
		View mView = inflater.inflate(R.layout.fragment_source, null, false);
		mHeader = inflater.inflate(R.layout.viepager_layout, null);
		initView(mView);
		initPullToRefresh();
		getFiltrateJson();
		// The first page is requested before the adapter exists; the network callback runs later,
		// and the offline branch checks `mAdapter` for null, so `info` is already filled when the
		// adapter is built on it.
		getSourceListJson();
		mAdapter = new WorkSourceAdapter(getActivity(), info);
		mPullToRefreshListView.setAdapter(mAdapter);
		mListView.addHeaderView(mHeader);
		mReceiver = new NetWorkReceiver();
		IntentFilter mFilter = new IntentFilter();
		// Only the connectivity action is handled in onReceive; "order" broadcasts reach the
		// receiver but change nothing.
		mFilter.addAction("order");
		mFilter.addAction(ACTION);

		getActivity().registerReceiver(mReceiver, mFilter);
		return mView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The null check and reset keep a second call from unregistering the same receiver twice.
		if (mReceiver != null) {
			getActivity().unregisterReceiver(mReceiver);
			mReceiver = null;
		}
	}

	private void initView(View view) {

		// 加入“全部”到工种列表中
		pidlist.clear();
		pnameList.clear();
		pidlist.add("0");
		pnameList.add("全部");
		// Only masters with project flag 1 are added; ids and names are appended together, so
		// equal indexes in `pidlist` and `pnameList` describe the same work type.
		for (int i = 0; i < JCHCache.getInstance(getActivity()).getMasters()
				.size(); i++) {
			if (JCHCache.getInstance(getActivity()).getMasters().get(i)
					.getProjectflag() == 1) {
				pidlist.add(""
						+ JCHCache.getInstance(getActivity()).getMasters()
								.get(i).getId());
				pnameList.add(JCHCache.getInstance(getActivity())
						.getMasterNameById(
								JCHCache.getInstance(getActivity()).getMasters()
										.get(i).getId()));
			}
		}
		mButton = (ImageView) view.findViewById(R.id.bottom_sendwork);
		mButton.setOnClickListener(this);
		mSortArray = getActivity().getResources().getStringArray(
				R.array.sort_array);
		mPullToRefreshListView = (PullToRefreshListView) view
				.findViewById(R.id.ws_listview);
		mNetErrorView = (RelativeLayout) view.findViewById(R.id.net_view_rl);
		mListView = mPullToRefreshListView.getRefreshableView();
		mPullToRefreshListView.setOnRefreshListener(this);
		mSortLayout = (LinearLayout) view.findViewById(R.id.ws_sort_linear);
		mCityLayout = (LinearLayout) view.findViewById(R.id.ws_city_linear);
		mWorkTypeLayout = (LinearLayout) view
				.findViewById(R.id.ws_work_type_linear);
		mSortLayout.setOnClickListener(this);
		mCityLayout.setOnClickListener(this);
		mWorkTypeLayout.setOnClickListener(this);
		mNetErrorView.setOnClickListener(this);
		line = (TextView) view.findViewById(R.id.tv_line);
		lastview = (TextView) view.findViewById(R.id.tv_btn_array);
		lastImage = (ImageView) view.findViewById(R.id.iv_btn_array);
		city = (TextView) view.findViewById(R.id.tv_btn_city);
		type = (TextView) view.findViewById(R.id.tv_btn_type);
	}

	public void initPullToRefresh() {
		// Only the pull-from-end gesture is enabled, so onRefresh always loads the next page
		// rather than reloading from the top.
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
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bottom_sendwork:
			// When not logged in, the user gets a toast and a broadcast is sent, and no screen is
			// opened.
			if (!isLogin()) {
				Utils.makeToastAndShow(getActivity(), "请登录");
				sendBroadCast();
				return;
			}
			// Real-name status 1 opens publishing; any other status opens the ID upload screen,
			// prefilled with the stored ID card data and the caller's name.
			if (MyApplication.getInstance().getUserInfo().getRealstatus()==1) {
				Utils.intent(getActivity(), PublishWorkActivity.class);
			}else {
				Intent intent = new Intent();
				intent.setClass(getActivity(), UpLoadIdCardActivity.class);
				intent.putExtra(EditPersonMessageActivity.IDCARD, MyApplication.getInstance().getUserInfo().getIdcard());
				intent.putExtra(EditPersonMessageActivity.IDCARDNUM, MyApplication.getInstance().getUserInfo().getIdcardnum());
				intent.putExtra("flag", true);
				intent.putExtra("activity", "SourceFragment");
				startActivity(intent);
			}
			break;
		case R.id.ws_sort_linear:
			ShowPopMenu(v, Arrays.asList(mSortArray), null);
			break;
		case R.id.ws_city_linear:
			ShowPopMenu(v, citynamelist, null);
			break;
		case R.id.ws_work_type_linear:
			ShowPopMenu(v, pnameList, null);
			break;
		case R.id.net_view_rl:
			startActivity(new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS));
			break;
		default:
			break;
		}
	}

	/**
	 * 验证认证审核是否通过
	 * 
	 * @return
	 */
	private boolean checkUp() {
		// Checks run in order: missing user, status 0 (pending), status 2 (rejected); any other
		// status passes.
		if (MyApplication.getInstance().getUserInfo() == null) {
			Utils.makeToastAndShow(getActivity(), "请登录");
			return false;
		}
		if (MyApplication.getInstance().getUserInfo().getRealstatus() == 0) {
			Utils.makeToastAndShow(getActivity(), "实名状态未审核，暂时不能发活");
			return false;
		}
		if (MyApplication.getInstance().getUserInfo().getRealstatus() == 2) {
			Utils.makeToastAndShow(getActivity(), "实名认证审核失败，请重新提交实名认证");
			return false;
		}
		return true;
	}

	private void ShowPopMenu(final View v, List<String> dataList,
			final TextView textView) {

		final PopMenu popMenu = new PopMenu(getActivity(), v);
		// The tapped position indexes the same list that was shown, so each case reads its
		// parallel id list at that index.
		popMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				info.clear();
				currentpage = 0;
				switch (v.getId()) {
				case R.id.ws_sort_linear:
					requestOrder = "" + position;
					lastview.setText(mSortArray[position]);

					break;
				case R.id.ws_city_linear:
					// Position 0 yields the empty id and the "全国" label; any other position shows
					// the name looked up by city id.
					requestCity = cityidlist.get(position);
					if (position==0) {
						city.setText("全国");						
					}else {
						city.setText(MyApplication.CityMap.get(""+requestCity));
					}
					
					break;
				case R.id.ws_work_type_linear:
					requestIdentityType = pidlist.get(position);
					if (position==0) {
						type.setText("全部");
					}else {
						// The id string came from an integer id in initView, so parsing it back
						// gives the key for the name lookup.
						type.setText(JCHCache.getInstance(getActivity()).getMasterNameById(Integer.parseInt(requestIdentityType)));
					}
					break;
				}
				// Clearing the list and notifying before the request empties the visible list, so
				// the results for the new filter start from page 0.
				currentpage = 0;
				info.clear();
				mAdapter.notifyDataSetChanged();
				getSourceListJson();
				popMenu.dismiss();
			}
		});
		popMenu.addItem(dataList);
		popMenu.showAsDropDown(v);
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		String label = "更新于:"
				+ DateUtils.formatDateTime(getActivity(),
						System.currentTimeMillis(),
						DateUtils.FORMAT_ABBREV_ALL
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_SHOW_TIME);

		// The label shows when this pull happened, not when data last arrived.
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		getSourceListJson();
		// The refresh indicator is closed after a fixed second, whether or not the request has
		// answered.
		mPullToRefreshListView.postDelayed(new Runnable() {

			@Override
			public void run() {
				// Call onRefreshComplete when the list has been refreshed.
				mPullToRefreshListView.onRefreshComplete();
			}
		}, 1000);
	}

	/**
	 * 城市规格
	 * 
	 */
	public void getFiltrateJson() {
		// True when there is no network; the request is then marked cacheable, so it is cached
		// only when offline.
		boolean b = !Utils.isNetworkAvailable(getActivity());
		FiltrateRequest request = new FiltrateRequest(
				new Response.Listener<FiltrateResponse>() {

					@Override
					public void onResponse(FiltrateResponse response) {
						Utils.closeDialog();
						// Status 0 means success; on failure the city lists keep their previous
						// contents, which may be empty.
						if (response != null && response.getStatus() == 0) {
							List<CityEntity> data = response.getData();
							cityidlist.clear();
							citynamelist.clear();
							for (int i = 0; i < data.size(); i++) {
								citynamelist.add(MyApplication.getInstance().CityMap.get(data.get(i).getCityid()));
								cityidlist.add(data.get(i).getCityid());
							}
							// Inserting the nationwide entry at index 0 after the loop shifts
							// every real city by one, matching the position handling in the city
							// menu.
							cityidlist.add(0, "");
							citynamelist.add(0, "全国");
						}
					}
				}, this);
		Utils.showDialog(getActivity());
		request.setShouldCache(b);
		MyWebUtils.doPost(request);
	}

	/**
	 * 工作列表
	 */

	public void getSourceListJson() {

		boolean b = !Utils.isNetworkAvailable(getActivity());

		if (b) {
			// The cache key is the service URL plus the list path; an empty string means nothing
			// was stored, so the list stays as it is.
			String mJson = SPUtils.getString(getActivity(), Constants.SERVICE_URL + "2.0/Project/getProjectList");
			if ("".equals(mJson)) {
				return;
			}
			SourceResponse response = new Gson().fromJson(mJson, SourceResponse.class);
			WorkSourceEntity data = response.getData();
			if (null == data.getInfo()) {
				return;
			}
			// This offline branch never changes currentpage, and it fills the list only when empty.
			if (info.isEmpty()) {
				info.addAll(data.getInfo());
				if (mAdapter != null) {
					mAdapter.notifyDataSetChanged();
				}
			}
			return;
		}

		SourceRequest request = new SourceRequest(
				new Response.Listener<SourceResponse>() {

					@Override
					public void onResponse(SourceResponse response) {
						Utils.closeDialog();
						if (response != null && response.getStatus() == 0) {
							// A successful status with no data shows the server message and leaves
							// the page counter unchanged.
							if (response.getData() == null) {
								Utils.makeToastAndShow(getActivity(),
										response.getMessage());
								return;
							}
							WorkSourceEntity data = response.getData();
							if (null == data.getInfo()) {
								return;
							}
							info.addAll(data.getInfo());
							mAdapter.notifyDataSetChanged();
							// For example, the first load sends page "0" and success moves it to
							// 1, so the next pull-up sends "1"; a failed response leaves the
							// counter at 0, so the same page is requested again.
							currentpage++;
						}

					}
				}, this);
		Utils.showDialog(getActivity());
		request.setOrder(requestOrder);
		request.setCity(requestCity);
		request.setIdentityType(requestIdentityType);
		request.setCurrentPage("" + currentpage);
		request.setSizePerPage(currentnum);
		// A logged-out user sends an empty user id.
		request.setUserid(MyApplication.getInstance().getUserInfo() == null ? "": MyApplication.getInstance().getUserInfo().getUserid());
		request.setKeyword("");
		MyWebUtils.doPost(request);
	}

	class NetWorkReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Only connectivity changes toggle the error view; tapping that view opens the Wi-Fi
			// settings.
			if (intent.getAction().equals(ACTION)) {
				boolean b = Utils.isNetworkAvailable(context);
				if (!b) {

					mNetErrorView.setVisibility(View.VISIBLE);
				} else {
					mNetErrorView.setVisibility(View.GONE);

				}
			}

		}
	}
}
