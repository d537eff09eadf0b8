/*
 * Full-screen image viewer built on a ViewPager. It takes a list of server image ids and a
 * starting index from the Intent and shows one page per id. A page listener keeps the "n/total"
 * text and the current index in step. Tapping any image closes the screen.
 */
package com.bridador.jch.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bridador.jch.R;
import com.bridador.jch.base.BaseActivity;
import com.bridador.jch.utils.Constants;
import com.bridador.jch.utils.ImageUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 看大图：调用方在 "img" 里给图片 id 列表（服务器图片，IMAGE_URL + id），在 "ID" 里给点的是第几张；
 * 左右滑动切换，下方显示“第几张/共几张”，点图片关闭
 */
public class GridViewPhotoActivity extends BaseActivity {

	private ViewPager mPager;
	private TextView mIndex;
	/**
	 * Ids as strings, one per page; each is turned into a URL only when its page is created.
	 */
	private final List<String> images = new ArrayList<String>();
	private int current;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_grid_view_photo);
		// Any List is accepted and each element is turned into text with String.valueOf, so
		// numeric ids work too. A missing or non-list extra leaves images empty.
		Serializable img = getIntent().getSerializableExtra("img");
		if (img instanceof List) {
			for (Object id : (List<?>) img) {
				images.add(String.valueOf(id));
			}
		}
		current = getIntent().getIntExtra("ID", 0);
		// An index out of range, including any index when the list is empty, falls back to the
		// first page.
		if (current < 0 || current >= images.size()) {
			current = 0;
		}
		findViewById();
		initClick();
	}

	@Override
	public void findViewById() {
		mPager = (ViewPager) findViewById(R.id.grid_view_photo_pager);
		mIndex = (TextView) findViewById(R.id.grid_view_photo_index);
		mPager.setAdapter(new PhotoPagerAdapter());
		mPager.setCurrentItem(current);
		// Sets the text for the starting page directly, because the page listener is attached only
		// afterwards in initClick.
		showIndex(current);
	}

	@Override
	public void initClick() {
		mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				current = position;
				showIndex(position);
			}
		});
	}

	private void showIndex(int position) {
		// Pages are shown 1-based, so position 2 of 5 images reads "3/5". With no images the text
		// is blank.
		mIndex.setText(images.isEmpty() ? "" : (position + 1) + "/" + images.size());
	}

	private class PhotoPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return images.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// The object returned by instantiateItem is the page view itself, so identity
			// comparison is enough.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView image = new ImageView(GridViewPhotoActivity.this);
			image.setScaleType(ImageView.ScaleType.FIT_CENTER);
			// Every entry is treated as an id relative to IMAGE_URL.
			ImageUtils.disPlayImage(Constants.IMAGE_URL + images.get(position), image);
			image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			return image;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes exactly the view that instantiateItem added for this page.
			container.removeView((View) object);
		}
	}
}
