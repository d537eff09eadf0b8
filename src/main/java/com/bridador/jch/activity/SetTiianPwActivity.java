/*
 * Collects the first entry of a six-digit password and hands it to the confirmation screen. The
 * boolean extra under Constants.PASSWORDTYPES picks which password is being set: false is the
 * withdrawal password and true is the labour-fee management password. Here the flag only changes
 * the hint text, and it is forwarded unchanged along with the typed digits as the "password"
 * extra.
 */
package com.bridador.jch.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.bridador.jch.R;
import com.bridador.jch.base.BaseActivity;
import com.bridador.jch.utils.Constants;
import com.bridador.jch.view.OnPasswordInputFinish;
import com.bridador.jch.view.SetTiXianPasswordView;

public class SetTiianPwActivity extends BaseActivity {
	private TextView context;
	private SetTiXianPasswordView pwdView;
	/**
	 * Defaults to false, the withdrawal password, when the launching intent carries no extra.
	 */
	private boolean PASSWORDTYPE = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_set_tiian_pw);

		// The contains check keeps a second entry for this same instance out of CacheActivity's
		// list.
		if (!CacheActivity.activityList.contains(this)) {
			CacheActivity.addActivity(SetTiianPwActivity.this);
		}
		PASSWORDTYPE = getIntent().getBooleanExtra(Constants.PASSWORDTYPES, false);
		// 初始化头部
		initTitle("设置密码");
		// 初始化组件
		findViewById();
	}

	@Override
	public void findViewById() {
		context = (TextView) findViewById(R.id.context);
		if (!PASSWORDTYPE) {
			context.setText("设置6位数字的提现密码，建议勿与银行卡取款密码相同");
		} else {
			context.setText("设置6位数字的劳务费管理密码");
		}
		pwdView = ((SetTiXianPasswordView) findViewById(R.id.pwd_view));
		pwdView.setOnFinishInput(new OnPasswordInputFinish() {

			@Override
			public void inputFinish(final String password) {
				// 如果输入到第6位时，等待0.5秒，展现动画，然后跳转到输入第二遍
				new Thread(new Runnable() {

					@Override
					public void run() {
						try {
							// The sleep runs on a worker thread so the UI thread stays free; an
							// interrupt just ends the wait early, and navigation still happens.
							Thread.sleep(500);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}// 刷新界面的工作必须放在主线程（UI线程）
						runOnUiThread(new Runnable() {
							public void run() {
								startActivity(new Intent().setClass(
										SetTiianPwActivity.this,
										SetTiianPwAgainActivity.class)
										.putExtra("password", password)
										.putExtra(Constants.PASSWORDTYPES, PASSWORDTYPE));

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
