/*
 * Last step of the withdrawal password change: the user enters the new password again, and it is
 * compared with the one passed in from ChangeTiXianPwNewActivity. WithdrawUpdateRequest is posted
 * only when both match; a mismatch shows a toast and posts NetEvent(true) on the default EventBus.
 * After a successful update, CacheActivity.finishActivity() is called before the success toast.
 */
package com.bridador.jch.activity;

import android.os.Bundle;
import android.widget.Toast;

import com.android.volley.Response;
import com.bridador.jch.R;
import com.bridador.jch.app.MyApplication;
import com.bridador.jch.base.BaseActivity;
import com.bridador.jch.network.request.WithdrawUpdateRequest;
import com.bridador.jch.network.response.WithdrawUpdateResponse;
import com.bridador.jch.utils.NetEvent;
import com.bridador.jch.utils.WebUtils;
import com.bridador.jch.view.OnPasswordInputFinish;
import com.bridador.jch.view.SetTiXianPasswordView;

import de.greenrobot.event.EventBus;

public class ChangeTiXianPwNewAgainActivity extends BaseActivity {
	private SetTiXianPasswordView pwdView;
	/**
	 * Holds the first entry, read from the "password" extra; updateTiXianPw sends this value, not
	 * the confirmation.
	 */
	private String passwords;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tixian_pw_again_manager);
		if (!CacheActivity.activityList.contains(this)) {
			CacheActivity.addActivity(this);
		}
		passwords = getIntent().getStringExtra("password");
		initTitle("修改提现密码");
		findViewById();
	}

	@Override
	public void findViewById() {
		pwdView = (SetTiXianPasswordView) findViewById(R.id.pwd_view);
		pwdView.setOnFinishInput(new OnPasswordInputFinish() {
			@Override
			public void inputFinish(final String password) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							Thread.sleep(500);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// The comparison runs on the UI thread after the same 500 ms pause
								// that the earlier steps use.
								if (passwords.equals(password)) {
									updateTiXianPw();
								} else {
									Toast.makeText(
											ChangeTiXianPwNewAgainActivity.this,
											"2次密码输入不一致",
											Toast.LENGTH_SHORT).show();
									EventBus.getDefault().post(
											new NetEvent(true));
								}
							}
						});
					}
				}).start();
			}
		});
	}

	private void updateTiXianPw() {
		WithdrawUpdateRequest request = new WithdrawUpdateRequest(
				new Response.Listener<WithdrawUpdateResponse>() {
					@Override
					public void onResponse(WithdrawUpdateResponse arg0) {
						// A nonzero status gives no feedback here; with status 0, isData() decides
						// between the success path and showing the server's message.
						if (arg0.getStatus() == 0) {
							if (arg0.isData()) {
								CacheActivity.finishActivity();
								Toast.makeText(
										ChangeTiXianPwNewAgainActivity.this,
										"密码修改成功", Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(
										ChangeTiXianPwNewAgainActivity.this,
										arg0.getMessage(), Toast.LENGTH_SHORT)
										.show();
							}

						}
					}
				}, this);
		request.setUserId(MyApplication.getInstance().getUserInfo().getUserid());
		request.setPassword(passwords);
		WebUtils.doPost(request);
	}

	@Override
	public void initClick() {

	}
}
