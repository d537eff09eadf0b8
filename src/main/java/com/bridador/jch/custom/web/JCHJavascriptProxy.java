package com.bridador.jch.custom.web;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.bridador.jch.activity.JchMediaPlayer;
import com.bridador.jch.fragment.MainActivity;

public class JCHJavascriptProxy {
	private boolean canBack = true;
	private Activity act;
	private WebView webView;
	private MainActivity.MyHandlers mHandler;
	
	public JCHJavascriptProxy(Activity act,WebView webView,MainActivity.MyHandlers mHandler){
		this.act = act;
		this.webView = webView;
		this.mHandler = mHandler;
	}
	
	/**
	 * 视频全屏播放
	 * @param src 视频的链接
	 * @param currentPosition 当前播放时间（毫秒）
	 * @param name 视频名称
	 */
	@JavascriptInterface
	public void fullScreen(String src,int currentPosition,String name) {
		Intent intent = new Intent(act, JchMediaPlayer.class);
		intent.putExtra("src",src);
		intent.putExtra("currentPosition", currentPosition);
		intent.putExtra("name", name);
		// The player's result comes back to act with request code 123.
		act.startActivityForResult(intent, 123);
	}
	
	@JavascriptInterface
	// 让H5页面回退一页
	public void onBackClick(){
		// Resets canBack to true. With no page history, the activity closes and the handler gets a
		// message with arg1 = 2. The page calls this on its bridge thread, and the WebView takes
		// calls on the main thread only.
		canBack = true;
		act.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(webView.canGoBack()){
					webView.goBack();
				}else{
					act.finish();
					Message message = new Message();
					message.arg1 = 2;
					mHandler.sendMessage(message);
				}
			}
		});
	}
	
	@SuppressLint("JavascriptInterface")
	public void addJavaScriptMap(Object o,String name){
		// 添加java-JavaScript交互接口
		webView.addJavascriptInterface(o, name);
	}
	
	/**
	 * 设置是否可回退
	 * @param canBack 是否可回退
	 */
	@JavascriptInterface
	public void setCanBack(boolean canBack){		
		this.canBack = canBack;
	}
	
	/**
	 * 跳转到客户端首页页面
	 */
	@JavascriptInterface
	public void goMainPage(){
		Intent intent = new Intent(act, MainActivity.class);
		act.startActivity(intent);
	}	
	
	/**
	 * 是否可回退
	 */
	public boolean isCanBack(){
		return canBack;
	}
}
