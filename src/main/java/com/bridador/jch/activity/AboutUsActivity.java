/*
 * Shows the installed app's version name on the about screen, read from the package manager. If
 * the lookup throws, it shows a string resource instead. Views are filled by xUtils injection
 * rather than by findViewById.
 */
package com.bridador.jch.activity;

import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.widget.TextView;

import com.bridador.jch.R;
import com.bridador.jch.base.BaseActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 关于我们：应用名、当前版本名和一段简介（设置页的“关于我们”打开）
 */
@ContentView(R.layout.activity_about_us)
public class AboutUsActivity extends BaseActivity {

	/**
	 * 版本名
	 */
	@ViewInject(R.id.about_us_version)
	private TextView mVersion;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Fills the @ViewInject field mVersion; the setText below depends on this running first.
		ViewUtils.inject(this);
		initTitle("关于我们");
		mVersion.setText(getVersionName());
	}

	/**
	 * 当前应用的版本名，如 "版本 1.0"；取不到时显示无法获取版本信息
	 */
	private String getVersionName() {
		try {
			// Flag 0 asks for basic package info only, which is enough to get versionName.
			PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
			return "版本 " + info.versionName;
		} catch (Exception e) {
			e.printStackTrace();
			return getString(R.string.can_not_find_version_name);
		}
	}

	/**
	 * Left empty because the view is injected by ViewUtils.
	 */
	@Override
	public void findViewById() {
	}

	@Override
	public void initClick() {
	}
}
