/*
 * Base activity that removes the window title and wires a TitleBarView whose left button closes
 * the activity. It loads remote images through an ImageLoader with options built on first use, and
 * shows one confirm/cancel tip dialog at a time. Volley errors are only logged here, so subclasses
 * override onErrorResponse to react to them.
 */
package com.bridador.jch.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bridador.jch.R;
import com.bridador.jch.app.MyApplication;
import com.bridador.jch.utils.StringUtils;
import com.bridador.jch.utils.Utils;
import com.bridador.jch.view.AlertDialog;
import com.bridador.jch.view.TitleBarView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public abstract class BaseFragmentActivity extends FragmentActivity implements
		Response.ErrorListener,TitleBarView.OnTitleBarClickListerer {
	
	protected AlertDialog mToastDialog;
	
	public Context mContext=null;

	// 用于ImageLoader加载网络图片
	private DisplayImageOptions displayImageOptions;
	private ImageLoader imageLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		mContext = this;
		super.onCreate(savedInstanceState);
		// Title removal must come before setContentView, so subclasses call super.onCreate before
		// setting their layout.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
	}
	
    public boolean isLogin(){
    	return MyApplication.getInstance().getUserInfo()!=null;
    }
    
    public TitleBarView mTitleBarView;
    
    /**
     * The layout must contain R.id.titlebar; with this activity as listener, the back icon's click
     * reaches onClickLeftComponent.
     */
    public void initTitle(String name){
    	mTitleBarView = (TitleBarView) findViewById(R.id.titlebar);
    	mTitleBarView.setTitle(name);
    	mTitleBarView.addLeftComponent(R.drawable.left_back, "");
    	mTitleBarView.setListener(this);
    }
	
    public void showImageUsingImageLoader(String url, ImageView view) {
		// An empty url leaves the view's current image unchanged.
		if (StringUtils.isEmpty(url)) {// 处理传过来的头像地址为空的情况
			return;
		}
		// Options are built once and reused: exact scaling, memory and disc caching, and EXIF
		// orientation respected.
		if (displayImageOptions == null) {// 处理图片加载器还没被初始化的情况
			displayImageOptions = new DisplayImageOptions.Builder()
					.imageScaleType(
							ImageScaleType.EXACTLY)
					.cacheInMemory(true).cacheOnDisc(true)
					.considerExifParams(true).build();
			imageLoader = ImageLoader.getInstance();
		}
		imageLoader.displayImage(url, view, displayImageOptions);
	}
    
    @Override
    public void onClickRightComponent() {
    	
    }
    @Override
    public void onClickLeftComponent() {
        finish();
    }
    
	@Override
	public void onErrorResponse(VolleyError error) {
		Utils.logd(error.getMessage());
	}
	
	public void showTipDialog(String message, final View.OnClickListener listener) {
		// While a tip is showing, a new call does nothing, so its message and listener are
		// dropped.
		if (mToastDialog == null || !mToastDialog.isShowing()) {
			this.mToastDialog = new AlertDialog(this);
			mToastDialog
					.setTitle("提示")
					.setMessage(message)
					.setNegativeButtonClickListener("取消",
							new android.view.View.OnClickListener() {
								@Override
								public void onClick(View v) {
									if(null != mToastDialog && mToastDialog.isShowing()){
										mToastDialog.dismiss();
									}
								}
							})
					.setPositiveButtonClickListener("确定",
							new android.view.View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// The dialog closes before the caller's listener runs, and
									// that listener receives the confirm button's view.
									if(null != mToastDialog && mToastDialog.isShowing()){
										mToastDialog.dismiss();
									}
									if(null != listener){
										listener.onClick(v);
									}
								}
					});
			mToastDialog.show();
		}
	}
	
}
