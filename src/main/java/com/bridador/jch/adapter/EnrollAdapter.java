/*
 * Fills one list row per enrollment with the enroller's name, rating percentage, level badge,
 * city, verification mark and avatar. Every row shows the same profession string passed to the
 * constructor. Row views are recycled through a ViewHolder stored in the view's tag. The phone
 * icon asks for confirmation in one shared dialog and then calls the enroller directly. The sign
 * button leaves the decision to the caller by posting a message to the supplied Handler, with what
 * set to 0 and the row position in arg1.
 */
package com.bridador.jch.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bridador.jch.R;
import com.bridador.jch.app.MyApplication;
import com.bridador.jch.entity.EnrollList;
import com.bridador.jch.utils.Constants;
import com.bridador.jch.utils.ImageUtils;
import com.bridador.jch.view.AlertDialog;

import java.util.List;

public class EnrollAdapter extends BaseAdapter {

	private Context context;
	private Handler mHandler;
	private List<EnrollList> list;
	private LayoutInflater mInflater;
	private AlertDialog dialog;
	private String profession;
	private String projectId; 
	
	public EnrollAdapter(Context context, List<EnrollList> list, String profession,String projectId, Handler handler) {
		this.context = context;
		this.list = list;
		this.profession = profession;
		this.projectId = projectId;
		this.mHandler = handler;
		mInflater = LayoutInflater.from(context);
		// A single dialog is shared by all rows. Each phone tap rebinds its confirm listener to
		// the tapped row's position.
		dialog = new AlertDialog(context);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list shows no rows instead of failing.
		if (list == null)
			return 0;
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Holds the entry bound most recently. The click listeners read list.get(position) at click
	 * time instead, so they never see a later row's entry.
	 */
	EnrollList enrollList;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		enrollList = list.get(position);
		ViewHolder viewHolder = null;

		// A null convertView means a fresh row: inflate the layout and cache its children in a
		// ViewHolder set as the tag. A recycled row reuses its holder, and its fields are
		// overwritten below.
		if (null == convertView) {
			viewHolder = new ViewHolder();
			
			convertView = mInflater.inflate(R.layout.enroll_listview_item, null);
			viewHolder.mName = (TextView) convertView.findViewById(R.id.enroll_name);
			viewHolder.mIdentification = (ImageView) convertView.findViewById(R.id.enroll_identification);
			viewHolder.mComment = (TextView) convertView.findViewById(R.id.enroll_comment);
			viewHolder.mMedal = (TextView) convertView.findViewById(R.id.enroll_medal);
			viewHolder.mSign = (TextView) convertView.findViewById(R.id.enroll_sign_button);
			viewHolder.mWorkersProfession = (TextView) convertView.findViewById(R.id.enroll_profession);
			viewHolder.mCity = (TextView) convertView.findViewById(R.id.enroll_city);
			viewHolder.mProfession = (TextView) convertView.findViewById(R.id.enroll_profession);
			viewHolder.mTel = (ImageView) convertView.findViewById(R.id.enroll_tel);
			viewHolder.mAvatar = (ImageView) convertView.findViewById(R.id.enroll_image);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// With no enroller info, the row's fields are cleared so a recycled row shows nothing stale.
		if (enrollList.getEnrollerInfo() != null) {
			viewHolder.mName.setText(enrollList.getEnrollerInfo().getUsername());
			viewHolder.mComment.setText("好评率："+enrollList.getEnrollerInfo().getOpinion()+"%");
			// The medal text is a fixed prefix followed by the level, so level 3 displays as the
			// prefix then "3".
			viewHolder.mMedal.setText("匠"+enrollList.getEnrollerInfo().getLevel());
			viewHolder.mCity.setText(MyApplication.getInstance().CityMap.get(enrollList.getEnrollerInfo().getCityid()+""));
			viewHolder.mProfession.setText(profession);
			
			// The avatar URL is Constants.IMAGE_URL with the avatar id appended.
			ImageUtils.disPlayImage(Constants.IMAGE_URL + enrollList.getEnrollerInfo().getAvatarid(), viewHolder.mAvatar);
			// Only a realstatus of 1 shows the verification icon. The else branch hides it again
			// on recycled rows.
			if (1 == enrollList.getEnrollerInfo().getRealstatus()) {
				viewHolder.mIdentification.setVisibility(View.VISIBLE);
			}else{
				viewHolder.mIdentification.setVisibility(View.GONE);
			}
		} else {
			viewHolder.mName.setText("");
			viewHolder.mComment.setText("");
			viewHolder.mMedal.setText("");
			viewHolder.mCity.setText("");
			ImageUtils.displayDefaultImage(viewHolder.mAvatar);
			viewHolder.mIdentification.setVisibility(View.GONE);
		}
		
		viewHolder.mTel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.setTitle("提示").setMessage("拨打电话").setNegativeButtonClickListener("取消", new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				}).setPositiveButtonClickListener("确定", new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
						// The entry is read again when confirm is pressed. If it has no enroller
						// info, the dialog just closes and no call is placed.
						if (list.get(position).getEnrollerInfo() == null) {
							return;
						}
						Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + list.get(position).getEnrollerInfo().getPhonenumber()));
						context.startActivity(intent);
					}
				}).show();
			}
		});
		
		viewHolder.mSign.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// The adapter does nothing else here. The Handler's owner reacts to what 0 and
				// finds the row in arg1.
				Message message = new Message();
				message.what = 0;
				message.arg1 = position;  
				mHandler.sendMessage(message); 
				
			}
		});
		
		return convertView;
	}
	
	/**
	 * Cached child views of one enrollment row, filled once per inflation.
	 */
	class ViewHolder {
		TextView mName;
		ImageView mIdentification;
		TextView mComment;
		TextView mMedal;
		TextView mSign;
		TextView mWorkersProfession;
		TextView mCity;
		TextView mProfession;
		ImageView mTel;
		ImageView mAvatar;
	}
	
	
	
}
