/*
 * Keeps process-wide static state for picking images: parallel lists of bitmaps and their sources,
 * plus the lists of images added and deleted while editing. Alongside that state it offers helpers
 * that decode a file downscaled, download a bitmap and turn one into base64 text. Nothing here
 * clears the lists, so their contents persist across screens until some caller resets them.
 */
package com.bridador.jch.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 选图的共享状态（发布/编辑情报的图片表格、拍照、预览共用）
 */
public class Bimp {

	/** 已加载的图片数（bmp 中已有的张数） */
	public static int max = 0;
	public static boolean act_bool = true;
	/** 显示用的图片，与 drr 同序 */
	public static List<Bitmap> bmp = new ArrayList<Bitmap>();
	/** 图片来源：本地路径，或服务器图片 id */
	public static List<String> drr = new ArrayList<String>();
	/** 编辑时新加的本地图片路径 */
	public static List<String> addImgLists = new ArrayList<String>();
	/** 编辑时删掉的服务器图片 id */
	public static List<String> deleteImgLists = new ArrayList<String>();

	/** 按路径读图，长边缩到 1000 像素以内 */
	public static Bitmap revitionImageSize(String path) throws IOException {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass decodes only the bounds, which fills outWidth and outHeight without
		// allocating pixels.
		options.inJustDecodeBounds = true;
		InputStream in = new BufferedInputStream(new FileInputStream(new File(path)));
		try {
			BitmapFactory.decodeStream(in, null, options);
		} finally {
			in.close();
		}
		int sample = 1;
		// Doubles the sample until both sides fit within 1000. For a 4000x3000 image, 4000/2=2000
		// is still too big but 4000/4=1000 fits, so the sample is 4 and the result is 1000x750.
		while (options.outWidth / sample > 1000 || options.outHeight / sample > 1000) {
			sample *= 2;
		}
		// The second pass decodes the pixels at the chosen sample from a newly opened stream,
		// because the first stream is already closed.
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		in = new BufferedInputStream(new FileInputStream(new File(path)));
		try {
			Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
			// decodeStream returns null for a file it cannot decode; turning that into an
			// IOException gives callers a single failure path.
			if (bitmap == null) {
				throw new IOException("不是图片: " + path);
			}
			return bitmap;
		} finally {
			in.close();
		}
	}

	/** 下载网络图片（须在子线程调用）；失败时返回 null */
	public static Bitmap getBitmap(String url) {
		return ImageUtils.returnBitmap(url);
	}

	/** 图片转 base64 文本，用于上传 */
	public static String bitmapToString(Bitmap bitmap) {
		// Compresses through ImageUtils.Bitmap2Bytes and then encodes without line breaks; if the
		// bytes come back null, the result is an empty string.
		return Base64.encodeBytes(ImageUtils.Bitmap2Bytes(bitmap));
	}
}
