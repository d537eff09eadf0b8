/*
 * Shows the user's published work projects in three sections (enrolled, contracted and unenrolled
 * projects), all filled from one request. Each onStart makes fresh lists and adapters, binds them
 * to the three list views and posts the request. The listener appends each section's data, sizes
 * its list view, and shows the section's "查看更多" label when it has more than three rows. That label
 * toggles the section's height. Tapping a row opens a detail screen chosen by the list it came
 * from, passing the row's ids as string extras.
 */
package com.bridador.jch.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.android.volley.Response;
import com.bridador.jch.R;
import com.bridador.jch.adapter.MyPublishNotApplyAdapter;
import com.bridador.jch.adapter.MyPublishSignedAdapter;
import com.bridador.jch.adapter.MyPublishStaySignAdapter;
import com.bridador.jch.app.MyApplication;
import com.bridador.jch.base.BaseActivity;
import com.bridador.jch.entity.Contractedproject;
import com.bridador.jch.entity.Enrolledproject;
import com.bridador.jch.entity.MyPublishEntity;
import com.bridador.jch.entity.Unenrollproject;
import com.bridador.jch.network.request.MyPublishRequest;
import com.bridador.jch.network.response.MyPublishResponse;
import com.bridador.jch.utils.Utils;
import com.bridador.jch.utils.WebUtils;
import com.bridador.jch.view.BanSlidingListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我发的活动界面
 * 
 */
public class MyPublishWorkActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private TextView mStaySignMore;
	private BanSlidingListView mStaySignListview;
	private BanSlidingListView mSignedListview;
	private TextView mSignedMore;
	private BanSlidingListView mNotApplyListview;
	private TextView mNotApplyMore;
	private MyPublishStaySignAdapter mStaySignAdapter;
	private MyPublishSignedAdapter mSignedAdapter;
	private MyPublishNotApplyAdapter mNotApplyAdapter;
	/**
	 * Each list backs one adapter and is indexed by row position in onItemClick, so it must stay
	 * in the same order as its adapter's data.
	 */
	private List<Enrolledproject> enrolledproject;
	private List<Unenrollproject> unenrollproject;
	private List<Contractedproject> contractedproject;
	/**
	 * 跳转到我发的活动待签到详细页面的标志
	 */
	public static String PROJECTID = "projectid";
	/**
	 * Extra keys read by the detail screens; COUNT, PROFESSIONID and TYPE are only sent to
	 * MyPublishWorkStaySignActivity.
	 */
	public static String COUNT = "count";
	public static String PROFESSIONID = "professionid";
	public static String TYPE = "type";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_publish_work);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Making new lists on every onStart, rather than in onCreate, means a returning screen
		// does not append the next response onto rows from the last one. findViewById then builds
		// adapters over these new lists.
		enrolledproject = new ArrayList<Enrolledproject>();
		contractedproject = new ArrayList<Contractedproject>();
		unenrollproject = new ArrayList<Unenrollproject>();
		findViewById();
		publishWorksNet();
	}

	@SuppressWarnings("unchecked")
	@Override
	public void findViewById() {
		initTitle("我发的活");
		mStaySignListview = (BanSlidingListView) findViewById(R.id.publish_stay_sign_listview);
		mStaySignMore = (TextView) findViewById(R.id.publish_stay_sign_more);
		mStaySignAdapter = new MyPublishStaySignAdapter(MyPublishWorkActivity.this,enrolledproject);
		mStaySignListview.setAdapter(mStaySignAdapter);
		mSignedListview = (BanSlidingListView) findViewById(R.id.publish_signed_listview);
		mSignedMore = (TextView) findViewById(R.id.publish_signed_more);
		mSignedAdapter = new MyPublishSignedAdapter(MyPublishWorkActivity.this,contractedproject);
		mSignedListview.setAdapter(mSignedAdapter);
		mNotApplyListview = (BanSlidingListView) findViewById(R.id.publish_not_apply_listview);
		mNotApplyMore = (TextView) findViewById(R.id.publish_not_apply_more);
		mNotApplyAdapter = new MyPublishNotApplyAdapter(MyPublishWorkActivity.this,unenrollproject);
		mNotApplyListview.setAdapter(mNotApplyAdapter);
		initClick();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.publish_stay_sign_more:
			// The label text itself records the state. "查看更多" means the list is collapsed, so it
			// is expanded to fit all rows and relabelled "收起"; any other text collapses it back
			// with Utils.setHeight.
			if (mStaySignMore.getText().toString().equals("查看更多")) {
				Utils.setListViewHeightBasedOnChildren(mStaySignListview, mStaySignAdapter);
				mStaySignMore.setText("收起");
			} else {
				Utils.setHeight(mStaySignListview, mStaySignAdapter);
				mStaySignMore.setText("查看更多");

			}
			break;
		case R.id.publish_signed_more:
			if (mSignedMore.getText().toString().equals("查看更多")) {
				Utils.setListViewHeightBasedOnChildren(mSignedListview, mSignedAdapter);
				mSignedMore.setText("收起");
			} else {
				Utils.setHeight(mSignedListview, mSignedAdapter);
				mSignedMore.setText("查看更多");

			}
			break;
		case R.id.publish_not_apply_more:
			if (mNotApplyMore.getText().toString().equals("查看更多")) {
				Utils.setListViewHeightBasedOnChildren(mNotApplyListview, mNotApplyAdapter);
				mNotApplyMore.setText("收起");
			} else {
				Utils.setHeight(mNotApplyListview, mNotApplyAdapter);
				mNotApplyMore.setText("查看更多");

			}
			break;
		default:
			break;
		}
	}

	@Override
	public void initClick() {
		mStaySignMore.setOnClickListener(this);
		mSignedMore.setOnClickListener(this);
		mNotApplyMore.setOnClickListener(this);
		mSignedListview.setOnItemClickListener(this);
		mStaySignListview.setOnItemClickListener(this);
		mNotApplyListview.setOnItemClickListener(this);
	}
	
	/**
	 * 获取网络数据
	 */
	public void publishWorksNet(){
		MyPublishRequest mMyPublishRequest = new MyPublishRequest(new Response.Listener<MyPublishResponse>(){

			@Override
			public void onResponse(MyPublishResponse response) {
				Utils.closeDialog();
				if(response != null && response.getStatus() == 0){
					MyPublishEntity data = response.getData();
					// Each section follows the same steps: append, notify, size the list with
					// Utils.setHeight, and reveal the more label only above three rows. For
					// example, five enrolled projects show the label, but three do not.
					enrolledproject.addAll(data.getEnrolledproject());
					mStaySignAdapter.notifyDataSetChanged();
					Utils.setHeight(mStaySignListview, mStaySignAdapter);
					if(enrolledproject.size() > 3){
						mStaySignMore.setVisibility(View.VISIBLE);
					}
					contractedproject.addAll(data.getContractedproject());
					mSignedAdapter.notifyDataSetChanged();
					Utils.setHeight(mSignedListview, mSignedAdapter);
					if(contractedproject.size() > 3){
						mSignedMore.setVisibility(View.VISIBLE);
					}
					unenrollproject.addAll(data.getUnenrollproject());
					mNotApplyAdapter.notifyDataSetChanged();
					Utils.setHeight(mNotApplyListview, mNotApplyAdapter);
					if(unenrollproject.size() > 3){
						mNotApplyMore.setVisibility(View.VISIBLE);
					}
				}
			}
		},this);
		mMyPublishRequest.setUserid(MyApplication.getInstance().getUserInfo().getUserid());
		// The dialog is shown just before posting and is closed at the top of the listener.
		Utils.showDialog(this);
		WebUtils.doPost(mMyPublishRequest);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent mIntent = new Intent();
		// The tapped view picks both the target screen and the list that the position indexes.
		// Values are turned into strings with +"" before being put as extras.
		if(parent == mStaySignListview){
			mIntent.setClass(MyPublishWorkActivity.this, MyPublishWorkStaySignActivity.class);
			mIntent.putExtra(PROJECTID, enrolledproject.get(position).getProjectid()+"");
			mIntent.putExtra(COUNT, enrolledproject.get(position).getEnrollnum()+"");
			mIntent.putExtra(PROFESSIONID, enrolledproject.get(position).getProfessionid()+"");
			mIntent.putExtra(TYPE, enrolledproject.get(position).getProjecttype()+"");
		}else if(parent == mSignedListview){
			mIntent.setClass(MyPublishWorkActivity.this, MyPublishWorkSignedActivity.class);
			mIntent.putExtra(PROJECTID, contractedproject.get(position).getProjectid()+"");	
		}else if(parent == mNotApplyListview){
			// This screen is given a literal "projectId" key and a false "flag", not the PROJECTID
			// constant.
			mIntent.setClass(MyPublishWorkActivity.this, WorkSourceDetailActivity.class);
			mIntent.putExtra("projectId", unenrollproject.get(position).getProjectid()+"");
			mIntent.putExtra("flag", false);
		}
		startActivity(mIntent);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
}
