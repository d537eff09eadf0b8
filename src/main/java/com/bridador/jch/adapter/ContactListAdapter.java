/*
 * Binds contacts, ordered by the first character of their pinyin, to rows with a letter header,
 * name, avatar and a status badge. The header is shown only on the first row holding each initial,
 * found by a linear scan in getPositionForSection. The badge's text, colors and click action
 * depend on the status string: "1" opens ApplicantValidationActivity with the user id, "2" opens
 * ConstructionInviteActivity with the phone number, and "3" and "4" only change the display.
 */
package com.bridador.jch.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bridador.jch.R;
import com.bridador.jch.activity.ApplicantValidationActivity;
import com.bridador.jch.activity.ConstructionInviteActivity;
import com.bridador.jch.entity.ContactBean;
import com.bridador.jch.utils.Constants;
import com.bridador.jch.utils.ImageUtils;
import com.bridador.jch.view.RoundImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class ContactListAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<ContactBean> contactListData;
	private DisplayImageOptions options;
	private ImageLoader mImageLoader;

	/**
	 * 构造函数
	 * 
	 * @param context
	 * @param contactListData
	 */
	public ContactListAdapter(Context context, List<ContactBean> contactListData) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		initImgOptions();
		this.contactListData = contactListData;

	}

	@Override
	public int getCount() {
		// A null list counts as zero rows.
		return contactListData == null ? 0 : contactListData.size();
	}

	@Override
	public Object getItem(int position) {
		return contactListData == null ? null : contactListData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {

		ViewHolder holder;
		if (view == null) {
			holder = new ViewHolder();
			view = inflater.inflate(R.layout.contact_list_item, null);
			holder.headPic = (RoundImageView) view.findViewById(R.id.head_pic);
			holder.name = (TextView) view.findViewById(R.id.name);
			holder.status = (TextView) view.findViewById(R.id.status);
			// The badge's original background and text colors are saved once at inflation, so
			// status "1" can restore them on a recycled view restyled for another status.
			holder.defaultStatusBg = holder.status.getBackground();
			holder.defaultStatusColors = holder.status.getTextColors();
			holder.tvLetter = (TextView) view.findViewById(R.id.catalog);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// The position is stored on the badge so the click listener reads the row's current
		// position from the clicked view.
		holder.status.setTag(position);

		// The section is the char code of the lowercased initial; for example, "zhang" gives 'z',
		// which is 122.
		int section = getSectionForPosition(position);

		// 当前位置是该字幕的第一个位置
		if (position == getPositionForSection(section)) {
			// Finding the first position scans the list from the start on every bind, so binding a
			// row costs time in proportion to its index.
			holder.tvLetter.setVisibility(View.VISIBLE);
			// The header shows the initial in upper case, so section 'z' shows "Z".
			holder.tvLetter.setText("" + contactListData.get(position)
					.getPinYinHeadChar().toUpperCase().charAt(0));
		} else {
			holder.tvLetter.setVisibility(View.GONE);
		}
		holder.name.setText(contactListData.get(position).getName());
		ImageUtils.disPlayImage(Constants.IMAGE_URL
				+ contactListData.get(position).getHeadPicUrl(), holder.headPic);

		// Statuses "3" and "4" share the white, orange-text look and differ only in the label.
		if ("3".equals(contactListData.get(position).getStatus())) {
			holder.status.setBackgroundResource(R.color.WHITE);
			holder.status.setTextColor(context.getResources().getColor(
					R.color.ORANGE));
			holder.status.setText("已添加");
		} else if ("1".equals(contactListData.get(position).getStatus())) {
			holder.status.setBackgroundDrawable(holder.defaultStatusBg);
			holder.status.setTextColor(holder.defaultStatusColors);
			holder.status.setText("加好友");
		} else if ("2".equals(contactListData.get(position).getStatus())) {
			holder.status.setBackgroundResource(R.drawable.cornor_blue_height_bg);
			holder.status.setTextColor(context.getResources().getColor(
					R.color.white));
			holder.status.setText("请他用");
		} else if ("4".equals(contactListData.get(position).getStatus())) {
			holder.status.setBackgroundResource(R.color.WHITE);
			holder.status.setTextColor(context.getResources().getColor(
					R.color.ORANGE));
			holder.status.setText("自己");
		}

		holder.status.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int currentPosition = (Integer) v.getTag();
				// 添加
				if ("1".equals(contactListData.get(currentPosition).getStatus())) {
					Intent intent = new Intent();
					intent.setClass(context, ApplicantValidationActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("userid",
							contactListData.get(currentPosition).getId());
					intent.putExtras(bundle);
					// FLAG_ACTIVITY_NEW_TASK is needed when the adapter's context is not an
					// Activity.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				}
				// 邀请
				else if ("2".equals(contactListData.get(currentPosition)
						.getStatus())) {
					Intent intent = new Intent(context,
							ConstructionInviteActivity.class);
					intent.putExtra("phone", contactListData
							.get(currentPosition).getNumber());
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				}

			}
		});
		return view;

	}

	/**
	 * 显示默认图片
	 */
	private void initImgOptions() {
		// Builds the image options, with the launcher icon for failed or empty URIs and memory and
		// disc caching.
		options = new DisplayImageOptions.Builder()
				.showImageOnFail(R.drawable.ic_launcher)
				.showImageForEmptyUri(R.drawable.ic_launcher)
				.imageScaleType(ImageScaleType.EXACTLY).cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true).build();
		mImageLoader = ImageLoader.getInstance();
	}

	private class ViewHolder {
		/** 姓名 **/
		TextView name;
		/** 头像 **/
		RoundImageView headPic;
		/** 状态 **/
		TextView status;
		Drawable defaultStatusBg;
		ColorStateList defaultStatusColors;
		TextView tvLetter;
	}

	/**
	 * 根据ListView的当前位置获取分类的首字母的Char ascii值
	 */
	public int getSectionForPosition(int position) {
		// The pinyin string must be non-empty, or charAt(0) throws.
		return contactListData.get(position).getPinYinHeadChar().toLowerCase()
				.charAt(0);
	}

	/**
	 * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
	 */
	public int getPositionForSection(int section) {
		// Returns the first index whose initial matches the section, or -1 when none does; -1
		// never equals a row position, so no header is shown then.
		for (int i = 0; i < getCount(); i++) {
			String sortStr = contactListData.get(i).getPinYinHeadChar()
					.toLowerCase();
			char firstChar = sortStr.charAt(0);
			if (firstChar == section) {
				return i;
			}
		}

		return -1;
	}
}
