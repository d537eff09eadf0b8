/*
 * Collects an ID card number and a front-side photo for real-name verification. The intent
 * supplies an existing image path, the card number, a flag that chooses how saving works, and the
 * caller's name. The photo comes either from SurfaceViewActivity through onActivityResult or from
 * the gallery option in the popup, and is later read back from the ImageView's drawing cache. On
 * save, once checkInput passes, the data is either posted with EditPersonMsgRequest or stored
 * through SPUtils and returned to the caller with RESULT_CODE_IDCARD.
 */
package com.bridador.jch.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.bridador.jch.R;
import com.bridador.jch.app.MyApplication;
import com.bridador.jch.base.BaseActivity;
import com.bridador.jch.network.UpLoadPicRequest;
import com.bridador.jch.network.request.EditPersonMsgRequest;
import com.bridador.jch.network.response.EditPersonMsgResponse;
import com.bridador.jch.network.response.UpLoadPicResponse;
import com.bridador.jch.utils.Base64;
import com.bridador.jch.utils.Constants;
import com.bridador.jch.utils.IdCardUtils;
import com.bridador.jch.utils.ImageUtils;
import com.bridador.jch.utils.SPUtils;
import com.bridador.jch.utils.StringUtils;
import com.bridador.jch.utils.Utils;
import com.bridador.jch.utils.WebUtils;
import com.bridador.jch.view.SelectPicPopupWindow;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileInputStream;

public class UpLoadIdCardActivity extends BaseActivity implements View.OnClickListener {
	private Button mButton;
	private TextView mResposne;
	private TextView mUpLoadRestart;
	private EditText mIdCardNum;
	private ImageView mIdCardImg;
	public SelectPicPopupWindow pw;
	private String mPhotoPath;
	RelativeLayout re;
	private String imageUrl = "";
	private String idcardNum = "";
	private RelativeLayout mImageLayout;
	private boolean flag = false;
	String activity;
	/**
	 * Preference keys under which the unsubmitted number and the Base64 image are kept for the
	 * calling screen.
	 */
	public static String ID_CARD_STR = "idcard";
	public static String ID_CARD_IMG_STR = "idcardstr";
	public static final int RESULT_CODE_IDCARD=1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_upload_idcard);
		// Relative image path from the caller; it is prefixed with Constants.IMAGE_URL before
		// loading.
		imageUrl = getIntent().getStringExtra(EditPersonMessageActivity.IDCARD);
		idcardNum = getIntent().getStringExtra(EditPersonMessageActivity.IDCARDNUM);
		// When flag is true, saving submits to the server; when false, saving only stores the data
		// locally and returns a result.
		flag = getIntent().getBooleanExtra("flag", false);
		activity = getIntent().getStringExtra("activity");
		findViewById();
	}

	@Override
	public void findViewById() {
		initTitle("上传身份证照片");
		mUpLoadRestart = (TextView) findViewById(R.id.upload_restart);
		re = (RelativeLayout) findViewById(R.id.idcard_layout);
		mUpLoadRestart.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		mResposne = (TextView) findViewById(R.id.response_text);
		// realstatus 1 locks editing with a success text, 0 asks for an upload, and 2 shows the
		// stored rejection text plus the re-upload link; any other value leaves the layout's text.
		if(MyApplication.getInstance().getUserInfo().getRealstatus() == 1){
			mResposne.setText("实名认证成功，身份证信息不能修改！");
		}else if(MyApplication.getInstance().getUserInfo().getRealstatus() == 0){
			mResposne.setText("上传身份证正面照片进行实名认证，实名认证通过后才能接活赚钱，找人，快快实名吧！");
		}else if(MyApplication.getInstance().getUserInfo().getRealstatus() == 2){
			mUpLoadRestart.setVisibility(View.VISIBLE);
			mResposne.setText(SPUtils.getString(UpLoadIdCardActivity.this, "AUDIT_FALI"));
		}
		mIdCardNum = (EditText) findViewById(R.id.id_card_edt);
		mIdCardNum.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The field is disabled on its first tap rather than at layout time, so a verified
				// user sees the toast once and cannot edit after that.
				if(MyApplication.getInstance().getUserInfo().getRealstatus() == 1){
					mIdCardNum.setEnabled(false);
					Utils.makeToastAndShow(UpLoadIdCardActivity.this,
							"实名认证成功，身份证号不能编辑");
				}
			}
		});
		mIdCardNum.setText(idcardNum);
		mIdCardImg = (ImageView) findViewById(R.id.id_card_image);
		mButton = (Button) findViewById(R.id.button);
		// Only a non-empty path is loaded; while loading or on failure the placeholder
		// add_id_card_img1 is shown, which checkInput treats as no photo.
		if (!"".equals(imageUrl) && imageUrl != null) {
			disPlayImage(Constants.IMAGE_URL + imageUrl, mIdCardImg);
		}
		
		mButton.setText("保存");
		initClick();
	}

	public void disPlayImage(String imgUrl, ImageView imageView) {
		com.nostra13.universalimageloader.core.DisplayImageOptions options;
		// RGB_565 uses half the memory per pixel of ARGB_8888, and loaded images are cached both
		// in memory and on disk.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.add_id_card_img1)
				.showImageOnFail(R.drawable.add_id_card_img1).cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		ImageLoader.getInstance().displayImage(imgUrl, imageView, options);
	}

	@Override
	public void initClick() {
		mIdCardImg.setOnClickListener(this);
		mButton.setOnClickListener(this);
		mUpLoadRestart.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_card_image:
			if(MyApplication.getInstance().getUserInfo().getRealstatus() == 1){
				mIdCardImg.setEnabled(false);
				Utils.makeToastAndShow(UpLoadIdCardActivity.this,
						"实名认证成功，身份证照片不能编辑");
			}else{
				showPopuwindow();
			}
			break;
		case R.id.button:
			if(checkInput()){
				if (flag) {
					EditPersonMsgNetWork();
				} else {
				   // Local save path: the image is encoded from the view's drawing cache and kept
				   // in preferences with the number, then RESULT_CODE_IDCARD is returned to the
				   // caller.
				   Constants.EDIT_FLAG=true;
				   mIdCardImg.buildDrawingCache();
				   String imagedata = Base64.encodeBytes(ImageUtils.Bitmap2Bytes(mIdCardImg.getDrawingCache()));
				   SPUtils.setString(UpLoadIdCardActivity.this, ID_CARD_STR, mIdCardNum.getText().toString());
				   SPUtils.setString(UpLoadIdCardActivity.this, ID_CARD_IMG_STR, imagedata);
				   setResult(RESULT_CODE_IDCARD);
				   finish();
				}
			}
			break;
		case R.id.upload_restart:
			showPopuwindow();
			break;
		default:
			break;
		}
	}
	private boolean checkInput() {
		if (StringUtils.isEmpty(mIdCardNum.getText().toString())) {
			Toast.makeText(this, "身份证号码不能为空", Toast.LENGTH_SHORT).show();
			return false;
		}
		if(IdCardUtils.IDCardValidate(mIdCardNum.getText().toString())== false){
			Toast.makeText(this, "请输入正确的身份证号", Toast.LENGTH_SHORT).show();
			return false;
		}
		// Compares the shown drawable's constant state with the placeholder's, so an image view
		// still showing add_id_card_img1 counts as not uploaded.
		if(mIdCardImg.getDrawable().getCurrent().getConstantState().
		        equals(getResources().getDrawable(R.drawable.add_id_card_img1).getConstantState()))
		{
			Toast.makeText(this, "请上传身份证正面照片", Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}
	/**
	 * Function: 调出选择照片窗口
	 */
	public void showPopuwindow() {
		// 实例化SelectPicPopupWindow
		pw = new SelectPicPopupWindow(this, OnClick);
		// The popup is anchored at the bottom centre of upload_layout, and its buttons are routed
		// to the OnClick listener below.
		pw.showAtLocation((View) findViewById(R.id.upload_layout),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	private View.OnClickListener OnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// 取消弹出框
			pw.dismiss();
			switch (v.getId()) {
			case R.id.btn_take_photo:
				// 拍照
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(),
						SurfaceViewActivity.class);
				// Request code 100 is matched in onActivityResult, which expects a "path" extra in
				// the result.
				startActivityForResult(intent, 100);
				break;
			case R.id.btn_pick_photo:
				// 选择相册中的照片
				selectPic(2, mIdCardImg);
				break;
			}
		}
	};

	public void upLoadPicNet() {
		mIdCardImg.buildDrawingCache();
		String imageBase64 = Base64.encodeBytes(ImageUtils
				.Bitmap2Bytes(mIdCardImg.getDrawingCache()));
		UpLoadPicRequest request = new UpLoadPicRequest(
				new Response.Listener<UpLoadPicResponse>() {

					@Override
					public void onResponse(UpLoadPicResponse response) {
						if (response != null) {
							if (response.getStatus() == 0) {
								if(response.getData() != null){
									MyApplication.getInstance().getUserInfo().setIdcard(response.getData());
								}
							}
						}
					}
				}, UpLoadIdCardActivity.this);
		request.setImagedata(imageBase64);
		request.setIndex("0");
		request.setUserid(MyApplication.getInstance().getUserInfo().getUserid());
		request.setType("1");
	} 
	/**
	 * 完善用户信息
	 */
	public void EditPersonMsgNetWork() {
		mIdCardImg.buildDrawingCache();
		// The image sent is whatever the ImageView currently draws, re-encoded to Base64, not the
		// original photo file.
		String imageBase64 = Base64.encodeBytes(ImageUtils
				.Bitmap2Bytes(mIdCardImg.getDrawingCache()));
		EditPersonMsgRequest request = new EditPersonMsgRequest(
				new Response.Listener<EditPersonMsgResponse>() {

					@Override
					public void onResponse(EditPersonMsgResponse response) {
						Utils.closeDialog();
						// On status 0 the screen closes, first opening PublishWorkActivity unless
						// the caller passed "MessageOtherActivity". Other statuses only show the
						// server message, and a null response only closes the dialog.
						if(response != null && response.getStatus() == 0){
						   Utils.makeToastAndShow(UpLoadIdCardActivity.this,response.getMessage());
						   if(activity.equals("MessageOtherActivity")){
							   finish();
						   }else{
							   Utils.intent(UpLoadIdCardActivity.this,PublishWorkActivity.class);
							   finish();
						   }
						}else if(response != null){
							Utils.makeToastAndShow(UpLoadIdCardActivity.this, response.getMessage());
						}
					}
				}, UpLoadIdCardActivity.this);
		request.setUserid(MyApplication.getInstance().getUserInfo().getUserid());
		request.setIdcardnum(mIdCardNum.getText().toString());
		request.setRealnameimg(imageBase64);
		// The other profile fields are sent as empty strings, so this request carries only the
		// user id, number and photo.
		request.setUsername("");
		request.setCityid("");
		request.setWorktime("");
		request.setAvatarimg("");
		// The dialog shown here is closed at the start of the response listener.
		Utils.showDialog(this);
		WebUtils.doPost(request);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful camera result is handled. The photo file is decoded at full size and
		// shown, and a file that cannot be opened is printed and leaves the previous image in
		// place.
		if (requestCode == 100 && resultCode == RESULT_OK) {
			Bundle bundle = data.getExtras();
			String photoPath = bundle.getString("path");
			bundle.getString("type");
			mPhotoPath = photoPath;
			File file = new File(photoPath);
			try {
				FileInputStream fis = new FileInputStream(file);
				Bitmap mPhoto = BitmapFactory.decodeStream(fis);
				mIdCardImg.setImageBitmap(mPhoto);
				fis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
