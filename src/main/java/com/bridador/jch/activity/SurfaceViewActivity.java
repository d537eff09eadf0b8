/*
 * Runs a back-camera preview on a SurfaceView and saves one still as a JPEG file in the cache
 * directory. The camera is opened when the surface is created and released when the surface or the
 * activity is destroyed. The take button starts a capture only while a camera is open and no
 * capture is pending. The picture callback then writes the bytes and returns the path, or restarts
 * the preview if the write fails.
 */
package com.bridador.jch.activity;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;

import com.bridador.jch.R;
import com.bridador.jch.base.BaseActivity;
import com.bridador.jch.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 拍身份证：相机预览上叠着取景框（PreviewBorderView），按“拍照”把照片存成 JPEG 文件，
 * 以 RESULT_OK 返回，extras 里 "path" 是文件路径、"type" 是图片类型（UpLoadIdCardActivity 按请求码 100 读取）
 */
public class SurfaceViewActivity extends BaseActivity implements SurfaceHolder.Callback, View.OnClickListener {

	private static final String TAG = "SurfaceViewActivity";
	/** 拍好的照片存在应用自己的缓存目录里 */
	private static final String PHOTO_NAME = "idcard_photo.jpg";

	private SurfaceView mSurfaceView;
	private Button mTake;
	private Camera mCamera;
	/** 正在拍照，等相机回传照片 */
	private boolean mTaking;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_surface_view);
		findViewById();
		initClick();
	}

	@Override
	public void findViewById() {
		mSurfaceView = (SurfaceView) findViewById(R.id.surface_view);
		mTake = (Button) findViewById(R.id.surface_take);
		mSurfaceView.getHolder().addCallback(this);
	}

	@Override
	public void initClick() {
		mTake.setOnClickListener(this);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			// Camera.open() returns null when the device has no back-facing camera. That case is
			// turned into an exception, so one catch handles every failure.
			mCamera = Camera.open();
			if (mCamera == null) {
				throw new IOException("no back camera");
			}
			mCamera.setPreviewDisplay(holder);
			mCamera.startPreview();
		} catch (Exception e) {
			Log.w(TAG, "相机打开失败", e);
			// Frees a camera that opened but could not start its preview, before the screen
			// closes.
			releaseCamera();
			Utils.makeToastAndShow(this, "相机打开失败，请检查相机权限");
			finish();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		releaseCamera();
	}

	@Override
	public void onClick(View v) {
		// mTaking blocks a second takePicture while one is pending. It is cleared only on a save
		// failure or on release.
		if (v.getId() == R.id.surface_take && mCamera != null && !mTaking) {
			mTaking = true;
			mCamera.takePicture(null, null, new Camera.PictureCallback() {
				@Override
				public void onPictureTaken(byte[] data, Camera camera) {
					savePhoto(data);
				}
			});
		}
	}

	/** 存下照片并把路径交回；存不下时提示并继续预览 */
	private void savePhoto(byte[] jpeg) {
		// Uses the same file name each time, so a new photo overwrites the previous one.
		File file = new File(getCacheDir(), PHOTO_NAME);
		try {
			FileOutputStream out = new FileOutputStream(file);
			try {
				// A null byte array is written as an empty file rather than failing.
				out.write(jpeg == null ? new byte[0] : jpeg);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			Log.w(TAG, "照片保存失败", e);
			Utils.makeToastAndShow(this, "照片保存失败，请重拍");
			mTaking = false;
			// The preview stops after takePicture, so it is restarted here to let the user shoot
			// again.
			if (mCamera != null) {
				mCamera.startPreview();
			}
			return;
		}
		Intent data = new Intent();
		data.putExtra("path", file.getAbsolutePath());
		data.putExtra("type", "image/jpeg");
		setResult(RESULT_OK, data);
		finish();
	}

	private void releaseCamera() {
		if (mCamera != null) {
			mCamera.stopPreview();
			mCamera.release();
			mCamera = null;
			// Resetting mTaking lets a reopened camera take pictures again.
			mTaking = false;
		}
	}

	@Override
	protected void onDestroy() {
		// Also reached after surfaceDestroyed. The null check in releaseCamera makes the second
		// call do nothing.
		releaseCamera();
		super.onDestroy();
	}
}
