/*
 * Shows one signed contract in two parts. A header about the other party is filled at once from
 * the serialized ContractInfo, Project and profession extras. A terms section is filled after a
 * contract-detail request by contractid returns. initType makes the one of four sections matching
 * the integer type (4, 5, 6 or 7, as commented on each branch) visible and hides the rest, or
 * hides all when no data came. Profession ids are turned into names through JCHCache. The phone
 * icon opens a confirm dialog that places a direct call to the party.
 */
package com.bridador.jch.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.bridador.jch.R;
import com.bridador.jch.app.MyApplication;
import com.bridador.jch.base.BaseActivity;
import com.bridador.jch.entity.ContractDetailEntity;
import com.bridador.jch.entity.ContractInfo;
import com.bridador.jch.entity.Project;
import com.bridador.jch.entity.SignedInfo;
import com.bridador.jch.network.request.ContractDetailRequest;
import com.bridador.jch.network.response.ContractDetailResponse;
import com.bridador.jch.utils.Constants;
import com.bridador.jch.utils.ImageUtils;
import com.bridador.jch.utils.JCHCache;
import com.bridador.jch.utils.WebUtils;
import com.bridador.jch.view.AlertDialog;
import com.bridador.jch.view.RoundImageView;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class SignedDetailsActivity extends BaseActivity {
	private RelativeLayout mTeamHetonLayout;
	private RelativeLayout mTeamGongRiLayout;
	private LinearLayout mTroopsLayout;
	private LinearLayout mTeamLayout;
	private LinearLayout mManagerLayout;
	private LinearLayout mWorkerLayout;
	private RoundImageView mAvatar;
	private TextView mName;
	private ImageView mIdentification;
	private TextView mComment;
	private TextView mMedal;
	private TextView mWorkersProfession;
	private TextView mProjectType;
	private TextView mCity;
	private TextView mProfession;
	private TextView mType;
	private ImageView mTel;
	private AlertDialog dialog;
	private TextView mTroopTime;
	private TextView mTroopType;
	private TextView mTeamTime;
	private TextView mTeamPrice;
	private TextView mTeamNum;
	private TextView mTeamType;
	private TextView mTeamPriceHeTong;
	private TextView mWorkerTime;
	private TextView mWorkerPrice;
	private TextView mWorkerType;
	private TextView mManagerTime;
	private TextView mManagerPrice;
	private TextView mManagerType;
	private TextView mWorkerForm;
	private ContractInfo contractinfo;
	/**
	 * Entity from the last status-0 reply; null until one arrives.
	 */
	private ContractDetailEntity data;

	private Project project;

	private SignedInfo info;

	/**
	 * Selects the terms section; defaults to 0 when the extra is absent, which matches no branch
	 * in initType.
	 */
	private int type;

	/**
	 * Profession id as a decimal string, parsed with Integer.parseInt in the header and in every
	 * branch of initType, so a non-numeric value throws NumberFormatException.
	 */
	private String profession;

	private String contractid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_signed_details);
		Intent intent = getIntent();
		contractinfo = (ContractInfo) intent.getSerializableExtra("contractinfo");
		project = (Project) intent.getSerializableExtra("project");
		info = (SignedInfo) intent.getSerializableExtra("infos");
		type = intent.getIntExtra("type", 0);
		profession = intent.getStringExtra("profession");
		contractid = intent.getStringExtra("contractid");
		// The header needs contractinfo, project and profession before the request is sent;
		// findViewById dereferences all three.
		findViewById();
		// The terms sections stay as inflated until the reply arrives.
		SignedDetailNet();
	}

	public void findViewById() {
		initTitle("签约详情");
		mTeamHetonLayout = (RelativeLayout) findViewById(R.id.team_hetong_layout);
		mTeamGongRiLayout = (RelativeLayout) findViewById(R.id.team_gongri_layout);
		mTroopsLayout = (LinearLayout) findViewById(R.id.troops_layout);
		mTeamLayout = (LinearLayout) findViewById(R.id.team_layout);
		mManagerLayout = (LinearLayout) findViewById(R.id.manager_layout);
		mWorkerLayout = (LinearLayout) findViewById(R.id.worker_layout);
		mName = (TextView) findViewById(R.id.signed_detail_name);
		mName.setText(contractinfo.getUsername());
		mIdentification = (ImageView) findViewById(R.id.signed_detail_identification);
		// realstatus 1 shows the identification badge; any other value hides it.
		if (contractinfo.getRealstatus() == 1) {
			mIdentification.setVisibility(View.VISIBLE);
		} else {
			mIdentification.setVisibility(View.GONE);
		}
		mAvatar = (RoundImageView) findViewById(R.id.signed_detail_image);
		ImageUtils.disPlayImage(Constants.IMAGE_URL + contractinfo.getAvatarid(), mAvatar);
		mComment = (TextView) findViewById(R.id.signed_detail_comment);
		// Opinion is shown as a percentage, e.g. 95 becomes 好评度：95%.
		mComment.setText("好评度：" + contractinfo.getOpinion() + "%");
		mMedal = (TextView) findViewById(R.id.signed_detail_medal);
		// 工种
		mWorkersProfession = (TextView) findViewById(R.id.signed_detail_profession);
		// 项目
		mProjectType = (TextView) findViewById(R.id.signed_detail_type);
		mCity = (TextView) findViewById(R.id.signed_detail_city);
		mCity.setText("现工作地：" + MyApplication.getInstance().CityMap.get(project.getCity()));
		mProfession = (TextView) findViewById(R.id.signed_detail_profession);
		mProfession.setText(JCHCache.getInstance(this).getSlaveNameById(Integer.parseInt(profession)));
		mType = (TextView) findViewById(R.id.signed_detail_type);
		mTel = (ImageView) findViewById(R.id.signed_detail_tel);
		dialog = new AlertDialog(this);
		// The call is placed only after the user confirms, and cancelling just dismisses.
		// ACTION_CALL dials without showing the dialer and needs the CALL_PHONE permission.
		mTel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.setTitle("提示").setMessage("拨打电话").setNegativeButtonClickListener("取消", new View.OnClickListener() {
					public void onClick(View v) {
						dialog.dismiss();
					}
				}).setPositiveButtonClickListener("确定", new View.OnClickListener() {
					public void onClick(View v) {
						Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + contractinfo.getPhonenumber()));
						startActivity(intent);
						dialog.dismiss();
					}
				}).show();
			}
		});
		mTroopTime = (TextView) findViewById(R.id.troops_time);
		mTroopType = (TextView) findViewById(R.id.troops_type);
		mTeamTime = (TextView) findViewById(R.id.team_time);
		mTeamPrice = (TextView) findViewById(R.id.team_price);
		mTeamNum = (TextView) findViewById(R.id.team_num);
		mTeamType = (TextView) findViewById(R.id.team_type);
		mTeamPriceHeTong = (TextView) findViewById(R.id.team_price_hetong);
		mWorkerTime = (TextView) findViewById(R.id.worker_time);
		mWorkerPrice = (TextView) findViewById(R.id.worker_price);
		mWorkerForm = (TextView) findViewById(R.id.worker_form);
		mWorkerType = (TextView) findViewById(R.id.worker_type);
		mManagerTime = (TextView) findViewById(R.id.manager_time);
		mManagerPrice = (TextView) findViewById(R.id.manager_price);
		mManagerType = (TextView) findViewById(R.id.manager_type);
	}

	public void initClick() {

	}

	/**
	 * With null data every section is hidden and nothing else changes. Otherwise each type branch
	 * shows its own layout, hides the other three, and fills the creation time and profession name
	 * from the entity and the profession extra.
	 */
	private void initType(int type, ContractDetailEntity data) {
		if (data == null) {
			mTroopsLayout.setVisibility(View.GONE);
			mTeamLayout.setVisibility(View.GONE);
			mManagerLayout.setVisibility(View.GONE);
			mWorkerLayout.setVisibility(View.GONE);
			return;
		}
		if (4 == type) {// 劳务管家
			mTroopsLayout.setVisibility(View.VISIBLE);
			mTeamLayout.setVisibility(View.GONE);
			mManagerLayout.setVisibility(View.GONE);
			mWorkerLayout.setVisibility(View.GONE);
			mTroopTime.setText(data.getCreatetime());
			mTroopType.setText(JCHCache.getInstance(this).getSlaveNameById(Integer.parseInt(profession)));
		} else if (5 == type) {// 班组
			mTroopsLayout.setVisibility(View.GONE);
			mTeamLayout.setVisibility(View.VISIBLE);
			mManagerLayout.setVisibility(View.GONE);
			mWorkerLayout.setVisibility(View.GONE);
			mTeamTime.setText(data.getCreatetime());
			mTeamNum.setText(data.getNum() + "");
			mTeamType.setText(JCHCache.getInstance(this).getSlaveNameById(Integer.parseInt(profession)));
			// A day rate of 0 marks a contract-sum deal: the sum is shown with no decimals and the
			// day-rate row is hidden. DecimalFormat("0") rounds half-even, so 12345.67 shows as
			// 12346元 and 2.5 as 2元.
			if (0 == data.getPrice()) {
				BigDecimal bd = new BigDecimal(data.getPricecontract());
				DecimalFormat df = new DecimalFormat("0");
				String sb = df.format(bd);
				mTeamPriceHeTong.setText(sb + "元");
				mTeamGongRiLayout.setVisibility(View.GONE);
			} else {
				mTeamPriceHeTong.setVisibility(View.GONE);
				mTeamPrice.setText(data.getPrice() + "元/工日");
			}
		} else if (6 == type) {// 工人
			mTroopsLayout.setVisibility(View.GONE);
			mTeamLayout.setVisibility(View.GONE);
			mManagerLayout.setVisibility(View.GONE);
			mWorkerLayout.setVisibility(View.VISIBLE);
			mWorkerTime.setText(data.getCreatetime());
			// A contract sum other than the empty string selects the 包活 label; the 工日 label is
			// tried only when it is empty.
			if (!"".equals(data.getPricecontract())) {// 发包
				mWorkerForm.setText("包活");
			} else if (!"".equals(data.getPrice())) {
				mWorkerForm.setText("工日");
			}
			// The price line shows the contract sum for "包活" and the day rate otherwise.
			mWorkerPrice.setText(!"".equals(data.getPricecontract()) ? data.getPricecontract() + "元" : data.getPrice() + "元/工日");
			mWorkerType.setText(JCHCache.getInstance(this).getSlaveNameById(Integer.parseInt(profession)));
		} else if (7 == type) {// 包工头项目经理
			mTroopsLayout.setVisibility(View.GONE);
			mTeamLayout.setVisibility(View.GONE);
			mManagerLayout.setVisibility(View.VISIBLE);
			mWorkerLayout.setVisibility(View.GONE);
			mManagerTime.setText(data.getCreatetime());
			mManagerType.setText(JCHCache.getInstance(this).getSlaveNameById(Integer.parseInt(profession)));
			// The manager's price is shown as a plain 元 amount with no per-day unit.
			mManagerPrice.setText(data.getPrice() + "元");
		}
	}

	/**
	 * Posts the contractid; concatenation with "" turns a null id into the text "null". Only a
	 * non-null status-0 reply stores data and redraws the sections, and other replies leave the
	 * screen unchanged.
	 */
	public void SignedDetailNet() {
		ContractDetailRequest request = new ContractDetailRequest(new Response.Listener<ContractDetailResponse>() {
			public void onResponse(ContractDetailResponse response) {
				if (response != null && response.getStatus() == 0) {
					data = response.getData();
					initType(type, data);
				}
			}
		}, this);
		request.setContractid("" + contractid);
		WebUtils.doPost(request);
	}
}
