/*
 * Base page for the app's activities: it removes the window title, wires the title bar's back
 * button and right-hand text button, and turns Volley errors into toasts or a re-login dialog. It
 * also runs one photo request at a time, from the camera or the gallery. takePhoto or selectPic
 * stores the request code, the target ImageView and the optional output file, and onActivityResult
 * consumes them. It decodes a downsampled bitmap, shows it on the target and calls doPicOK.
 */
package com.bridador.jch.base;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.bridador.jch.R;
import com.bridador.jch.app.MyApplication;
import com.bridador.jch.fragment.MainActivity;
import com.bridador.jch.network.exception.CustomResponseError;
import com.bridador.jch.network.exception.TokenInvalid;
import com.bridador.jch.utils.Utils;
import com.bridador.jch.view.AlertDialog;
import com.bridador.jch.view.TitleBarView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * 页面基类：无系统标题栏，子类在 findViewById() 里找控件、在 initClick() 里设点击；
 * initTitle 给页面的 TitleBarView 加标题和返回键；网络请求出错时给出提示，登录失效时提示重新登录
 */
public abstract class BaseActivity extends FragmentActivity implements TitleBarView.OnTitleBarClickListerer,
		Response.ErrorListener {

	/**
	 * Set to this activity in onCreate, so it is valid only after onCreate has run.
	 */
	public Context mContext;
	/**
	 * Kept so that a second TokenInvalid error while the dialog is showing does not stack another
	 * dialog.
	 */
	private AlertDialog mTokenDialog;

	/** 拍照、选图时照片的最大边长（像素），大图按 2 的倍数缩小后再显示 */
	private static final int PICTURE_MAX_SIDE = 1024;
	/** 等待拍照/选图结果的请求码，-1 表示没有 */
	private int mPictureRequestCode = -1;
	/** 拿到照片后显示它的控件 */
	private ImageView mPictureTarget;
	/** 拍照时相机写入的文件；没有 FileProvider 时为 null，只取相机返回的缩略图 */
	private File mPhotoFile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Assigned before super.onCreate so that code run during the base onCreate can already use
		// it.
		mContext = this;
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before any content is set, so subclasses call
		// setContentView after super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	public abstract void findViewById();

	public abstract void initClick();

	public void initTitle(String title) {
		initTitle((TitleBarView) findViewById(R.id.titlebar), title);
	}

	public void initTitle(TitleBarView titleBarView, String title) {
		titleBarView.setTitle(title);
		titleBarView.addLeftComponent(R.drawable.left_back, "");
		titleBarView.setListener(this);
	}

	/**
	 * 标题栏右侧加一个文字按钮（如"清空"），点击时回调 onClickRightComponent
	 */
	public void initTitle(String title, String rightText) {
		TitleBarView titleBarView = (TitleBarView) findViewById(R.id.titlebar);
		initTitle(titleBarView, title);
		titleBarView.addRightComponent(-1, rightText, -1);
	}

	/**
	 * 拍照：相机把照片写到缓存目录的文件里（经 FileProvider，authority 为 包名 + ".fileprovider"），
	 * 返回 RESULT_OK 后照片显示在 imageView 上（onActivityResult 里处理，子类先调 super 即可），
	 * 之后由调用方从 imageView 取图上传。
	 */
	public void takePhoto(int requestCode, ImageView imageView) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The millisecond timestamp gives each shot its own file under cache/photos.
		File photo = new File(new File(getCacheDir(), "photos"), "photo_" + System.currentTimeMillis() + ".jpg");
		String authority = getPackageName() + ".fileprovider";
		// Cleared first so a file from an earlier, abandoned request is never read for this one.
		mPhotoFile = null;
		// The extra output is attached only when a provider with this authority is declared and
		// the photos directory exists or can be created; otherwise the camera returns just a
		// thumbnail in the "data" extra.
		if (getPackageManager().resolveContentProvider(authority, 0) != null
				&& (photo.getParentFile().isDirectory() || photo.getParentFile().mkdirs())) {
			Uri uri = FileProvider.getUriForFile(this, authority, photo);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
			intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
			mPhotoFile = photo;
		}
		// Records the pending request and starts the camera, or toasts the given message if no app
		// can handle it.
		startForPicture(intent, requestCode, imageView, "没有可用的相机");
	}

	/**
	 * 从相册选一张图片，返回 RESULT_OK 后显示在 imageView 上（同 takePhoto）
	 */
	public void selectPic(int requestCode, ImageView imageView) {
		mPhotoFile = null;
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		startForPicture(intent, requestCode, imageView, "没有可用的相册");
	}

	private void startForPicture(Intent intent, int requestCode, ImageView imageView, String unavailable) {
		// Stored before starting the activity so that onActivityResult can match the result to
		// this request.
		mPictureRequestCode = requestCode;
		mPictureTarget = imageView;
		try {
			startActivityForResult(intent, requestCode);
		} catch (ActivityNotFoundException e) {
			// Resets the pending state so a later, unrelated result with the same code is not
			// treated as a picture.
			mPictureRequestCode = -1;
			mPictureTarget = null;
			Utils.makeToastAndShow(this, unavailable);
		} catch (SecurityException e) {
			// 相机权限未授予
			mPictureRequestCode = -1;
			mPictureTarget = null;
			Utils.makeToastAndShow(this, "请在设置中允许使用相机");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results for other request codes pass through untouched, and the pending picture state is
		// kept for them.
		if (mPictureTarget == null || requestCode != mPictureRequestCode) {
			return;
		}
		// Pending state is cleared before resultCode is checked, so a cancel also ends the
		// request.
		ImageView target = mPictureTarget;
		File photo = mPhotoFile;
		mPictureTarget = null;
		mPictureRequestCode = -1;
		mPhotoFile = null;
		if (resultCode != RESULT_OK) {
			return;
		}
		Bitmap bitmap = null;
		// Preference order: the file the camera wrote (only if it is non-empty), then the content
		// URI from the gallery, then the thumbnail bitmap.
		if (photo != null && photo.length() > 0) {
			bitmap = decodePicture(Uri.fromFile(photo));
		} else if (data != null && data.getData() != null) {
			bitmap = decodePicture(data.getData());
		} else if (data != null && data.getExtras() != null && data.getExtras().get("data") instanceof Bitmap) {
			// 相机没有写文件时只返回缩略图
			bitmap = (Bitmap) data.getExtras().get("data");
		}
		if (bitmap != null) {
			target.setImageBitmap(bitmap);
			// Called only after the bitmap is set, so an override can read the image from the
			// ImageView.
			doPicOK();
		} else {
			Utils.makeToastAndShow(this, "图片读取失败");
		}
	}

	/** 照片已放到 ImageView 上之后调用，子类需要时覆盖 */
	protected void doPicOK() {
	}

	/** 读出图片，边长超过 PICTURE_MAX_SIDE 时按 2 的倍数缩小；读不出时为 null */
	private Bitmap decodePicture(Uri uri) {
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		bounds.inJustDecodeBounds = true;
		decodeStream(uri, bounds);
		// The first pass reads only the size; a zero or negative size means the stream could not
		// be read as an image.
		if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = 1;
		// inSampleSize doubles until the longer side fits. Example: 3000x2000 gives 3000/1, then
		// 3000/2 = 1500, both over 1024, and 3000/4 = 750 stops at 4, so the bitmap is about
		// 750x500.
		while (Math.max(bounds.outWidth, bounds.outHeight) / options.inSampleSize > PICTURE_MAX_SIDE) {
			options.inSampleSize *= 2;
		}
		return decodeStream(uri, options);
	}

	private Bitmap decodeStream(Uri uri, BitmapFactory.Options options) {
		InputStream in = null;
		try {
			in = getContentResolver().openInputStream(uri);
			// Each call opens a new stream, because the size pass consumes the first one.
			return BitmapFactory.decodeStream(in, null, options);
		} catch (IOException | SecurityException e) {
			return null;
		} finally {
			// The stream is closed on every path, including when decoding returns null or throws.
			close(in);
		}
	}

	private static void close(InputStream in) {
		if (in != null) {
			try {
				in.close();
			} catch (IOException e) {
				// nothing to do
			}
		}
	}

	public void showImageByImageloader(String url, ImageView imageView) {
		ImageLoader.getInstance().displayImage(url, imageView);
	}

	@Override
	public void onClickLeftComponent() {
		finish();
	}

	@Override
	public void onClickRightComponent() {
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// Utils.closeDialog runs first for every error type.
		Utils.closeDialog();
		// Error types are checked in this order. A CustomResponseError toasts its own message only
		// when isShowToast is true, and any other error type gets no message.
		if (error instanceof TimeoutError || error instanceof NoConnectionError) {
			Utils.makeToastAndShow(this, "网络异常,请检查您的网络");
		} else if (error instanceof ParseError) {
			Utils.makeToastAndShow(this, "解析出错");
		} else if (error instanceof CustomResponseError) {
			if (((CustomResponseError) error).isShowToast()) {
				Utils.makeToastAndShow(this, error.getMessage());
			}
		} else if (error instanceof TokenInvalid && (mTokenDialog == null || !mTokenDialog.isShowing())) {
			mTokenDialog = new AlertDialog(this);
			mTokenDialog.setTitle("提示").setMessage("用户登录已失效,请重新登录")
					.setNegativeButtonClickListener("取消", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							mTokenDialog.dismiss();
						}
					}).setPositiveButtonClickListener("确定", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							mTokenDialog.dismiss();
							// The stored user info is cleared before MainActivity is started with
							// the "tokeninvalid" flag, and then this page is finished.
							MyApplication.getInstance().setUserInfo(null);
							startActivity(new Intent(BaseActivity.this, MainActivity.class).putExtra("tokeninvalid", true));
							finish();
						}
					});
			mTokenDialog.show();
		}
	}
}
