/*
 * Login screen that checks the phone number and password, posts a login request and, on a status 0
 * reply, stores the user info in the application, saves or clears the remembered credentials,
 * stores a value under Constants.HUANXIN_USER, broadcasts an "order" intent with value 0 and hides
 * the soft keyboard. A global-layout listener on the form compares the root view height with the
 * form height on each layout pass and sends a message to the application's handler, with arg1 0
 * when the keyboard seems open and 1 otherwise. Two checkboxes control whether credentials are
 * remembered and whether the password is shown as plain text.
 */
package com.bridador.jch.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Message;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.bridador.jch.activity.ForgetThePassWordActivity;
import com.bridador.jch.activity.RegisterActivity;
import com.bridador.jch.app.MyApplication;
import com.bridador.jch.base.BaseFragment;
import com.bridador.jch.network.request.LoginRequest;
import com.bridador.jch.network.response.LoginResponse;
import com.bridador.jch.utils.Constants;
import com.bridador.jch.utils.SPUtils;
import com.bridador.jch.utils.StringUtils;
import com.bridador.jch.utils.Utils;
import com.bridador.jch.utils.WebUtils;

/**
 * 登录
 */
public class LoginFragment extends BaseFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    public String TAG = getClass().getSimpleName();
    private TextView mRegistText;
    private TextView mForgetText;
    private Button mButton;
    private CheckBox mRememberPassword;
    private CheckBox mShowPassword;
    private EditText mLoginName;
    private EditText mPassword;
    /**
     * Taken from the application in onCreatView; it receives one message per layout pass of the
     * form.
     */
    private MainActivity.MyHandlers handlers;
    private ImageView logo;
    private LinearLayout linear;
    /**
     * Starts true and is changed only by the remember checkbox; login reads it when the reply
     * arrives, not when the button is pressed.
     */
    private boolean isRememberFlag = true ;
    /**
     * Used by the layout listener to get the display height for the keyboard threshold.
     */
    WindowManager wm;

    @Override
    public View onCreatView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.fragment_login, null, false);
        wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        // Fetched before findById adds the layout listener that sends to it.
        handlers = MyApplication.getInstance().getMyHandler();
        findById(view);
        return view;
    }

    private void initLogo() {
        logo.setVisibility(View.GONE);
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.logo);
        int bw = bitmap.getWidth();
        int bh = bitmap.getHeight();
        WindowManager wmService = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);

        int pixelsWidth = wmService.getDefaultDisplay().getWidth();
        ViewGroup.LayoutParams lp = logo.getLayoutParams();
        lp.height = pixelsWidth * bh / bw / 3 * 2;
        lp.width = lp.height * bw / bh;
        logo.setLayoutParams(lp);
    }

    public void findById(View view) {
        initTitle(view, getResources().getString(R.string.login_title));
        logo = (ImageView) view.findViewById(R.id.logo);
        mButton = (Button) view.findViewById(R.id.button_blue);
        mButton.setText(R.string.login_title);
        mRememberPassword = (CheckBox) view.findViewById(R.id.remember_password);
        linear = (LinearLayout) view.findViewById(R.id.linears);
        mShowPassword = (CheckBox) view.findViewById(R.id.password_show);
        mRegistText = (TextView) view.findViewById(R.id.login_register);
        mForgetText = (TextView) view.findViewById(R.id.forget_password);
        mLoginName = (EditText) view.findViewById(R.id.login_et_account_number);
        mPassword = (EditText) view.findViewById(R.id.login_et_password);
        mButton.setOnClickListener(this);
        mRegistText.setOnClickListener(this);
        mForgetText.setOnClickListener(this);
        mRememberPassword.setOnCheckedChangeListener(this);
        mShowPassword.setOnCheckedChangeListener(this);
        // Fires on every layout pass, so a message is sent each time even if the keyboard state
        // has not changed.
        linear.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // 高度差超过屏幕三分之一时视为软键盘已弹出
                int m = linear.getRootView().getHeight() - linear.getHeight();
                // On a 1920-pixel display the threshold is 640; a root of 1920 with a form of 1100
                // gives 820, above 640, so arg1 becomes 0.
                int h = wm.getDefaultDisplay().getHeight() / 3;
                Message msg = new Message();
                if (m > h) {
                    msg.arg1 = 0;
                } else {
                    msg.arg1 = 1;
                }
                handlers.sendMessage(msg);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_blue:
                // Input is validated first, then the network is checked, and only then is the
                // request sent.
                if (!checkInput()) return;
                if (Utils.isNetworkAvailable(getActivity())) {
                    login();
                } else {
                    Utils.makeToastAndShow(getActivity(), "网络好像出问题了", Toast.LENGTH_SHORT);
                }
                break;
            case R.id.login_register:
                Utils.intent(getActivity(), RegisterActivity.class);
                break;
            case R.id.forget_password:
                Utils.intent(getActivity(), ForgetThePassWordActivity.class);
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.remember_password:
                // The flag simply mirrors the checkbox state.
                if (isChecked) {
                    isRememberFlag = true;
                } else {
                    isRememberFlag = false;
                }

                break;
            case R.id.password_show:
                if (isChecked) {
                    // HideReturnsTransformationMethod shows the password as plain text;
                    // PasswordTransformationMethod masks it again.
                    mPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    mPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                break;
        }

    }

    /**
     * 登录
     */
    public void login() {
        LoginRequest request = new LoginRequest(new Response.Listener<LoginResponse>() {

            @Override
            public void onResponse(LoginResponse response) {
                // Closed before the status check, so the dialog goes away for both success and
                // failure replies.
                Utils.closeDialog();
                if (response != null && response.getStatus() == 0) {
                    MainActivity.getInstance().uploadChannelId();
                    MyApplication.getInstance().setUserInfo(response.getData());
                    if(isRememberFlag){
                        // The key "LOGIN_NAME " ends with a space; any reader of the saved name
                        // must use the exact same key.
                        SPUtils.setString(getActivity(), "LOGIN_NAME ", mLoginName.getText().toString());
                        SPUtils.setString(getActivity(), "PASSWORD", mPassword.getText().toString());
                        SPUtils.setString(getActivity(), "IS_REMBER_PASSWORD", "1");
                    } else {
                        // Unchecking clears the saved values by writing empty strings rather than
                        // removing the keys.
                        SPUtils.setString(getActivity(), "LOGIN_NAME ", "");
                        SPUtils.setString(getActivity(), "PASSWORD", "");
                        SPUtils.setString(getActivity(), "IS_REMBER_PASSWORD", "");
                    }
                    // Stores the user id, ",,," and the trimmed password; id 42 with password "
                    // abc123" gives "42,,,abc123". The remembered PASSWORD above is stored
                    // untrimmed.
                    SPUtils.setString(getActivity(), Constants.HUANXIN_USER, response.getData().getUserid() + ",,," + mPassword.getText().toString().trim());
                    sendBroadCast();
                    closeSoftKeybord();
                } else if (response != null) {
                    Utils.makeToastAndShow(getActivity(), response.getMessage());
                }

            }
        }, this);
        request.setLoginname(mLoginName.getText().toString());
        request.setPassword(mPassword.getText().toString());
        // The login reply is not cached, so each attempt is sent to the server.
        request.setShouldCache(false);
        // The dialog is shown before posting and closed in the reply listener.
        Utils.showDialog(getActivity());
        WebUtils.doPost(request);
    }

    /**
     * 检查用户名.密码
     */
    private boolean checkInput() {
        // Checks run in order and the first failure shows its toast and returns false: empty
        // phone, invalid phone, empty password, then a length outside 6 to 22 inclusive, so 5 or
        // 23 characters fail.
        if (StringUtils.isEmpty(mLoginName.getText().toString())) {
            Toast.makeText(getActivity(), "手机号不能为空", Toast.LENGTH_SHORT).show();
            return false;
        } else if (!Utils.isTruePhoneNum(mLoginName.getText().toString())) {
            Toast.makeText(getActivity(), "手机号不合法", Toast.LENGTH_SHORT).show();
            return false;
        } else if (StringUtils.isEmpty(mPassword.getText().toString())) {
            Toast.makeText(getActivity(), "密码不能为空", Toast.LENGTH_SHORT).show();
            return false;
        } else if (mPassword.getText().toString().length() < 6 || mPassword.getText().toString().length() > 22) {
            Toast.makeText(getActivity(), "密码长度为6-22", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * 强制关闭软键盘
     */
    public void closeSoftKeybord() {
        // peekDecorView returns null when the window has no decor view yet; then nothing is
        // hidden.
        View view = getActivity().getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public void sendBroadCast() {
        Intent intent = new Intent();
        // Sends action "order" with extra "order" set to 0, the value used from this screen.
        intent.setAction("order");
        intent.putExtra("order", 0);
        getActivity().sendBroadcast(intent);
    }
}
