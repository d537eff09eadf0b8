/*
 * Lets the user sign up to a project online with one of three forms picked by the "type" extra:
 * "5" a team with headcount plus day rate or contract sum, "6" a worker with day rate or contract
 * sum, "7" a manager with a monthly wage. onCreate reads the extras, binds the views and shows the
 * matching form. The button runs checkUp, which validates and copies the inputs into contractNum,
 * price and priceContract, and then SignNet posts them. Focus listeners keep only one of the two
 * price fields filled, and a successful reply ends the screen with RESULTCODE.
 */
package com.bridador.jch.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.bridador.jch.R;
import com.bridador.jch.base.BaseActivity;
import com.bridador.jch.db.logcollect.DBManager;
import com.bridador.jch.network.request.SignRequest;
import com.bridador.jch.network.response.SignResponse;
import com.bridador.jch.utils.JCHCache;
import com.bridador.jch.utils.Utils;
import com.bridador.jch.utils.WebUtils;

public class SignActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener {
	private LinearLayout mTeamLayout;
	private LinearLayout mWorkerLayout;
	private LinearLayout mManagerLayout;
	// 班组
	private TextView mTeamNum;
	private TextView mTeamPrice;
	private TextView mTeamHeTong;
	// 工人
	private EditText mWorkerGongRi;
	private EditText mWorkerBaoHuo;

	// 包工头项目经理
	private TextView mManagerJob;
	private TextView mManagerPrice;
	private Button mButton;

	/**
	 * Chooses the form in initType and the checks in checkUp; it must be non-null, as both call
	 * equals on it.
	 */
	String typeId;
	String projectid;
	String enrollid;
	// 工种ID
	String professionid;
	String projectname;
	String id;
	DBManager manager;
	/** Result of a signed contract; not 0, which is also what backing out (RESULT_CANCELED) returns. */
	public static int RESULTCODE = 1;
	/**
	 * contractNum, price and priceContract are written only by checkUp and read by SignNet, so
	 * they hold the last validated input.
	 */
	String contractNum;
	String price;
	String priceContract;
	Intent intent;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sign);
		manager = new DBManager(SignActivity.this);
		intent = getIntent();
		typeId = intent.getStringExtra("type");
		projectid = intent.getStringExtra("projectid");
		enrollid = intent.getStringExtra("enrollid");
		professionid = intent.getStringExtra("professionid");
		projectname = intent.getStringExtra("projectname");
		id = intent.getStringExtra("id");
		// Views must be bound before initType changes their visibility.
		findViewById();
		initType(typeId);
	}

	/**
	 * Any value other than "5", "6" or "7" leaves all three layouts as the layout file declares
	 * them. For "7", professionid must parse as an int, or parseInt throws NumberFormatException.
	 */
	public void initType(String type) {
		if (type.equals("5")) {
			mTeamLayout.setVisibility(View.VISIBLE);
			mWorkerLayout.setVisibility(View.GONE);
			mManagerLayout.setVisibility(View.GONE);
		} else if (type.equals("6")) {
			mTeamLayout.setVisibility(View.GONE);
			mWorkerLayout.setVisibility(View.VISIBLE);
			mManagerLayout.setVisibility(View.GONE);
		} else if (type.equals("7")) {
			mTeamLayout.setVisibility(View.GONE);
			mWorkerLayout.setVisibility(View.GONE);
			mManagerLayout.setVisibility(View.VISIBLE);
			mManagerJob.setText(JCHCache.getInstance(this).getSlaveNameById(Integer.parseInt(professionid)));
		}
	}

	public void findViewById() {
		initTitle("在线签约");
		mTeamLayout = (LinearLayout) findViewById(R.id.sign_team_layout);
		mWorkerLayout = (LinearLayout) findViewById(R.id.sign_worker_layout);
		mManagerLayout = (LinearLayout) findViewById(R.id.sign_manager_layout);
		// 班组
		mTeamNum = (TextView) findViewById(R.id.team_sign_num);
		mTeamPrice = (TextView) findViewById(R.id.team_sign_price);
		mTeamHeTong = (TextView) findViewById(R.id.team_sign_hetong);
		// 工人
		mWorkerGongRi = (EditText) findViewById(R.id.worker_sign_price);
		mWorkerBaoHuo = (EditText) findViewById(R.id.worker_sign_baohuo);
		// 经理
		mManagerJob = (TextView) findViewById(R.id.manager_sign_job);
		mManagerPrice = (TextView) findViewById(R.id.manager_sign_price);
		mButton = (Button) findViewById(R.id.button);
		mButton.setText("签约");
		// Listeners are attached here, after every view above is bound.
		initClick();
	}

	public void initClick() {
		mWorkerGongRi.setOnFocusChangeListener(this);
		mWorkerBaoHuo.setOnFocusChangeListener(this);
		// mTeamNum gets no focus listener; only the paired price fields clear each other.
		mTeamPrice.setOnFocusChangeListener(this);
		mTeamHeTong.setOnFocusChangeListener(this);
		mButton.setOnClickListener(this);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button:
			// 提交
			if(!checkUp()){
				return;
			}
			SignNet();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Returns false after a toast when a required field is empty. Emptiness is tested on the
	 * untrimmed text, so a field holding only spaces passes and is stored as "". Example: a worker
	 * enters 300 as day rate, giving contractNum "", price "300" and priceContract "". A type
	 * outside 5 to 7 returns true without touching the three fields.
	 */
	private boolean checkUp(){
		if (typeId.equals("5")) {// 班组
			if ("".equals(mTeamNum.getText().toString())) {
				Utils.makeToastAndShow(this, "请输入签约人数");
				return false;
			} else if ("".equals(mTeamHeTong.getText().toString())
					&& "".equals(mTeamPrice.getText().toString())) {
				Utils.makeToastAndShow(this, "请输入工日单价或者合同金额中的一个！");
				return false;
			} else {
				contractNum = mTeamNum.getText().toString().trim();
				price = mTeamPrice.getText().toString().trim();
				priceContract = mTeamHeTong.getText().toString().trim();
			}
		} else if (typeId.equals("6")) {// 工人
			if ("".equals(mWorkerGongRi.getText().toString())
					&& "".equals(mWorkerBaoHuo.getText().toString())) {
				Utils.makeToastAndShow(this, "请输入工日单价或者合同金额中的一个！");
				return false;
			} else {
				contractNum = "";
				price = mWorkerGongRi.getText().toString().trim();
				priceContract = mWorkerBaoHuo.getText().toString().trim();
			}
		} else if (typeId.equals("7")) {
			if ("".equals(mManagerPrice.getText().toString())) {
				Utils.makeToastAndShow(this, "请输入月工资金额");
				return false;
			} else {
				contractNum = "";
				price = mManagerPrice.getText().toString().trim();
				priceContract = "";
			}
		}
		return true;
	}

	/**
	 * Only gaining focus acts, by clearing the sibling price field: typing 300 as day rate and
	 * then tapping the contract field wipes the 300. Losing focus does nothing.
	 */
	public void onFocusChange(View v, boolean hasFocus) {
		switch (v.getId()) {
		case R.id.worker_sign_baohuo:
			if (hasFocus) {
				Utils.makeToastAndShow(this, "工日单价和发包单价只能选择一个输入");
				mWorkerGongRi.setText("");
			}
			break;
		case R.id.worker_sign_price:
			if (hasFocus) {
				Utils.makeToastAndShow(this, "工日单价和发包单价只能选择一个输入");
				mWorkerBaoHuo.setText("");
			}
			break;
		case R.id.team_sign_hetong:
			if (hasFocus) {
				Utils.makeToastAndShow(this, "工日单价和发包单价只能选择一个输入");
				mTeamPrice.setText("");
			}
			break;
		case R.id.team_sign_price:
			if (hasFocus) {
				Utils.makeToastAndShow(this, "工日单价和发包单价只能选择一个输入");
				mTeamHeTong.setText("");
			}
			break;
		default:
			break;
		}
	}
	/**
	 * Sends projectid, enrollid and the three values set by checkUp; typeId and professionid are
	 * not part of the request.
	 */
	private void SignNet() {
			SignRequest request = new SignRequest(
					new Response.Listener<SignResponse>() {

						public void onResponse(SignResponse response) {
							// Status 0 means signed: show the server message, report RESULTCODE
							// and close. Any other status only shows the message and keeps the
							// form open, and a null response is ignored.
							if (response != null
									&& response.getStatus() == 0) {
								Utils.makeToastAndShow(SignActivity.this, response.getMessage());
								setResult(RESULTCODE);
								finish();
							} else if (response != null) {
								Utils.makeToastAndShow(SignActivity.this, response.getMessage());
							}
						}
					}, this);
			request.setProjectid(projectid);
			request.setEnrollid(enrollid);
			request.setPrice(price);
			request.setContractNum(contractNum);
			request.setPriceContract(priceContract);
			WebUtils.doPost(request);
	}
}
