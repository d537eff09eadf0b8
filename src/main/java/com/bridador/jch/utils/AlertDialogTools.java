/*
 * Builds and shows the privacy-consent dialog on the project's AlertDialog view, and sends each
 * button's click to a listener the caller supplies.
 */
package com.bridador.jch.utils;

import android.content.Context;
import android.view.View;

import com.bridador.jch.view.AlertDialog;

/**
 * 常用提示框
 */
public class AlertDialogTools {

	/**
	 * 隐私政策提示框，不能点外面关闭；点按钮先关闭再回调
	 */
	public static void privacyDialog(Context context, final View.OnClickListener refuse,
									 final View.OnClickListener accept) {
		final AlertDialog dialog = new AlertDialog(context);
		dialog.setCancelable(false);
		dialog.setTitle("用户协议和隐私政策")
				.setMessage("欢迎使用！我们依据《用户协议》和《隐私政策》处理您的个人信息：定位用于推荐附近的活源，"
						+ "通讯录用于添加好友，相机和存储用于上传头像和身份证照片。请您阅读并同意后再开始使用。")
				.setNegativeButtonClickListener("不同意", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Both listeners are called without a null check, so callers must pass two
						// non-null listeners; by the time either one runs, the dialog is already
						// dismissed.
						dialog.dismiss();
						refuse.onClick(v);
					}
				})
				.setPositiveButtonClickListener("同意", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						accept.onClick(v);
					}
				});
		dialog.show();
	}
}
