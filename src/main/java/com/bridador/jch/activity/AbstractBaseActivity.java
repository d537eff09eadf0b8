/*
 * Base for screens that build their own layout in onCreate and then finish setup in initView.
 * initView is called from onPostCreate with the saved-state bundle. It also offers a confirm
 * dialog that runs a caller's action only after the user taps confirm, and opens at most one such
 * dialog at a time.
 */
package com.bridador.jch.activity;

import android.os.Bundle;
import android.view.View;

import com.bridador.jch.base.BaseActivity;
import com.bridador.jch.view.AlertDialog;

/**
 * 人脉页面的基类：在 BaseActivity 之上加一个“提示/取消/确定”的确认框（showTipDialog），
 * 子类在 setContentView 之后的 initView(Bundle) 里按保存的状态补充界面
 */
public abstract class AbstractBaseActivity extends BaseActivity {

	/**
	 * The most recently created dialog. It is kept so the button handlers can dismiss it, and so a
	 * second call is ignored while it is showing.
	 */
	private AlertDialog mTipDialog;

	/**
	 * 在子类 onCreate（已设好布局）之后调用一次
	 */
	protected abstract void initView(Bundle savedInstanceState);

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// onPostCreate runs after onCreate and onStart, so the layout a subclass set in onCreate
		// already exists here. The bundle is null on a fresh start.
		initView(savedInstanceState);
	}

	@Override
	public void findViewById() {
	}

	@Override
	public void initClick() {
	}

	/**
	 * 确认框：点“确定”先关掉对话框再执行 listener；已有一个在显示时不再弹出
	 */
	public void showTipDialog(String content, final View.OnClickListener listener) {
		// A new dialog is built only when none exists yet or the last one is closed. While one is
		// showing, the call does nothing and the new listener is dropped.
		if (mTipDialog == null || !mTipDialog.isShowing()) {
			mTipDialog = new AlertDialog(this);
			mTipDialog.setTitle("提示").setMessage(content)
					.setNegativeButtonClickListener("取消", new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							mTipDialog.dismiss();
						}
					}).setPositiveButtonClickListener("确定", new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							// Dismissing first means a listener that calls showTipDialog again
							// gets a fresh dialog instead of being ignored.
							mTipDialog.dismiss();
							if (listener != null) {
								listener.onClick(view);
							}
						}
					}).show();
		}
	}
}
