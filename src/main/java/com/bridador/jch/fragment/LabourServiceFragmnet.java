/*
 * Shows a paged list of labour entries in a pull-up-to-load list with a header view, filtered by a
 * city and a labour category picked from drop-down menus. On creation it registers a broadcast
 * receiver, builds the views and starts three requests: the first list page, the city list and the
 * category list; the last two fill the menu lists, each with an "all" entry at index 0. The shared
 * state is mList (the rows the adapter shows), currentPage, type and city. A filter change, a
 * resume with rows loaded, or a broadcast with action PrincipalActivity.TAG clears mList, resets
 * currentPage to 0 and reloads, while pulling from the end increments the page and appends. The
 * join button opens the join activity when logged in, and otherwise shows a toast and broadcasts
 * an "order" intent with value 4.
 */
package com.bridador.jch.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.bridador.jch.R;
import com.bridador.jch.activity.LabourJoinAndEditActivity;
import com.bridador.jch.activity.PrincipalActivity;
import com.bridador.jch.adapter.LabourServiceAdapter;
import com.bridador.jch.app.MyApplication;
import com.bridador.jch.base.BaseFragment;
import com.bridador.jch.entity.CityEntity;
import com.bridador.jch.entity.LabourListEntity;
import com.bridador.jch.entity.LabourTypeEntity;
import com.bridador.jch.network.request.LabourCityRequst;
import com.bridador.jch.network.request.LabourListRequst;
import com.bridador.jch.network.request.LabourListResponse;
import com.bridador.jch.network.request.LabourTypeRequst;
import com.bridador.jch.network.request.LabourTypeResponse;
import com.bridador.jch.network.response.LabourCityResponse;
import com.bridador.jch.utils.MyWebUtils;
import com.bridador.jch.utils.Utils;
import com.bridador.jch.utils.WebUtils;
import com.bridador.jch.widget.PopMenu;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LabourServiceFragmnet extends BaseFragment implements View.OnClickListener, PullToRefreshBase.OnRefreshListener<ListView> {
    private LinearLayout mPlaceLayout;
    private LinearLayout mSortLayout;
    private LinearLayout mTimeLayout;
    private LinearLayout mViewedLayout;
    private ImageView mJoinLabour;
    private ListView mListView = null;
    private LabourServiceAdapter mAdapter;
    private PullToRefreshListView mPullToRefreshListView;
    /**
     * Empty means no category filter; otherwise it holds the chosen category id as text, set in
     * ShowPopMenu and sent as the request's mode.
     */
    private String type = "";//当前类型
    /**
     * Empty matches the "全国" entry at index 0 of cityId, so the list is requested without a city
     * filter.
     */
    private String city = "";//当前城市
    private String mSortArray[];
    private String mProvinceArray[];
    private String mTypeArray[];
    private SharedPreferences isShowingJoinSp;
    /**
     * Read from the "isShowing" preference with default true; when false, initView hides the join
     * button for a logged-in user.
     */
    private boolean isShowingJoin;
    private List<LabourListEntity.DataBean.InfoBean> mList = new ArrayList<>();
    /**
     * Starts at 0 and is sent as text with every list request; pulling up adds 1, and every reload
     * path sets it back to 0.
     */
    private int currentPage = 0;
    private int pagerSize = 10;
    /**
     * Menu labels in reply order, with "全部" inserted at index 0 once the category reply arrives.
     */
    private List<String> mLabourTypeNameList = new ArrayList<>();
    /**
     * Maps each category name to its id; with duplicate names the map keeps the last id, while the
     * name list keeps every entry.
     */
    private Map<String,Integer> mLabourType = new HashMap<>();
    Receiver receiver;
    private View mHeader;
    private TextView place, sort;
    /**
     * cityName and cityId are parallel lists: the same index gives a city's label and its id.
     */
    List<String> cityName = new ArrayList<>();
    List<String> cityId = new ArrayList<>();

    @Override
    public View onCreatView(LayoutInflater inflater) {
        // Must run before initView, which reads isShowingJoin to decide whether the join button
        // stays visible.
        initShowingTag();
        View view = inflater.inflate(R.layout.fragment_labourservice, null);
        mHeader = inflater.inflate(R.layout.viepager_layout, null);
        receiver = new Receiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(PrincipalActivity.TAG);
        // Registered on the host activity, so it is unregistered in onDestroyView to pair with
        // this call.
        getActivity().registerReceiver(receiver, filter);
        initView(view);
        initPullToRefresh();
        // The adapter gets mList itself, so later addAll and clear calls followed by
        // notifyDataSetChanged change the shown rows.
        mAdapter = new LabourServiceAdapter(getActivity(), mList);
        mListView = mPullToRefreshListView.getRefreshableView();
        mListView.setAdapter(mAdapter);
        mListView.addHeaderView(mHeader);
        // First page with both filters empty; the city and category requests run alongside and
        // only fill the menu lists.
        labourListNetWork(type, city);
        informationCityNet();
        initLabourTypeData();
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A loading dialog is shown here and again by each list request; it is closed in the list
        // reply handler.
        Utils.showDialog(getActivity());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check and reset keep the receiver from being unregistered twice.
        if (receiver != null) {
            getActivity().unregisterReceiver(receiver);
            receiver = null;
        }
    }

    private void initShowingTag() {
        // Mode 0 is Context.MODE_PRIVATE.
        isShowingJoinSp = getActivity().getSharedPreferences("isShowing", 0);
        isShowingJoin = isShowingJoinSp.getBoolean("isShowing", true);
    }

    private void initLabourTypeData() {
        LabourTypeRequst requst = new LabourTypeRequst(new Response.Listener<LabourTypeResponse>() {
            @Override
            public void onResponse(LabourTypeResponse response) {
                // Each name maps to its id and is appended in reply order; "全部" then goes to index
                // 0, so menu position i above 0 is reply item i-1.
                List<LabourTypeEntity.DataBean> list = response.getData();
                for (int i = 0; i < list.size(); i++) {
                    mLabourType.put(list.get(i).getLaborCategoryName(), list.get(i).getLaborCategoryId());
                    mLabourTypeNameList.add(list.get(i).getLaborCategoryName());
                }
                mLabourTypeNameList.add(0,"全部");
            }
        }, this); // 错误监听
        WebUtils.doPost(requst);
    }

    public void informationCityNet() {
        LabourCityRequst requst = new LabourCityRequst(new Response.Listener<LabourCityResponse>() {

            @Override
            public void onResponse(LabourCityResponse response) {
                // Ids and names are appended in reply order, then "" and "全国" are put at index 0;
                // for a reply of cities A and B the menu reads 全国, A, B.
                if (response.getStatus() == 0 && response != null) {
                    List<CityEntity> list = response.getData();
                    for (int i = 0; i < list.size(); i++) {
                        cityId.add(list.get(i).getCityid());
                        cityName.add(list.get(i).getCityName());
                    }
                    cityId.add(0,"");
                    cityName.add(0,"全国");
                }
            }
        }, this);
        MyWebUtils.doPost(requst);
    }

    public void initPullToRefresh() {
        // Only pulling up from the bottom triggers onRefresh, which loads the next page; the four
        // labels below set the bottom loading layout only, since the proxy is asked for (false,
        // true).
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mPullToRefreshListView.getLoadingLayoutProxy(false, true).setLastUpdatedLabel("上拉加载");
        mPullToRefreshListView.getLoadingLayoutProxy(false, true).setPullLabel("");
        mPullToRefreshListView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载...");
        mPullToRefreshListView.getLoadingLayoutProxy(false, true).setReleaseLabel("放开以加载");
    }

    private void initView(View view) {
        mSortArray = getActivity().getResources().getStringArray(R.array.sort_array);
        mProvinceArray = getActivity().getResources().getStringArray(R.array.province_array);
        mTypeArray = getActivity().getResources().getStringArray(R.array.type_array);
        mPullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.in_listview);
        mListView = mPullToRefreshListView.getRefreshableView();
        mPullToRefreshListView.setOnRefreshListener(this);
        mJoinLabour = (ImageView) view.findViewById(R.id.bottom_join_labour);
        mJoinLabour.setOnClickListener(this);
        // With no user info the button always stays visible; for a logged-in user it is hidden
        // when the user has a labour team id or the preference is false.
        if (MyApplication.getInstance().getUserInfo() != null) {
            if (MyApplication.getInstance().getUserInfo().getLabourTeamId() != null || !isShowingJoin) {
                mJoinLabour.setVisibility(View.GONE);
            }
        }

        mPlaceLayout = (LinearLayout) view.findViewById(R.id.in_place_linear);
        mSortLayout = (LinearLayout) view.findViewById(R.id.in_sort_linear);
        mTimeLayout = (LinearLayout) view.findViewById(R.id.in_time_linear);
        mViewedLayout = (LinearLayout) view.findViewById(R.id.in_viewed_linear);

        mPlaceLayout.setOnClickListener(this);
        mSortLayout.setOnClickListener(this);
        mTimeLayout.setOnClickListener(this);
        mViewedLayout.setOnClickListener(this);

        place = (TextView) view.findViewById(R.id.in_place_text);
        sort = (TextView) view.findViewById(R.id.in_sort);
    }

    /**
     * Sends city, mode, page and page size, all as strings; page 2 with size 10 is sent as "2" and
     * "10".
     */
    public void labourListNetWork(String mode, String city) {
        LabourListRequst requst = new LabourListRequst(new Response.Listener<LabourListResponse>() {
            @Override
            public void onResponse(LabourListResponse response) {
                // On status 0 the page is appended, then every row's showing flag is recomputed:
                // true when freeTimeStart is set, false when it is null.
                if (response.getStatus() == 0) {
                    mList.addAll(response.getData().getInfo());
                    for (int i = 0; i < mList.size(); i++) {
                        if (mList.get(i).getFreeTimeStart() == null) {
                            mList.get(i).setShowing(false);
                        } else {
                            mList.get(i).setShowing(true);
                        }
                    }
                }
                // Runs whatever the status is, and holds the loading footer for 1000 ms before the
                // pull ends.
                mPullToRefreshListView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPullToRefreshListView.onRefreshComplete();
                    }
                }, 1000);

                mAdapter.notifyDataSetChanged();
                Utils.closeDialog();
            }
        }, this); // 错误监听
        requst.setCity(city);
        requst.setMode(mode);
        requst.setCurrentPage("" + this.currentPage);
        requst.setSizePerPage("" + this.pagerSize);
        Utils.showDialog(getActivity());
        WebUtils.doPost(requst);
    }


    @Override
    public void onResume() {
        super.onResume();
        if (mList.size() > 0) {
            // Reload from the first page: the reply is appended, so the old rows go first.
            mList.clear();
            mAdapter.notifyDataSetChanged();
            currentPage = 0;
            labourListNetWork(type, city);
        }
    }

    /**
     * The id of the tapped layout v decides which filter the chosen position updates, and position
     * indexes the list that was shown.
     */
    private void ShowPopMenu(final View v, final List<String> list, TextView tv) {
        final PopMenu popMenu = new PopMenu(getActivity(), v);
        popMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (v.getId()) {
                    case R.id.in_place_linear: {
                        // Reads from cityId, which runs parallel to cityName, so position 0 yields
                        // the "" id meaning no city filter.
                        city = cityId.get(position);
                        if (position == 0) {
                            place.setText("全国");
                        } else {
                            place.setText(list.get(position));
                        }
                        break;
                    }
                    case R.id.in_sort_linear: {
                        // A category named with id 7 gives "7"; "全部" has no map entry, so position
                        // 0 briefly yields "null" before the branch below sets type to "".
                        type = mLabourType.get(list.get(position)) + "" ;
                        if (position == 0) {
                            sort.setText("全部");
                            type = "";
                        } else {
                            sort.setText(list.get(position));
                        }
                        break;
                    }
                }
                // Any selection restarts from page 0 with the rows cleared, and requests again
                // with both current filters.
                currentPage = 0;
                mList.clear();
                mAdapter.notifyDataSetChanged();
                labourListNetWork(type, city);
                popMenu.dismiss();
            }
        });
        popMenu.addItem(list);
        popMenu.showAsDropDown(v);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.in_place_linear: {
                ShowPopMenu(view, cityName, null);
                break;
            }
            case R.id.in_sort_linear: {
                ShowPopMenu(view, mLabourTypeNameList, null);
                break;
            }
            case R.id.bottom_join_labour:
                // Logged-in users open the join screen; everyone else gets a toast plus the
                // "order" broadcast.
                if (isLogin()) {
                    startActivity(new Intent(getActivity(), LabourJoinAndEditActivity.class));
                } else {
                    Utils.makeToastAndShow(getActivity(), "请登录");
                    sendBroadCast();
                }
                break;
        }

    }

    private void startIntent() {
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // The next page's rows are appended to mList by the reply handler rather than replacing
        // it.
        currentPage += 1;
        labourListNetWork(type, city);
    }

    @Override
    public void sendBroadCast() {
        Intent intent = new Intent();
        // Sends action "order" with extra "order" set to 4, the value used from this screen.
        intent.setAction("order");
        intent.putExtra("order", 4);
        getActivity().sendBroadcast(intent);
    }

    public class Receiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Same reset as a filter change: clear rows, refresh the adapter, restart from page 0
            // with the current filters.
            if (intent.getAction().equals(PrincipalActivity.TAG)) {
                mList.clear();
                mAdapter.notifyDataSetChanged();
                currentPage = 0;
                labourListNetWork(type, city);
            }
        }
    }
}
