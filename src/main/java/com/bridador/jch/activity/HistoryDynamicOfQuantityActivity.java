/*
 * Loads the current user's posts a page at a time through HistoryDynamicRequest, appending each
 * page to info, which the adapter shows in a pull-from-end list so pulling up fetches the next
 * page. The adapter gets MyHandler and signals through arg1: 1 opens the comment bar for a post, 2
 * refreshes the list, 3 hides the bar. Sending a comment posts DynamiccommentRequest with the ids
 * stored by the last arg1 = 1 message and, on success, adds a Comments entry to that post locally.
 * Back hides the keyboard and bar when the keyboard was open, otherwise leaves.
 */
package com.bridador.jch.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.bridador.jch.R;
import com.bridador.jch.adapter.HistoryDynamicOfQuantityAdapter;
import com.bridador.jch.app.MyApplication;
import com.bridador.jch.base.BaseActivity;
import com.bridador.jch.entity.Comments;
import com.bridador.jch.entity.HistoryDynamicEntity;
import com.bridador.jch.entity.TalentDynamicInfo;
import com.bridador.jch.network.request.DynamiccommentRequest;
import com.bridador.jch.network.request.HistoryDynamicRequest;
import com.bridador.jch.network.response.DynamiccommentResponse;
import com.bridador.jch.network.response.HistoryDynamicResponse;
import com.bridador.jch.utils.WebUtils;
import com.bridador.jch.widget.PasteEditText;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的动态
 */
public class HistoryDynamicOfQuantityActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ListView> {
    /**
     * Zero-based page sent with the next request; after the first page of results loads it becomes
     * 1.
     */
    private int currentPage = 0;
    private PullToRefreshListView mListView;
    private HistoryDynamicOfQuantityAdapter mAdapter;
    private HistoryDynamicEntity data;
    /**
     * Holds every page loaded so far and is the list the adapter displays.
     */
    private List<TalentDynamicInfo> info;
    private RelativeLayout mReviewContainer;
    private TextView mSend;
    private PasteEditText mContextEdt;
    public MyHandler handler;
    /**
     * Index in info of the post being commented on, set on an arg1 = 1 message.
     */
    private int pos;
    /**
     * These three hold the post id, reply target id and reply target name from the latest arg1 = 1
     * message, and dynamiccomment sends them.
     */
    String dynamicid;
    String responsedid;
    String resposeName;
    WindowManager wm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_dynamic_of_quantity);
        info = new ArrayList<>();
        handler = new MyHandler();
        findViewById();
        initPullToRefresh();
        HistoryDynamicNetWork();
    }

    @Override
    public void findViewById() {
        initTitle("我的动态");
        mReviewContainer = (RelativeLayout) findViewById(R.id.reviewcontainer);
        mContextEdt = (PasteEditText) findViewById(R.id.conedit);
        mSend = (TextView) findViewById(R.id.sendreview);
        mSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whitespace-only input is ignored; the bar itself is hidden only when the comment
                // request succeeds.
                if(!"".equals(mContextEdt.getText().toString().trim())){
                    String comment = mContextEdt.getText().toString().trim();
                    dynamiccomment(comment);
                    mContextEdt.setText("");
                    toggleSoftKeybord();
                }
            }
        });
        mListView = (PullToRefreshListView) findViewById(R.id.history_listview);
        mAdapter = new HistoryDynamicOfQuantityAdapter(info,this,handler);
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.linear_all);
        wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        mListView.setAdapter(mAdapter);

        initClick();

    }

    @Override
    public void initClick() {
        mListView.setOnRefreshListener(this);
    }

    public void  HistoryDynamicNetWork(){
        HistoryDynamicRequest request = new HistoryDynamicRequest(new Response.Listener<HistoryDynamicResponse>() {
            @Override
            public void onResponse(HistoryDynamicResponse response) {
                if (response.getStatus() == 0 && response != null) {
                    data = response.getData();
                    // A page with no info list returns early, leaving the list and page counter
                    // unchanged.
                    if(data.getInfo() == null)return;
                    info.addAll(data.getInfo());
                    if (info == null || info.size() == 0) {
                        mListView.setVisibility(View.GONE);
                    } else {
                        mListView.setVisibility(View.VISIBLE);
                        mAdapter.notifyDataSetChanged();
                        // Advances after any response that leaves info non-empty, so the next pull
                        // asks for the following page.
                        currentPage++;
                    }
                }
            }
        },this);
        request.setUserid(MyApplication.getInstance().getUserInfo().getUserid());
        // Page index and a fixed size of 10 are sent as strings.
        request.setCurrentPage("" + currentPage);
        request.setSizePerPage("10");
        WebUtils.doPost(request);
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        String label = "更新于:" + DateUtils.formatDateTime(this, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        HistoryDynamicNetWork();
        // The refresh spinner stops after a fixed second, whether or not the page has arrived.
        mListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mListView.onRefreshComplete();
            }
        }, 1000);
    }

    public void initPullToRefresh() {
        // Pull-from-end turns the list's refresh gesture into load-more; the labels below apply to
        // the end loading layout only.
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);// 默认下拉刷新，模式改为上拉
        mListView.getLoadingLayoutProxy(false, true).setLastUpdatedLabel("上拉加载");
        mListView.getLoadingLayoutProxy(false, true).setPullLabel("");
        mListView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载...");
        mListView.getLoadingLayoutProxy(false, true).setReleaseLabel("放开以加载");
    }

    public class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.arg1){
                case 0:
                    break;
                case 1:
                    Bundle bundle = msg.getData();
                    dynamicid = bundle.getString("dynamicid");
                    responsedid = bundle.getString("responsedid");
                    resposeName = bundle.getString("userName");
                    mReviewContainer.setVisibility(View.VISIBLE);
                    // Ids are compared as strings and the last match wins; with no match pos keeps
                    // its earlier value.
                    for (int i = 0; i < info.size(); i++) {
                        if (dynamicid.equals("" + info.get(i).getId())) {
                            pos = i;
                        }
                    }
                    /**
                     * 点击回复跳转软键盘再次点击则关闭！
                     */
                    mContextEdt.requestFocus();
                    mContextEdt.requestFocus();
                    // Replying to someone else shows "回复name:"; a null name or the user's own name
                    // gets the plain comment hint.
                    if(resposeName!=null&&!resposeName.equals(MyApplication.getInstance().getUserInfo().getUsername())) {
                        mContextEdt.setHint("回复" + resposeName+":");
                    } else {
                        mContextEdt.setHint("写评论");
                    }
                    toggleSoftKeybord();
                    break;
                case 2:
                    mAdapter.notifyDataSetChanged();
                    break;
                case 3:
                    toggleSoftKeybord();
                    mReviewContainer.setVisibility(View.GONE);
                    break;
            }
        }
    }

    public void toggleSoftKeybord() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // toggleSoftInput shows the keyboard when hidden and hides it when shown, so the same
        // method both opens and closes it.
        if (imm.isActive()) {
            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public void dynamiccomment(final String comment) {
        // Captured as finals for the callback, which builds the local Comments entry with them.
        final String user = MyApplication.getInstance().getUserInfo().getUserid();
        final String userName = MyApplication.getInstance().getUserInfo().getUsername();

        DynamiccommentRequest request = new DynamiccommentRequest(new Response.Listener<DynamiccommentResponse>() {
            @Override
            public void onResponse(DynamiccommentResponse response) {
                if (response.getStatus() == 0 && response != null) {
                    mReviewContainer.setVisibility(View.GONE);
                    // pos, responsedid and resposeName are read when the response arrives, not
                    // when the request was sent.
                    info.get(pos).getComments().add(new Comments(comment, user, userName, responsedid, resposeName,response.getData()));
                    mAdapter.notifyDataSetChanged();
                }
            }
        }, this);
        request.setDynamicid(dynamicid);
        request.setUserid(MyApplication.getInstance().getUserInfo().getUserid());
        request.setResponsedid(responsedid);
        request.setComment(comment);
        WebUtils.doPost(request);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // hideSoftInputFromWindow returns true when it actually hid the keyboard; in that
                // case the press is consumed to close the comment bar instead of leaving.
                if (inputMethodManager.hideSoftInputFromWindow(mListView.getWindowToken(), 0)) {
                    inputMethodManager.showSoftInput(mListView, 0);
                    mReviewContainer.setVisibility(View.GONE);
                } else {
                    finish();
                }
                return true;
            default:
                // Other keys return false without calling super, so they are left unhandled here.
                return false;
        }
    }
}
