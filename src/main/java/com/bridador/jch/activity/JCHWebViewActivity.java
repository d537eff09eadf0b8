/*
 * Hosts a WebView page whose url and title come from the launching Intent. onCreate takes the
 * handler from the application, and then initRaffleView configures the settings, exposes a
 * JCHJavascriptProxy as "JCHJsBridge" and loads getUrl(). getUrl appends user, location and
 * timestamp query parameters. The back key, back press and title left button each first close any
 * fullscreen custom view. Most of them then ask the bridge whether the page allows leaving, and
 * otherwise call the page's onBackClick, step back in history, or finish and send arg1 = 2 to the
 * handler. The inner chrome client swaps the WebView with the fullscreen view inside the same
 * parent and mirrors that view in the activity's myView so the back paths can test it.
 */
package com.bridador.jch.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.bridador.jch.R;
import com.bridador.jch.app.MyApplication;
import com.bridador.jch.base.BaseActivity;
import com.bridador.jch.custom.web.JCHJavascriptProxy;
import com.bridador.jch.fragment.MainActivity;
import com.bridador.jch.utils.SPUtils;
import com.bridador.jch.utils.Utils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;

/*
 * web浏览
 */
@SuppressLint("ResourceAsColor")
@ContentView(R.layout.activity_jch_webview)
public class JCHWebViewActivity extends BaseActivity {
	
	
	private static String tag = "RaffleActivity";
	private WebChromeClient chromeClient = null;
	private WebChromeClient.CustomViewCallback myCallBack = null;

	private View myView = null;
	private WebView webView;
	private FrameLayout frameLayout = null;

	private String url; // 要加载的url
	private String titleString ;
	/**
	 * Taken from the application. When it is null, the back key and left button go to MainActivity
	 * instead of finishing with a message.
	 */
	public MainActivity.MyHandlers mHandler  ;
	public boolean flag = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		mHandler =  MyApplication.getInstance().getMyHandler();

		Intent intent = getIntent();
		// Both the url and title extras must be present, since a missing one makes toString throw
		// NullPointerException.
		url = intent.getExtras().get("url").toString();
		titleString =  intent.getExtras().get("title").toString();
		flag = intent.getBooleanExtra("flag", false);
		
		initRaffleView(savedInstanceState);
		initTitle(titleString);

	}

	@SuppressWarnings("deprecation")
	@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
	private void initRaffleView(Bundle savedInstanceState) {

		webView = (WebView) findViewById(R.id.jch_webview);
		/** 添加js交互的接口 */
		jsProxy = new JCHJavascriptProxy(this, webView, mHandler);
		// 启用JavaScript接口
		webView.getSettings().setJavaScriptEnabled(true);
		// 允许JS自动打开窗口
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.setWebViewClient(new MyWebviewCient());
		chromeClient = new MyChromeClient();
		webView.setWebChromeClient(chromeClient);
		// 设置支持不缓存
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		// 网页自适应
		webView.getSettings().setLayoutAlgorithm(
				WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		String userAgent = webView.getSettings().getUserAgentString()+" Rong/2.0";
		webView.getSettings().setUserAgentString(userAgent);
		webView.getSettings().setSupportZoom(true);

		// 支持插件
		webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		 
		// Pages reach the proxy through the JavaScript global JCHJsBridge.
		webView.addJavascriptInterface(jsProxy, "JCHJsBridge");
		
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setDisplayZoomControls(false);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY); //取消滚动条白边

		// 开启 database storage API 功能
		WebSettings webSettings = webView.getSettings();
		webSettings.setDatabaseEnabled(true);
		// The geolocation database is kept in the app-private directory named "database".
		String cacheDirPath = getApplicationContext().getDir("database",  Context.MODE_PRIVATE).getPath();
		webSettings.setGeolocationDatabasePath(cacheDirPath);
		webSettings.setGeolocationEnabled(true); // 开启JS的地理位置支持
		webSettings.setUserAgentString(MyApplication.getInstance().getAppUserAgent());
		
		// The page is loaded first; if saved state exists, restoreState then brings back the
		// earlier history.
		webView.loadUrl(getUrl());
		if (savedInstanceState != null) {
			// 在程序重启的时候用于恢复webview的历史信息
			webView.restoreState(savedInstanceState);

		}
	}


	private String getUrl() {
		
		String latitude = SPUtils.getString(getApplicationContext(), "latitude");

		String longitude = SPUtils.getString(getApplicationContext(), "longitude");
		if(MyApplication.getInstance().getUserInfo() != null){
			
		url += (url.indexOf("?") == -1) ? "?" : "&";
		url += "phone=" + MyApplication.getInstance().getUserInfo().getPhonenumber() + "&userid=" + MyApplication.getInstance().getUserInfo().getUserid()+"&tokenid=" + MyApplication.getInstance().getUserInfo().getTokenId() + "&lng=" + longitude
				+ "&lat=" + latitude;
		}
		url += (url.indexOf("?") == -1) ? "?" : "&";
		// Appends "_" plus the current milliseconds, so each load asks for a different URL.
		url += "_" + System.currentTimeMillis();
		
		return url;
	}

	@Override
	public void onBackPressed() {
		
		// While the bridge reports the page cannot be left, the page's onBackClick runs on the UI
		// thread instead, and nothing else happens.
		if(!jsProxy.isCanBack()){
			
			webView.post(new Runnable() {

				@Override
				public void run() {
					webView.loadUrl("javascript:onBackClick()");
				}
			});
			
			return ;
		}
		// myView is non-null only while a fullscreen custom view is shown, and in that case back
		// closes it.
		if (myView == null) {
			super.onBackPressed();
		} else {
			chromeClient.onHideCustomView();
		}
		
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves the WebView history so that initRaffleView can restore it after recreation.
		webView.saveState(outState);
	}
	
	/**
	 * Exposes another object to page scripts under the given name, alongside JCHJsBridge.
	 */
	public void addJavaScriptMap(Object object , String string){
		webView.addJavascriptInterface(object, string);
		
	}
	
	private JCHJavascriptProxy jsProxy ; 
	
	
	@SuppressLint("SetJavaScriptEnabled")
	public class MyWebviewCient extends WebViewClient {
		
		@SuppressLint("NewApi")
		@Override
		public WebResourceResponse shouldInterceptRequest(WebView view,
				String url) {
			
			return super.shouldInterceptRequest(view, url);
		}

	}

	public class MyChromeClient extends WebChromeClient {

		private View myView = null;
		private WebChromeClient.CustomViewCallback myCallback = null;

		@Override
		public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {

			// A second fullscreen request while one is shown is refused at once through its own
			// callback.
			if (myView != null) {
				callback.onCustomViewHidden();
				return;
			}

			long tid = Thread.currentThread().getId();
			ViewGroup parent = (ViewGroup) webView.getParent();
			String vgType = parent.getClass().getName();
			// Replaces the WebView with the fullscreen view in the same parent, and
			// onHideCustomView reverses this.
			parent.removeView(webView);
			parent.addView(view);

			myView = view;
			JCHWebViewActivity.this.myView = view;
			myCallback = callback;
			// Points the activity's chromeClient at this instance so that the back paths close
			// this view.
			chromeClient = this;
		}

		@Override
		public void onHideCustomView() {
			long tid = Thread.currentThread().getId();
			if (myView != null) {

				// Tells the WebView the view is gone and then clears the callback so it is called
				// only once.
				if (myCallback != null) {
					myCallback.onCustomViewHidden();
					myCallback = null;
				}

				ViewGroup parent = (ViewGroup) myView.getParent();
				parent.removeView(myView);
				parent.addView(webView);
				myView = null;
				JCHWebViewActivity.this.myView = null;
			}

		}

		private void shouldOverrideUrlLoading() {
			String nowUrl = webView.getUrl();
		}

		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
		}

		@Override
		public void onGeolocationPermissionsShowPrompt(String origin,
				GeolocationPermissions.Callback callback) {
			// Only the site of the page this screen opened gets the location; a site that the page
			// leads to is refused.
			Uri page = Uri.parse(url);
			Uri asking = Uri.parse(origin);
			callback.invoke(origin, TextUtils.equals(page.getScheme(), asking.getScheme())
					&& TextUtils.equals(page.getHost(), asking.getHost()) && page.getPort() == asking.getPort(), false);
			super.onGeolocationPermissionsShowPrompt(origin, callback);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data == null) {
			return;
		}
		// A result for request code 123 passes currentPosition, defaulting to 0, to the page's
		// setVideoPosition.
		if(requestCode==123){
			int currentPosition = data.getIntExtra("currentPosition", 0);
			webView.post(new Runnable()
			{

				@Override
				public void run()
				{
					webView.loadUrl("javascript:setVideoPosition(" + currentPosition + ")");
				}
			});
		}
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Handles only the first back event, and repeats from holding the key fall through to
		// return false.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0))
		{
			if (myView != null)
			{
				chromeClient.onHideCustomView();
				return true;
			}
			// Without a handler this screen cannot notify anyone, so it opens MainActivity and
			// finishes.
			if(mHandler == null)
			{
				moveToMainActivity();
				return false;
			}
			if(!jsProxy.isCanBack()){
				webView.post(new Runnable() {

					@Override
					public void run() {
						webView.loadUrl("javascript:onBackClick()");
					}
				});
				
				return false;
			}

			if (!webView.canGoBack())
			{
				//如果没有上一页
				finish();
				// Sent after finish with arg1 = 2, the same message the left-button path sends.
				Message message = new Message();
				message.arg1 = 2;
				mHandler.sendMessage(message);
				return false;
			}
			else
			{
				//如果存在上一页
				webView.goBack();
				return false;
			}
		}
		return false;
	}

	public void moveToMainActivity()
	{
		Utils.intent(this, MainActivity.class);
		finish();
	}

	@Override
	public void onClickLeftComponent()
	{
		// Unlike the back key, this path does not consult the bridge before going back or
		// finishing.
		if(mHandler == null)
		{
			moveToMainActivity();
			return ;
		}
		if (webView.canGoBack())
		{
			webView.goBack();
		}
		else
		{
			if (myView == null)
			{
				finish();
				Message message = new Message();
				message.arg1 = 2;
				mHandler.sendMessage(message);
			}
			else
			{
				chromeClient.onHideCustomView();
			}
		}

	}

	/**
	 * Left empty, because ViewUtils.inject and initRaffleView bind the views.
	 */
	@Override
	public void findViewById() {
		
	}

	/**
	 * Left empty, because this screen registers no click listeners of its own.
	 */
	@Override
	public void initClick() {
		
	}

}
