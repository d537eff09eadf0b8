/*
 * Shows one contracted project and its contract rows, for the project id passed in the PROJECTID
 * extra by MyPublishWorkActivity. onCreate reads the id, finds the views and calls ContractNet,
 * which shows a dialog and posts a ContractRequest. The listener closes the dialog, fills the
 * header text views from the project, and attaches a new ContractAdapter over the contract list.
 */
package com.bridador.jch.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.TextView;

import com.android.volley.Response;
import com.bridador.jch.R;
import com.bridador.jch.adapter.ContractAdapter;
import com.bridador.jch.app.MyApplication;
import com.bridador.jch.base.BaseActivity;
import com.bridador.jch.entity.ContractEntity;
import com.bridador.jch.entity.ContractList;
import com.bridador.jch.entity.Project;
import com.bridador.jch.entity.SignedInfo;
import com.bridador.jch.network.request.ContractRequest;
import com.bridador.jch.network.response.ContractResponse;
import com.bridador.jch.utils.Utils;
import com.bridador.jch.utils.WebUtils;
import com.bridador.jch.view.BanSlidingListView;

import java.util.ArrayList;
import java.util.List;

public class MyPublishWorkSignedActivity extends BaseActivity{

	private TextView mName,mTime,mAddress,mArea,mCompany;
	private BanSlidingListView mListView;
	private String projectid;
	private ContractAdapter mAdapter;
	List<ContractList> contractLists;
	/**
	 * The list given to the adapter; contractLists holds the list from the latest response, which
	 * is copied into this one.
	 */
	private List<ContractList> contractList;
	SignedInfo info;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_publish_work_signed);
		info = new SignedInfo();
		contractList = new ArrayList<ContractList>();
		projectid = getIntent().getStringExtra(MyPublishWorkActivity.PROJECTID);
		findViewById();
		ContractNet();
	}
	
	@Override
	public void findViewById() {
		initTitle("在线签约");
		mName = (TextView) findViewById(R.id.my_publish_signed_project_name);
		mListView = (BanSlidingListView) findViewById(R.id.my_publish_signed_project_list);
		mTime = (TextView) findViewById(R.id.my_publish_signed_project_time);
		mAddress = (TextView) findViewById(R.id.my_publish_signed_project_address);
		mArea = (TextView) findViewById(R.id.my_publish_signed_project_area);
		mCompany = (TextView) findViewById(R.id.my_publish_signed_project_company);
	}
	
	@Override
	public void initClick() {
	}
	
	private void ContractNet() {
		ContractRequest mContractRequest = new ContractRequest(new Response.Listener<ContractResponse>() {

			@Override
			public void onResponse(ContractResponse response) {
				Utils.closeDialog();
				if (response != null && response.getStatus() == 0) {
					ContractEntity data = response.getData();
					info = data.getInfo();
					Project project = info.getProject();
					mName.setText(project.getName()+"--已签约信息");
					mTime.setText(project.getStarttime()+"至"+project.getEndtime());
					// The city value is used as a key into the application's CityMap, so the text
					// shows the mapped value rather than the raw one.
					mAddress.setText(MyApplication.getInstance().CityMap.get(project.getCity()));
					mArea.setText(project.getArea());
					mCompany.setText(project.getCompany());
					contractLists = info.getContractList();
					// 添加数据
					contractList.addAll(contractLists);
					// The adapter is built only once data has arrived, and it receives the whole
					// SignedInfo as well as the rows; mAdapter stays null until then.
					mAdapter = new ContractAdapter(MyPublishWorkSignedActivity.this, info, contractList);
					mListView.setAdapter(mAdapter);
					// The list view is sized to fit all rows after the adapter is set.
					Utils.setListViewHeightBasedOnChildren(mListView, mAdapter);
				}
			}
		}, this);
		mContractRequest.setProjectid(projectid);
		Utils.showDialog(this);
		WebUtils.doPost(mContractRequest);
	}
	
	/**
	 * Calls ContractNet from doInBackground, then notifies mAdapter and resizes the list view in
	 * onPostExecute.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, List<ContractList>> {

		@Override
		protected List<ContractList> doInBackground(Void... params) {
			ContractNet();
			return null;
		}

		@Override
		protected void onPostExecute(List<ContractList> result) {
			mAdapter.notifyDataSetChanged();
			Utils.setListViewHeightBasedOnChildren(mListView, mAdapter);
		}
	}
}
