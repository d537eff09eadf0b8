/*
 * Lets the user pick photos from the device gallery in two levels on one GridView. loadBuckets
 * queries MediaStore once and groups the rows by album name. The grid then swaps between
 * BucketAdapter (two columns) and ImageAdapter (three columns), and the bucket field tells which
 * level is shown. Picks are kept in selected and flagged on their ImageItem, capped so that the
 * existing Bimp.drr entries plus the picks stay within MAX. Only pressing done copies them into
 * the Bimp lists.
 */
package com.bridador.jch.activity;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bridador.jch.R;
import com.bridador.jch.base.BaseActivity;
import com.bridador.jch.entity.ImageBucket;
import com.bridador.jch.entity.ImageItem;
import com.bridador.jch.utils.Bimp;
import com.bridador.jch.utils.Utils;
import com.bridador.jch.view.TitleBarView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 从相册选图（PrincipalActivity 的图片表格用）：先列出相册，点开一个相册勾选图片，点“完成”把选中图片的
 * 本地路径加进 Bimp.drr（显示）和 Bimp.addImgLists（修改情报时上传）；PrincipalActivity 在 onRestart
 * 里把新路径读成图片。连同表格里已有的图片最多 9 张。
 */
public class TestPicActivity extends BaseActivity implements AdapterView.OnItemClickListener,
		View.OnClickListener {

	/** 与 PrincipalActivity 的表格上限一致 */
	private static final int MAX = 9;

	private TitleBarView mTitleBar;
	private GridView mGridView;
	private Button mDoneBtn;
	private List<ImageBucket> buckets = new ArrayList<ImageBucket>();
	/** 正在看的相册；null 表示在相册列表 */
	private ImageBucket bucket;
	/**
	 * Picks from every album, in tap order. Items stay flagged when the user switches albums,
	 * because the ImageItem objects persist.
	 */
	private List<ImageItem> selected = new ArrayList<ImageItem>();
	/**
	 * Both adapters live for the whole screen and are swapped onto the same grid.
	 */
	private BaseAdapter bucketAdapter = new BucketAdapter();
	private BaseAdapter imageAdapter = new ImageAdapter();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_test_pic);
		findViewById();
		initClick();
		// Albums are loaded before the album adapter is attached, so the first layout already
		// shows them.
		loadBuckets();
		showBuckets();
	}

	@Override
	public void findViewById() {
		initTitle("相册");
		mTitleBar = (TitleBarView) findViewById(R.id.titlebar);
		mGridView = (GridView) findViewById(R.id.test_pic_grid);
		mDoneBtn = (Button) findViewById(R.id.test_pic_done);
		// Shows the starting count, for example "(3/9)" when three images are already in Bimp.drr.
		updateDone();
	}

	@Override
	public void initClick() {
		mGridView.setOnItemClickListener(this);
		mDoneBtn.setOnClickListener(this);
	}

	/** 按所在相册把手机里的图片分组，最新的在前 */
	private void loadBuckets() {
		// The rows arrive newest first, so a LinkedHashMap keeps the albums in the order their
		// newest image appears.
		Map<String, ImageBucket> byName = new LinkedHashMap<String, ImageBucket>();
		Cursor cursor = null;
		try {
			cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					new String[] { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
							MediaStore.Images.Media.BUCKET_DISPLAY_NAME },
					null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
			// query may return null, which yields no albums.
			while (cursor != null && cursor.moveToNext()) {
				String path = cursor.getString(1);
				// Rows without a file path cannot be shown, so they are skipped.
				if (path == null) {
					continue;
				}
				// Images without an album name go into one shared group.
				String name = cursor.getString(2) == null ? "其他" : cursor.getString(2);
				ImageBucket b = byName.get(name);
				if (b == null) {
					b = new ImageBucket();
					b.bucketName = name;
					b.imageList = new ArrayList<ImageItem>();
					byName.put(name, b);
				}
				ImageItem item = new ImageItem();
				item.imageId = cursor.getString(0);
				item.imagePath = path;
				// The full image path also serves as the thumbnail.
				item.thumbnailPath = path;
				b.imageList.add(item);
				b.count++;
			}
		} catch (SecurityException e) {
			Utils.makeToastAndShow(this, "没有读取相册的权限");
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		buckets.addAll(byName.values());
		if (buckets.isEmpty()) {
			Utils.makeToastAndShow(this, "相册里没有图片");
		}
	}

	private void showBuckets() {
		bucket = null;
		mTitleBar.setTitle("相册");
		mGridView.setNumColumns(2);
		mGridView.setAdapter(bucketAdapter);
	}

	private void showImages(ImageBucket b) {
		bucket = b;
		mTitleBar.setTitle(b.bucketName);
		mGridView.setNumColumns(3);
		mGridView.setAdapter(imageAdapter);
	}

	private void updateDone() {
		// For example, 4 images already in Bimp.drr and 2 picked shows "(6/9)".
		mDoneBtn.setText("完成(" + (Bimp.drr.size() + selected.size()) + "/" + MAX + ")");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// At the album level a tap opens that album. The position matches buckets because
		// BucketAdapter lists it in the same order.
		if (bucket == null) {
			showImages(buckets.get(position));
			return;
		}
		ImageItem item = bucket.imageList.get(position);
		if (item.isSelected) {
			item.isSelected = false;
			selected.remove(item);
		} else if (Bimp.drr.size() + selected.size() >= MAX) {
			Utils.makeToastAndShow(this, "最多选择" + MAX + "张图片");
			return;
		} else {
			item.isSelected = true;
			selected.add(item);
		}
		imageAdapter.notifyDataSetChanged();
		updateDone();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.test_pic_done) {
			// Picks are appended in tap order. Nothing reaches Bimp if the user leaves with back
			// instead.
			for (ImageItem item : selected) {
				Bimp.drr.add(item.imagePath);
				Bimp.addImgLists.add(item.imagePath);
			}
			finish();
		}
	}

	/** 在相册里时，返回键回到相册列表 */
	@Override
	public void onClickLeftComponent() {
		if (bucket != null) {
			showBuckets();
		} else {
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		// System back follows the same two-level rule as the title-bar button.
		onClickLeftComponent();
	}

	class BucketAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return buckets.size();
		}

		@Override
		public Object getItem(int position) {
			return buckets.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(TestPicActivity.this).inflate(R.layout.test_pic_bucket_item,
						parent, false);
			}
			ImageBucket b = buckets.get(position);
			ImageView cover = (ImageView) convertView.findViewById(R.id.test_pic_bucket_cover);
			TextView name = (TextView) convertView.findViewById(R.id.test_pic_bucket_name);
			// Every album holds at least one image, because it is created only when its first row
			// is added, so get(0) exists.
			showImageByImageloader("file://" + b.imageList.get(0).thumbnailPath, cover);
			name.setText(b.bucketName + "(" + b.count + ")");
			return convertView;
		}
	}

	class ImageAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// Empty while no album is open.
			return bucket == null ? 0 : bucket.imageList.size();
		}

		@Override
		public Object getItem(int position) {
			return bucket.imageList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(TestPicActivity.this).inflate(R.layout.test_pic_image_item,
						parent, false);
			}
			ImageItem item = bucket.imageList.get(position);
			ImageView image = (ImageView) convertView.findViewById(R.id.test_pic_image);
			ImageView check = (ImageView) convertView.findViewById(R.id.test_pic_check);
			showImageByImageloader("file://" + item.thumbnailPath, image);
			// The check mark follows the item's flag, which onItemClick keeps in step with
			// selected.
			check.setVisibility(item.isSelected ? View.VISIBLE : View.GONE);
			return convertView;
		}
	}
}
