/*
 * Dialog built from a layout with a title, a message and two buttons, set up through chained
 * setters that return the dialog itself. Both buttons start hidden, and setting text plus a
 * listener makes one visible, so a dialog given neither setter shows no buttons. A click runs just
 * the supplied listener; nothing in this class dismisses the dialog, so a listener that should
 * close it has to call dismiss itself.
 */
package com.bridador.jch.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bridador.jch.R;

/**
 * 提示框：标题、内容和最多两个按钮，按钮只在设置了文字和监听时显示
 */
public class AlertDialog extends Dialog {

	private final TextView mTitle;
	private final TextView mMessage;
	private final Button mNegative;
	private final Button mPositive;

	public AlertDialog(Context context) {
		// findViewById works straight after setContentView because the layout is inflated there,
		// which is why the final fields can be assigned in the constructor.
		super(context, R.style.AlertDialogStyle);
		setContentView(R.layout.view_alert_dialog);
		mTitle = (TextView) findViewById(R.id.alert_title);
		mMessage = (TextView) findViewById(R.id.alert_message);
		mNegative = (Button) findViewById(R.id.alert_negative);
		mPositive = (Button) findViewById(R.id.alert_positive);
		mNegative.setVisibility(View.GONE);
		mPositive.setVisibility(View.GONE);
	}

	public AlertDialog setTitle(String title) {
		mTitle.setText(title);
		return this;
	}

	public AlertDialog setMessage(String message) {
		mMessage.setText(message);
		return this;
	}

	public AlertDialog setNegativeButtonClickListener(String text, View.OnClickListener listener) {
		setButton(mNegative, text, listener);
		return this;
	}

	public AlertDialog setPositiveButtonClickListener(String text, View.OnClickListener listener) {
		setButton(mPositive, text, listener);
		return this;
	}

	private void setButton(Button button, String text, View.OnClickListener listener) {
		button.setText(text);
		button.setOnClickListener(listener);
		// Visibility is switched on last, after text and listener are in place.
		button.setVisibility(View.VISIBLE);
	}
}
