package com.bridador.jch.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Window;
import android.widget.ImageView;

import com.bridador.jch.R;
import com.bridador.jch.view.TitleBarView;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 页面基类：无系统标题栏，子类在 findViewById() 里找控件、在 initClick() 里设点击；
 * initTitle 给页面的 TitleBarView 加标题和返回键
 */
public abstract class BaseActivity extends FragmentActivity implements TitleBarView.OnTitleBarClickListerer {

	public Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		mContext = this;
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	public abstract void findViewById();

	public abstract void initClick();

	public void initTitle(String title) {
		initTitle((TitleBarView) findViewById(R.id.titlebar), title);
	}

	public void initTitle(TitleBarView titleBarView, String title) {
		titleBarView.setTitle(title);
		titleBarView.addLeftComponent(R.drawable.left_back, "");
		titleBarView.setListener(this);
	}

	public void showImageByImageloader(String url, ImageView imageView) {
		ImageLoader.getInstance().displayImage(url, imageView);
	}

	@Override
	public void onClickLeftComponent() {
		finish();
	}

	@Override
	public void onClickRightComponent() {
	}
}
