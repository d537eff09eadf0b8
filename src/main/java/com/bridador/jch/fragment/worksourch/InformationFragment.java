/*
 * Shows a paged list of information posts that can be filtered by city and by category, loads more
 * when the user pulls up from the end, and falls back to a cached page when there is no network.
 * InformationNet is the single loader: the filters type and city and the counter currentPage feed
 * each request, and each successful page is appended to mList, which the adapter displays.
 * Changing a filter through ShowPopMenu, or receiving the PrincipalActivity.TAG broadcast, clears
 * mList and resets currentPage to 0 before loading again, while a pull-up keeps both and asks for
 * the next page. The city menu is filled separately by informationCityNet.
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
import android.widget.TextView;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.bridador.jch.R;
import com.bridador.jch.activity.PrincipalActivity;
import com.bridador.jch.activity.PublishIntelligenceActivity;
import com.bridador.jch.adapter.InformationAdapter;
import com.bridador.jch.app.MyApplication;
import com.bridador.jch.banner.CircleFlowIndicator;
import com.bridador.jch.banner.ViewFlow;
import com.bridador.jch.base.BaseFragment;
import com.bridador.jch.entity.CityEntity;
import com.bridador.jch.entity.InformationEntity;
import com.bridador.jch.entity.InformationInfo;
import com.bridador.jch.network.request.InformationCityRequest;
import com.bridador.jch.network.request.InformationRequest;
import com.bridador.jch.network.response.InformationCityResponse;
import com.bridador.jch.network.response.InformationResponse;
import com.bridador.jch.utils.Constants;
import com.bridador.jch.utils.JCHCache;
import com.bridador.jch.utils.MyWebUtils;
import com.bridador.jch.utils.SPUtils;
import com.bridador.jch.utils.Utils;
import com.bridador.jch.widget.PopMenu;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * 信息
 *
 */
public class InformationFragment extends BaseFragment implements View.OnClickListener, PullToRefreshBase.OnRefreshListener<ListView> {
	private InformationAdapter mAdapter;
	private ImageView mSendInformation;
	private TextView line;
	private LinearLayout mPlaceLayout, mSortLayout, mTimeLayout, mViewedLayout;
	public static String INFORMATION_ID = "information_id";
	private PullToRefreshListView mPullToRefreshListView;
	/**
	 * cityName and cityId are parallel lists filled by informationCityNet: the menu shows cityName
	 * and the tapped position is looked up in cityId, so both must keep the same order and length.
	 */
	List<String> cityName = new ArrayList<String>();
	List<String> cityId = new ArrayList<String>();
	private ListView mListView = null;
	ArrayList<String> titleList = new ArrayList<String>();
	private int option = 0;
	private String mSortArray[];
	private String mProvinceArray[];
	private String mTypeArray[];
	/**
	 * Current filters sent with every request. type starts at 0, the id of the 全部 entry in
	 * pidlist; city starts empty, the id held at index 0 of cityId for 全国.
	 */
	private String type = "0";
	private String city = "";
	private View mHeader;
	private ViewFlow mViewFlow;
	private CircleFlowIndicator mFlowIndicator;
	private TextView lastview;
	private List<InformationInfo> mList;
	/**
	 * Category ids and names, filled in the same order by initView so that a menu position picks
	 * the matching id.
	 */
	List<String> pidlist = new ArrayList<String>();
	List<String> pnameList = new ArrayList<String>();
	private TextView place, sort;
	String names[] = { "全部", "专业分包", "劳务分包" };
	private ImageView lastImage;
	List<Map<String, String>> citys = new ArrayList<Map<String, String>>();

	@Override
	public View onCreatView(LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.fragment_infromation, null, false);
		mHeader = inflater.inflate(R.layout.viepager_layout, null);
		mList = new ArrayList<InformationInfo>();
		// Registered here and unregistered in onDestroy; while it is registered, the broadcast
		// reloads the list from page 0.
		receiver = new Receiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(PrincipalActivity.TAG);
		getActivity().registerReceiver(receiver, filter);

		initView(view);
		initPullToRefresh();
		mAdapter = new InformationAdapter(getActivity(), mList);
		mListView = mPullToRefreshListView.getRefreshableView();
		mListView.setAdapter(mAdapter);
		mListView.addHeaderView(mHeader);
		// The first page is requested with the default filters; the city list is requested
		// separately and fills the place menu whenever it arrives.
		InformationNet(type, city);
		informationCityNet();
		return view;
	}

	public void initHeader(View view) {
		mViewFlow = (ViewFlow) view.findViewById(R.id.infomation_viewflow);
		mFlowIndicator = (CircleFlowIndicator) view
				.findViewById(R.id.infomation_viewflowindic);

	}

	private void initView(View view) {
		// Positions 0 to 2 give the ids sent as mode and the labels shown in the category menu; id
		// 0 means no category filter.
		pidlist.add(0, "0");
		pnameList.add(0, "全部");
		pidlist.add(1, "1");
		pnameList.add(1, "专业分包");
		pidlist.add(2, "2");
		pnameList.add(2, "劳务分包");
		mSortArray = getActivity().getResources().getStringArray(
				R.array.sort_array);
		mProvinceArray = getActivity().getResources().getStringArray(
				R.array.province_array);
		mTypeArray = getActivity().getResources().getStringArray(
				R.array.type_array);
		mPullToRefreshListView = (PullToRefreshListView) view
				.findViewById(R.id.in_listview);
		mListView = mPullToRefreshListView.getRefreshableView();
		mPullToRefreshListView.setOnRefreshListener(this);
		mSendInformation = (ImageView) view
				.findViewById(R.id.bottom_send_information);
		mSendInformation.setOnClickListener(this);

		mPlaceLayout = (LinearLayout) view.findViewById(R.id.in_place_linear);
		mSortLayout = (LinearLayout) view.findViewById(R.id.in_sort_linear);
		mTimeLayout = (LinearLayout) view.findViewById(R.id.in_time_linear);
		mViewedLayout = (LinearLayout) view.findViewById(R.id.in_viewed_linear);
		mPlaceLayout.setOnClickListener(this);
		mSortLayout.setOnClickListener(this);
		mTimeLayout.setOnClickListener(this);
		mViewedLayout.setOnClickListener(this);
		line = (TextView) view.findViewById(R.id.in_tv_line);
		lastview = (TextView) view.findViewById(R.id.tv_btn_array);
		place = (TextView) view.findViewById(R.id.in_place_text);
		sort = (TextView) view.findViewById(R.id.in_sort);
		lastImage = (ImageView) view.findViewById(R.id.iv_btn_array);

	}

	public void initPullToRefresh() {
		// Only pulling up from the end triggers onRefresh, which loads the next page rather than
		// reloading the first.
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
		case R.id.in_place_linear:
			// If informationCityNet has not answered yet, cityName is empty and the menu has no
			// entries.
			ShowPopMenu(v, cityName, null);
			break;
			case R.id.in_sort_linear:
				ShowPopMenu(v, pnameList, null);
				break;
			case R.id.in_time_linear:
				// The time menu lists sort_array, but the item handler has no case for this
				// anchor, so a pick keeps type and city and only reloads from page 0.
				ShowPopMenu(v, Arrays.asList(mSortArray), null);
				break;
			case R.id.bottom_send_information:
                
                // isLogin and sendBroadCast come from BaseFragment; when isLogin is false a toast
                // is shown and sendBroadCast is called instead of opening
                // PublishIntelligenceActivity.
                if (!isLogin()) {
                    Utils.makeToastAndShow(getActivity(), "请登录");
                    sendBroadCast();
                } else {
                    Utils.intent(getActivity(), PublishIntelligenceActivity.class);
                }
                break;
		}
	}

	private boolean checkUp() {
		if (MyApplication.getInstance().getUserInfo() == null) {
			Utils.makeToastAndShow(getActivity(), "请登录");
			sendBroadCast();
			return false;
		}
		int status = MyApplication.getInstance().getUserInfo()
				.getRealstatus();
		if (status == 0) {
			Utils.makeToastAndShow(getActivity(), "实名状态未审核，暂时不能发情报");
			return false;
		} else if (status == 2) {
			Utils.makeToastAndShow(getActivity(), "实名认证审核失败，请重新提交实名认证");
			return false;
		} else {
			return true;
		}

	}

	private void ShowPopMenu(final View anchor, List<String> list,
			final TextView view1) {

		// A new menu is built on each tap; its listener captures anchor to know which filter the
		// chosen position belongs to.
		final PopMenu popMenu = new PopMenu(getActivity(), anchor);
		popMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				switch (anchor.getId()) {
				case R.id.in_place_linear:
					// The position indexes the parallel id list directly: with cityId ["", a, b],
					// position 0 sets city to empty for 全国, and position 2 sets it to b, whose
					// label is then looked up in CityMap.
					city = cityId.get(position);
					if (position == 0) {
						place.setText("全国");
					} else {
						place.setText(MyApplication.getInstance().CityMap.get(""
										+ city));
					}
					break;
				case R.id.in_sort_linear:
					type = pidlist.get(position);
					if (position == 0) {
						sort.setText("全部");
					} else {
						// The label is the menu entry that was tapped (pnameList stays parallel
						// to pidlist).
						sort.setText(pnameList.get(position));
					}

					break;
				}
				// Any pick restarts paging: the counter goes to 0, the list is cleared and redrawn
				// empty, then page 0 is fetched with the new filters.
				currentPage = 0;
				mList.clear();
				mAdapter.notifyDataSetChanged();
				InformationNet(type, city);
				popMenu.dismiss();
			}
		});
		popMenu.addItem(list);
		popMenu.showAsDropDown(anchor);
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		String label = "更新于:"
				+ DateUtils.formatDateTime(getActivity(),
						System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		// Keeps currentPage and the filters, so the next page is appended to what is already
		// shown.
		InformationNet(type, city);
		// The indicator closes after a fixed 1000 ms, regardless of when the response arrives.
		mPullToRefreshListView.postDelayed(new Runnable() {
			@Override
			public void run() {
				mPullToRefreshListView.onRefreshComplete();
			}
		}, 1000);
	}

	private int currentPage = 0;

	/**
	 * 获取信息，无网络时读取缓存
	 */
	public void InformationNet(String mode, String city) {
		if (!Utils.isNetworkAvailable(getActivity())) {
			// Offline, a stored response is read from shared preferences under the list endpoint's
			// URL; the filters and page number are not applied to it.
			String result = SPUtils.getString(getActivity(), Constants.SERVICE_URL + "2.0/intelligenceInfo/list");
			// When the stored string is empty the call ends with the list unchanged.
			if( "".equals(result) ) {
				return;
			}
			Gson gson = new Gson();
			InformationResponse response = gson.fromJson(result, InformationResponse.class);
			InformationEntity inData = response.getData();
			if (inData.getInfo() == null) {
				return;
			} 
			// The cached page fills only an empty list, so a pull-up offline does not add it again.
			if (mList.isEmpty()) {
				mList.addAll(inData.getInfo());
				mAdapter.notifyDataSetChanged();
			}
			return;
		}
		InformationRequest request = new InformationRequest(new Response.Listener<InformationResponse>() {
					@Override
					public void onResponse(InformationResponse arg0) {
						Utils.closeDialog();
						// Only status 0 appends; any other status shows the server message and
						// leaves currentPage, so the same page is asked for next time.
						if (arg0.getStatus() == 0) {
							if (arg0 == null) {
								return;
							}
							if (arg0.getData().getInfo() == null) {
								Utils.makeToastAndShow(getActivity(),
										arg0.getMessage());
								return;
							}

							mList.addAll(arg0.getData().getInfo());
							mAdapter.notifyDataSetChanged();
							// Advanced only after a page has been appended, so the next call asks
							// for the following page.
							currentPage++;
						} else {
							Utils.makeToastAndShow(getActivity(),
									arg0.getMessage());
						}

					}

				}, this);
		request.setMode(mode);
		request.setCity(city);
		// Ten posts per page, sent as a string like the other paging values.
		request.setSizePerPage("10");
		request.setCurrentPage(currentPage + "");
		// The dialog is shown before the post and closed first thing in the response listener.
		Utils.showDialog(getActivity());
		MyWebUtils.doPost(request);
	}

	public class Receiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context arg0, Intent arg1) {
			// A broadcast with PrincipalActivity.TAG restarts the list from page 0 with the
			// current filters, the same way a filter change does.
			if (arg1.getAction().equals(PrincipalActivity.TAG)) {
				mList.clear();
				mAdapter.notifyDataSetChanged();
				currentPage = 0;
				InformationNet(type, city);
			}
		}
	}

	Receiver receiver;

	@Override
	public void onDestroy() {
		// Pairs with the registration in onCreatView.
		getActivity().unregisterReceiver(receiver);
		super.onDestroy();
	}

	public void informationCityNet() {
		MyWebUtils
				.doPost(new InformationCityRequest(
						new Response.Listener<InformationCityResponse>() {

							@Override
							public void onResponse(InformationCityResponse arg0) {
								if (arg0.getStatus() == 0) {
									if (arg0 == null) {
										return;
									}

									List<CityEntity> citList = arg0.getData();
									// Each city id is appended together with its name looked up in
									// the application's CityMap, keeping the two lists aligned
									// index by index.
									for (int i = 0; i < citList.size(); i++) {
										cityId.add(citList.get(i).getCityid());
										cityName.add(MyApplication.getInstance().CityMap.get(
												citList.get(i).getCityid()));
									}
									// Inserted after the loop so the nationwide entry sits at
									// index 0 of both lists, which ShowPopMenu treats as 全国.
									cityId.add(0, "");
									cityName.add(0, "全国");

								}

							}
						}, this));
	}
}
