/*
 * Loads the pending sign-ups for one project and profession, shows the project header and a list
 * of enrollees, and lets the publisher sign one of them. onCreate reads the extras, builds the
 * adapter over the shared enrollList, then EnrollNet posts the request whose callback fills the
 * header and appends the rows. Signing starts from an adapter message to mHandler or from a row's
 * sign button. Type 4 signs at once through SignNet, while types 5 to 7 open SignActivity and
 * finish the work in onActivityResult. Each success sets the local "allmessage" row for id to
 * status 4 and removes the signed row.
 */
package com.bridador.jch.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.android.volley.Response;
import com.bridador.jch.R;
import com.bridador.jch.adapter.EnrollAdapter;
import com.bridador.jch.app.MyApplication;
import com.bridador.jch.base.BaseActivity;
import com.bridador.jch.db.logcollect.DBManager;
import com.bridador.jch.entity.EnrollInfo;
import com.bridador.jch.entity.EnrollList;
import com.bridador.jch.entity.Project;
import com.bridador.jch.network.request.EnrollRequest;
import com.bridador.jch.network.request.SignRequest;
import com.bridador.jch.network.response.EnrollResponse;
import com.bridador.jch.network.response.SignResponse;
import com.bridador.jch.utils.JCHCache;
import com.bridador.jch.utils.Utils;
import com.bridador.jch.utils.WebUtils;
import com.bridador.jch.view.BanSlidingListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 在线签约
 */
public class MyPublishWorkStaySignActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	private TextView mName;
	private TextView mTime;
	private TextView mAddress;
	private TextView mArea;
	private TextView mCompany;
	private BanSlidingListView mListView;
	private EnrollAdapter mAdapter;
	/**
	 * The adapter holds this same list instance, so each add or remove here must be followed by a
	 * notify call for the rows to update.
	 */
	private List<EnrollList> enrollList;
	private String projectid;
	private String count;
	private String professionid;
	Project project;
	/**
	 * Set from the project type once EnrollNet succeeds; the sign paths compare it with "4" to
	 * "7", so it stays null until that response arrives.
	 */
	private String typeId;
	DBManager manager;
	private String id;
	/**
	 * Passed to startActivityForResult and matched again in onActivityResult.
	 */
	public static int REQUESTCODE;
	/**
	 * Row index sent to SignActivity, kept so onActivityResult removes the same row.
	 */
	int pos =0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_publish_work_stay_sign);
		manager = new DBManager(this);
		enrollList = new ArrayList<EnrollList>();
		Intent intent = getIntent();
		projectid = intent.getStringExtra(MyPublishWorkActivity.PROJECTID);
		count = intent.getStringExtra(MyPublishWorkActivity.COUNT);
		professionid = intent.getStringExtra(MyPublishWorkActivity.PROFESSIONID);
		// Key of the local "allmessage" row whose status changes after signing.
		id = intent.getStringExtra("id");
		// Must run before EnrollNet, because the response callback writes into these views and the
		// adapter.
		findViewById();
		EnrollNet();
	}

	@Override
	public void findViewById() {
		initTitle("在线签约");
		mName = (TextView) findViewById(R.id.my_publish_project_name);
		mListView = (BanSlidingListView) findViewById(R.id.my_publish_project_list);
		// Integer.parseInt throws NumberFormatException if the profession extra is missing or not
		// numeric; the adapter also receives mHandler.
		mAdapter = new EnrollAdapter(this, enrollList, JCHCache.getInstance(MyPublishWorkStaySignActivity.this).getSlaveNameById(Integer.parseInt(professionid)), projectid, mHandler);
		mListView.setAdapter(mAdapter);
		mTime = (TextView) findViewById(R.id.my_publish_project_time);
		mAddress = (TextView) findViewById(R.id.my_publish_project_address);
		mArea = (TextView) findViewById(R.id.my_publish_project_area);
		mCompany = (TextView) findViewById(R.id.my_publish_project_company);
		initClick();
	}

	@Override
	public void initClick() {
		mListView.setOnItemClickListener(this);
	}

	private void EnrollNet() {
		EnrollRequest request = new EnrollRequest(new Response.Listener<EnrollResponse>() {
			@Override
			public void onResponse(EnrollResponse response) {
				// Status 0 means success; a null response is dropped without a message.
				if (response != null && response.getStatus() == 0) {
					EnrollInfo info = response.getData().getInfo();
					project = info.getProject();
					// Turns the numeric type into the string the sign paths compare, e.g. 5
					// becomes "5".
					typeId = project.getType() + "";
					mName.setText(project.getName() + "--" + "待签约信息");
					mTime.setText(project.getStarttime() + "至" + project.getEndtime());
					// The project stores a city key, which CityMap turns into the shown name.
					mAddress.setText(MyApplication.getInstance().CityMap.get(project.getCity()));
					mArea.setText(project.getArea());
					mCompany.setText(project.getCompany());
					if (info.getEnrollList() != null) {
						// This local shadows the field, hence the qualified this below; rows are
						// appended to the list, not swapped in.
						List<EnrollList> enrollList = info.getEnrollList();
						MyPublishWorkStaySignActivity.this.enrollList.addAll(enrollList);
						mAdapter.notifyDataSetInvalidated();
						Utils.setHeight(mListView, mAdapter);
					}
				} else if (response != null) {
					Utils.makeToastAndShow(MyPublishWorkStaySignActivity.this, response.getMessage());
				}
			}
		}, MyPublishWorkStaySignActivity.this);
		request.setProfessionid(professionid);
		request.setProjectid(projectid);
		WebUtils.doPost(request);
	}

	/**
	 * Message what 0 carries a row index in arg1 and starts signing that row; other message codes
	 * are ignored.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				final int arg1 = msg.arg1;
				if (typeId.equals("4")) {
					// Type 4 signs directly with empty price, contract number and contract price.
					SignNet(arg1, projectid, enrollList.get(arg1).getEnrollid() + "", "", "", "");
				} else if (typeId.equals("5") || typeId.equals("6") || typeId.equals("7")) {
					// Types 5, 6 and 7 collect details in SignActivity; any other type does
					// nothing.
					Intent intent = new Intent();
					intent.setClass(MyPublishWorkStaySignActivity.this, SignActivity.class);
					intent.putExtra("type", typeId);
					intent.putExtra("projectid", projectid);
					intent.putExtra("enrollid", enrollList.get(arg1).getEnrollid() + "");
					intent.putExtra("professionid", professionid + "");
					intent.putExtra("id", id + "");
					intent.putExtra("projectname", project.getName() + "");
					startActivityForResult(intent,REQUESTCODE);
					pos = arg1;
					
				}
				break;
			}
		};
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View itemView, final int position, long itemId) {
		// A tap on a row only attaches the listener to that row's sign button, so signing needs
		// that tap first, then a button press.
		TextView mSign = (TextView) itemView.findViewById(R.id.enroll_sign_button);
		mSign.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (typeId.equals("4")) {
					SignNet(position, projectid, enrollList.get(position).getEnrollid() + "", "", "", "");
				} else if (typeId.equals("5") || typeId.equals("6") || typeId.equals("7")) {
					// Unlike the handler path, this intent carries no "id" or "projectname"
					// extras.
					Intent intent = new Intent();
					intent.setClass(MyPublishWorkStaySignActivity.this, SignActivity.class);
					intent.putExtra("type", typeId);
					intent.putExtra("projectid", projectid);
					intent.putExtra("enrollid", enrollList.get(position).getEnrollid() + "");
					intent.putExtra("professionid", professionid + "");
					startActivityForResult(intent,REQUESTCODE);
					pos = position;

				}
			}
		});
	}

	/**
	 * The pos parameter shadows the field and names the row to drop once the server accepts.
	 */
	private void SignNet(final int pos, String projectid, String enrollid, String price, String contractNum, String priceContract) {
		SignRequest request = new SignRequest(new Response.Listener<SignResponse>() {
			@Override
			public void onResponse(SignResponse response) {
				if (response != null && response.getStatus() == 0) {
					ContentValues cv = new ContentValues();
					cv.put("status", 4);
					manager.updata("allmessage", cv, "id=?", new String[] { id });
					Utils.makeToastAndShow(MyPublishWorkStaySignActivity.this, response.getMessage());
					// The row is removed and the list refreshed, but finish then closes the screen
					// even if other rows remain.
					enrollList.remove(pos);
					mAdapter.notifyDataSetChanged();
					Utils.setListViewHeightBasedOnChildren(mListView, mAdapter);
					finish();
				} else if (response != null) {
					Utils.makeToastAndShow(MyPublishWorkStaySignActivity.this, response.getMessage());
				}
			}
		}, MyPublishWorkStaySignActivity.this);
		request.setProjectid(projectid);
		request.setEnrollid(enrollid);
		request.setPrice(price);
		request.setContractNum(contractNum);
		request.setPriceContract(priceContract);
		WebUtils.doPost(request);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a result equal to SignActivity.RESULTCODE counts as signed; any other result leaves
		// the list as it is.
		if (REQUESTCODE == requestCode && resultCode == SignActivity.RESULTCODE) {
			ContentValues cv = new ContentValues();
			cv.put("status", 4);
			manager.updata("allmessage", cv, "id=?", new String[] { id });
			enrollList.remove(pos);
			// Removing the last row closes the screen; e.g. with two rows, signing index 1 leaves
			// one row, which is redrawn.
			if(enrollList.size()==0){
				finish();
				return;
			}
			mAdapter.notifyDataSetChanged();
			Utils.setHeight(mListView, mAdapter);
		}
	}
}
