/*
 * Inflates the picture-source popup and hands both option buttons the caller's one listener, while
 * cancel dismisses the popup here. The popup is focusable and closes on outside touches.
 */
package com.bridador.jch.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.bridador.jch.R;

/**
 * 选图片的底部弹窗：“拍照”（R.id.btn_take_photo）、“从相册选择”（R.id.btn_pick_photo）和“取消”。
 * 前两个按钮的点击交给调用方传入的监听（按 v.getId() 区分，由调用方 dismiss()），
 * “取消”和点窗外直接关闭弹窗。
 */
public class SelectPicPopupWindow extends PopupWindow {

	public SelectPicPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
		super(LayoutInflater.from(context).inflate(R.layout.view_select_pic_popup_window, null),
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		View view = getContentView();
		// One listener serves both buttons, so it must tell them apart by view id; the popup does
		// not close on these clicks.
		view.findViewById(R.id.btn_take_photo).setOnClickListener(itemsOnClick);
		view.findViewById(R.id.btn_pick_photo).setOnClickListener(itemsOnClick);
		view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		setBackgroundDrawable(new ColorDrawable(0));
		setOutsideTouchable(true);
	}
}
