/*
 * Displays remote images through the shared ImageLoader singleton with one lazily built set of
 * display options, downloads a bitmap synchronously over HttpURLConnection, and encodes a bitmap
 * as PNG bytes. Both display methods rely on the same default photo resource, and the download
 * method blocks the calling thread and returns null on I/O failure.
 */
package com.bridador.jch.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.widget.ImageView;

import com.bridador.jch.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 图片工具：用 ImageLoader 显示网络图片（头像等），下载图片，Bitmap 转字节
 */
public class ImageUtils {

	private static final String TAG = "ImageUtils";

	/**
	 * Built on first use by options() and then reused by every later disPlayImage call.
	 */
	private static DisplayImageOptions options;

	private static DisplayImageOptions options() {
		if (options == null) {
			// RGB_565 stores two bytes per pixel instead of four, halving bitmap memory but
			// dropping the alpha channel; one default photo covers the loading, empty-URI and
			// failure states.
			options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.default_photo)
					.showImageForEmptyUri(R.drawable.default_photo)
					.showImageOnFail(R.drawable.default_photo)
					.cacheInMemory(true).cacheOnDisk(true)
					.considerExifParams(true)
					.bitmapConfig(Bitmap.Config.RGB_565).build();
		}
		return options;
	}

	/** 显示网络图片；加载中、地址为空或失败时显示默认头像 */
	public static void disPlayImage(String url, ImageView imageView) {
		ImageLoader.getInstance().displayImage(url, imageView, options());
	}

	/** 显示默认头像 */
	public static void displayDefaultImage(ImageView imageView) {
		// Cancelling first stops a pending load for this view from later overwriting the default
		// photo.
		ImageLoader.getInstance().cancelDisplayTask(imageView);
		imageView.setImageResource(R.drawable.default_photo);
	}

	/** 同步下载图片（须在子线程调用）；失败时返回 null */
	public static Bitmap returnBitmap(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			// Both timeouts are 15000 ms, so a stalled connect or read fails with an IOException
			// after 15 seconds, which the catch turns into null.
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			conn.setDoInput(true);
			conn.connect();
			InputStream is = conn.getInputStream();
			try {
				// decodeStream itself returns null when the bytes are not a decodable image, so
				// callers see null for both network and format failures.
				return BitmapFactory.decodeStream(is);
			} finally {
				is.close();
			}
		} catch (IOException e) {
			Log.w(TAG, "returnBitmap " + url, e);
			return null;
		} finally {
			if (conn != null) {
				// Runs on every path, including success, after the inner finally has closed the
				// stream.
				conn.disconnect();
			}
		}
	}

	/** Bitmap 压成 PNG 字节；null 时返回空数组 */
	public static byte[] Bitmap2Bytes(Bitmap bm) {
		if (bm == null) {
			return new byte[0];
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value 100 has no effect on the output.
		bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
		return baos.toByteArray();
	}
}
