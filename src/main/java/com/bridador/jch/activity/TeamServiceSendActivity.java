/*
 * Shows the current user's labour-cost payment records as a paged list. Each page is fetched by a
 * POST request, and the reply is appended to the list that backs the adapter. Pulling up from the
 * end of the list fetches the next page. The static CURRENTPAGE counter holds the page to ask for
 * next; it goes up only after a page with data arrives. Tapping a row opens that payment's detail
 * screen. The title bar's right button opens an add screen, and a result code of 1 from it clears
 * the list and loads again from page 0.
 */
package com.bridador.jch.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.Response;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.bridador.jch.R;
import com.bridador.jch.adapter.TeamServiceSendAdapter;
import com.bridador.jch.app.MyApplication;
import com.bridador.jch.base.BaseActivity;
import com.bridador.jch.entity.LabourCostEntity;
import com.bridador.jch.network.request.LabourCostRequest;
import com.bridador.jch.network.response.LabourCostResponse;
import com.bridador.jch.utils.WebUtils;
import com.bridador.jch.view.TitleBarView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 队伍劳务费管理
 */
@ContentView(R.layout.activity_team_service_send)
public class TeamServiceSendActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ListView>, AdapterView.OnItemClickListener {

    @ViewInject(R.id.listview)
    private PullToRefreshListView mPullToRefreshListView;
    @ViewInject(R.id.titlebar)
    private TitleBarView titleBar;
    private ListView mListView;
    private String TITLE = "队伍劳务费管理";
    private String RIGHT_TITLE = "新增";
    private List<LabourCostEntity> list;
    private TeamServiceSendAdapter adapter;
    View emptyView;
    private static final String PAGESIZE = "15";
    /**
     * Static, so its value outlives a single instance; onCreate sets it back to 0 so each new
     * screen starts at the first page.
     */
    private static int CURRENTPAGE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        CURRENTPAGE = 0;
        titleBar.setListener(this);
        initTitle(TITLE);
        // "新增" on the right of the title bar reaches onClickRightComponent.
        titleBar.addRightComponent(-1, RIGHT_TITLE, -1);
        // Sets up the list, its adapter and the first request. Tap handling is attached afterwards
        // in initClick.
        findViewById();
        initClick();
    }

    @Override
    public void findViewById() {
        initPullToRefresh();
        emptyView = findViewById(R.id.empty);
        mPullToRefreshListView.setOnRefreshListener(this);
        list = new ArrayList<>();
        adapter = new TeamServiceSendAdapter(list, this);
        mPullToRefreshListView.setAdapter(adapter);
        getLaborCost();
    }

    private void getLaborCost() {
        LabourCostRequest laborCostRequest = new LabourCostRequest(new Response.Listener<LabourCostResponse>() {
            @Override
            public void onResponse(LabourCostResponse response) {
                // A non-zero status is ignored: nothing is added and the page counter stays put.
                // Null data sets the empty view instead of adding rows.
                if (response.getStatus() == 0) {
                    if (response.getData() != null) {
                        list.addAll(response.getData());
                        adapter.notifyDataSetChanged();
                        // Counting up only after a successful page means a failed or empty reply
                        // asks for the same page again. For example, page "0" succeeds, and the
                        // next pull sends "1".
                        CURRENTPAGE++;
                    } else {
                        mPullToRefreshListView.setEmptyView(emptyView);
                    }
                }
            }
        }, TeamServiceSendActivity.this);
        // With no logged-in user, an empty id is sent rather than failing here.
        laborCostRequest.setId(MyApplication.getInstance().getUserInfo() == null ? "" : MyApplication.getInstance().getUserInfo().getUserid());
        laborCostRequest.setCurrentPage(CURRENTPAGE + "");
        laborCostRequest.setPageSize(PAGESIZE);
        WebUtils.doPost(laborCostRequest);

    }

    @Override
    public void initClick() {
        mPullToRefreshListView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list position is one ahead of the index into list, so position 1 opens list.get(0).
        startActivity(new Intent().setClass(this, TeamServiceSendDetailActivity.class).putExtra("paymentId", list.get(position - 1).getPaymentId() + ""));
    }

    @Override
    public void onClickRightComponent() {
        super.onClickRightComponent();
        Intent intent = new Intent();
        intent.setClass(this, TeamAddSchemeActivity.class);
        startActivityForResult(intent, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 0 with result 1 reloads. The counter and list are reset first so the first
        // page is not appended after rows that are already shown.
        if (requestCode == 0 && resultCode == 1) {
            CURRENTPAGE = 0;
            list.clear();
            adapter.notifyDataSetChanged();
            getLaborCost();
        }
    }

    public void initPullToRefresh() {
        // Only pull-from-end is enabled, so the gesture always loads more rows and never reloads
        // the top. The (false, true) proxies target only the end (footer) loading layout.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mPullToRefreshListView.getLoadingLayoutProxy(false, true).setLastUpdatedLabel("上拉加载");
        mPullToRefreshListView.getLoadingLayoutProxy(false, true).setPullLabel("");
        mPullToRefreshListView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载...");
        mPullToRefreshListView.getLoadingLayoutProxy(false, true).setReleaseLabel("放开以加载");
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {

        // The label records when this pull happened; the proxy with no arguments updates both
        // loading layouts.
        String label = "更新于:" + DateUtils.formatDateTime(TeamServiceSendActivity.this, System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                        | DateUtils.FORMAT_ABBREV_ALL);
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        getLaborCost();
        // The spinner is closed after a fixed second, not when the reply arrives, so rows may
        // appear after the indicator has gone.
        mPullToRefreshListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPullToRefreshListView.onRefreshComplete();
            }
        }, 1000);
    }
}
