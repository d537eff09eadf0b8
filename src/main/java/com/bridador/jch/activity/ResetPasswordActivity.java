/*
 * Sets a new password for the phone number passed in under the loginName extra. The button runs
 * checkUp, which needs both fields filled and equal, and then forgetpassword posts the number and
 * the first field's text as a ForgetPasswordRequest behind a progress dialog. On status 0 the
 * server message is shown and ActivityTaskManager.closeAllActivity is called, this screen having
 * registered itself there in onCreate; any other status only shows the message.
 */
package com.bridador.jch.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.Response;
import com.bridador.jch.R;
import com.bridador.jch.app.ActivityTaskManager;
import com.bridador.jch.base.BaseActivity;
import com.bridador.jch.network.request.ForgetPasswordRequest;
import com.bridador.jch.network.response.ForgetPasswordResponse;
import com.bridador.jch.utils.Utils;
import com.bridador.jch.utils.WebUtils;
import com.bridador.jch.view.TitleBarView;

/**
 * 重置密码
 *
 */
public class ResetPasswordActivity extends BaseActivity implements
        View.OnClickListener {
    private EditText mPass;
    private EditText mWord;
    private Button mButton;
    private TitleBarView mTitle;
    private String title = "找回密码";
    private String TAG =  getClass().getSimpleName();
    String loginname;// 手机号

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password);
        // Registered under its class name so the closeAllActivity call after a successful reset
        // can reach this screen as well.
        ActivityTaskManager.getInstance().putActivity(TAG, this);
        initTitle("重置密码");
        // Read with the literal loginName, the value of RegisterActivity.LOGINNAME; a missing
        // extra leaves loginname null and it is sent that way.
        loginname = getIntent().getStringExtra("loginName");
        findViewById();
    }

    @Override
    public void findViewById() {
        mTitle = (TitleBarView) findViewById(R.id.titlebar);
        mPass = (EditText) findViewById(R.id.password);
        mWord = (EditText) findViewById(R.id.password_again);
        mButton = (Button) findViewById(R.id.button_blue);
        mButton.setText("完成");
        initClick();
        // Runs after the initTitle call in onCreate, this time on the title bar view with the 找回密码
        // text.
        initTitle(mTitle, title);

    }
    @Override
    public void initClick() {
        mButton.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_blue:
                if (checkUp()) {
                    forgetpassword();
                }
                break;
        }
    }
    public boolean checkUp() {
        if ("".equals(mPass.getText().toString())
                || mPass.getText().toString() == null) {
            Utils.makeToastAndShow(this, "请输入密码");
            return false;
        }
        if ("".equals(mWord.getText().toString())|| mWord.getText().toString() == null) {
            Utils.makeToastAndShow(this, "请再次输入密码");
            return false;
        }
        // Reached only when both fields are non-empty, so the comparison alone decides; e.g. abc
        // and abd fail here.
        if (!mPass.getText().toString().equals(mWord.getText().toString())
                || mWord.getText().toString() == null) {
            Utils.makeToastAndShow(this, "两次输入的密码不一致");
            return false;
        }
        return true;
    }
    /*
     * 忘记密码
     */
    public void forgetpassword() {
        /* 请求消息 */
        ForgetPasswordRequest request = new ForgetPasswordRequest(
                new Response.Listener<ForgetPasswordResponse>() {
                    @Override
                    public void onResponse(ForgetPasswordResponse response) {
                        // Closed before the null check so the dialog opened before doPost is
                        // dismissed even on a null response.
                        Utils.closeDialog();
                        int status;
                        if (response == null) {
                            return;
                        }
                        status = response.getStatus();
                        if (status == 0) {
                            Utils.makeToastAndShow(ResetPasswordActivity.this,
                                    response.getMessage());
                            ActivityTaskManager.getInstance().closeAllActivity();

                        } else {
                            Utils.makeToastAndShow(ResetPasswordActivity.this,
                                    response.getMessage());
                        }
                    }
                }, this);
        /* 手机号 */
        request.setLoginname(loginname);
        /* 密码 */
        request.setPassword(mPass.getText().toString());
        Utils.showDialog(this);
        // Only the first field's text is sent; the second field served the match check in checkUp.
        WebUtils.doPost(request);
    }

}
