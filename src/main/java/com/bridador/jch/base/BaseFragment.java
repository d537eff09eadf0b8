/*
 * Base for fragments that build their view through onCreatView and receive Volley errors through
 * onErrorResponse, which passes them to requestError. requestError closes the shared loading
 * dialog, then shows a toast for timeout, parse and no-connection errors. For an invalid token it
 * shows one confirmation dialog, whose positive button clears the stored user and opens
 * MainActivity. setWidthRl, setAnimation and the option field together slide an indicator view
 * under a row of tabs, with option remembering where the last slide ended.
 */
package com.bridador.jch.base;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.bridador.jch.R;
import com.bridador.jch.app.MyApplication;
import com.bridador.jch.fragment.MainActivity;
import com.bridador.jch.network.exception.TokenInvalid;
import com.bridador.jch.utils.Utils;
import com.bridador.jch.view.AlertDialog;
import com.bridador.jch.view.TitleBarView;

public abstract class BaseFragment extends Fragment implements Response.ErrorListener{
	
	protected boolean needCollectLog = true;
	private AlertDialog mDialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return onCreatView(inflater);
	}

	public abstract View onCreatView(LayoutInflater inflater);
	
	public void setWidthLl(View bv ,View pv){
		// Copies bv's current width onto pv, so bv must already be laid out, since getWidth
		// returns 0 before layout; pv's params must be LinearLayout params or the cast throws.
		LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) pv.getLayoutParams();
		ll.width = bv.getWidth();
		pv.setLayoutParams(ll);
	}
	
	public void setWidthRl(View bv ,View pv){
		// Same as setWidthLl, but pv must sit in a RelativeLayout.
		RelativeLayout.LayoutParams ll = (RelativeLayout.LayoutParams) pv.getLayoutParams();
		ll.width = bv.getWidth();
		pv.setLayoutParams(ll);
	}
	
	/**
	 * Left x, in pixels, of the tab the indicator last slid to; 0 before the first setAnimation
	 * call.
	 */
	public int option = 0;
	@Override
	public void onErrorResponse(VolleyError error) {
		requestError(error);
	}
            public boolean flag = false;

	public void requestError(VolleyError error) {
		// Runs first for every error type, so any loading dialog closes even when no message is
		// shown.
		Utils.closeDialog();
		if (error instanceof TimeoutError){
			Utils.makeToastAndShow(getActivity(), "网络异常,请检查您的网络",
					Toast.LENGTH_SHORT);
		}else if (error instanceof ParseError) {
			Utils.makeToastAndShow(getActivity(), "解析出错",
					Toast.LENGTH_SHORT);
		}else if (error instanceof TokenInvalid) {
			// No second dialog is built while one is showing, so repeated token failures from
			// parallel requests give one prompt.
			if(null == mDialog || !mDialog.isShowing()){
				mDialog = new AlertDialog(getActivity());
				 mDialog
						.setTitle("提示")
						.setMessage("用户登录已失效,请重新登录")
						.setNegativeButtonClickListener("取消",
								new android.view.View.OnClickListener() {

									@Override
									public void onClick(View v) {
										mDialog.dismiss();
									}
								})
						.setPositiveButtonClickListener("确定",
								new android.view.View.OnClickListener() {

									@Override
									public void onClick(View v) {
										Intent intent = new Intent();
										intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
										intent.setClass(getActivity(), MainActivity.class);
										intent.putExtra("tokeninvalid", true);
										Message message = new Message();
										// The stored user is cleared before MainActivity starts,
										// so isLogin returns false there; the "tokeninvalid" extra
										// tells it why it was opened.
										MyApplication.getInstance().setUserInfo(null);
										mDialog.dismiss();
										getActivity().startActivity(intent);
										mDialog.dismiss();
									}
								});
				mDialog.show();
			}
		}else if (error instanceof NoConnectionError) {
			Utils.makeToastAndShow(getActivity(), "网络异常,请检查您的网络");
		}
		
		error.printStackTrace();
	}
	
	/**
	 * 动画
	 */
	public void setAnimation(View v ,TextView textView ,ImageView image , TextView bt ,ImageView iv,TextView move) {
		// The indicator is sized to the chosen tab, then slides from option to v's left edge. The
		// duration uses integer math, 100 ms per full indicator width moved: from 0 to a tab at
		// left 300 with width 150 gives 300 / 150 * 100 = 200 ms.
		setWidthRl(v, move);
		TranslateAnimation animation = new TranslateAnimation(option, v.getLeft(), 0, 0);
		animation.setDuration(Math.abs(v.getLeft() - option)
				/ move.getLayoutParams().width * 100);
		animation.setFillAfter(true);
		animation.setInterpolator(getActivity(), android.R.anim.decelerate_interpolator);
		move.startAnimation(animation);

		// Stored after the animation starts, so the next call slides from here.
		option = v.getLeft();
		// bt and iv belong to the previously selected tab; when bt is non-null, iv must be
		// non-null too.
		if(null != bt){
			bt.setTextColor(getResources().getColor(R.color.text_black_content));
			iv.setImageResource(R.drawable.my_down_arraw2);
		}
		textView.setTextColor(getResources().getColor(R.color.blue_height));
		image.setImageResource(R.drawable.my_down_arraw2);
	}
	
	private TitleBarView mTitleBarView;
    
    public void initTitle(View v,String name){
    	mTitleBarView = (TitleBarView) v.findViewById(R.id.titlebar);
    	mTitleBarView.setTitle(name);
    }
    
    public boolean isLogin(){
    	return MyApplication.getInstance().getUserInfo()!=null;
    }
	
	public void sendBroadCast(){
		Intent intent = new Intent();
		intent.setAction("order");
		intent.putExtra("order", 4);
		getActivity().sendBroadcast(intent);
	}
	
	String pauseTime;
	String resumeTime;
	
}
