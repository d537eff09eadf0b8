/*
 * Shows the images in Bimp.bmp in a swipeable pager, starting at the index passed as the "ID"
 * extra. The title shows the current page and the total. The adapter reads Bimp.bmp directly, so
 * the shared Bimp lists are the only data state. A delete trims those lists, then refreshes the
 * pager and title, or closes the screen once nothing is left.
 */
package com.bridador.jch.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.bridador.jch.R;
import com.bridador.jch.base.BaseActivity;
import com.bridador.jch.utils.Bimp;
import com.bridador.jch.view.TitleBarView;

/**
 * 预览 PrincipalActivity 表格里的图片，从 "ID" 指的那张开始，可左右滑动、删除当前这张。
 * 删除时把它从 Bimp.bmp / Bimp.drr 中去掉并减少 Bimp.max；本地新加的图片同时从 Bimp.addImgLists
 * 去掉，服务器上的图片（drr 里是图片 id）记进 Bimp.deleteImgLists，修改情报时交给服务器删除。
 */
public class PhotoActivity extends BaseActivity implements ViewPager.OnPageChangeListener,
		View.OnClickListener {

	private TitleBarView mTitleBar;
	private ViewPager mPager;
	private Button mDeleteBtn;
	private PhotoAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo);
		findViewById();
		initClick();
		int position = getIntent().getIntExtra("ID", 0);
		// An out-of-range extra leaves the pager on page 0 instead of failing.
		if (position >= 0 && position < Bimp.bmp.size()) {
			mPager.setCurrentItem(position);
		}
		updateTitle();
	}

	@Override
	public void findViewById() {
		initTitle("预览");
		mTitleBar = (TitleBarView) findViewById(R.id.titlebar);
		mPager = (ViewPager) findViewById(R.id.photo_viewpager);
		mDeleteBtn = (Button) findViewById(R.id.photo_delete);
		mAdapter = new PhotoAdapter();
		mPager.setAdapter(mAdapter);
	}

	@Override
	public void initClick() {
		mPager.addOnPageChangeListener(this);
		mDeleteBtn.setOnClickListener(this);
	}

	private void updateTitle() {
		// For example, current item 1 of 3 images shows "2/3".
		mTitleBar.setTitle((mPager.getCurrentItem() + 1) + "/" + Bimp.bmp.size());
	}

	@Override
	public void onClick(View v) {
		if (v.getId() != R.id.photo_delete || Bimp.bmp.isEmpty()) {
			return;
		}
		int index = mPager.getCurrentItem();
		// drr can be shorter than bmp, so the path list is trimmed only when it has an entry at
		// this index. bmp is always trimmed below.
		if (index < Bimp.drr.size()) {
			String source = Bimp.drr.remove(index);
			// remove returns false when the entry was not a local addition, and only then is it
			// queued for deletion.
			if (!Bimp.addImgLists.remove(source)) {
				Bimp.deleteImgLists.add(source);
			}
		}
		Bimp.bmp.remove(index);
		// Clamped so max never goes below zero.
		Bimp.max = Math.max(0, Bimp.max - 1);
		// Deleting the last image closes the screen instead of leaving an empty pager.
		if (Bimp.bmp.isEmpty()) {
			finish();
			return;
		}
		// Works with getItemPosition returning POSITION_NONE, so the pages after the removed one
		// are rebuilt at their new indexes.
		mAdapter.notifyDataSetChanged();
		updateTitle();
	}

	@Override
	public void onPageSelected(int position) {
		updateTitle();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	class PhotoAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return Bimp.bmp.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView image = new ImageView(PhotoActivity.this);
			image.setScaleType(ImageView.ScaleType.FIT_CENTER);
			// Each page gets a fresh ImageView, which destroyItem removes when the pager drops the
			// page.
			image.setImageBitmap(Bimp.bmp.get(position));
			container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			return image;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		/** 删除后让每页重建，页码随之前移 */
		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}
	}
}
