/*
 * Runs the first registration step: phone number, SMS code and an optional referrer phone. The
 * send-code button checks the phone and asks the server through isRegisterFromNet whether it is
 * registered; only when it is not does it request an SMS code and start a countdown thread. The
 * next button validates the inputs and submits the code to SMSSDK. SMSSDK results come through the
 * event handler from initSMS and are relayed to handler, which opens PassWordActivity after a
 * successful submit. mHandler drives the resend button during the countdown, and onDestroy undoes
 * the registration, the thread and the queued ticks.
 */
package com.bridador.jch.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.android.volley.Response;
import com.bridador.jch.R;
import com.bridador.jch.app.ActivityTaskManager;
import com.bridador.jch.base.BaseActivity;
import com.bridador.jch.network.request.IsRegisterRequest;
import com.bridador.jch.network.response.IsRegisterResponse;
import com.bridador.jch.utils.StringUtils;
import com.bridador.jch.utils.Utils;
import com.bridador.jch.utils.WebUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册
 *
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener{

    /* 电话号码输入框 */
    private EditText mPhoneEdt;
    /* 验证码输入框 */
    private EditText mCodeEdt;
    /* 推荐人电话输入框 */
    private EditText mReferrerEdt;

    private Button mNextBtn;
    private Button mSendCodeBtn;
    // 我有账号
    private TextView mLogin;
    // 同意协议
    private TextView mAgreementT;
    /**
     * Countdown start in seconds: MyThread counts from here down to -1, so the button stays
     * disabled for ticks 60 to 0 and comes back about 61 seconds after the request.
     */
    private int begin = 60;// 重新发送计时
    private MyHandler mHandler;
    private MyThread mThread;
    private  String phone;
    private  String TAG =  getClass().getSimpleName();
    /* 手机号 */
    public static final String LOGINNAME = "loginName";
    /* 推荐人电话 */
    public static final String REFERRERNAME = "referrerName";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // The SMS callback is registered before the views exist; it only posts Messages and
        // touches no view itself.
        initSMS();
        // Stored under the simple class name in ActivityTaskManager, the registry on which
        // ResetPasswordActivity later calls closeAllActivity.
        ActivityTaskManager.getInstance().putActivity(TAG, this);
        mHandler = new MyHandler();
        initTitle(getResources().getString(R.string.regist));
        findViewById();

    }

    @Override
    public void findViewById() {
        mPhoneEdt = (EditText) findViewById(R.id.phone_number_edt);
        mCodeEdt = (EditText) findViewById(R.id.phone_code_edt);
        mReferrerEdt = (EditText) findViewById(R.id.phone_referre_edt);
        mNextBtn = (Button) findViewById(R.id.button_blue);
        mNextBtn.setText(R.string.register_button_next_text);
        mSendCodeBtn = (Button) findViewById(R.id.get_verification_code_btn);

        mLogin = (TextView)findViewById(R.id.login);
        initClick();
    }

    @Override
    public void initClick(){
        mSendCodeBtn.setOnClickListener(this);
        mNextBtn.setOnClickListener(this);
        mNextBtn.setOnClickListener(this);
        mLogin.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_blue:
                // Submitting goes straight to SMSSDK; the move to PassWordActivity happens only
                // when handler sees a completed EVENT_SUBMIT_VERIFICATION_CODE.
                if (!checkInput()) {
                    return;
                }
                // 输入验证码，提交验证码
                SMSSDK.submitVerificationCode("86",mPhoneEdt.getText().toString() , mCodeEdt.getText().toString());
                break;
            case R.id.get_verification_code_btn:
                // 获取验证码
                if (!isNullPhone()) {
                    Utils.makeToastAndShow(RegisterActivity.this, "请输入手机号");
                    return;
                }
                if (!Utils.isTruePhoneNum(mPhoneEdt.getText().toString())) {
                    Toast.makeText(this, "手机号不合法", Toast.LENGTH_SHORT).show();
                    return;
                }
                isRegisterFromNet();
                break;

            case R.id.login:
                finish();
                break;

        }
    }
    // 判断是否输入手机号
    public boolean isNullPhone() {
        // Returns true when the field holds any text, so the caller shows 请输入手机号 when it returns
        // false.
        return !"".equals(mPhoneEdt.getText().toString())
                || mPhoneEdt.getText().toString() == null;
    }

    public void initSMS(){
        // 注册一个事件回调，用于处理发送验证码操作的结果
        SMSSDK.registerEventHandler(new EventHandler() {
            @Override
            public void afterEvent(int event, int result, Object data) {
                // Relaying through handler puts the toasts and startActivity on the thread that
                // created handler, the main thread, since the field is set when the activity is
                // constructed.
                Message msg = new Message();
                msg.arg1 = event;
                msg.arg2 = result;
                msg.obj = data;
                handler.sendMessage(msg);
            }
        });
    }

    public void doGetVerificationCode(){
        phone = mPhoneEdt.getText().toString();
        SMSSDK.getVerificationCode("86", phone);
        // The countdown starts as soon as the code is requested, before SMSSDK reports whether
        // sending worked.
        mThread = new MyThread();
        mThread.start();
    }

    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int event = msg.arg1;
            int result = msg.arg2;
            Object data = msg.obj;
            // Both successes require RESULT_COMPLETE; any other result is treated as an error
            // whose data is a Throwable.
            if (result == SMSSDK.RESULT_COMPLETE) {
                if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {// 提交验证码成功,跳转设置密码页面
                    Intent intent = new Intent();
                    intent.putExtra(LOGINNAME, mPhoneEdt.getText().toString());
                    // The referrer is optional and may be empty; it goes to PassWordActivity under
                    // REFERRERNAME next to the phone under LOGINNAME.
                    intent.putExtra(REFERRERNAME, mReferrerEdt.getText()
                            .toString() == null ? "" : mReferrerEdt
                            .getText().toString());
                    intent.setClass(RegisterActivity.this,
                            PassWordActivity.class);
                    startActivity(intent);
                } else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {// 获取验证码成功
                    Toast.makeText(RegisterActivity.this, "验证码已经发送了",
                            Toast.LENGTH_SHORT).show();
                }
            }else{
                // The error message is parsed as JSON and its detail field shown; if that fails,
                // the exception is printed and no toast appears.
                String str = ((Throwable) data).getMessage().toString();
                try {
                    JSONObject jObject = new JSONObject(str);
                    String des = jObject.getString("detail");
                    Toast.makeText(RegisterActivity.this,des , Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 用完回调要注销掉，否则可能会出现内存泄露
        SMSSDK.unregisterAllEventHandler();
        if (mThread != null) {
            // Interrupting wakes MyThread from its sleep, and its catch returns, ending the
            // countdown.
            mThread.interrupt();
        }
        // Drops countdown ticks already queued so none reach the button after the activity is
        // gone.
        mHandler.removeCallbacksAndMessages(null);
    }

    private boolean checkInput() {
        // Same phone checks as the send-code path, then a non-empty code; the referrer is checked
        // for format only when filled in.
        if (!StringUtils.isNotEmpty(mPhoneEdt.getText().toString())) {
            Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (!Utils.isTruePhoneNum(mPhoneEdt.getText().toString())) {
            Toast.makeText(this, "手机号不合法", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (TextUtils.isEmpty(mCodeEdt.getText().toString())) {
            Toast.makeText(this, "验证码不能为空", Toast.LENGTH_LONG).show();
            return false;
        }

        if (!TextUtils.isEmpty(mReferrerEdt.getText().toString())) {
            if (!Utils.isTruePhoneNum(mReferrerEdt.getText().toString())) {
                Toast.makeText(this, "手机号不合法", Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        return true;
    }

    /*
     * 验证手机号是否可用
     */
    public void isRegisterFromNet() {
        /* 请求消息 */
        IsRegisterRequest request = new IsRegisterRequest(
                new Response.Listener<IsRegisterResponse>() {

                    @Override
                    public void onResponse(IsRegisterResponse response) {
                        int status;
                        if (response == null) {
                            return;
                        }
                        status = response.getStatus();
                        if (status == 0) {
                            // exist 0 means the number is free and a code is requested; exist 1
                            // shows the server's message; any other value does nothing.
                            if (0 == response.getData().getExist()) {
                                doGetVerificationCode();
                            } else if (1 == response.getData().getExist()) {
                                Utils.makeToastAndShow(RegisterActivity.this,
                                        response.getMessage());
                            }
                        } else {
                            Utils.makeToastAndShow(RegisterActivity.this,
                                    response.getMessage());
                        }
                    }
                }, this);
        /* 手机号 */
        request.setLoginname(mPhoneEdt.getText().toString());
        WebUtils.doPost(request);
    }

    public void isNext() {
    }

    /**
     * 注册 -- 服务协议
     * */
    public void showAgreement(View view) {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("title", "服务协议");
        intent.putExtra("url", "file:///android_asset/xy.htm");
        this.startActivity(intent);
    }

    /**
     * 注册 -- 隐私协议
     * */
    public void showPrivacy(View view) {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("title", "隐私协议");
        intent.putExtra("url", "file:///android_asset/user-privacy.html");
        this.startActivity(intent);
    }
    public class MyThread extends Thread {
        @Override
        public void run() {
            // Sends 62 ticks, 60 down to -1, one second apart; -1 tells MyHandler to re-enable the
            // button.
            for (int i = begin; i >= -1; i--) {
                Message msg = new Message();
                msg.what = i;
                mHandler.sendMessage(msg);
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    return;
                }
            }
        }
    }
    public class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {

            // Any tick from 0 upward keeps the button disabled showing the seconds left, e.g.
            // 60秒后重发 first; only -1 restores the resend text.
            if (-1 < Integer.parseInt("" + msg.what)) {
                mSendCodeBtn.setEnabled(false);
                mSendCodeBtn.setText(msg.what + "秒后重发");
            } else {
                mSendCodeBtn.setEnabled(true);
                mSendCodeBtn.setText(getString(R.string.register_button_get_verification_code_resend_text));
            }
            super.handleMessage(msg);
        }
    }


}
