/*
 * Shows a yes/no dialog as soon as it is constructed, sized to five sixths of MyApplication.SW and
 * with a default title when the title is empty. The caller's position is handed unchanged to
 * setYes or setNo, whichever button is pressed, and the dialog then cancels itself.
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

public class MyYesNoDialog extends AlertDialog implements View.OnClickListener {

	private MyYesNoDialogLisenter mMyYesNoDialogLisenter;
	/**
	 * This is passed back to the listener so one listener can tell which item the dialog was
	 * opened for.
	 */
	int position;

	public MyYesNoDialog(Context context, String title, String content, MyYesNoDialogLisenter myYesNoDialogLisenter,
			int position) {
		super(context);
		this.position = position;
		this.mMyYesNoDialogLisenter = myYesNoDialogLisenter;
		show();
		Window window = getWindow();
		window.setContentView(R.layout.myyesnodialog);
		LinearLayout layout = (LinearLayout) window.findViewById(R.id.ll_layout);
		ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();
		layoutParams.width = MyApplication.SW * 5 / 6;
		TextView tv_title = (TextView) window.findViewById(R.id.tv_title);
		if (title.equals("")) {
			title = "提示";
		}
		tv_title.setText(title);
		TextView tv_content = (TextView) window.findViewById(R.id.tv_content);
		tv_content.setText(content);
		window.findViewById(R.id.tv_yes).setOnClickListener(this);
		window.findViewById(R.id.tv_no).setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_yes:
			mMyYesNoDialogLisenter.setYes(position);
			break;
		case R.id.tv_no:
			mMyYesNoDialogLisenter.setNo(position);
			break;
		}
		// This runs after either button, so the dialog closes once the matching callback has
		// returned.
		this.cancel();
	}

	public interface MyYesNoDialogLisenter {
		void setYes(int position);

		void setNo(int position);
	}
}
