/*
 * First step of changing the withdrawal password. Once the user finishes entering the current
 * password, it is checked on the server, and if it is correct ChangeTiXianPwNewActivity opens to
 * take the new one. Like the other steps of this flow, the activity registers itself in
 * CacheActivity.
 */
package com.bridador.jch.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.android.volley.Response;
import com.bridador.jch.R;
import com.bridador.jch.app.MyApplication;
import com.bridador.jch.base.BaseActivity;
import com.bridador.jch.network.request.WithdrawCheckRequest;
import com.bridador.jch.network.response.WithdrawCheckResponse;
import com.bridador.jch.utils.NetEvent;
import com.bridador.jch.utils.WebUtils;
import com.bridador.jch.view.OnPasswordInputFinish;
import com.bridador.jch.view.SetTiXianPasswordView;

import de.greenrobot.event.EventBus;

public class ChangeTiXianPwActivity extends BaseActivity {
	private SetTiXianPasswordView pwdView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_tixian_pw);
		// Each step adds itself only when it is not already in the shared list, so each instance
		// has one entry.
		if (!CacheActivity.activityList.contains(this)) {
			CacheActivity.addActivity(this);
		}
		initTitle("修改提现密码");
		findViewById();
	}

	@Override
	public void findViewById() {
		pwdView = (SetTiXianPasswordView) findViewById(R.id.pwd_view);
		pwdView.setOnFinishInput(new OnPasswordInputFinish() {
			@Override
			public void inputFinish(final String password) {
				// The check waits 500 ms on a background thread and is then posted back with
				// runOnUiThread, because it builds a request and may show a toast or start an
				// activity.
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
								check(password);
							}
						});

					}
				}).start();
			}
		});
	}

	private void check(String password) {
		WithdrawCheckRequest request = new WithdrawCheckRequest(
				new Response.Listener<WithdrawCheckResponse>() {
					// 校验原提现密码是否正确
					@Override
					public void onResponse(WithdrawCheckResponse arg0) {
						// On a wrong password the activity stays open, posts NetEvent(true) on the
						// default EventBus for its subscribers, and shows an error toast.
						if (arg0.isData()) {
							startActivity(new Intent().setClass(
									ChangeTiXianPwActivity.this,
									ChangeTiXianPwNewActivity.class));
						} else {
							EventBus.getDefault().post(new NetEvent(true));
							Toast.makeText(
									ChangeTiXianPwActivity.this,
									"输入密码错误，请重新输入！",
									Toast.LENGTH_SHORT).show();
						}
					}
				}, this);
		request.setUserId(MyApplication.getInstance().getUserInfo().getUserid());
		request.setPassword(password);
		WebUtils.doPost(request);

	}

	@Override
	public void initClick() {

	}
}
