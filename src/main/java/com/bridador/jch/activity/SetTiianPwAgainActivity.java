/*
 * Takes the second entry of the new password and compares it with the first, which arrives as the
 * "password" extra. On a match it posts one of two requests, chosen by the Constants.PASSWORDTYPES
 * flag: true saves the labour-fee management password and false saves the withdrawal password.
 * Both requests send the current user's id and the first-entry string. On a mismatch it shows a
 * toast and posts NetEvent(true) on the EventBus. Server replies come back through Volley
 * listeners that close the cached screens and show the outcome.
 */
package com.bridador.jch.activity;

import android.os.Bundle;
import android.widget.Toast;

import com.android.volley.Response;
import com.bridador.jch.R;
import com.bridador.jch.app.MyApplication;
import com.bridador.jch.base.BaseActivity;
import com.bridador.jch.network.request.LabourPwUpdateRequest;
import com.bridador.jch.network.request.WithdrawUpdateRequest;
import com.bridador.jch.network.response.LabourPwUpdateResponse;
import com.bridador.jch.network.response.WithdrawUpdateResponse;
import com.bridador.jch.utils.Constants;
import com.bridador.jch.utils.NetEvent;
import com.bridador.jch.utils.WebUtils;
import com.bridador.jch.view.OnPasswordInputFinish;
import com.bridador.jch.view.SetTiXianPasswordView;

import de.greenrobot.event.EventBus;

public class SetTiianPwAgainActivity extends BaseActivity {
	private SetTiXianPasswordView pwdView;
	/**
	 * This first-entry value is what gets sent to the server; the second entry is used only for
	 * the comparison.
	 */
	private String passwords;
	private boolean PASSWORDTYPE = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tixian_pw_again_manager);

		if (!CacheActivity.activityList.contains(this)) {
			CacheActivity.addActivity(SetTiianPwAgainActivity.this);
		}

		passwords = getIntent().getStringExtra("password");
		PASSWORDTYPE = getIntent().getBooleanExtra(Constants.PASSWORDTYPES, false);
		// 初始化头部
		initTitle("设置密码");
		// 初始化组件
		findViewById();
	}

	@Override
	public void findViewById() {
		pwdView = ((SetTiXianPasswordView) findViewById(R.id.pwd_view));
		pwdView.setOnFinishInput(new OnPasswordInputFinish() {

			@Override
			public void inputFinish(final String password) {
				// 如果输入到第6位时，等待0.5秒，展现动画，然后跳转到输入第二遍
				new Thread(new Runnable() {

					@Override
					public void run() {
						try {
							Thread.sleep(500);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}// 刷新界面的工作必须放在主线程（UI线程）
						runOnUiThread(new Runnable() {
							public void run() {

								// For example, "123456" against "123456" sends a request, while
								// "123456" against "123450" shows the mismatch toast and makes no
								// request.
								if (passwords.equals(password)) {
									if (PASSWORDTYPE) {
										labourUpdate();
									} else {
										savePw();
									}
								} else {
									Toast.makeText(SetTiianPwAgainActivity.this, "2次密码输入不一致", Toast.LENGTH_SHORT).show();
									// 重新设置密码
									EventBus.getDefault().post(new NetEvent(true));
								}
							}
						});

					}
				}).start();

			}
		});

	}

	@Override
	public void initClick() {

	}

	/**
	 * 修改劳务费密码
	 */
	private void labourUpdate() {
		LabourPwUpdateRequest request = new LabourPwUpdateRequest(new Response.Listener<LabourPwUpdateResponse>() {

			@Override
			public void onResponse(LabourPwUpdateResponse response) {
				// Only status 0 is handled, and any other status shows nothing. The cached screens
				// close before isData is checked, so both outcomes close them; a false result
				// shows the server's message.
				if (0 == response.getStatus()) {
					// 请求成功
					CacheActivity.finishActivity();
					if (response.isData()) {
						EventBus.getDefault().post(new NetEvent(true));
						Toast.makeText(SetTiianPwAgainActivity.this, "保存劳务费密码成功", Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(SetTiianPwAgainActivity.this, response.getMessage(), Toast.LENGTH_SHORT).show();
					}
				}
			}

		}, SetTiianPwAgainActivity.this);
		// The user id is read from the application's stored user info when the request is built,
		// so a user must be logged in.
		request.setUserId(MyApplication.getInstance().getUserInfo().getUserid());
		request.setPassword(passwords);
		WebUtils.doPost(request);
	}

	/**
	 * 保存密码
	 */
	private void savePw() {
		// The cached password screens close only once the server saved the password, so a refusal
		// leaves them open to try again.
		WithdrawUpdateRequest request = new WithdrawUpdateRequest(new Response.Listener<WithdrawUpdateResponse>() {
			@Override
			public void onResponse(final WithdrawUpdateResponse response) {
				// With status 0, an isData of false shows a fixed failure text rather than the
				// server's message.
				if (0 == response.getStatus()) {
					// 获取成功
					if (response.isData()) {
						// 成功返回一个boolean为true为成功
						CacheActivity.finishActivity();
						Toast.makeText(SetTiianPwAgainActivity.this, "保存提现密码成功", Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(SetTiianPwAgainActivity.this, "保存提现密码失败", Toast.LENGTH_SHORT).show();
					}
				}
			}

		}, SetTiianPwAgainActivity.this);
		request.setUserId(MyApplication.getInstance().getUserInfo().getUserid());
		request.setPassword(passwords);
		WebUtils.doPost(request);
	}

}
