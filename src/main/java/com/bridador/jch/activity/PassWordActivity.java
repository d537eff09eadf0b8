/*
 * Final step of registration: the user enters a password twice, the two entries are checked, and a
 * registration is posted with the login name and referrer passed in by the launching intent. On
 * success it logs in with the same credentials. Control runs onClick, then checkUp, then register,
 * then login. Each request shows a progress dialog that its callback closes. A successful login
 * stores the user data and identifiers, broadcasts an "order" action and closes the activities
 * tracked by ActivityTaskManager, where onCreate registered this one.
 */
package com.bridador.jch.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.Response;
import com.bridador.jch.R;
import com.bridador.jch.app.ActivityTaskManager;
import com.bridador.jch.app.MyApplication;
import com.bridador.jch.base.BaseActivity;
import com.bridador.jch.network.request.LoginRequest;
import com.bridador.jch.network.request.RegisterRequest;
import com.bridador.jch.network.response.LoginResponse;
import com.bridador.jch.network.response.RegisterResponse;
import com.bridador.jch.utils.Constants;
import com.bridador.jch.utils.SPUtils;
import com.bridador.jch.utils.Utils;
import com.bridador.jch.utils.WebUtils;
import com.bridador.jch.view.TitleBarView;

public class PassWordActivity extends BaseActivity implements View.OnClickListener {

    private String title = "注册";
    private String TAG = this.getClass().getSimpleName();
    private TitleBarView mTitle;
    private EditText mPass;
    /**
     * Login name and referrer come from the intent extras "loginName" and "referrerName". Either
     * is null when its extra is absent, and it is sent to the server as it is.
     */
    String loginname;
    String referrer;
    private Button mButton;
    private EditText mWord;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password);
        // Registered under its simple class name, so the closeAllActivity calls made after
        // registration and after login include this screen.
        ActivityTaskManager.getInstance().putActivity(TAG, this);
        Intent intent = getIntent();
        loginname = intent.getStringExtra("loginName");
        referrer = intent.getStringExtra("referrerName");
        // The no-argument override binds the views. It must run after setContentView, or the
        // lookups find nothing.
        findViewById();


    }

    @Override
    public void findViewById() {
        mTitle = (TitleBarView) findViewById(R.id.titlebar);
        mPass = (EditText) findViewById(R.id.password);
        mWord = (EditText) findViewById(R.id.password_again);
        mButton = (Button) findViewById(R.id.button_blue);
        mButton.setText("注册");
        // Called only after mButton is bound, because initClick dereferences it.
        initClick();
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
                    register();
                }

                break;
            default:
                break;
        }

    }

    /**
     * The checks run in order: password empty, confirmation empty, entries differ. The first
     * failure shows its toast and returns false. For example, "abc123" and "abc124" pass the first
     * two checks and fail the third.
     */
    public boolean checkUp() {
        if ("".equals(mPass.getText().toString()) || mPass.getText().toString() == null) {
            Utils.makeToastAndShow(this, "请输入密码");
            return false;
        }
        if ("".equals(mWord.getText().toString()) || mWord.getText().toString() == null) {
            Utils.makeToastAndShow(this, "请再次输入密码");
            return false;
        }
        if (!(mPass.getText().toString().equals(mWord.getText().toString()) && mWord.getText().toString() != null)) {
            Utils.makeToastAndShow(this, "两次输入的密码不一致");
            return false;
        }
        return true;
    }

    /**
     * Sends loginname, referrer and the first password field. The flow goes on only for a non-null
     * response with status 0: it toasts the server message, closes the tracked activities and then
     * calls login(). Any other reply only closes the dialog.
     */
    public void register() {
        RegisterRequest registerRequest = new RegisterRequest(new Response.Listener<RegisterResponse>() {
            @Override
            public void onResponse(RegisterResponse registerResponse) {
                Utils.closeDialog();
                if (registerResponse!=null&&registerResponse.getStatus()==0) {
                    Utils.makeToastAndShow(PassWordActivity.this, registerResponse.getMessage());
                    ActivityTaskManager.getInstance().closeAllActivity();
                    login();
                }
            }
        }, this);
        registerRequest.setLoginname(loginname);
        registerRequest.setReferrer(referrer);
        registerRequest.setPassword(mPass.getText().toString());
        Utils.showDialog(PassWordActivity.this);
        WebUtils.doPost(registerRequest);

    }

    /**
     * Logs in with the same login name and the password still held in mPass. Its callback reads
     * mPass again, after register has already called closeAllActivity.
     */
    public void login() {
        LoginRequest loginRequest = new LoginRequest(new Response.Listener<LoginResponse>() {
            @Override
            public void onResponse(LoginResponse loginResponse) {
                Utils.closeDialog();
                if (loginResponse!=null&&loginResponse.getStatus()==0) {
                    MyApplication.getInstance().setUserInfo(loginResponse.getData());
                    // Stored as the user id, three commas, then the trimmed password. For user id
                    // 42 and password "abc123" the value is "42,,,abc123".
                    SPUtils.setString(PassWordActivity.this, Constants.HUANXIN_USER,loginResponse.getData().getUserid() + ",,," +mPass.getText().toString().trim());
                    String uid=loginResponse.getData().getUserid();
                    SPUtils.setString(PassWordActivity.this, "USER_ID",uid);
                    sendBroadCast();
                    ActivityTaskManager.getInstance().closeAllActivity();
                } else if (loginResponse != null) {
                    Utils.makeToastAndShow(PassWordActivity.this, loginResponse.getMessage());
                }
            }
        }, this);
        loginRequest.setLoginname(loginname);
        loginRequest.setPassword(mPass.getText().toString());
        // Volley caching is switched off, so each login attempt reaches the server instead of
        // reusing a stored response.
        loginRequest.setShouldCache(false);
        Utils.showDialog(this);
        WebUtils.doPost(loginRequest);

    }

    /**
     * Broadcasts the action "order" with the int extra "order" set to 0, for any receiver
     * registered for that action.
     */
    public void sendBroadCast() {
        Intent mIntent = new Intent();
        mIntent.setAction("order");
        mIntent.putExtra("order", 0);
        sendBroadcast(mIntent);
    }
}
