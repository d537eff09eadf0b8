/*
 * Shows the current user's taken jobs in two stacked lists, one of enrolled projects and one of
 * contracted projects, both filled by a single post request. onCreate creates the two backing
 * lists, then findViewById builds adapters over those same list objects and wires the listeners,
 * and MyThenWorkNet posts the request. Its callback appends into the shared lists and notifies the
 * adapters. Each list has a text toggle that switches between two height calculations, and tapping
 * a row opens a detail screen for that project id.
 */
package com.bridador.jch.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.android.volley.Response;
import com.bridador.jch.R;
import com.bridador.jch.adapter.MyThenWorkNotSignAdapter;
import com.bridador.jch.adapter.MyThenWorkSignedAdapter;
import com.bridador.jch.app.MyApplication;
import com.bridador.jch.base.BaseActivity;
import com.bridador.jch.entity.Contractedproject;
import com.bridador.jch.entity.Enrolledproject;
import com.bridador.jch.entity.MyThenWorkEntity;
import com.bridador.jch.network.request.MyThenWorkRequest;
import com.bridador.jch.network.response.MyThenWorkResponse;
import com.bridador.jch.utils.Utils;
import com.bridador.jch.utils.WebUtils;
import com.bridador.jch.view.BanSlidingListView;

import java.util.ArrayList;
import java.util.List;

public class MyThenWorkActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private TextView mNotSignMore;
    private TextView mSignedMore;
    private BanSlidingListView mNotSignListView;
    private BanSlidingListView mSignedListView;
    private MyThenWorkNotSignAdapter myThenWorkNotSignAdapter;
    private MyThenWorkSignedAdapter myThenWorkSignedAdapter;
    /**
     * Backing data for the not-signed adapter, which holds this same instance, so the list is
     * created before findViewById and only ever filled in place.
     */
    private List<Enrolledproject> enrolledprojects;
    /**
     * Backing data for the signed adapter, shared with it in the same way as enrolledprojects.
     */
    private List<Contractedproject> contractedprojects;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_then_work);
        // Created before findViewById because the adapters are built over these exact list
        // objects.
        enrolledprojects = new ArrayList<>();
        contractedprojects = new ArrayList<>();
        findViewById();
        MyThenWorkNet();
    }

    @Override
    public void findViewById() {
        initTitle("我接的活");

        mNotSignListView = (BanSlidingListView) findViewById(R.id.then_not_sign_listview);
        myThenWorkNotSignAdapter = new MyThenWorkNotSignAdapter(this, enrolledprojects);
        mNotSignListView.setAdapter(myThenWorkNotSignAdapter);

        mSignedListView = (BanSlidingListView) findViewById(R.id.then_signed_listview);
        myThenWorkSignedAdapter = new MyThenWorkSignedAdapter(this, contractedprojects);
        mSignedListView.setAdapter(myThenWorkSignedAdapter);

        mNotSignMore = (TextView) findViewById(R.id.then_not_sign_more);
        mSignedMore = (TextView) findViewById(R.id.then_signed_more);
        initClick();
    }

    @Override
    public void initClick() {
        mNotSignMore.setOnClickListener(this);
        mSignedMore.setOnClickListener(this);
        mNotSignListView.setOnItemClickListener(this);
        mSignedListView.setOnItemClickListener(this);
    }

    /**
     * Posts the request with the current user's id and fills both lists from one response; a null
     * response or any nonzero status leaves both lists empty, though the progress dialog is still
     * closed.
     */
    private void MyThenWorkNet() {
        MyThenWorkRequest request = new MyThenWorkRequest(new Response.Listener<MyThenWorkResponse>() {
            @Override
            public void onResponse(MyThenWorkResponse myThenWorkResponse) {
                Utils.closeDialog();
                if (null != myThenWorkResponse && myThenWorkResponse.getStatus() == 0) {
                    MyThenWorkEntity data = myThenWorkResponse.getData();
                    enrolledprojects.addAll(data.getEnrolledproject());

                    myThenWorkNotSignAdapter.notifyDataSetChanged();
                    // Resized after the data change so the height reflects the new rows; the
                    // toggle appears only past three entries, e.g. 4 enrolled projects show it and
                    // 3 do not.
                    Utils.setHeight(mNotSignListView, myThenWorkNotSignAdapter);
                    if (enrolledprojects.size() > 3) {
                        mNotSignMore.setVisibility(View.VISIBLE);
                    }

                    // Same append, notify, resize and toggle steps for the contracted list.
                    contractedprojects.addAll(data.getContractedproject());

                    myThenWorkSignedAdapter.notifyDataSetChanged();
                    Utils.setHeight(mSignedListView, myThenWorkSignedAdapter);
                    if (contractedprojects.size() > 3) {
                        mSignedMore.setVisibility(View.VISIBLE);
                    }
                }
            }
        }, this);

        request.setUserid(MyApplication.getInstance().getUserInfo().getUserid());
        // The dialog opened here is closed at the start of onResponse.
        Utils.showDialog(this);
        WebUtils.doPost(request);
    }

    @Override
    public void onClick(View v) {
        // Each toggle keeps its state in its own label: while it reads 查看更多 a tap sizes the list
        // from all its children and relabels it 收起, and any other label restores the
        // Utils.setHeight sizing used after loading.
        switch (v.getId()) {
            case R.id.then_not_sign_more:
                if (((TextView) v).getText().toString().equals("查看更多")) {
                    Utils.setListViewHeightBasedOnChildren(mNotSignListView, myThenWorkNotSignAdapter);
                    ((TextView) v).setText("收起");
                } else {
                    Utils.setHeight(mNotSignListView, myThenWorkNotSignAdapter);
                    ((TextView) v).setText("查看更多");
                }
                break;
            case R.id.then_signed_more:
                if (((TextView) v).getText().toString().equals("查看更多")) {
                    Utils.setListViewHeightBasedOnChildren(mSignedListView, myThenWorkSignedAdapter);
                    ((TextView) v).setText("收起");
                } else {
                    Utils.setHeight(mSignedListView, myThenWorkSignedAdapter);
                    ((TextView) v).setText("查看更多");
                }
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        // The clicked ListView picks both the target screen and the list that position indexes
        // into; the id is sent as a String, the form MyThenWorkSignedActivity reads with
        // getStringExtra.
        if (parent == mNotSignListView) {
            intent.setClass(MyThenWorkActivity.this, MyThenDetailActivity.class);
            intent.putExtra("projectId", enrolledprojects.get(position).getProjectid() + "");
        } else if (parent == mSignedListView) {
            intent.setClass(MyThenWorkActivity.this, MyThenWorkSignedActivity.class);
            intent.putExtra("projectId", contractedprojects.get(position).getProjectid() + "");
        }
        startActivity(intent);
    }
}
