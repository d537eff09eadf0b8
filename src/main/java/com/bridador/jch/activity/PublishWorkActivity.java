/*
 * Builds and submits a work post. City comes back from WorkPlaceActitiy through onActivityResult.
 * The required profession is picked through WorkProfessionActitiy but arrives by a broadcast
 * caught by MyReceiver, which is registered in onCreate and unregistered in onDestroy. Receive
 * scope starts as "1"; it switches to "2" only after a group fetch returns at least one group, and
 * that fetch also fills groupIds. The button runs checkUp, posts PublisihWorkRequest, and on
 * success sends an "order" broadcast, shows the server message and finishes.
 */
package com.bridador.jch.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.android.volley.Response;
import com.bridador.jch.R;
import com.bridador.jch.adapter.PublishWorkGridViewAdapter;
import com.bridador.jch.app.MyApplication;
import com.bridador.jch.base.BaseActivity;
import com.bridador.jch.entity.Groups;
import com.bridador.jch.network.request.GroupRequest;
import com.bridador.jch.network.request.PublisihWorkRequest;
import com.bridador.jch.network.response.GroupResponse;
import com.bridador.jch.network.response.PublisihWorkResponse;
import com.bridador.jch.utils.StringUtils;
import com.bridador.jch.utils.Utils;
import com.bridador.jch.utils.WebUtils;

import java.util.List;

public class PublishWorkActivity extends BaseActivity implements View.OnClickListener {

	private EditText mProjectName;
	private EditText mCompress;
	private TextView mCity;
	private EditText mArea;
	private TextView mNeedProfession;
	private TextView mStartTime;
	private TextView mEndTime;
	private Button mButton;
	private LinearLayout mStartTimeLayout;
	private LinearLayout mEndTimeLayout;
	private GridView mGridView;
	/**
	 * The selected look of both radio buttons is set by hand with setButtonDrawable in onClick,
	 * not by checked state alone.
	 */
	private RadioButton radioButton_l;
	private RadioButton radioButton_r;
	/**
	 * Both layouts are hidden for the default scope; group scope shows only the second one, the
	 * one holding the group grid.
	 */
	private LinearLayout ll_add_item_layout;
	private LinearLayout ll_add_item_layout1;

	private PublishWorkGridViewAdapter mAdapter;
	/**
	 * Only the workplace result is handled through this code; the profession choice arrives by
	 * broadcast instead.
	 */
	private int REQUESTCODE = 0;
	// 选择的城市id
	String cityId;
	// 接收范围："1" 默认，"2" 熟人圈
	private String receive_area = "1";

	private MyReceiver receiver;
	/**
	 * These three fields are written only by MyReceiver and stay null until its broadcast arrives;
	 * type and professionString are sent as the request's type and professions.
	 */
	private String professionName;
	private String professionString;
	private String type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_publish_work);
		// 初始化广播接收者实例
		receiver = new MyReceiver();
		IntentFilter mFilter = new IntentFilter();
		// The receiver listens for an action string equal to WorkProfessionContextActivity.TAG.
		mFilter.addAction(WorkProfessionContextActivity.TAG);

		// 注册广播接收者
		registerReceiver(receiver, mFilter);

		findViewById();
	}

	@Override
	public void findViewById() {
		initTitle("发活");

		mButton = (Button) findViewById(R.id.button);
		mButton.setText("发活");

		mProjectName = (EditText) findViewById(R.id.publish_work_name);
		mCompress = (EditText) findViewById(R.id.publish_work_compress);
		mCity = (TextView) findViewById(R.id.publish_work_city);
		mArea = (EditText) findViewById(R.id.publish_work_area);
		StringUtils.setPricePoint(mArea);
		mNeedProfession = (TextView) findViewById(R.id.publish_work_profession);
		mStartTimeLayout = (LinearLayout) findViewById(R.id.publish_work_name_start_time_layout);
		mEndTimeLayout = (LinearLayout) findViewById(R.id.publish_work_end_time_layout);

		mStartTime = (TextView) findViewById(R.id.publish_work_name_start_time_text);
		mEndTime = (TextView) findViewById(R.id.publish_work_end_time_text);

		ll_add_item_layout = (LinearLayout) findViewById(R.id.ll_add_item_layout);
		ll_add_item_layout1 = (LinearLayout) findViewById(R.id.ll_add_item_layout1);
		mGridView = (GridView) findViewById(R.id.gv_gridview);
		radioButton_l = (RadioButton) findViewById(R.id.radio0);
		radioButton_r = (RadioButton) findViewById(R.id.radio1);
		initClick();
	}

	@Override
	public void initClick() {
		mNeedProfession.setOnClickListener(this);
		radioButton_l.setOnClickListener(this);
		radioButton_r.setOnClickListener(this);
		mCity.setOnClickListener(this);
		mStartTimeLayout.setOnClickListener(this);
		mEndTimeLayout.setOnClickListener(this);
		mButton.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.radio0:
			radioButton_l.setButtonDrawable(R.drawable.danxuan1);
			radioButton_r.setButtonDrawable(R.drawable.danxuan2);
			ll_add_item_layout.setVisibility(View.GONE);
			ll_add_item_layout1.setVisibility(View.GONE);
			receive_area = "1";
			break;
		case R.id.radio1:
			// Group scope is not selected here; the switch happens in the response only if the
			// user has groups, otherwise a toast is shown and receive_area stays unchanged.
			getGroupNet();
			break;
		case R.id.publish_work_city:
			Intent placeIntent = new Intent();
			placeIntent.setClass(this, WorkPlaceActitiy.class);
			startActivityForResult(placeIntent, REQUESTCODE);
			break;

		case R.id.publish_work_profession:
			Intent professionIntent = new Intent();
			professionIntent.setClass(this, WorkProfessionActitiy.class);
			startActivityForResult(professionIntent, REQUESTCODE);
			break;
		case R.id.publish_work_name_start_time_layout:
			Utils.DatePickerDialog(this, mStartTime);
			break;

		case R.id.publish_work_end_time_layout:
			Utils.DatePickerDialog(this, mEndTime);
			break;
		case R.id.button: {
			if (!checkUp()) {// 非空检查
				return;
			}
			// 发活
			publishWorkNet();

			break;
		}

		default:
			break;
		}
	}

	/**
	 * 非空检查
	 * 
	 * @return true if 非空 else false
	 */
	private boolean checkUp() {

		if ("".equals(mProjectName.getText().toString().trim())) {
			Utils.makeToastAndShow(this, "请输入活源名称");
			return false;
		}
		// These checks compare each view's text to a fixed prompt string, and any other text
		// counts as a choice. Unlike the intelligence form, area is required here but is not
		// checked for format.
		if ("选择现工作地".equals(mCity.getText().toString().trim())) {
			Utils.makeToastAndShow(this, "请选择工作地");
			return false;
		}
		if ("".equals(mArea.getText().toString().trim())) {
			Utils.makeToastAndShow(this, "请输入建筑面积");
			return false;
		}

		if ("选择所需人员类型".equals(mNeedProfession.getText().toString().trim())) {
			Utils.makeToastAndShow(this, "选择所需人员类型");
			return false;
		}

		if ("选择日期".equals(mStartTime.getText().toString().trim())) {
			Utils.makeToastAndShow(this, "请选择开工时间");
			return false;
		}
		if ("选择日期".equals(mEndTime.getText().toString().trim())) {
			Utils.makeToastAndShow(this, "请选择竣工时间");
			return false;
		}

		// Only -1, meaning the end date is earlier, is rejected, so equal dates pass.
		if (Utils.compareDate(mEndTime.getText().toString(), mStartTime.getText().toString()) == -1) {
			Utils.makeToastAndShow(this, "竣工日期不能早于开始日期");
			return false;
		}
		if (Utils.compareDate(mEndTime.getText().toString(), Utils.today()) == -1) {
			Utils.makeToastAndShow(this, "竣工日期不能早于今天");
			return false;
		}

		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (data == null) {
			return;
		}

		if (requestCode == REQUESTCODE && resultCode == WorkPlaceActitiy.RESULT_CODE_WORK_PLACE) {
			String city = data.getStringExtra("city");
			cityId = data.getStringExtra("city_id");
			mCity.setText(city);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 注销所注册的广播
		unregisterReceiver(receiver);
	}

	/**
	 * A non-static inner class, so it writes the chosen profession straight into this activity's
	 * fields and view.
	 */
	public class MyReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// 判断是否为自定义的广播。
			if (intent.getAction().equals(WorkProfessionContextActivity.TAG)) {
				professionName = intent.getStringExtra(WorkProfessionContextActivity.NAME);
				professionString = intent.getStringExtra(WorkProfessionContextActivity.STRING);
				type = intent.getStringExtra(WorkProfessionContextActivity.TYPE);
				mNeedProfession.setText(professionName);
			}
		}
	}

	List<Groups> groups;
	/**
	 * Empty until a group fetch succeeds; it is sent as chatgroupList whatever receive_area holds.
	 */
	String groupIds = "";

	public void getGroupNet() {
		GroupRequest groupRequest = new GroupRequest(new Response.Listener<GroupResponse>() {

			@Override
			public void onResponse(GroupResponse response) {

				if (response != null) {
					if (response.getStatus() == 0) {
						// A null or empty group list leaves the scope on "1".
						if (response.getData().getGroups() == null || response.getData().getGroups().size() == 0) {
							Utils.makeToastAndShow(PublishWorkActivity.this, "您还没有熟人圈，请先到人脉中建熟人圈");
						} else {
							radioButton_l.setButtonDrawable(R.drawable.danxuan2);
							radioButton_r.setButtonDrawable(R.drawable.danxuan1);
							ll_add_item_layout.setVisibility(View.GONE);
							ll_add_item_layout1.setVisibility(View.VISIBLE);
							receive_area = "2";
							groups = response.getData().getGroups();
							// 重新拼接，避免重复点击时追加重复的id
							groupIds = "";
							// Worked example: group ids 3 and 7 build "3,7,", and the substring
							// drops the trailing comma to give "3,7". The list is known to be
							// non-empty here, so the substring cannot go negative.
							for (int i = 0; i < groups.size(); i++) {
								groupIds = groupIds + groups.get(i).getId() + ",";
							}
							groupIds = groupIds.substring(0, groupIds.length() - 1);
							// A new adapter is created on each successful fetch, replacing the
							// grid's previous contents.
							mAdapter = new PublishWorkGridViewAdapter(groups, PublishWorkActivity.this);
							mGridView.setAdapter(mAdapter);

						}
					}
				}

			}
		}, PublishWorkActivity.this);

		groupRequest.setUserid(MyApplication.getInstance().getUserInfo().getUserid());

		WebUtils.doPost(groupRequest);
	}

	public void publishWorkNet() {
		PublisihWorkRequest publisihWorkRequest = new PublisihWorkRequest(new Response.Listener<PublisihWorkResponse>() {

			@Override
			public void onResponse(PublisihWorkResponse response) {

				if (response != null) {
					// Only status 0 closes the screen; any other status leaves the form open with
					// no message.
					if (response.getStatus() == 0) {
						sendBroadCast();
						Utils.makeToastAndShow(PublishWorkActivity.this, response.getMessage());
						finish();

					}
				}

			}
		}, PublishWorkActivity.this);

		publisihWorkRequest.setUserid(MyApplication.getInstance().getUserInfo().getUserid());
		publisihWorkRequest.setName(mProjectName.getText().toString().trim());
		publisihWorkRequest.setCity(cityId);
		publisihWorkRequest.setArea(mArea.getText().toString().trim());
		publisihWorkRequest.setType(type);
		publisihWorkRequest.setStarttime(mStartTime.getText().toString());
		publisihWorkRequest.setEndtime(mEndTime.getText().toString());

		publisihWorkRequest.setReceive(receive_area);

		publisihWorkRequest.setProfessions(professionString);
		publisihWorkRequest.setCompany(mCompress.getText().toString().trim());
		publisihWorkRequest.setChatgroupList(groupIds);

		WebUtils.doPost(publisihWorkRequest);
	}

	/**
	 * Sends a broadcast with action "order" and int extra "order" = 0, so other screens can react
	 * after a post succeeds.
	 */
	public void sendBroadCast() {
		Intent intentMessage = new Intent();
		intentMessage.setAction("order");
		intentMessage.putExtra("order", 0);
		sendBroadcast(intentMessage);
	}
}
