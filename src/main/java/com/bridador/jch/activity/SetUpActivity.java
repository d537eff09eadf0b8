/*
 * Settings screen that sends each row tap to another screen or action and handles logout. The
 * annotated view fields are filled by xUtils injection from the @ContentView layout, while two
 * rows are looked up by hand. Logout is confirmed in a dialog, and then a logout request is
 * posted. Only a status-0 reply clears the stored login details and the in-memory user, broadcasts
 * the logout, stops push work, closes this screen and signals the main screen's handler. The
 * labour-fee password row is shown only when the "ISSHOW" preference is true.
 */
package com.bridador.jch.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.baidu.android.pushservice.PushManager;
import com.bridador.jch.R;
import com.bridador.jch.app.ActivityTaskManager;
import com.bridador.jch.app.MyApplication;
import com.bridador.jch.app.UpdateChecker;
import com.bridador.jch.base.BaseActivity;
import com.bridador.jch.fragment.MainActivity;
import com.bridador.jch.network.request.LogoutRequest;
import com.bridador.jch.network.response.LogoutResponse;
import com.bridador.jch.utils.Constants;
import com.bridador.jch.utils.SPUtils;
import com.bridador.jch.utils.Utils;
import com.bridador.jch.utils.WebUtils;
import com.bridador.jch.view.AlertDialog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 设置
 */
@ContentView(R.layout.activity_set_up)
public class SetUpActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * 意见反馈
	 */
	@ViewInject(R.id.opinion)
	private RelativeLayout opinion;
	/**
	 * 关于我们
	 */
	@ViewInject(R.id.about)
	private RelativeLayout about;
	/**
	 * 分享软件
	 */
	@ViewInject(R.id.software)
	private RelativeLayout share;
	/**
	 * 版本信息
	 */
	@ViewInject(R.id.version)
	private RelativeLayout version;
	/**
	 * 退出登录
	 */
	@ViewInject(R.id.registered)
	private RelativeLayout registered;
	private MyApplication mApp;
	private TextView mVersionName;
	private RelativeLayout password_change;
	/**
	 * Preference key that is set to true on logout.
	 */
	private String ISPASSWORD = "ISPASSWORD";
	private AlertDialog dialog;
	private String TAG = SetUpActivity.class.getSimpleName();
	/**
	 * Preference key; when it reads false, the labour-fee password row is hidden.
	 */
	private String ISSHOW = "ISSHOW";
	/**
	 * 升级到最新版本
	 */
	@ViewInject(R.id.update_to_new)
	private RelativeLayout mUpdateToNew;
	/**
	 * 修改劳务费密码
	 */
	private RelativeLayout labour_password_change;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Injection must run before the listeners below, because it sets the content view and
		// fills the annotated fields, which are null until then.
		ViewUtils.inject(this);
		// Registered in the shared task manager under the simple class name "SetUpActivity".
		ActivityTaskManager.getInstance().putActivity(TAG, this);
		initTitle("设置");
		// 全局ApplicationContext
		mApp = (MyApplication) this.getApplicationContext();
		// 点击事件
		opinion.setOnClickListener(this);
		about.setOnClickListener(this);
		share.setOnClickListener(this);
		version.setOnClickListener(this);
		registered.setOnClickListener(this);
		mUpdateToNew.setOnClickListener(this);
		// 初始化组件
		mVersionName = (TextView) findViewById(R.id.version_name);
		mVersionName.setText(getVersion());
		// 修改密码
		password_change = (RelativeLayout) findViewById(R.id.password_change);
		password_change.setOnClickListener(this);
		// 修改劳务费密码
		labour_password_change = (RelativeLayout) findViewById(R.id.labour_password_change);
		labour_password_change.setOnClickListener(this);
		// 未开启时隐藏修改劳务费密码
		if (!SPUtils.getBoolean(SetUpActivity.this, ISSHOW)) {
			// GONE rather than INVISIBLE, so the hidden row takes no space in the list.
			labour_password_change.setVisibility(View.GONE);
		}
	}

	/**
	 * 获取当前应用的版本号
	 * 
	 * @return
	 */
	public String getVersion() {
		try {
			PackageManager manager = this.getPackageManager();
			PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
			// For a versionName of "2.1", the label reads "当前版本:2.1".
			String version = "当前版本:" + info.versionName;
			return version;
		} catch (Exception e) {
			e.printStackTrace();
			return getString(R.string.can_not_find_version_name);
		}
	}

	@Override
	public void findViewById() {

	}

	@Override
	public void initClick() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 关于我们
		case R.id.about:
			Utils.intent(SetUpActivity.this, AboutUsActivity.class);
			break;
		// 修改密码
		case R.id.password_change:
			Utils.intent(SetUpActivity.this, PasswordChangeActivity.class);
			break;
		// 修改劳务费密码
		case R.id.labour_password_change:
			// Passing true selects the labour-fee password rather than the withdrawal password,
			// using the same Constants.PASSWORDTYPES key that the set-password screens read.
			startActivity(new Intent().setClass(SetUpActivity.this, TiXianPWManagerActivity.class).putExtra(Constants.PASSWORDTYPES, true));
			break;
		// 意见反馈
		case R.id.opinion:
			Utils.intent(SetUpActivity.this, OpinionFeedbackActivity.class);
			break;
		// 退出登录
		case R.id.registered:
			// A new dialog is built on each tap and kept in a field, so the logout reply handler
			// can dismiss it.
			dialog = new AlertDialog(SetUpActivity.this);
			dialog.setTitle("提示").setMessage("是否退出当前账号").setNegativeButtonClickListener("取消", new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			}).setPositiveButtonClickListener("确定", new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					getJson();
				}
			}).show();
			break;
		// 分享软件
		case R.id.software:
			Intent intent = new Intent(this, ShareSoftwareActivity.class);
			intent.putExtra("name", "设置");
			startActivity(intent);
			break;
		// 检查版本更新
		case R.id.update_to_new:
			checkUpDate();
			break;
		// 检查版本更新
		case R.id.version:
			checkUpDate();
			break;

		}
	}

	// 安装升级检查
	private void checkUpDate() {
		UpdateChecker checker = UpdateChecker.getInstance(this);
		checker.check(true);
	}

	/**
	 * Everything that ends the session happens in the reply handler. A null reply or a non-zero
	 * status leaves the user logged in, with the dialog still open and no message shown.
	 */
	public void getJson() {
		LogoutRequest request = new LogoutRequest(new Response.Listener<LogoutResponse>() {

			@Override
			public void onResponse(LogoutResponse response) {
				if (response != null) {
					if (response.getStatus() == 0) {
						Toast.makeText(getApplicationContext(), response.getMessage(), Toast.LENGTH_SHORT).show();

						// 清空已经存储的登录名以及密码
						SPUtils.setString(SetUpActivity.this, "LOGIN_NAME ", "");
						// The stored credentials are overwritten with empty strings rather than
						// removed.
						SPUtils.setString(SetUpActivity.this, "PASSWORD", "");
						SPUtils.setString(SetUpActivity.this, "IS_REMBER_PASSWORD", "2");
						SPUtils.setBoolean(SetUpActivity.this, ISPASSWORD, true);
						// 清除当前UserInfo信息,重新登录时读取服务器返回的新登录信息
						MyApplication.getInstance().setUserInfo(null);

						// The broadcast goes out after the user info has been cleared.
						sendBroadCast();

						// 关闭百度推送服务
						PushManager.stopWork(getApplicationContext());

						// 关闭对话框与本页面,并通知主页面处理退出
						dialog.dismiss();
						finish();
						// The handler comes from MyApplication; arg1 = 5 is the value posted here
						// for the main screen to act on. The message is queued, so it is handled
						// after this callback returns.
						MainActivity.MyHandlers myHandler = MyApplication.getInstance().getMyHandler();
						Message message = new Message();
						message.arg1 = 5;
						myHandler.sendMessage(message);
					}
				}
			}
		}, SetUpActivity.this);
		// The user id is read now, before a successful reply sets the user info to null.
		request.setUserid(MyApplication.getInstance().getUserInfo().getUserid());
		// Caching is off, so each logout goes to the server instead of being answered from a
		// cached reply.
		request.setShouldCache(false);
		WebUtils.doPost(request);
	}

	static final public String tag = "BaseActivity";

	/**
	 * Sends a broadcast with action "order" and the int extra "logout" set to 4; receivers
	 * registered for that action learn of the logout.
	 */
	public void sendBroadCast() {
		Intent intent = new Intent();
		intent.setAction("order");
		intent.putExtra("logout", 4);
		SetUpActivity.this.sendBroadcast(intent);

	}

}
