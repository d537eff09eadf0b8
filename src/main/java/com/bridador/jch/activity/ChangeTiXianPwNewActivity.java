/*
 * Second step of the withdrawal password change: after a 500 ms pause, it opens
 * ChangeTiXianPwNewAgainActivity and passes the new password under the "password" extra for
 * confirmation; nothing is sent to the server here.
 */
package com.bridador.jch.activity;

import android.content.Intent;
import android.os.Bundle;

import com.bridador.jch.R;
import com.bridador.jch.base.BaseActivity;
import com.bridador.jch.view.OnPasswordInputFinish;
import com.bridador.jch.view.SetTiXianPasswordView;

public class ChangeTiXianPwNewActivity extends BaseActivity {
	private SetTiXianPasswordView pwdView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_tiian_pw);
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
								// The key "password" must match what
								// ChangeTiXianPwNewAgainActivity reads in onCreate; startActivity
								// runs on the UI thread through runOnUiThread.
								startActivity(new Intent()
										.setClass(
												ChangeTiXianPwNewActivity.this,
												ChangeTiXianPwNewAgainActivity.class)
										.putExtra("password", password));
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
}
