/*
 * Builds the withdrawal password popup from the same layout as the labour popup: title, formatted
 * amount line, cancel button and the six-digit SetTiXianPasswordView. Unlike the labour popup, it
 * closes itself when the sixth digit is entered and only then passes the password on.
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
 * 提现时输入提现密码的底部弹窗：标题、提现金额和 SetTiXianPasswordView。
 * 输满 6 位后关闭弹窗，并把密码交给 PopPassword.password()；点“取消”或窗外关闭弹窗。
 */
public class PopEnterPassword extends PopupWindow {

	/** 接收输入的密码 */
	public interface PopPassword {
		void password(String password);
	}

	/**
	 * @param amount 提现金额，显示为“提现金额：¥amount”；空时不显示这一行
	 */
	public PopEnterPassword(Activity context, final PopPassword listener, String amount) {
		super(LayoutInflater.from(context).inflate(R.layout.view_pop_enter_password, null),
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		View view = getContentView();
		((TextView) view.findViewById(R.id.pop_password_title)).setText(R.string.view_pop_password_title);
		TextView amountView = (TextView) view.findViewById(R.id.pop_password_amount);
		if (amount == null || amount.length() == 0) {
			amountView.setVisibility(View.GONE);
		} else {
			// The amount is inserted as the argument of the view_pop_password_amount format
			// string, with no number formatting of its own.
			amountView.setText(context.getString(R.string.view_pop_password_amount, amount));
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
				// Dismissing first means the listener runs with the popup already closed.
				dismiss();
				if (listener != null) {
					listener.password(password);
				}
			}
		});
		// Transparent background so only the layout shows; with setOutsideTouchable, outside
		// touches dismiss the popup.
		setBackgroundDrawable(new ColorDrawable(0));
		setOutsideTouchable(true);
	}
}
