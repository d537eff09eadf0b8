/*
 * Shows a dialog pinned to the bottom of the screen that offers the camera, the photo gallery or
 * cancel. Each choice that picks a photo starts an activity for result on the owning Activity and
 * then cancels the dialog. The caller tells the two apart in onActivityResult by the request code,
 * PHOTO_GRAPH for the camera and PHOTO_ZOOM for the gallery. The camera writes its photo to
 * temp.png in a package-named folder on external storage, passed as a FileProvider URI.
 */
package com.bridador.jch.view.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.bridador.jch.R;

import java.io.File;

public class MyDialigPicture extends AlertDialog implements View.OnClickListener {
	/** 返回的code NONE=取消 */
	public static final int NONE = 0;
	public static final int PHOTO_GRAPH = 1;// 拍照
	public static final int PHOTO_ZOOM = 2; // 缩放
	public static final int PHOTO_RESOULT = 3;// 结果
	public static final String IMAGE_UNSPECIFIED = "image/*";
	private Activity context;

	public MyDialigPicture(Activity context) {
		super(context);
		this.context = context;
		// show() runs first so the window exists; the content set next replaces the default
		// AlertDialog layout.
		show();
		Window window = getWindow();
		window.setContentView(R.layout.mydialog_picture);
		setCanceledOnTouchOutside(true);
		// 设置window属性
		WindowManager.LayoutParams layoutParams = window.getAttributes();
		layoutParams.gravity = Gravity.BOTTOM; // 此处可以设置window展示的位置
		window.setAttributes(layoutParams);
		window.findViewById(R.id.tv_cancel).setOnClickListener(this);

		window.findViewById(R.id.tv_photograph).setOnClickListener(this);

		window.findViewById(R.id.tv_photo_album).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_photo_album:
			Intent intentFromGallery = new Intent(Intent.ACTION_PICK, null);
			// 设置文件类型
			intentFromGallery.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_UNSPECIFIED);
			context.startActivityForResult(intentFromGallery, PHOTO_ZOOM); // 用户点击了从照片中选择
			this.cancel();
			break;
		case R.id.tv_photograph:
			String spath = getURL();
			isMkdir(spath);
			Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE); // 打开相机的Intent
			// Every capture targets the same file name, so each new photo overwrites the last one.
			File file = new File(spath, "temp.png");
			Uri uri = getUriForFile(context, file);
			intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, uri); // 这里必须设置一个目标文件路径，否则不返回数据
			// The camera app needs this grant to use the content URI.
			intentFromCapture.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

			context.startActivityForResult(intentFromCapture, PHOTO_GRAPH);
			// 用户点击了从相机获取
			this.cancel();
			break;
		// 取消
		case R.id.tv_cancel:
			this.cancel();
			break;

		}
	}

	public static Uri getUriForFile(Context context, File file) {
		// The authority must match a FileProvider declared for the app, and the file must lie
		// under a path that provider exposes.
		return FileProvider.getUriForFile(context, "com.bridador.jch.fileprovider", file);
	}

	private String getURL() {
		StringBuffer mStringBuffer = new StringBuffer();
		// Builds the external storage root, then the package name, then "date".
		mStringBuffer.append(Environment.getExternalStorageDirectory()).append(File.separator)
				.append(context.getPackageName()).append(File.separator).append("date");
		return mStringBuffer.toString();
	}

	private void isMkdir(String path) {
		File file = new File(path);
		if (!file.exists()) {
			// mkdirs also creates the package-named parent when it does not
			// exist.
			file.mkdirs();
		}
	}

}
