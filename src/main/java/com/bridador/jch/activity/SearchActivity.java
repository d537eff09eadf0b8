/*
 * Runs a keyword search over work sources and shows the results as a paged list that grows as
 * pages arrive. Each edit of the search field bumps searchVersion, empties the shared info list,
 * resets the page to 0 and sends a request. Each reply appends rows to info, which the adapter
 * displays. A successful reply also advances currentpage, so a later pull-to-refresh asks for the
 * next page of the same keyword. Replies carrying an older version number are dropped, so a slow
 * answer for an earlier keyword cannot mix into the current list.
 */
package com.bridador.jch.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.bridador.jch.R;
import com.bridador.jch.adapter.WorkSourceAdapter;
import com.bridador.jch.app.MyApplication;
import com.bridador.jch.base.BaseActivity;
import com.bridador.jch.entity.worksouce.source.SourceInfo;
import com.bridador.jch.entity.worksouce.source.WorkSourceEntity;
import com.bridador.jch.network.request.SourceRequest;
import com.bridador.jch.network.response.SourceResponse;
import com.bridador.jch.utils.Utils;
import com.bridador.jch.utils.WebUtils;

import java.util.ArrayList;
import java.util.List;

/** 搜索页 */
public class SearchActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ListView> {
    /**
     * Pull-down list of results; this activity is its refresh listener, so a pull loads another
     * page.
     */
    private PullToRefreshListView mPullToRefreshListView;
    /**活源adapter*/
    private WorkSourceAdapter mAdapter;
    /** 尾部提示文本 */
    private TextView tip;
    /**
     * Prompt shown only while the search field is empty.
     */
    private TextView hint;
    private EditText et_search;
    /**
     * Row list shared with mAdapter; it is changed in place and followed by notifyDataSetChanged,
     * so replacing the object would leave the adapter showing the old list.
     */
    List<SourceInfo> info = new ArrayList<SourceInfo>();
    /** 第几页 */
    int currentpage = 0;
    /** 多少条 */
    int currentnum = 15;
    /** 当前搜索的序号 */
    private int searchVersion = 0;


    /**
     * setContentView must run before findViewById, and findViewById before init, because init uses
     * the views it fills.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.searchactivity);
        findViewById();
        init();
    }
    public void init(){
        this.initTitle("活源搜索");
        
        // The adapter is given the same info list that replies append to.
        mAdapter = new WorkSourceAdapter(getApplicationContext(),info);
        mPullToRefreshListView.setAdapter(mAdapter);
        mPullToRefreshListView.setOnRefreshListener(this);
        et_search.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A new keyword starts again from its first page.
                searchVersion++;
                info.clear();
                currentpage = 0;
                // An emptied field still sends a request, with an empty keyword.
                getSourceListJson();
                if (s.length() > 0) {
                    hint.setVisibility(View.GONE);
                } else {
                    hint.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * The page number and keyword are read when the request is built, and the version is captured
     * so the reply can tell whether the search has changed since.
     */
    public void getSourceListJson(){
        // Example: typing "a" then "b" gives versions 1 and 2; a late reply for version 1 sees
        // searchVersion 2 and returns without touching the list.
        final int version = searchVersion;
        SourceRequest mRequest = new SourceRequest(new Response.Listener<SourceResponse>() {

            @Override
            public void onResponse(SourceResponse response) {
                // The dialog is closed before the version check, so stale replies still dismiss
                // it.
                Utils.closeDialog();
                if (version != searchVersion) {
                    return;
                }
                // A null reply or a non-zero status leaves the list unchanged.
                if (response !=null &&response.getStatus() == 0){
                    if(response.getData()==null){
                        Utils.makeToastAndShow(getApplicationContext(),response.getMessage());
                        return;
                    }
                    tip.setVisibility(View.VISIBLE);
                    WorkSourceEntity entity=response.getData();
                    // A success without rows clears every row shown so far, earlier pages
                    // included.
                    if(entity.getInfo()==null){
                        info.clear();
                        mAdapter.notifyDataSetChanged();
                        return;
                    }
                    info.addAll(entity.getInfo());
                    mAdapter.notifyDataSetChanged();
                    // The page advances only after rows were added, so a reply without rows makes
                    // the next refresh ask for the same page again.
                    currentpage++;
                }
            }
        }, SearchActivity.this);
        Utils.showDialog(SearchActivity.this);
        mRequest.setOrder("");
        mRequest.setCity("");
        mRequest.setIdentityType("");
        //页数
        mRequest.setCurrentPage(currentpage  + "");
        //每页多少条
        mRequest.setSizePerPage(currentnum + "");
        // With no logged-in user, the id is sent as an empty string.
        mRequest.setUserid(MyApplication.getInstance().getUserInfo() == null 
                ? "" : MyApplication.getInstance().getUserInfo().getUserid());

        mRequest.setKeyword(et_search.getText().toString());
        WebUtils.doPost(mRequest);
    }
    @Override
    public void findViewById() {
        mPullToRefreshListView =(PullToRefreshListView) this.findViewById(R.id.lv_listview);
        tip = (TextView)this.findViewById(R.id.tip);
        hint = (TextView) this.findViewById(R.id.hint);
        et_search = (EditText) this.findViewById(R.id.et_search);
    }
    @Override
    public void initClick() {
        
    }
    /**
     * Pulling the list stamps the current time on the header and requests the next page for the
     * text now in the field.
     */
    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        String label = "更新于:" + DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),  
            DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        // Update the LastUpdatedLabel  
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        // searchVersion is not bumped here, so the reply is treated as part of the current search
        // and appended.
        getSourceListJson();
        // 完成后关掉刷新  
        mPullToRefreshListView.postDelayed(new Runnable() {  
            @Override  
            public void run() {  
                // The indicator closes after a fixed 1000 ms, whether or not the reply has
                // arrived.
                mPullToRefreshListView.onRefreshComplete();  
            }  
        }, 1000);  
        
    }
}
