/*
 * Shows the details of one project for the current user: the project header, the project user's
 * card and a list of enroll entries. onCreate reads projectId, binds views, then
 * getMyReceiveEnrolls posts the user id and project id. The response callback fills the header and
 * card, reveals a layout chosen by project type, and builds the adapter. The phone and message
 * buttons each open a confirm dialog that calls or texts projectUser, and they do nothing useful
 * until the response has set that field.
 */
package com.bridador.jch.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.bridador.jch.R;
import com.bridador.jch.adapter.MyThenDetailAdapter;
import com.bridador.jch.app.MyApplication;
import com.bridador.jch.base.BaseActivity;
import com.bridador.jch.entity.Project;
import com.bridador.jch.entity.ProjectUser;
import com.bridador.jch.entity.ThenWorkEnrollinfo;
import com.bridador.jch.entity.ThenWorkEnrollsEntity;
import com.bridador.jch.network.request.ThenWorkEnrollsRequest;
import com.bridador.jch.network.response.ThenWorkEnrollsResponse;
import com.bridador.jch.utils.Constants;
import com.bridador.jch.utils.ImageUtils;
import com.bridador.jch.utils.Utils;
import com.bridador.jch.utils.WebUtils;
import com.bridador.jch.view.AlertDialog;
import com.bridador.jch.view.RoundImageView;

import java.util.List;

public class MyThenDetailActivity extends BaseActivity implements View.OnClickListener {
	private TextView mName;
	private ImageView mIdentification;
	private TextView mMedal;
	private TextView mCity;
	private TextView mComment;
	private ImageView mTel;
	private ImageView mMessage;
	private TextView mSign;
	private RoundImageView mAvatar;
	private TextView mProjectName;
	private TextView mProjectTime;
	private TextView mProjectPlace;
	private TextView mProjectArea;
	private TextView mProjectCompany;
	private TextView mProfession;
	private ListView mListView;
	private MyThenDetailAdapter mAdapter;
	private String projectId;
	Project project;
	/**
	 * Filled only by a successful response; null before then.
	 */
	List<ThenWorkEnrollinfo> enrollinfo;
	ProjectUser projectUser;
	/**
	 * Revealed for type 5; the worker layout below is revealed for type 6.
	 */
	private LinearLayout mTeamLayout;
	private LinearLayout mWorkerLayout;
	private TextView mWorkersProfession;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_then_not_sign);
		// Read with the literal key "projectId".
		projectId = getIntent().getStringExtra("projectId");
		// Views are bound before the request so the callback can write into them.
		findViewById();
		getMyReceiveEnrolls();

	}

	@Override
	public void findViewById() {
		initTitle("在线签约");
		mTeamLayout = (LinearLayout) findViewById(R.id.team_layout);
		mWorkerLayout = (LinearLayout) findViewById(R.id.worker_layout);
		mName = (TextView) findViewById(R.id.enroll_name);
		mIdentification = (ImageView) findViewById(R.id.enroll_identification);
		mComment = (TextView) findViewById(R.id.enroll_comment);
		mTel = (ImageView) findViewById(R.id.enroll_tel);
		mMessage = (ImageView) findViewById(R.id.enroll_message);
		mAvatar = (RoundImageView) findViewById(R.id.enroll_image);
		mProjectName = (TextView) findViewById(R.id.my_then_project_name);
		mProjectTime = (TextView) findViewById(R.id.my_then_project_time);
		mProjectPlace = (TextView) findViewById(R.id.my_then_project_address);
		mProjectArea = (TextView) findViewById(R.id.my_then_project_area);
		mProjectCompany = (TextView) findViewById(R.id.my_then_project_company);
		mListView = (ListView) findViewById(R.id.my_then_enroll_message_list);
		initClick();
	}

	@Override
	public void initClick() {
		mTel.setOnClickListener(this);
		mMessage.setOnClickListener(this);
	}

	public void getMyReceiveEnrolls() {
		ThenWorkEnrollsRequest request = new ThenWorkEnrollsRequest(new Response.Listener<ThenWorkEnrollsResponse>() {
			@Override
			public void onResponse(ThenWorkEnrollsResponse response) {
				// Nonzero status or a null response is ignored with no message to the user.
				if (response != null && response.getStatus() == 0) {
					ThenWorkEnrollsEntity data = response.getData();
					project = data.getProject();
					enrollinfo = data.getEnrollinfo();
					projectUser = data.getProjectuser();
					initProject(project);
					initPerson(projectUser);
					// For types 4 and 7 neither extra layout is changed, so both stay as the
					// layout file declares.
					if (project.getType() == 4) {
						// 项目
					} else if (project.getType() == 5) {
						// 班组
						mTeamLayout.setVisibility(View.VISIBLE);

					} else if (project.getType() == 6) {
						// 劳务
						mWorkerLayout.setVisibility(View.VISIBLE);
					} else if (project.getType() == 7) {
						// 工长
					}
					// A new adapter is built on each success, with the project type passed in so
					// rows can depend on it.
					mAdapter = new MyThenDetailAdapter(MyThenDetailActivity.this, enrollinfo, project.getType());
					mListView.setAdapter(mAdapter);
					Utils.setListViewHeightBasedOnChildren(mListView);
				}
			}
		}, this);
		// The user id comes from the user info stored on the application object.
		request.setUserid(MyApplication.getInstance().getUserInfo().getUserid());
		request.setProjectid(projectId);
		WebUtils.doPost(request);
	}

	public void initProject(Project item) {
		mProjectName.setText(item.getName());
		// Shows creation time and end time joined by "至".
		mProjectTime.setText(item.getCreatetime() + "至" + item.getEndtime());
		// The city key is looked up in CityMap to get the shown name.
		mProjectPlace.setText(MyApplication.getInstance().CityMap.get(item.getCity()));
		// Appends the square-metre unit, e.g. 120 shows as "120平米".
		mProjectArea.setText(item.getArea() + "平米");
		mProjectCompany.setText(item.getCompany());
	}

	public void initPerson(ProjectUser item) {
		mName.setText(item.getUsername());
		// Only realstatus 1 shows the identification badge; any other value hides it.
		if (item.getRealstatus() == 1) {
			mIdentification.setVisibility(View.VISIBLE);
		} else {
			mIdentification.setVisibility(View.GONE);
		}
		// Shows opinion as a percentage, e.g. 95 becomes "好评度：95%".
		mComment.setText("好评度：" + item.getOpinion() + "%");
		// The avatar address is Constants.IMAGE_URL with the avatar id appended.
		ImageUtils.disPlayImage(Constants.IMAGE_URL + item.getAvatarid(), mAvatar);
	}

	@Override
	public void onClick(View v) {
		// A new dialog is made for each click, and each of its buttons dismisses it.
		AlertDialog dialog = new AlertDialog(this);
		switch (v.getId()) {
		case R.id.enroll_tel:
			dialog.setTitle("提示").setMessage("拨打电话").setNegativeButtonClickListener("取消", new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			}).setPositiveButtonClickListener("确定", new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
					// Before the response arrives projectUser is null, so confirming only closes
					// the dialog.
					if (projectUser == null) {
						return;
					}
					// ACTION_CALL dials at once instead of opening the dialer, which on Android
					// requires the CALL_PHONE permission.
					Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + projectUser.getPhonenumber()));
					startActivity(intent);
				}
			}).show();
			break;
		case R.id.enroll_message:
			dialog.setTitle("提示").setMessage("发送短信").setNegativeButtonClickListener("取消", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			}).setPositiveButtonClickListener("确定", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (projectUser != null) {
						// Opens a text message to the project user's number with an empty body.
						Utils.doSendSMSTo(MyThenDetailActivity.this, projectUser.getPhonenumber(), "");
					}
					dialog.dismiss();
				}
			}).show();
			break;
		default:
			break;
		}
	}
}
