package com.bridador.jch.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.bridador.jch.R;
import com.bridador.jch.app.MyApplication;
import com.bridador.jch.fragment.MainActivity;
import com.bridador.jch.network.exception.CustomResponseError;
import com.bridador.jch.network.exception.TokenInvalid;
import com.bridador.jch.utils.Utils;
import com.bridador.jch.view.AlertDialog;
import com.bridador.jch.view.TitleBarView;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 页面基类：无系统标题栏，子类在 findViewById() 里找控件、在 initClick() 里设点击；
 * initTitle 给页面的 TitleBarView 加标题和返回键；网络请求出错时给出提示，登录失效时提示重新登录
 */
public abstract class BaseActivity extends FragmentActivity implements TitleBarView.OnTitleBarClickListerer,
		Response.ErrorListener {

	public Context mContext;
	private AlertDialog mTokenDialog;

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

	@Override
	public void onErrorResponse(VolleyError error) {
		Utils.closeDialog();
		if (error instanceof TimeoutError || error instanceof NoConnectionError) {
			Utils.makeToastAndShow(this, "网络异常,请检查您的网络");
		} else if (error instanceof ParseError) {
			Utils.makeToastAndShow(this, "解析出错");
		} else if (error instanceof CustomResponseError) {
			if (((CustomResponseError) error).isShowToast()) {
				Utils.makeToastAndShow(this, error.getMessage());
			}
		} else if (error instanceof TokenInvalid && (mTokenDialog == null || !mTokenDialog.isShowing())) {
			mTokenDialog = new AlertDialog(this);
			mTokenDialog.setTitle("提示").setMessage("用户登录已失效,请重新登录")
					.setNegativeButtonClickListener("取消", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							mTokenDialog.dismiss();
						}
					}).setPositiveButtonClickListener("确定", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							mTokenDialog.dismiss();
							MyApplication.getInstance().setUserInfo(null);
							startActivity(new Intent(BaseActivity.this, MainActivity.class).putExtra("tokeninvalid", true));
							finish();
						}
					});
			mTokenDialog.show();
		}
	}
}
