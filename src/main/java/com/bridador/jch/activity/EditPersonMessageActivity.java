/*
 * Edits a user's profile (name, work city, work time, avatar and ID card), starting from a
 * UserInfo passed in by the caller. The city and the ID card are chosen on separate screens whose
 * replies update both the form and userInfo, while the avatar is picked through a popup. Saving
 * validates the form and may send the user to re-upload the ID card after a failed audit.
 * Otherwise it posts every field in one request and, on status 0, returns EDIT_RESULT_CODE and
 * closes. idCardImageStr is shared with a download thread started in onCreate, and both sides
 * write it under the activity's own lock.
 */
package com.bridador.jch.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.bridador.jch.R;
import com.bridador.jch.app.MyApplication;
import com.bridador.jch.base.BaseActivity;
import com.bridador.jch.entity.UserInfo;
import com.bridador.jch.network.request.EditPersonMsgRequest;
import com.bridador.jch.network.response.EditPersonMsgResponse;
import com.bridador.jch.utils.Base64;
import com.bridador.jch.utils.Constants;
import com.bridador.jch.utils.ImageUtils;
import com.bridador.jch.utils.SPUtils;
import com.bridador.jch.utils.Utils;
import com.bridador.jch.utils.WebUtils;
import com.bridador.jch.view.RoundImageView;
import com.bridador.jch.view.SelectPicPopupWindow;

public class EditPersonMessageActivity extends BaseActivity implements View.OnClickListener {


    private RelativeLayout mAvatarLayout;
    private RelativeLayout mNameLayout;
    private LinearLayout mPlaceLayout;
    private RelativeLayout mProfessionLayout;
    private RelativeLayout mIDCardLayout;

    private RoundImageView mAvatarImage;
    private TextView mIdCardText;
    private TextView mWorkPlaceText;
    private EditText mWorkTime;
    private EditText mNickName;
    private Button mButton;

    /**
     * ID card number sent on save; taken from userInfo, replaced by an upload-screen reply, and
     * cleared on save when audit code 1 is set.
     */
    String mIdNumber;

    /**
     * Intent extra keys used when opening UpLoadIdCardActivity.
     */
    public static String IDCARD = "idcard";
    public static String IDCARDNUM = "idcardnum";

    /**
     * Both start as userInfo's city id; only a work-place reply puts a city name into
     * mWorkPlaceStr, and mWorkPlaceId is what the save request sends.
     */
    String mWorkPlaceStr;
    String mWorkPlaceId;

    /**
     * This first holds the ID card image path from userInfo. The thread started in onCreate
     * replaces it with Base64 image data, unless a new card was chosen meanwhile. If audit code 1
     * is set, saving clears it.
     */
    volatile String idCardImageStr = "";

    /**
     * Base64 of the avatar view's drawing cache, rebuilt on every save.
     */
    String avatarimg;

    private UserInfo userInfo;

    /**
     * Shared by the work-place and ID card screens; their replies are told apart by result code.
     */
    private final static int REQUESTCODE = 0;

    /**
     * Popup for choosing the avatar source; avatarClick dismisses it.
     */
    public SelectPicPopupWindow pw;

    /**
     * Returned to the caller only after the server accepts the save.
     */
    public static final int EDIT_RESULT_CODE = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_person_message);

        // Fields are copied only when userInfo is present, but findViewById reads userInfo
        // directly, so the screen needs one.
        userInfo = (UserInfo) getIntent().getSerializableExtra(PerfectInformationActivity.PERFECT_USERINFO);
        if(userInfo!=null){
            mWorkPlaceId = userInfo.getCityid();
            mWorkPlaceStr = userInfo.getCityid();
            mIdNumber = userInfo.getIdcardnum();
            String gg = "";
            idCardImageStr = gg + userInfo.getIdcard();
        }
        findViewById();

        Gson gson = new Gson();
        //  已有身份证图片时下载并转成 Base64
        if (gson.toJson(userInfo).contains("idcard")){
            // The download runs off the main thread. Until it finishes, idCardImageStr still holds
            // the path taken from userInfo; a card chosen meanwhile is kept.
            final String path = idCardImageStr;
            new Thread(new Runnable() {
                @Override
                public void run() {

                    // The download URL is the configured base followed by the stored path.
                    Bitmap bitmap = ImageUtils.returnBitmap(Constants.IMAGE_URL + path);
                    String image = Base64.encodeBytes(ImageUtils.Bitmap2Bytes(bitmap));
                    synchronized (EditPersonMessageActivity.this) {
                        if (path.equals(idCardImageStr)) {
                            idCardImageStr = image;
                        }
                    }

                }
            }).start();
        }

    }

    @Override
    public void findViewById() {

        initTitle( "编辑个人信息" );

        //  添加内容
        mAvatarLayout = (RelativeLayout) findViewById(R.id.avatar_layout);
        mNameLayout = (RelativeLayout) findViewById(R.id.name_layout);
        mPlaceLayout = (LinearLayout) findViewById(R.id.place_layout);
        mProfessionLayout = (RelativeLayout) findViewById(R.id.profession_layout);
        mIDCardLayout = (RelativeLayout) findViewById(R.id.id_card_layout);
        //  头像
        mAvatarImage = (RoundImageView) findViewById(R.id.avatar_img);

        //  身份证号码
        mIdCardText = (TextView) findViewById(R.id.id_card_num);
        // Audit code 2 shows a failure notice in place of the stored number.
        if (SPUtils.getInteger(this, "AUDIT_FALI_CODE") == 2){  //  审核失败
            mIdCardText.setText("身份证审核失败");
        } else {
            mIdCardText.setText(mIdNumber);
        }

        //  工作地点
        mWorkPlaceText = (TextView) findViewById(R.id.work_place);

        mNickName = (EditText) findViewById(R.id.name_edit_text);
        // Once the user is verified (realstatus 1), tapping the name disables the field and
        // explains why.
        mNickName.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if ( MyApplication.getInstance().getUserInfo().getRealstatus()
                                == 1) {

                            if ( MyApplication.getInstance().getUserInfo().getRealstatus()
                                    == 1)  {
                                mNickName.setEnabled(false);
                                Utils.makeToastAndShow(EditPersonMessageActivity.this, "实名认证成功，姓名不能编辑");
                            }

                        }

                    }
                }
        );

        mWorkTime = (EditText) findViewById(R.id.work_time);

        mButton = (Button) findViewById(R.id.button);

        //  赋值
        mNickName.setText(userInfo.getUsername());

        // The city name is looked up by the id's string form; a missing entry shows the prompt
        // text, which checkInput treats as no city chosen.
        if(( MyApplication.getInstance() ).CityMap.get(userInfo.getCityid() + "") == null){
            mWorkPlaceText.setText("请选择现工作地");
        }
        else {
            mWorkPlaceText.setText(MyApplication.getInstance().CityMap.get(userInfo.getCityid() + ""));
        }
        mWorkTime.setText(userInfo.getWorktime());
        mButton.setText("保存");

        initClick();

    }

    @Override
    public void initClick() {

        mAvatarLayout.setOnClickListener(this);
        mNameLayout.setOnClickListener(this);
        mPlaceLayout.setOnClickListener(this);
        mProfessionLayout.setOnClickListener(this);
        mIDCardLayout.setOnClickListener(this);
        mButton.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.avatar_layout: //  头像
                // avatarClick handles the popup's camera and album buttons.
                pw = new SelectPicPopupWindow(this, avatarClick);
                pw.showAtLocation(
                        (View) findViewById(R.id.edit_person_message_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0
                );
                break;
            case R.id.place_layout: //  工作地
                Intent intent2 = new Intent();
                intent2.setClass(this, WorkPlaceActitiy.class);
                startActivityForResult(intent2, REQUESTCODE);
                break;
            case R.id.id_card_layout:   //  身份证号码
                Intent intent4 = new Intent();
                intent4.setClass(this, UpLoadIdCardActivity.class);
                intent4.putExtra(IDCARD, userInfo.getIdcard());
                intent4.putExtra(IDCARDNUM, userInfo.getIdcardnum());
                intent4.putExtra("flag", false);
                startActivityForResult(intent4, REQUESTCODE);
                break;
            case R.id.button:   //  保存

                // checkInput may itself open the ID card screen and return false, in which case
                // nothing is sent.
                if (checkInput()) {

                    // Audit code 1 sends an empty number and image, including any card chosen in
                    // this session.
                    if (SPUtils.getInteger(this, "AUDIT_FALI_CODE") == 1){
                        mIdNumber = "";
                        idCardImageStr = "";
                    }

                    EditPersonMsgNetWork();

                }

                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUESTCODE
                && resultCode == UpLoadIdCardActivity.RESULT_CODE_IDCARD ) {   //  身份证号码
            // The number and image come from SPUtils, not from the reply intent, so the upload
            // screen must have stored them first. The image write is locked so that the download
            // thread's compare-and-replace cannot overwrite it.
            mIdNumber = SPUtils.getString(this,UpLoadIdCardActivity.ID_CARD_STR);
            synchronized (this) {
                idCardImageStr = SPUtils.getString(this,UpLoadIdCardActivity.ID_CARD_IMG_STR);
            }
            mIdCardText.setText(mIdNumber);
            // userInfo is updated too, so reopening the upload screen passes the new number.
            userInfo.setIdcardnum(mIdNumber);
        }else if(requestCode == REQUESTCODE
                && resultCode == WorkPlaceActitiy.RESULT_CODE_WORK_PLACE){
            // A work-place reply without data leaves the current city unchanged.
            if(data == null){
                return ;
            }

            mWorkPlaceStr = data.getStringExtra("city");
            mWorkPlaceId = data.getStringExtra("city_id");
            mWorkPlaceText.setText(mWorkPlaceStr);
            userInfo.setCityid(mWorkPlaceId);

        }
    }

    public void EditPersonMsgNetWork(){
        // The avatar is always sent as Base64 of what the view currently draws, whether or not it
        // changed in this session.
        mAvatarImage.buildDrawingCache();
        //  头像
        Bitmap bitmap = mAvatarImage.getDrawingCache();
        avatarimg = Base64.encodeBytes(ImageUtils.Bitmap2Bytes(bitmap));

        EditPersonMsgRequest request = new EditPersonMsgRequest(
                new Response.Listener<EditPersonMsgResponse>() {
                    @Override
                    public void onResponse(EditPersonMsgResponse arg0) {

                        // The progress dialog shown before posting is closed on any response,
                        // including a null one.
                        Utils.closeDialog();

                        // Status 0 means accepted: the server message is shown, EDIT_RESULT_CODE
                        // is set and the screen closes. Any other status shows the message and
                        // keeps the form open.
                        if (arg0 != null && arg0.getStatus() == 0) {
                            Utils.makeToastAndShow(EditPersonMessageActivity.this, arg0.getMessage());
                            setResult(EDIT_RESULT_CODE);
                            finish();
                        } else if (arg0 != null) {
                            Utils.makeToastAndShow(EditPersonMessageActivity.this, arg0.getMessage());
                        }
                    }
                }, this);

        request.setUserid(MyApplication.getInstance().getUserInfo().getUserid());
        request.setUsername(mNickName.getText().toString() );
        // Values are joined with "", so a null field is sent as the text "null".
        request.setCityid(mWorkPlaceId + "");
        request.setWorktime(mWorkTime.getText().toString());
        request.setIdcardnum(mIdNumber + "");
        // Sends whatever idCardImageStr holds at this moment: the stored path if the download has
        // not finished, the downloaded Base64, a newly uploaded image, or empty.
        request.setRealnameimg(idCardImageStr + "");
        request.setAvatarimg(avatarimg + "");
        // Caching is off, so every save is actually posted.
        request.setShouldCache(false);

        Utils.showDialog(EditPersonMessageActivity.this);
        WebUtils.doPost(request);
    }

    /**
     * 检测各项信息填写情况
     */
    private boolean checkInput() {
        // A name that Utils.isLetterDigit accepts is rejected as not a real name.
        if (Utils.isLetterDigit(mNickName.getText().toString())) {
            Utils.makeToastAndShow(this, "请输入您的真实姓名");
            return false;
        }
        // The prompt text doubles as the marker for no city chosen.
        if ("请选择现工作地".equals(mWorkPlaceText.getText().toString())
                || mWorkPlaceText.getText().toString() == null) {    //  工作地
            Utils.makeToastAndShow(this, "请选择现工作地");
            return false;
        }

        // After a failed audit (realstatus 2 or audit code 2), unless Constants.EDIT_FLAG is set,
        // saving first sends the user to re-upload the ID card; the form is kept and the user must
        // press save again.
        if ( (MyApplication.getInstance().getUserInfo().getRealstatus() == 2
                || SPUtils.getInteger(this, "AUDIT_FALI_CODE") == 2 ) && !Constants.EDIT_FLAG) { //  审核失败
            Intent intent4 = new Intent();
            intent4.setClass(this, UpLoadIdCardActivity.class);
            intent4.putExtra(IDCARD, userInfo.getIdcard());
            intent4.putExtra(IDCARDNUM, userInfo.getIdcardnum());
            intent4.putExtra("flag", false);
            startActivityForResult(intent4, REQUESTCODE);
            return false;
        }
        return true;
    }


    /** 修改头像 */
    private View.OnClickListener avatarClick = new View.OnClickListener() {
        // The popup is dismissed first, then the avatar view is handed to the chosen photo method.
        public void onClick(View v) {
            pw.dismiss();
            switch (v.getId()) {
                case R.id.btn_take_photo:
                    //  相机
                    takePhoto(1, mAvatarImage);   //  1   头像
                    break;
                case R.id.btn_pick_photo:
                    //  相册
                    selectPic(1, mAvatarImage);   //  1   头像
                    break;
                default:
                    break;
            }
        }
    };


}
