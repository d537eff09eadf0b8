/*
 * Share screen with four targets: WeChat friends, WeChat Moments, QQ and QQ Zone. Each tap builds
 * fresh share parameters with a fixed title, text and image, plus the URL taken from the
 * "sharedUrl" extra. It then hands them to the ShareSDK platform for that target, with this
 * activity as the result listener. ShareSDK is initialised in onCreate, and that must happen
 * before any platform lookup in onClick.
 */
package com.bridador.jch.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.bridador.jch.R;
import com.bridador.jch.base.BaseActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.HashMap;

@ContentView(R.layout.activity_share_software)
public class ShareSoftwareActivity extends BaseActivity implements View.OnClickListener, PlatformActionListener {
	@ViewInject(R.id.qq)
	private ImageView qq;
	@ViewInject(R.id.weixin)
	private ImageView weixin;
	@ViewInject(R.id.pengyouquan)
	private ImageView pengyouquan;
	@ViewInject(R.id.kongjian)
	private ImageView kongjian;
	private String sharedUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		initTitle("分享");
		Intent intent = getIntent();
		intent.getStringExtra("name");
		// sharedUrl stays null when the launching intent has no "sharedUrl" extra, and that value
		// is what goes into the share parameters.
		sharedUrl = intent.getStringExtra("sharedUrl");
		weixin.setOnClickListener(this);
		pengyouquan.setOnClickListener(this);
		qq.setOnClickListener(this);
		kongjian.setOnClickListener(this);
		ShareSDK.initSDK(this);
	}

	@Override
	public void findViewById() {
	}

	@Override
	public void initClick() {
	}

	@Override
	public void onClick(View v) {
		// New parameters on each click keep the title URL set for a QQ target from carrying into a
		// later WeChat share.
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setTitle("工友之家软件");
		sp.setText("找人找活不再难！ ");
		sp.setImageUrl("http://m.share.example/2.0/blue/downloadfile/getPic?fileName=fx.jpg");
		sp.setUrl(sharedUrl);
		// platform stays null for a view id outside the switch, and in that case nothing is
		// shared.
		Platform platform = null;
		switch (v.getId()) {
		// 微信好友
		case R.id.weixin:
			platform = ShareSDK.getPlatform(Wechat.NAME);
			platform.setPlatformActionListener(ShareSoftwareActivity.this);
			// Both WeChat targets are marked as webpage shares; the two QQ targets set no share
			// type and instead receive the URL as the title URL.
			sp.setShareType(Platform.SHARE_WEBPAGE);
			platform.share(sp);
			break;

		// 微信朋友圈
		case R.id.pengyouquan:
			platform = ShareSDK.getPlatform(WechatMoments.NAME);
			platform.setPlatformActionListener(ShareSoftwareActivity.this);
			sp.setShareType(Platform.SHARE_WEBPAGE);
			platform.share(sp);
			break;
		// qq分享
		case R.id.qq:
			sp.setTitleUrl(sharedUrl);
			platform = ShareSDK.getPlatform(QQ.NAME);
			platform.setPlatformActionListener(ShareSoftwareActivity.this);
			platform.share(sp);
			break;
		// qq空间分享
		case R.id.kongjian:
			platform = ShareSDK.getPlatform(QZone.NAME);
			platform.setPlatformActionListener(ShareSoftwareActivity.this);
			sp.setTitleUrl(sharedUrl);
			platform.share(sp);
			break;

		}

	}

	/**
	 * Share results from all four platforms arrive in these three callbacks, and none of them
	 * takes any action.
	 */
	@Override
	public void onCancel(Platform platform, int action) {

	}

	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> res) {

	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {

	}

}
