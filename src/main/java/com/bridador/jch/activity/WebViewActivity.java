/*
 * Shows a web page in a WebView. The page address and title come from the starting intent's "url"
 * and "title" extras, which are read again each time the screen starts. onCreate sets up back-key
 * handling and configures the WebView. onStart then calls refreshTitleAndUrl, which calls reload;
 * reload loads the page only if the WebView has none yet, and it rebuilds the title bar. The inner
 * chrome client swaps the WebView for a custom view that the page supplies, and swaps it back
 * later.
 */
package com.bridador.jch.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bridador.jch.R;
import com.bridador.jch.app.MyApplication;
import com.bridador.jch.base.BaseActivity;
import com.bridador.jch.widget.EaseTitleBar;

public class WebViewActivity extends BaseActivity {


    private WebView webView;
    private WebChromeClient chromeClient = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        webView = (WebView) findViewById(R.id.webView);
        // Back steps through the WebView history before leaving the screen; other keys return
        // false so the WebView handles them normally.
        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode != KeyEvent.KEYCODE_BACK) {
                    return false;
                }
                // Only the down event acts, so one press steps back once; the matching up event
                // still returns true and is consumed.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (!webView.canGoBack()) {
                        finish();
                        return false;
                    } else {
                        webView.goBack();
                    }
                }
                return true;
            }
        });

        initWebViewSetting(savedInstanceState);
    }

    @SuppressLint("NewApi")
    private void initWebViewSetting(Bundle savedInstanceState) {
        WebSettings settings = webView.getSettings();

        webView.setWebViewClient(new MyWebviewCient());
        chromeClient = new MyChromeClient(this);
        webView.setWebChromeClient(chromeClient);
        settings.setJavaScriptEnabled(true);
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setUseWideViewPort(true);
        settings.setAllowFileAccess(true);
        settings.setSupportZoom(true);
        settings.setLoadWithOverviewMode(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);  // 不使用缓存
        if (Build.VERSION.SDK_INT >=Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE); // 兼容模式处理http和https混合内容
        }
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setUseWideViewPort(true);
        webView.setScrollBarStyle(0);

        // With a saved bundle, the history is restored here, so the WebView already has a URL and
        // reload skips loadUrl.
        if (savedInstanceState != null){
            webView.restoreState(savedInstanceState);
        }
    }

    private String url = "";
    private String title = "";

    /**
     * Builds the address to load from the url field and rewrites that field in place. If user info
     * exists and the url has no "userid=", then "page" becomes "page?userid=<id>&tokenId=<token>"
     * and "page?a=1" gets "&userid=...&tokenId=..." added. If "userid=" is already there, "&_="
     * plus the current milliseconds is added instead. url must be non-null when user info exists,
     * because indexOf is called on it.
     */
    private String getUrl() {
        if (MyApplication.getInstance().getUserInfo() != null) {
            if (url.indexOf("userid=") == -1) {
                if (url.indexOf("?") == -1) {
                    url = String.format("%s?userid=%s&tokenId=%s", url, MyApplication.getInstance().getUserInfo().getUserid(), MyApplication.getInstance().getUserInfo().getTokenId());
                } else {
                    url = String.format("%s&userid=%s&tokenId=%s", url, MyApplication.getInstance().getUserInfo().getUserid(), MyApplication.getInstance().getUserInfo().getTokenId());
                }
            } else {
                url = String.format("%s&_=%s", url, System.currentTimeMillis());
            }
        }
        return url;
    }

    protected EaseTitleBar mTitle;

    private void reload() {
        if (webView == null) {
            return;
        }
        // A page already shown (followed from a link, or restored) stays when the screen starts again.
        if (webView.getUrl() == null) {
            webView.loadUrl(getUrl());
        }
        // The title bar is rebuilt on every start; its back arrow follows the back-key rule: step
        // back in history, or finish when there is none.
        initTitle(title, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }

            }
        });
        mTitle.setLeftImageResource(R.drawable.left_back);

    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, including a return from another screen, so url and title are
        // re-read from the intent each time.
        refreshTitleAndUrl();
    }

    public void refreshTitleAndUrl() {
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        reload();
    }

    /**
     * 初始化标题栏数据
     *
     * @param title
     * @param listener
     */
    public void initTitle(String title, View.OnClickListener listener) {
        mTitle = (EaseTitleBar) findViewById(R.id.ease_title_bar);
        mTitle.setLeftLayoutClickListener(listener);
        mTitle.setTitle(title);
    }

    @Override
    public void findViewById() {
    }

    @Override
    public void initClick() {
    }


    public class MyWebviewCient extends WebViewClient {
        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
            // Resets the back arrow on each resource load; this relies on mTitle, which only
            // initTitle assigns.
            mTitle.setLeftImageResource(R.drawable.left_back);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }
    }

    public class MyChromeClient extends WebChromeClient {
        private View myView = null;
        private CustomViewCallback myCallback = null;
        public String mCameraFilePath ="";
        public static final int FILECHOOSER_RESULTCODE = 5173; // 表单的结果回调
        private Activity activity;

        MyChromeClient(Activity activity) {
            this.activity = activity;
        }


        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            if (myView != null) {
                callback.onCustomViewHidden();
                return;
            }

            // The custom view takes the WebView's place in the same parent; onHideCustomView
            // reverses the swap.
            ViewGroup parent = (ViewGroup) webView.getParent();
            parent.removeView(webView);
            parent.addView(view);
            myView = view;
            myCallback = callback;
            chromeClient = this;
        }

        @Override
        public void onHideCustomView() {
            if (myView != null) {
                if (myCallback != null) {
                    myCallback.onCustomViewHidden();
                    myCallback = null;
                }
                ViewGroup parent = (ViewGroup) myView.getParent();
                parent.removeView(myView);
                parent.addView(webView);
                myView = null;
            }
        }


        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }
    }
}
