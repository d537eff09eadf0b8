/*
 * Lets a logged-in user change their password. xUtils injection sets the layout and fills the
 * annotated fields, checkInput validates the three entries, and request posts the change for the
 * current user id. A reply with status 0 finishes the activity, and statuses 1 and 2 show the
 * server message. Any other reply, or none, only closes the progress dialog.
 */
package com.bridador.jch.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Response;
import com.bridador.jch.R;
import com.bridador.jch.app.MyApplication;
import com.bridador.jch.base.BaseActivity;
import com.bridador.jch.network.request.PasswordChangeRequest;
import com.bridador.jch.network.response.PasswordChangeResponse;
import com.bridador.jch.utils.StringUtils;
import com.bridador.jch.utils.Utils;
import com.bridador.jch.utils.WebUtils;
import com.bridador.jch.view.CustomDialog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_password_change)
public class PasswordChangeActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.Oldpassword)
    private EditText Oldpassword;
    @ViewInject(R.id.Newpassword)
    private EditText Newpassword;
    @ViewInject(R.id.setNewpassword)
    private EditText setNewpassword;
    private CustomDialog dialog;
    @ViewInject(R.id.button_blue)
    private Button button;

    @Override
    public void findViewById() {

    }

    @Override
    public void initClick() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before any use of button or the EditText fields, which stay null until
        // injection fills them.
        ViewUtils.inject(this);
        initTitle("修改密码");
        button.setText("确定");
        button.setOnClickListener(this);
        // The old-password field also gets this listener. onClick has no case for its id, so its
        // clicks do nothing.
        Oldpassword.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_blue:
                if (!checkInput()) {
                    return;
                }
                request();
                break;
        }
    }
    /**
     * Takes the user id from MyApplication, so getUserInfo() must already be set, for example by a
     * login. The new password is read from the confirmation field, which checkInput has already
     * required to equal Newpassword.
     */
    private void request() {
        PasswordChangeRequest request = new PasswordChangeRequest(new Response.Listener<PasswordChangeResponse>() {
            @Override
            public void onResponse(PasswordChangeResponse response) {
                Utils.closeDialog();
                if (response!=null&&response.getStatus() == 0) {
                    finish();
                }else if (response!=null&&response.getStatus() == 1){
                    Toast.makeText(PasswordChangeActivity.this, response.getMessage(), Toast.LENGTH_SHORT).show();
                }else if (response!=null&&response.getStatus() == 2){
                    Toast.makeText(PasswordChangeActivity.this, response.getMessage(), Toast.LENGTH_SHORT).show();

                }
            }

        }, PasswordChangeActivity.this);

        request.setId(MyApplication.getInstance().getUserInfo().getUserid());
        request.setOldpassword(Oldpassword.getText().toString());
        request.setNewpassword(setNewpassword.getText().toString());
        request.setHandleCustomErr(false);
        Utils.showProgressDialog(this);
        WebUtils.doPost(request);
    }

    /**
     * Checks each field in the order old, new, confirmation: first that it is not empty, then that
     * its length is 6 to 22 characters inclusive. It then requires the new password and the
     * confirmation to match. The first failure shows a toast and returns false. For example, an
     * old password "12345" fails with the 6-22 message, while "123456" passes that check.
     */
    private boolean checkInput() {
        if (StringUtils.isEmpty(Oldpassword.getText().toString())) {
            Toast.makeText(this, "原始密码不能为空", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (Oldpassword.getText().toString().length()<6 || Oldpassword.getText().toString().length()>22){
            Toast.makeText(this, "原始密码长度为6-22", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (StringUtils.isEmpty(Newpassword.getText().toString())) {
            Toast.makeText(this, "新密码不能为空", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (Newpassword.getText().toString().length()<6||Newpassword.getText().toString().length()>22){
            Toast.makeText(this, "新密码长度为6-22", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (StringUtils.isEmpty(setNewpassword.getText().toString())) {
            Toast.makeText(this, "请再次输入新密码", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (setNewpassword.getText().toString().length()<6||setNewpassword.getText().toString().length()>22){
            Toast.makeText(this, "再次输入新密码长度为6-22", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (!Newpassword.getText().toString().equals(setNewpassword.getText().toString())) {
            Toast.makeText(this, "新密码不一致", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

}
