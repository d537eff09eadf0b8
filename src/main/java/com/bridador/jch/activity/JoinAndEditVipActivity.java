/*
 * Shows a company membership form in one of two modes, chosen by the signed-in user's member flag:
 * join or edit. setTitleText picks the mode and must run before findViewById, which in edit mode
 * fetches the saved application and fills every field. On the commit button, checkInput walks the
 * fields in order and stops at the first one that is empty or fails a format check. When all pass,
 * it copies every value into a fresh VipUpLoadEntity, which is then posted to the server. A
 * successful post sets the member flag to 1 and closes the screen, so the next visit opens in edit
 * mode.
 */
package com.bridador.jch.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Response;
import com.bridador.jch.R;
import com.bridador.jch.app.MyApplication;
import com.bridador.jch.base.BaseActivity;
import com.bridador.jch.entity.VipUpLoadEntity;
import com.bridador.jch.network.HttpResponse;
import com.bridador.jch.network.request.GetLabourVipDetailRequst;
import com.bridador.jch.network.request.VipUpLoadRequst;
import com.bridador.jch.network.response.GetLabourVipDetailResponse;
import com.bridador.jch.utils.IdCardUtils;
import com.bridador.jch.utils.InPutCheckUtils;
import com.bridador.jch.utils.Utils;
import com.bridador.jch.utils.WebUtils;
import com.bridador.jch.view.TitleBarView;

public class JoinAndEditVipActivity extends BaseActivity implements
		View.OnClickListener {
	private TitleBarView titlebar;

	private EditText mCompanyNameEdit;

	private EditText mNatureEdit;

	private EditText mPostalAddressEdit;

	private EditText mZipCodeEdit;

	private EditText mRegisteredCapitalEdit;

	private EditText mUnifiedCodeEdit;

	private EditText mQualificationsEdit;

	private EditText mWorkersNumberEdit;

	private EditText mStaffNumberEdit;

	private EditText mAdministrationNumberEdit;

	private EditText mAssetsTotalEdit;

	private EditText mLastYearProfitEdit;

	private EditText mLegalNameEdit;

	private EditText mLegalDutiesEdit;

	private EditText mLegalTitleEdit;

	private EditText mLegalIdCardEdit;

	private EditText mLegalFixedTelePhoneEdit;

	private EditText mLegalMobilePhoneEdit;

	private EditText mOperatorNameEdit;

	private EditText mOperatorDutiesEdit;

	private EditText mOperatorTitleEdit;

	private EditText mOperatorFlxedPhoneEdit;

	private EditText mOperatorQQEdit;

	private EditText mOperatorMobilePhoneEdit;

	private EditText mEnterpriseIntroduceEdit;

	private Button mCommitBtn;

	/**
	 * True in edit mode. It is set only by setTitleText and read by findViewById to decide whether
	 * to load the saved data.
	 */
	private boolean isCommited = false;

	/**
	 * Stays empty for a first application. In edit mode it takes the id returned by the detail
	 * request and is sent back with the upload.
	 */
	private String applyId = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_join_and_edit_vip);
		// The mode must be set before findViewById, because findViewById reads isCommited to start
		// the detail request.
		setTitleText();
		findViewById();
		initClick();
	}

	private void setTitleText() {
		// A member flag of 0 opens the join form. Any other value, including the 1 set after a
		// successful upload, opens the edit form.
		if (MyApplication.getInstance().getUserInfo().getMemberAble() == 0) {
			initTitle("会员加入");
		} else {
			initTitle("信息编辑");
			isCommited = true;
		}
	}

	@Override
	public void findViewById() {
		titlebar = (TitleBarView) findViewById(R.id.titlebar);
		mCompanyNameEdit = (EditText) findViewById(R.id.mCompanyNameEdit);
		mNatureEdit = (EditText) findViewById(R.id.mNatureEdit);
		mPostalAddressEdit = (EditText) findViewById(R.id.mPostalAddressEdit);
		mZipCodeEdit = (EditText) findViewById(R.id.mZipCodeEdit);
		mRegisteredCapitalEdit = (EditText) findViewById(R.id.mRegisteredCapitalEdit);
		mUnifiedCodeEdit = (EditText) findViewById(R.id.mUnifiedCodeEdit);
		mQualificationsEdit = (EditText) findViewById(R.id.mQualificationsEdit);
		mWorkersNumberEdit = (EditText) findViewById(R.id.mWorkersNumberEdit);
		mStaffNumberEdit = (EditText) findViewById(R.id.mStaffNumberEdit);
		mAdministrationNumberEdit = (EditText) findViewById(R.id.mAdministrationNumberEdit);
		mAssetsTotalEdit = (EditText) findViewById(R.id.mAssetsTotalEdit);
		mLastYearProfitEdit = (EditText) findViewById(R.id.mLastYearProfitEdit);
		mLegalNameEdit = (EditText) findViewById(R.id.mLegalNameEdit);
		mLegalDutiesEdit = (EditText) findViewById(R.id.mLegalDutiesEdit);
		mLegalTitleEdit = (EditText) findViewById(R.id.mLegalTitleEdit);
		mLegalIdCardEdit = (EditText) findViewById(R.id.mLegalIdCardEdit);
		mLegalFixedTelePhoneEdit = (EditText) findViewById(R.id.mLegalFixedTelePhoneEdit);
		mLegalMobilePhoneEdit = (EditText) findViewById(R.id.mLegalMobilePhoneEdit);
		mOperatorNameEdit = (EditText) findViewById(R.id.mOperatorNameEdit);
		mOperatorDutiesEdit = (EditText) findViewById(R.id.mOperatorDutiesEdit);
		mOperatorTitleEdit = (EditText) findViewById(R.id.mOperatorTitleEdit);
		mOperatorFlxedPhoneEdit = (EditText) findViewById(R.id.mOperatorFlxedPhoneEdit);
		mOperatorQQEdit = (EditText) findViewById(R.id.mOperatorQQEdit);
		mOperatorMobilePhoneEdit = (EditText) findViewById(R.id.mOperatorMobilePhoneEdit);
		mEnterpriseIntroduceEdit = (EditText) findViewById(R.id.mEnterpriseIntroduceEdit);
		mCommitBtn = (Button) findViewById(R.id.mCommitBtn);
		// Views are bound before the detail request starts, so its response handler has fields to
		// fill.
		if (isCommited) {
			getVipForNet();
		}
	}

	/**
	 * 从网络获取自己的VIP信息
	 */
	private void getVipForNet() {
		GetLabourVipDetailRequst request = new GetLabourVipDetailRequst(
				new Response.Listener<GetLabourVipDetailResponse>() {

					@Override
					public void onResponse(
							GetLabourVipDetailResponse getLabourVipDetailResponse) {
						// The dialog is always closed; the form is filled only on status 0, and any
						// other status leaves the fields untouched.
						Utils.closeDialog();
						if (getLabourVipDetailResponse.getStatus() == 0) {
							setViewData(getLabourVipDetailResponse.getData());

						} else {
							toastTipes("获取会员信息失败");
						}

					}
				}, this);
		// The request is keyed by the signed-in user's id. The loading dialog is shown just before
		// the post and closed in the listener above.
		request.setUserId(MyApplication.getInstance().getUserInfo().getUserid());
		Utils.showDialog(this);
		WebUtils.doPost(request);

	}

	/**
	 * Copies each saved value into its field, the reverse of the mapping at the end of checkInput.
	 * It also keeps the application id for a later upload.
	 */
	private void setViewData(VipUpLoadEntity vipUpLoadEntity) {
		applyId = vipUpLoadEntity.getApplyId();
		mCompanyNameEdit.setText(vipUpLoadEntity.getCompanyName());
		mNatureEdit.setText(vipUpLoadEntity.getEnterpriseNature());
		mPostalAddressEdit.setText(vipUpLoadEntity.getPostalAddress());
		mZipCodeEdit.setText(vipUpLoadEntity.getZipCode());
		mRegisteredCapitalEdit.setText(vipUpLoadEntity.getRegisteredCapital());
		mUnifiedCodeEdit.setText(vipUpLoadEntity.getCreditCode());
		mQualificationsEdit.setText(vipUpLoadEntity
				.getEnterpriseQualification());
		mWorkersNumberEdit.setText(vipUpLoadEntity.getWorkerTotal());
		mStaffNumberEdit.setText(vipUpLoadEntity.getWorkers());
		mAdministrationNumberEdit.setText(vipUpLoadEntity.getManagers());
		mAssetsTotalEdit.setText(vipUpLoadEntity.getAssetsTotal());
		mLastYearProfitEdit.setText(vipUpLoadEntity.getRevenueTotal());
		mLegalNameEdit.setText(vipUpLoadEntity.getLegalPersonName());
		mLegalDutiesEdit.setText(vipUpLoadEntity.getLegalPersonPosition());
		mLegalTitleEdit.setText(vipUpLoadEntity.getLegalPersonTitle());
		mLegalIdCardEdit.setText(vipUpLoadEntity.getLegalPersonIdCard());
		mLegalFixedTelePhoneEdit.setText(vipUpLoadEntity.getLegalPersonTelephone());
		mLegalMobilePhoneEdit.setText(vipUpLoadEntity.getLegalPersonPhone());
		mOperatorNameEdit.setText(vipUpLoadEntity.getOperatorName());
		mOperatorDutiesEdit.setText(vipUpLoadEntity.getOperatorPosition());
		mOperatorTitleEdit.setText(vipUpLoadEntity.getOperatorTitle());
		mOperatorFlxedPhoneEdit.setText(vipUpLoadEntity.getOperatorTelephone());
		mOperatorQQEdit.setText(vipUpLoadEntity.getOperatorQQ());
		mEnterpriseIntroduceEdit
				.setText(vipUpLoadEntity.getEnterpriseIntroduce());
		mOperatorMobilePhoneEdit.setText(vipUpLoadEntity.getOperatorPhone());
	}

	@Override
	public void initClick() {
		mCommitBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mCommitBtn:
			commitVipInformation();
			break;
		default:
			break;
		}

	}

	private void toastTipes(String tips) {
		Toast.makeText(JoinAndEditVipActivity.this, tips, Toast.LENGTH_SHORT)
				.show();
	}

	/**
	 * 验证输入数据是否正确
	 */
	private boolean checkInput() {
		// Fields are checked in screen order. The first failure shows its own toast and returns
		// false, so each tap reports only one missing or wrong field.
		if (isNull(getInputData(mCompanyNameEdit))) {
			toastTipes("请输入单位名称");

			return false;
		}
		if (isNull(getInputData(mNatureEdit))) {
			toastTipes("请输入企业性质");

			return false;
		}
		if (isNull(getInputData(mPostalAddressEdit))) {
			toastTipes("请输入通讯地址");

			return false;
		}
		if (isNull(getInputData(mZipCodeEdit))) {
			toastTipes("请输入邮政编码");

			return false;
		}
		if (isNull(getInputData(mRegisteredCapitalEdit))) {
			toastTipes("请输入注册资金");

			return false;
		}
		if (isNull(getInputData(mUnifiedCodeEdit))) {
			toastTipes("请输入社会信用统一代码");

			return false;
		}
		if (isNull(getInputData(mQualificationsEdit))) {
			toastTipes("请输入企业资质");

			return false;
		}
		if (isNull(getInputData(mWorkersNumberEdit))) {
			toastTipes("请输入职工总数");

			return false;
		}
		if (isNull(getInputData(mStaffNumberEdit))) {
			toastTipes("请输入员工数量");

			return false;
		}
		if (isNull(getInputData(mAdministrationNumberEdit))) {
			toastTipes("请输入企业管理人员数量");

			return false;
		}
		if (isNull(getInputData(mAssetsTotalEdit))) {
			toastTipes("请输入企业资产总额");

			return false;
		}
		if (isNull(getInputData(mLastYearProfitEdit))) {
			toastTipes("请输入去年总营收");

			return false;
		}
		if (isNull(getInputData(mLegalNameEdit))) {
			toastTipes("请输入法人姓名");

			return false;
		}
		if (isNull(getInputData(mLegalDutiesEdit))) {
			toastTipes("请输入法人职务");

			return false;
		}
		if (isNull(getInputData(mLegalTitleEdit))) {
			toastTipes("请输入法人职称");

			return false;
		}
		// The id card and the two mobile numbers must also pass a format check; every other field
		// only has to be non-empty.
		if (isNull(getInputData(mLegalIdCardEdit))
				| !IdCardUtils.IDCardValidate(getInputData(mLegalIdCardEdit))) {
			toastTipes("请输入正确的身份证账号");

			return false;
		}
		if (isNull(getInputData(mLegalFixedTelePhoneEdit))) {
			toastTipes("请输入法人的固定电话");

			return false;
		}
		if (isNull(getInputData(mLegalMobilePhoneEdit))
				| !InPutCheckUtils.isPhoneNumber(getInputData(mLegalMobilePhoneEdit))) {
			toastTipes("请输入法人手机号");

			return false;
		}
		if (isNull(getInputData(mOperatorNameEdit))) {
			toastTipes("请输入经办人姓名");

			return false;
		}
		if (isNull(getInputData(mOperatorDutiesEdit))) {
			toastTipes("请输入经办人的职务");

			return false;
		}
		if (isNull(getInputData(mOperatorTitleEdit))) {
			toastTipes("请输入经办人职称");

			return false;
		}
		if (isNull(getInputData(mOperatorFlxedPhoneEdit))) {
			toastTipes("请输入经办人的固话");

			return false;
		}
		if (isNull(getInputData(mOperatorQQEdit))) {
			toastTipes("请输入经办人QQ");

			return false;
		}
		if (isNull(getInputData(mOperatorMobilePhoneEdit))
				|| !InPutCheckUtils.isPhoneNumber(getInputData(mOperatorMobilePhoneEdit))) {
			toastTipes("请输入经办人的手机号");

			return false;
		}
		if (isNull(getInputData(mEnterpriseIntroduceEdit))) {
			toastTipes("请输入企业介绍");

			return false;
		}
		// Reached only when every check passes. The entity was created fresh by
		// commitVipInformation, so no value from an earlier attempt remains.
		vipUpLoadEntity.setAssetsTotal(getInputData(mAssetsTotalEdit));
		vipUpLoadEntity.setEnterpriseNature(getInputData(mNatureEdit));
		vipUpLoadEntity.setPostalAddress(getInputData(mPostalAddressEdit));
		vipUpLoadEntity.setZipCode(getInputData(mZipCodeEdit));
		vipUpLoadEntity
				.setRegisteredCapital(getInputData(mRegisteredCapitalEdit));
		vipUpLoadEntity
				.setEnterpriseIntroduce(getInputData(mEnterpriseIntroduceEdit));
		vipUpLoadEntity.setWorkerTotal(getInputData(mWorkersNumberEdit));
		vipUpLoadEntity.setRevenueTotal(getInputData(mLastYearProfitEdit));
		vipUpLoadEntity
				.setEnterpriseQualification(getInputData(mQualificationsEdit));
		vipUpLoadEntity.setCompanyName(getInputData(mCompanyNameEdit));
		vipUpLoadEntity.setCreditCode(getInputData(mUnifiedCodeEdit));
		vipUpLoadEntity.setManagers(getInputData(mAdministrationNumberEdit));
		vipUpLoadEntity.setWorkers(getInputData(mStaffNumberEdit));
		vipUpLoadEntity.setLegalPersonIdCard(getInputData(mLegalIdCardEdit));
		vipUpLoadEntity
				.setLegalPersonPhone(getInputData(mLegalMobilePhoneEdit));
		vipUpLoadEntity.setLegalPersonPosition(getInputData(mLegalDutiesEdit));
		vipUpLoadEntity.setLegalPersonTitle(getInputData(mLegalTitleEdit));
		vipUpLoadEntity.setLegalPersonName(getInputData(mLegalNameEdit));
		vipUpLoadEntity
				.setLegalPersonTelephone(getInputData(mLegalFixedTelePhoneEdit));
		vipUpLoadEntity.setOperatorName(getInputData(mOperatorNameEdit));
		vipUpLoadEntity.setOperatorPhone(getInputData(mOperatorMobilePhoneEdit));
		vipUpLoadEntity
				.setOperatorPosition(getInputData(mOperatorDutiesEdit));
		vipUpLoadEntity.setOperatorTitle(getInputData(mOperatorTitleEdit));
		vipUpLoadEntity.setOperatorQQ(getInputData(mOperatorQQEdit));
		vipUpLoadEntity
				.setOperatorTelephone(getInputData(mOperatorFlxedPhoneEdit));
		// The user id comes from the session. applyId is empty for a first application or holds
		// the loaded id in edit mode.
		vipUpLoadEntity.setUserId(MyApplication.getInstance().getUserInfo().getUserid());
		vipUpLoadEntity.setApplyId(applyId);

		return true;
	}

	/**
	 * True for null or empty text. Because getInputData trims, a field holding only spaces also
	 * counts as empty.
	 */
	private boolean isNull(String value) {

		return TextUtils.isEmpty(value);
	}

	/**
	 * Created on each commit tap and filled by checkInput; it is null until the first tap.
	 */
	private VipUpLoadEntity vipUpLoadEntity;

	private String getInputData(EditText ed) {

		return ed.getText().toString().trim();
	}

	/**
	 * 提交注册添加的信息
	 */
	private void commitVipInformation() {
		// A new entity must exist before checkInput runs, since checkInput writes into this field
		// and would hit null on the first tap.
		vipUpLoadEntity = new VipUpLoadEntity();
		if (checkInput()) {
			upLoadVipInformationRequst(vipUpLoadEntity);
		}
	}

	/**
	 * 向服务器端传递数据
	 */
	private void upLoadVipInformationRequst(VipUpLoadEntity vipUpLoadEntity) {
		VipUpLoadRequst request = new VipUpLoadRequst(
				new Response.Listener<HttpResponse>() {

					@Override
					public void onResponse(HttpResponse httpResponse) {
						Utils.closeDialog();
						// Status 0 is success: the member flag is set to 1 so a later visit opens
						// in edit mode, then the screen closes. Any other status keeps the form
						// open so the user can submit again.
						if (httpResponse.getStatus() == 0) {
							toastTipes("入会申请资料已提交,请耐心等待审核!");
							MyApplication.getInstance().getUserInfo().setMemberAble(1);
							finish();
						} else {
							toastTipes("提交失败,请重试");
						}

					}
				}, this);
		request.setVipUpLoadEntity(vipUpLoadEntity);
		// The dialog shown here is closed in the listener whatever status comes back.
		Utils.showDialog(this);
		WebUtils.doPost(request);

	}
}
