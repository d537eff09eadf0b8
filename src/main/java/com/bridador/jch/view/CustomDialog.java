/*
 * Builds a styled Dialog from the view_custom_dialog layout. The Builder only stores the title,
 * message, divider visibility and button settings. create() makes a fresh CustomDialog and applies
 * those values to the views it looks up. Each create() call makes a new dialog, and values set on
 * the Builder afterwards do not reach a dialog already made.
 */
package com.bridador.jch.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bridador.jch.R;

/**
 * 提示框：标题、标题下的分隔线、内容和一个按钮，由 Builder 组装
 */
public class CustomDialog extends Dialog {

	public CustomDialog(Context context) {
		// Every instance uses the ViewCustomDialog theme; no constructor takes another theme.
		super(context, R.style.ViewCustomDialog);
	}

	/**
	 * 用法：new Builder(context).setTitle("提示").setMessage("...").setLineGONE(View.GONE)
	 * .setNegativeButton("确定", listener).create().show()
	 */
	public static class Builder {
		private final Context context;
		private String title;
		private String message;
		/**
		 * Defaults to VISIBLE, so the divider shows unless setLineGONE changes it.
		 */
		private int lineVisibility = View.VISIBLE;
		private String negativeText;
		private DialogInterface.OnClickListener negativeListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		/** 标题下分隔线的可见性：View.VISIBLE、View.INVISIBLE 或 View.GONE */
		public Builder setLineGONE(int visibility) {
			this.lineVisibility = visibility;
			return this;
		}

		/**
		 * 按钮文字和点击回调；回调拿到的 which 为 DialogInterface.BUTTON_NEGATIVE，
		 * 对话框由回调自己关闭。没有回调时点按钮直接关闭。
		 */
		public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
			this.negativeText = text;
			this.negativeListener = listener;
			return this;
		}

		public CustomDialog create() {
			// Declared final because the button's click listener below captures it, either to pass
			// to the callback or to dismiss it.
			final CustomDialog dialog = new CustomDialog(context);
			// The content view must be set before the findViewById calls, which search this
			// layout.
			dialog.setContentView(R.layout.view_custom_dialog);
			TextView titleView = (TextView) dialog.findViewById(R.id.custom_dialog_title);
			TextView messageView = (TextView) dialog.findViewById(R.id.custom_dialog_message);
			View line = dialog.findViewById(R.id.custom_dialog_line);
			Button negative = (Button) dialog.findViewById(R.id.custom_dialog_negative);
			// A null title hides the title view entirely; an empty string still leaves the view
			// shown.
			if (title == null) {
				titleView.setVisibility(View.GONE);
			} else {
				titleView.setText(title);
			}
			messageView.setText(message);
			line.setVisibility(lineVisibility);
			// Without button text the button is hidden and no click listener is attached.
			if (negativeText == null) {
				negative.setVisibility(View.GONE);
			} else {
				negative.setText(negativeText);
				negative.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (negativeListener != null) {
							negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
						} else {
							dialog.dismiss();
						}
					}
				});
			}
			return dialog;
		}
	}
}
