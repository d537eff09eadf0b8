/*
 * Runs the forgot-password step: the user enters a phone number, asks SMSSDK to send a code, then
 * submits the number and code for checking. A successful check opens ResetPasswordActivity with
 * the phone number as an extra. SMSSDK callbacks from the event handler registered in initSMS are
 * repacked as Messages and handled in the handler field. Requesting a code also starts a MyThread
 * countdown that posts one message per second to MyHandler, which locks the resend button.
 * onDestroy interrupts that thread, clears MyHandler's queue and unregisters all SMSSDK event
 * handlers.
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
import android.widget.Toast;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.bridador.jch.R;
import com.bridador.jch.app.ActivityTaskManager;
import com.bridador.jch.base.BaseActivity;
import com.bridador.jch.utils.StringUtils;
import com.bridador.jch.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetThePassWordActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra key under which the phone number is passed to ResetPasswordActivity.
     */
    public static final String LOGINNAME = "loginName";
    /**
     * Key under which this activity is registered with ActivityTaskManager in onCreate.
     */
    String TAG = getClass().getSimpleName();
    // 输入手机号
    private EditText mPhoneEdt;
    // 输入验证码
    private EditText mCodeEdt;
    // 进入下一步
    private Button mNextBtn;
    // 重发验证码
    private Button mSendCodeBtn;

    /**
     * Set to the number a code was last requested for in doGetVerificationCode.
     */
    private String phone;
    private MyHandler mHandler;
    /**
     * Latest countdown thread, kept so onDestroy can interrupt it.
     */
    private MyThread mThread;

    /**
     * Countdown start; MyThread sends every value from here down to -1, so 60 yields 62 messages
     * about one second apart.
     */
    private int begin = 60;//倒计时间
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_the_password);

        ActivityTaskManager.getInstance().putActivity(TAG, this);

        initTitle("忘记密码");
        // Must exist before any MyThread starts, since the thread posts straight to it.
        mHandler = new MyHandler();
        findViewById();
        initSMS();
    }

    @Override
    public void findViewById() {
        mPhoneEdt = (EditText) findViewById(R.id.phone_number_edt);
        mCodeEdt = (EditText) findViewById(R.id.phone_code_edt);
        mNextBtn = (Button) findViewById(R.id.button_blue);
        // The layout's shared blue button is relabelled here to act as "Next".
        mNextBtn.setText(R.string.register_button_next_text);
        mSendCodeBtn = (Button) findViewById(R.id.get_verification_code_btn);
        initClick();
    }

    @Override
    public void initClick() {
        mSendCodeBtn.setOnClickListener(this);
        mNextBtn.setOnClickListener(this);
        mNextBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.get_verification_code_btn:
                // isNullPhone is true when the field holds text, so this branch runs when it is
                // empty.
                if (!isNullPhone()) {
                    Utils.makeToastAndShow(getApplicationContext(), "请输入手机号");
                } else if (!Utils.isTruePhoneNum(mPhoneEdt.getText().toString())) {
                    Toast.makeText(ForgetThePassWordActivity.this, "手机号不合法", Toast.LENGTH_SHORT).show();
                } else {
                    doGetVerificationCode(v);
                }
                break;
            case R.id.button_blue:
                // checkInput shows its own toast on the first failed check.
                if (!checkInput()) return;
                // Country code 86 is fixed; the outcome comes back through the initSMS callback as
                // event 3.
                SMSSDK.submitVerificationCode("86",mPhoneEdt.getText().toString(),mCodeEdt.getText().toString());
                break;
            default:
                break;
        }
    }

    public boolean isNullPhone() {
        // Returns true when the phone field is non-empty, false when it is empty.
        return !"".equals(mPhoneEdt.getText().toString()) || mPhoneEdt.getText().toString() == null;
    }
    public class MyHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            // Any value 0 or above keeps the button disabled with a countdown label; with begin =
            // 60 it shows 60 through 0 seconds, and only the final -1 re-enables it with the
            // resend text.
            int beginString = Integer.parseInt(msg.what + "");
            if (-1 < beginString) {
                mSendCodeBtn.setEnabled(false);
                mSendCodeBtn.setText(msg.what + "秒后重发");
            } else {
                mSendCodeBtn.setEnabled(true);// 设置可用
                mSendCodeBtn.setText(getString(R.string.register_button_get_verification_code_resend_text));
            }
            super.handleMessage(msg);
        }
    }

    public class MyThread extends Thread {
        @Override
        public void run() {
            // The loop runs down to -1 so the last message restores the button; an interrupt
            // during sleep ends the thread early without sending -1.
            for (int i = begin; i >= -1; i--) {
                Message msg = new Message();
                msg.what = i;
                mHandler.sendMessage(msg);
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
    }
    public void initSMS() {
        // The callback does no work itself; it copies event, result and data into arg1, arg2 and
        // obj and posts them to handler.
        SMSSDK.registerEventHandler(new EventHandler() {
            @Override
            public void afterEvent(int event, int result, Object data) {//2为获取验证码成功,-1为成功，并检查验证码
                Message message = new Message();
                message.arg1 = event;
                message.arg2 = result;
                message.obj = data;
                handler.sendMessage(message);
            }
        });
    }
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            int event = msg.arg1;
            int result = msg.arg2;
            Object data = msg.obj;
            if (result == -1) { // 回调完成
                if (event == 3) { // 提交验证码回调
                    Intent intent = new Intent();
                    intent.putExtra(LOGINNAME, mPhoneEdt.getText().toString());

                    intent.setClass(getApplicationContext(),(ResetPasswordActivity.class));

                    startActivity(intent);
                } else if (event == 2) { // 获取验证码回调
                    Toast.makeText(getApplicationContext(),
                            "验证码已经发送了",
                            Toast.LENGTH_SHORT).show();

                }
            } else { // 处理错误的结果
                // On failure, data is cast to Throwable and its message parsed as JSON; the
                // "detail" field is toasted, and a message that is not JSON only prints a stack
                // trace.
                String obj1 = ((Throwable) data).getMessage().toString();
                try {
                    JSONObject json = new JSONObject(obj1);
                    String detail = json.getString("detail");
                    Utils.makeToastAndShow(ForgetThePassWordActivity.this,detail);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };
    // 请求获取验证码
    public void doGetVerificationCode(View v) {
        // 通过sdk发送短信验证
        phone = mPhoneEdt.getText().toString();
        // Success of this request is reported later as event 2, which only shows a toast.
        SMSSDK.getVerificationCode("86", phone);
        // The countdown starts at once, whatever the request's outcome.
        MyThread myThread = new MyThread();
        mThread = myThread;
        myThread.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mThread is null when no code was ever requested.
        if (mThread != null) {
            mThread.interrupt();
        }
        // Drops countdown messages still queued so they do not update the button after destroy.
        mHandler.removeCallbacksAndMessages(null);
        SMSSDK.unregisterAllEventHandler();
    }

    /**
     * Checks in order: phone non-empty, phone valid per Utils.isTruePhoneNum, code non-empty;
     * returns false at the first failure.
     */
    private boolean checkInput() {
//检查输入手机号
        if (StringUtils.isNotEmpty(mPhoneEdt.getText().toString())){
            //判断手机格式是否符合要求
            if(!Utils.isTruePhoneNum(mPhoneEdt.getText().toString())){
                Toast.makeText(this,"手机号不合法",Toast.LENGTH_SHORT).show();
                return false;
            }
        }else {
            Toast.makeText(this,"手机号不能为空",Toast.LENGTH_SHORT).show();
            return false;
        }
        //检查短信验证码
        if(TextUtils.isEmpty(mCodeEdt.getText().toString())){
            Toast.makeText(this,"验证码不能为空",Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }
    public void isNext(){

    }



}
