/*
 * Shows a phone-number and password sign-in screen, checks the entries locally, then posts them to
 * the server. On success it stores the returned user in the application and saves or clears the
 * credentials according to the remember checkbox. onCreate inflates the layout and binds the views
 * through findViewById, which points the click and checkbox listeners at this activity. onClick
 * sends the login button through checkInput and a network check before login. login shows a
 * progress dialog and sends a LoginRequest; its listener closes the dialog, handles the reply and
 * finishes the activity. isRememberFlag is the state shared between the checkbox handler and that
 * listener.
 */
package com.bridador.jch.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.bridador.jch.R;
import com.bridador.jch.app.MyApplication;
import com.bridador.jch.base.BaseActivity;
import com.bridador.jch.fragment.MainActivity;
import com.bridador.jch.network.request.LoginRequest;
import com.bridador.jch.network.response.LoginResponse;
import com.bridador.jch.utils.Constants;
import com.bridador.jch.utils.SPUtils;
import com.bridador.jch.utils.StringUtils;
import com.bridador.jch.utils.Utils;
import com.bridador.jch.utils.WebUtils;

/**
 * 登陆界面
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    public String TAG = getClass().getSimpleName();

    private ImageView logo;
    private Button mButton;

    private CheckBox mRememberPassword;
    private CheckBox mShowPassword;

    private TextView mRegistText;
    private TextView mForgetText;

    private EditText mLoginName;
    private EditText mPassword;
    WindowManager wm;
    /**
     * true表示记住密码
     */
    private boolean isRememberFlag = true;

    private LinearLayout linear;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_login);

        findViewById();
        // wm is set after findViewById has registered the layout listener that reads it; this
        // works because that callback runs on a layout pass after onCreate has returned.
        wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
    }

    @Override
    public void findViewById() {
        initTitle("登录");
        logo = ((ImageView) this.findViewById(R.id.logo));
        mButton = ((Button) this.findViewById(R.id.button_blue));
        mButton.setText("登录");
        mRememberPassword = ((CheckBox) this.findViewById(R.id.remember_password));
        linear = (LinearLayout) findViewById(R.id.linears);
        mShowPassword = ((CheckBox) this.findViewById(R.id.password_show));
        mRegistText = ((TextView) this.findViewById(R.id.login_register));
        mForgetText = ((TextView) this.findViewById(R.id.forget_password));
        mLoginName = (EditText) findViewById(R.id.login_et_account_number);
        mPassword = (EditText) findViewById(R.id.login_et_password);
        mButton.setOnClickListener(this);
        mRegistText.setOnClickListener(this);
        mForgetText.setOnClickListener(this);
        // Both checkboxes share one listener, and onCheckedChanged tells them apart by view id.
        mRememberPassword.setOnCheckedChangeListener(this);
        mShowPassword.setOnCheckedChangeListener(this);

        // 根据根布局与内容高度差判断软键盘是否弹出
        linear.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // otherHeight is the part of the root view not taken by the content layout, and
                // the threshold is a third of the display height. For example, on a 1920 px
                // display the threshold is 640; a 1920 root with a 1100 content layout gives 820,
                // which is above it, so arg1 becomes 0.
                int otherHeight = linear.getRootView().getHeight() - linear.getHeight();
                int initHeight = wm.getDefaultDisplay().getHeight() / 3;
                Message msg = new Message();
                if (otherHeight > initHeight) {
                    msg.arg1 = 0;
                } else {
                    msg.arg1 = 1;
                }
            }
        });
    }

    @Override
    public void initClick() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_blue:
                // checkInput shows its own toast on failure, so this branch only returns.
                if (!checkInput()) {
                    return;
                }
                // The request is sent only when Utils reports a network; otherwise a toast is
                // shown and no dialog opens.
                if (Utils.isNetworkAvailable(this)) {
                    login();
                } else {
                    Utils.makeToastAndShow(this, "网络好像出问题了", Toast.LENGTH_SHORT);
                }

                break;
            case R.id.login_register:
                Utils.intent(this, RegisterActivity.class);

                break;
            case R.id.forget_password:
                Utils.intent(this, ForgetThePassWordActivity.class);

                break;
        }
    }

    /**
     * 校验输入的手机号和密码
     * @return boolean
     */
    private boolean checkInput() {
        // The checks run in order and stop at the first failure, so the user sees only one message
        // at a time.
        if (StringUtils.isEmpty(mLoginName.getText().toString())) {
            Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (!Utils.isTruePhoneNum(mLoginName.getText().toString())) {
            Toast.makeText(this, "手机号不合法", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (StringUtils.isEmpty(mPassword.getText().toString())) {
            Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
            return false;
        }
        // The accepted length is 6 to 22 inclusive: 5 characters fail, 6 and 22 pass, 23 fail. The
        // length is measured without trimming, though the stored login value at the success path
        // is trimmed.
        if (mPassword.getText().toString().length() < 6 || mPassword.getText().toString().length() > 22) {
            Toast.makeText(this, "密码长度为6-22", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    public void login() {
        LoginRequest loginRequest = new LoginRequest(new Response.Listener<LoginResponse>() {
            @Override
            public void onResponse(LoginResponse loginResponse) {
                // The dialog is closed before any other step, so every reply, failed ones
                // included, dismisses the dialog opened before the post.
                Utils.closeDialog();
                // A null reply or any nonzero status is a failure; the server message is shown
                // only when a reply object exists.
                if (null == loginResponse || loginResponse.getStatus() != 0) {
                    if (loginResponse != null) {
                        Utils.makeToastAndShow(LoginActivity.this, loginResponse.getMessage());
                    }
                    return;
                }
                MainActivity.getInstance().uploadChannelId();
                MyApplication.getInstance().setUserInfo(loginResponse.getData());
                // 如果记住密码就要更新SharedPreferences
                if (isRememberFlag) {
                    // The EditTexts are read again here, when the reply arrives, not when the
                    // request was built.
                    SPUtils.setString(LoginActivity.this, "LOGIN_NAME ", mLoginName.getText().toString());
                    SPUtils.setString(LoginActivity.this, "PASSWORD", mPassword.getText().toString());
                    SPUtils.setString(LoginActivity.this, "IS_REMBER_PASSWORD", "1");
                } else {
                    // When remembering is off, the three keys are overwritten with empty strings
                    // instead of being removed.
                    SPUtils.setString(LoginActivity.this, "LOGIN_NAME ", "");
                    SPUtils.setString(LoginActivity.this, "PASSWORD", "");
                    SPUtils.setString(LoginActivity.this, "IS_REMBER_PASSWORD", "");
                }
                // This value is written whatever the remember flag is, joining the user id and the
                // trimmed password with ",,,": user id 42 and password "abc123" give
                // "42,,,abc123".
                SPUtils.setString(LoginActivity.this, Constants.HUANXIN_USER,
                        loginResponse.getData().getUserid() + ",,," + mPassword.getText().toString().trim());
                // The keyboard is hidden before finish, while the window still exists.
                closeSoftKeybord();
                LoginActivity.this.finish();
                Toast.makeText(LoginActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
            }

        }, this);
        loginRequest.setLoginname(mLoginName.getText().toString());
        loginRequest.setPassword(mPassword.getText().toString());
        // With caching off, Volley does not keep this response in its cache.
        loginRequest.setShouldCache(false);
        Utils.showDialog(this);
        WebUtils.doPost(loginRequest);
    }

    /**
     * 关闭软键盘
     */
    public void closeSoftKeybord() {
        // peekDecorView returns null if the decor view is not yet created, and in that case there
        // is nothing to hide from.
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.password_show:
                if (isChecked) {
                    // HideReturnsTransformationMethod shows the password as plain text;
                    // PasswordTransformationMethod masks it again.
                    mPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    mPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                break;
            case R.id.remember_password:
                if (isChecked) {
                    // The flag is only read in the login success listener, so its value at the
                    // time the reply arrives decides whether the credentials are saved.
                    isRememberFlag = true;
                } else {
                    isRememberFlag = false;
                }
                break;
        }
    }

}
