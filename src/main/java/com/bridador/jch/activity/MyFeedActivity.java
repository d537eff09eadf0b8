/*
 * Screen for composing and publishing a post of text plus up to MAX_PHOTOS images. The grid shows
 * the chosen bitmaps and, while there is room, a final add cell. The add cell opens a
 * camera/gallery popup, whose result is decoded and appended to photos; tapping a photo asks to
 * delete it. On publish, the text and the base64 images are posted. On status 0, CraftManFragment
 * in MainActivity is told to reload and this screen closes.
 */
package com.bridador.jch.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.android.volley.Response;
import com.bridador.jch.R;
import com.bridador.jch.app.MyApplication;
import com.bridador.jch.base.BaseActivity;
import com.bridador.jch.fragment.CraftManFragment;
import com.bridador.jch.fragment.MainActivity;
import com.bridador.jch.network.request.CreateDynamicRequest;
import com.bridador.jch.network.response.CreateDynamicResponse;
import com.bridador.jch.utils.Bimp;
import com.bridador.jch.utils.Utils;
import com.bridador.jch.utils.WebUtils;
import com.bridador.jch.view.AlertDialog;
import com.bridador.jch.view.BanSlidingGridView;
import com.bridador.jch.view.SelectPicPopupWindow;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 要晒：发布一条动态（文字和最多九张图片）。由匠才页的“要晒”打开（已登录）；
 * 发布成功后匠才页清空并重新加载（它的 handler 收到 arg1 0），本页关闭。
 */
public class MyFeedActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	/** 一条动态最多的图片数 */
	public static final int MAX_PHOTOS = 9;
	/**
	 * Request codes sent with the picker intents and checked in onActivityResult.
	 */
	private static final int TAKE_PICTURE = 1;
	private static final int PICK_PICTURE = 2;
	/** 选来的图片长边缩到这个像素以内再上传 */
	private static final int MAX_SIDE = 1000;

	private EditText mContent;
	private BanSlidingGridView mGridView;
	private Button mSend;
	/**
	 * Replaced every time the add cell is tapped; pickClick dismisses the current one.
	 */
	private SelectPicPopupWindow pw;
	private PhotoAdapter adapter;
	/** 已选的图片，按选的先后 */
	private final List<Bitmap> photos = new ArrayList<Bitmap>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_feed);
		findViewById();
		initClick();
	}

	@Override
	public void findViewById() {
		initTitle("要晒");
		mContent = (EditText) findViewById(R.id.my_feed_content);
		mGridView = (BanSlidingGridView) findViewById(R.id.my_feed_gridview);
		mSend = (Button) findViewById(R.id.button_blue);
		mSend.setText("发布");
		adapter = new PhotoAdapter(this);
		mGridView.setAdapter(adapter);
	}

	@Override
	public void initClick() {
		mGridView.setOnItemClickListener(this);
		mSend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				publish();
			}
		});
	}

	/**
	 * 最后一格是“添加”：弹出拍照/相册；点已选的图片可以删掉它
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
		// The position equal to photos.size() is the add cell, which exists only while fewer than
		// MAX_PHOTOS are chosen.
		if (position == photos.size()) {
			pw = new SelectPicPopupWindow(this, pickClick);
			pw.showAtLocation((View) findViewById(R.id.my_feed_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			return;
		}
		// Any other cell is a chosen photo, which can be removed after confirmation.
		final AlertDialog dialog = new AlertDialog(this);
		dialog.setTitle("提示").setMessage("确定要删除这张图片么？")
				.setNegativeButtonClickListener("取消", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				}).setPositiveButtonClickListener("确定", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						// Removes by the index captured when the cell was tapped.
						photos.remove(position);
						adapter.notifyDataSetChanged();
					}
				});
		dialog.show();
	}

	/** 拍照 / 从相册选择 */
	private View.OnClickListener pickClick = new View.OnClickListener() {
		public void onClick(View v) {
			// Closes the popup first; any button other than take-photo is treated as the gallery.
			pw.dismiss();
			Intent intent;
			int requestCode;
			if (v.getId() == R.id.btn_take_photo) {
				intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				requestCode = TAKE_PICTURE;
			} else {
				intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				intent.setType("image/*");
				requestCode = PICK_PICTURE;
			}
			// If no app can handle the intent, a toast is shown instead of crashing.
			try {
				startActivityForResult(intent, requestCode);
			} catch (ActivityNotFoundException e) {
				Utils.makeToastAndShow(MyFeedActivity.this, "没有可用的相机或相册");
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled picks, results with no data and results arriving once MAX_PHOTOS images are
		// held are all ignored without a message.
		if (resultCode != RESULT_OK || data == null || photos.size() >= MAX_PHOTOS) {
			return;
		}
		Bitmap bitmap = null;
		if (requestCode == TAKE_PICTURE) {
			// 不指定输出文件时，相机把照片放在 extras 的 "data" 里
			Bundle extras = data.getExtras();
			// A result whose "data" is not a Bitmap counts as a failed read.
			if (extras != null && extras.get("data") instanceof Bitmap) {
				bitmap = (Bitmap) extras.get("data");
			}
		} else if (requestCode == PICK_PICTURE && data.getData() != null) {
			bitmap = decode(data.getData());
		}
		if (bitmap == null) {
			Utils.makeToastAndShow(this, "图片读取失败");
			return;
		}
		photos.add(bitmap);
		adapter.notifyDataSetChanged();
	}

	/** 读相册里的图片，长边缩到 MAX_SIDE 以内；读不了时为 null */
	private Bitmap decode(Uri uri) {
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// The first pass reads only the image size, without allocating pixels.
			options.inJustDecodeBounds = true;
			InputStream in = getContentResolver().openInputStream(uri);
			if (in == null) {
				return null;
			}
			try {
				BitmapFactory.decodeStream(in, null, options);
			} finally {
				in.close();
			}
			int sample = 1;
			// For a 4000x3000 image, sample goes 1 to 2 (2000 is still over 1000) to 4 (1000x750),
			// then stops. If the size could not be read, the dimensions are not positive and
			// sample stays 1.
			while (options.outWidth / sample > MAX_SIDE || options.outHeight / sample > MAX_SIDE) {
				sample *= 2;
			}
			options.inJustDecodeBounds = false;
			options.inSampleSize = sample;
			in = getContentResolver().openInputStream(uri);
			// Opens a second stream, because the first was consumed by the bounds pass and then
			// closed.
			if (in == null) {
				return null;
			}
			try {
				return BitmapFactory.decodeStream(in, null, options);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} catch (SecurityException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 文字和图片至少有一样；图片转成 base64 以逗号拼接
	 */
	private void publish() {
		String content = mContent.getText().toString().trim();
		// Text alone, photos alone or both are accepted; only whitespace text with no photos is
		// rejected.
		if ("".equals(content) && photos.isEmpty()) {
			Utils.makeToastAndShow(this, "请输入内容或选择图片");
			return;
		}
		StringBuilder imgs = new StringBuilder();
		for (Bitmap bitmap : photos) {
			// A comma goes only between entries, so three images give "a,b,c"; with no photos the
			// string stays empty.
			if (imgs.length() > 0) {
				imgs.append(",");
			}
			imgs.append(Bimp.bitmapToString(bitmap));
		}
		CreateDynamicRequest request = new CreateDynamicRequest(new Response.Listener<CreateDynamicResponse>() {
			@Override
			public void onResponse(CreateDynamicResponse response) {
				Utils.closeDialog();
				if (response == null) {
					return;
				}
				// Shows the server's message whether or not the post succeeded.
				Utils.makeToastAndShow(MyFeedActivity.this, response.getMessage());
				// Only status 0 refreshes the feed and closes the screen; otherwise the draft
				// stays for another try.
				if (response.getStatus() == 0) {
					refreshFeed();
					finish();
				}
			}
		}, this);
		request.setUserid(MyApplication.getInstance().getUserInfo().getUserid());
		request.setContent(content);
		request.setImgs(imgs.toString());
		// Asks Volley not to cache this request.
		request.setShouldCache(false);
		Utils.showDialog(this);
		WebUtils.doPost(request);
	}

	/** 让主页里的匠才页清空并重新加载，新动态排在最前 */
	private void refreshFeed() {
		MainActivity main = MainActivity.getInstance();
		// If MainActivity is absent or has no fragment list, the reload is skipped and the post
		// still finishes.
		if (main == null || main.getSupportFragmentManager().getFragments() == null) {
			return;
		}
		for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
			// arg1 0 is the message that the feed fragment's handler receives as its reload
			// request.
			if (fragment instanceof CraftManFragment && ((CraftManFragment) fragment).handler != null) {
				Message message = new Message();
				message.arg1 = 0;
				((CraftManFragment) fragment).handler.sendMessage(message);
			}
		}
	}

	/**
	 * 已选的图片加最后一格“添加”；满 MAX_PHOTOS 张后不再显示“添加”
	 */
	private class PhotoAdapter extends BaseAdapter {
		private final LayoutInflater inflater;

		PhotoAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// 3 photos give 4 cells (the last one is add); 9 photos give 9 cells and no add cell.
			return photos.size() < MAX_PHOTOS ? photos.size() + 1 : photos.size();
		}

		@Override
		public Object getItem(int position) {
			// The add cell has no item, so it returns null.
			return position < photos.size() ? photos.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.activity_my_feed_grid_item, parent, false);
			}
			ImageView image = (ImageView) convertView.findViewById(R.id.my_feed_grid_image);
			if (position == photos.size()) {
				// Sets the scale type in both branches, because a recycled cell may have been the
				// other kind.
				image.setScaleType(ImageView.ScaleType.CENTER);
				image.setImageResource(android.R.drawable.ic_input_add);
			} else {
				image.setScaleType(ImageView.ScaleType.CENTER_CROP);
				image.setImageBitmap(photos.get(position));
			}
			return convertView;
		}
	}
}
