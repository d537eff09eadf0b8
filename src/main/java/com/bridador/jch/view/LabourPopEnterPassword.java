/*
 * Inflates the shared password popup layout, fills in the title and the optional tip, and wires
 * the cancel button and the SetTiXianPasswordView. The finished password is only handed to the
 * listener and the popup stays open. The digits therefore remain in the password view, so the user
 * can delete and retype, and each new sixth digit calls the listener again.
 */
package com.bridador.jch.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bridador.jch.R;

/**
 * 查看劳务费前输入劳务费管理密码的底部弹窗：标题和 SetTiXianPasswordView。
 * 输满 6 位时把密码交给 PopPassword.password()，弹窗留着，由调用方在校验后 dismiss()；
 * 点“取消”或窗外关闭弹窗。
 */
public class LabourPopEnterPassword extends PopupWindow {

	/** 接收输入的密码 */
	public interface PopPassword {
		void password(String password);
	}

	/**
	 * @param tip 标题下原样显示的一行提示；空时不显示这一行
	 */
	public LabourPopEnterPassword(Activity context, final PopPassword listener, String tip) {
		// The true argument makes the window focusable, so it takes input while shown.
		super(LayoutInflater.from(context).inflate(R.layout.view_pop_enter_password, null),
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		View view = getContentView();
		((TextView) view.findViewById(R.id.pop_password_title)).setText(R.string.view_pop_labour_password_title);
		// The amount view of the shared layout carries the tip text here, unformatted.
		TextView tipView = (TextView) view.findViewById(R.id.pop_password_amount);
		if (tip == null || tip.length() == 0) {
			tipView.setVisibility(View.GONE);
		} else {
			tipView.setText(tip);
		}
		view.findViewById(R.id.pop_password_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		SetTiXianPasswordView pwdView = (SetTiXianPasswordView) view.findViewById(R.id.pop_password_view);
		pwdView.setOnFinishInput(new OnPasswordInputFinish() {
			@Override
			public void inputFinish(String password) {
				if (listener != null) {
					listener.password(password);
				}
			}
		});
		// Gives the window a transparent background so only the inflated layout shows; with
		// setOutsideTouchable, touches outside close it.
		setBackgroundDrawable(new ColorDrawable(0));
		setOutsideTouchable(true);
	}
}
