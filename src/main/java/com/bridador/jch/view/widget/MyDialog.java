/*
 * Shows a one-button message dialog as soon as it is constructed, sized to five sixths of
 * MyApplication.SW. An empty title falls back to a default; a null title or listener throws.
 * Pressing the button calls the listener, then cancels the dialog.
 */
package com.bridador.jch.view.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bridador.jch.R;
import com.bridador.jch.app.MyApplication;

public class MyDialog extends AlertDialog implements View.OnClickListener {

	private MyMyDialogListener mMyMyDialogListener;

	public MyDialog(Context context, String title, String content, MyMyDialogListener myMyDialogListener) {
		super(context);
		this.mMyMyDialogListener = myMyDialogListener;
		show();
		Window window = getWindow();
		window.setContentView(R.layout.mydialog);
		LinearLayout layout = (LinearLayout) window.findViewById(R.id.ll_layout);
		ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();
		// For example, an SW of 1080 gives a width of 900.
		layoutParams.width = MyApplication.SW * 5 / 6;
		TextView tvTitle = (TextView) window.findViewById(R.id.tv_title);
		if (title.equals("")) {
			title = "提示";
		}
		tvTitle.setText(title);
		TextView tvContent = (TextView) window.findViewById(R.id.tv_content);

		tvContent.setText(content);
		window.findViewById(R.id.btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn) {
			// The listener runs before cancel, so it fires while the dialog is still showing.
			mMyMyDialogListener.updateListener();
			this.cancel();

		}
	}

	public interface MyMyDialogListener {
		public void updateListener();
	}
}
