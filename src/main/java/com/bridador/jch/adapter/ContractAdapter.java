/*
 * Fills one list row per contract entry with the contracted worker's name, verification mark,
 * rating percentage, city, profession and avatar. Row views are reused through a ViewHolder kept
 * in the view's tag. The phone icon opens one shared confirmation dialog, and its confirm button
 * calls that worker directly. The sign button opens SignedDetailsActivity with the SignedInfo's
 * project and the contract details at the row's position. Those details are read from the
 * SignedInfo's own contract list rather than from the adapter's list.
 */
package com.bridador.jch.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bridador.jch.R;
import com.bridador.jch.activity.SignedDetailsActivity;
import com.bridador.jch.app.MyApplication;
import com.bridador.jch.entity.ContractList;
import com.bridador.jch.entity.SignedInfo;
import com.bridador.jch.utils.Constants;
import com.bridador.jch.utils.ImageUtils;
import com.bridador.jch.utils.JCHCache;
import com.bridador.jch.view.AlertDialog;
import com.bridador.jch.view.RoundImageView;

import java.util.List;

public class ContractAdapter extends BaseAdapter {

	private Context context;
	private SignedInfo info;
	private LayoutInflater mInflater;
	private AlertDialog dialog;

	List<ContractList> list;

	public ContractAdapter(Context context, SignedInfo info, List<ContractList> list) {
		this.context = context;
		this.info = info;
		mInflater = LayoutInflater.from(context);
		// One dialog serves every row. Each phone tap registers new button listeners on it, so
		// confirm always acts on the row tapped last.
		dialog = new AlertDialog(context);
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is simply the position, so ids do not stay stable when the list changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// Final so the call listener created below can still read this row's phone number when it
		// is clicked later.
		final ContractList contractList = list.get(position);
		ViewHolder viewHolder = null;

		// With no view to recycle, the layout is inflated once and its child views are cached in a
		// ViewHolder stored as the tag. Otherwise the cached holder is reused, and every field
		// below is overwritten for the new position.
		if (null == convertView) {
			viewHolder = new ViewHolder();

			convertView = mInflater.inflate(R.layout.signed_listview_item, null);
			viewHolder.mName = (TextView) convertView.findViewById(R.id.signed_name);
			viewHolder.mIdentification = (ImageView) convertView.findViewById(R.id.signed_identification);
			viewHolder.mComment = (TextView) convertView.findViewById(R.id.signed_comment);
			viewHolder.mMedal = (TextView) convertView.findViewById(R.id.signed_medal);
			viewHolder.mSign = (TextView) convertView.findViewById(R.id.signed_sign_button);
			viewHolder.mWorkersProfession = (TextView) convertView.findViewById(R.id.signed_profession);
			viewHolder.mCity = (TextView) convertView.findViewById(R.id.signed_city);
			viewHolder.mProfession = (TextView) convertView.findViewById(R.id.signed_profession);
			viewHolder.mTel = (ImageView) convertView.findViewById(R.id.signed_tel);
			viewHolder.mAvatar = (RoundImageView) convertView.findViewById(R.id.signed_image);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.mName.setText(contractList.getContractInfo().getUsername());
		// A realstatus of 1 shows the verification icon and any other value hides it. Hiding it
		// also resets a recycled row that had shown it.
		if (1 == contractList.getContractInfo().getRealstatus()) {
			viewHolder.mIdentification.setVisibility(View.VISIBLE);
		} else {
			viewHolder.mIdentification.setVisibility(View.GONE);
		}
		viewHolder.mMedal.setVisibility(View.GONE);
		viewHolder.mComment.setText("好评率：" + contractList.getContractInfo().getOpinion() + "%");

		// City names are looked up with the city id turned into a String key, so id 12 is looked
		// up as "12".
		viewHolder.mCity.setText(MyApplication.getInstance().CityMap
				.get(contractList.getContractInfo().getCityid() + ""));
		viewHolder.mProfession
				.setText(JCHCache.getInstance(context).getSlaveNameById(Integer.valueOf(list.get(position).getProfessionid())));

		ImageUtils.disPlayImage(Constants.IMAGE_URL + contractList.getContractInfo().getAvatarid(), viewHolder.mAvatar);

		// A new listener is set on every bind, replacing the one a recycled row held for its
		// earlier position.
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
						// ACTION_CALL places the call at once instead of opening the dialer, and
						// Android allows it only with the CALL_PHONE permission.
						Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + contractList.getContractInfo().getPhonenumber()));
						context.startActivity(intent);
					}
				}).show();

			}
		});

		viewHolder.mSign.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent();
				intent.setClass(context, SignedDetailsActivity.class);
				intent.putExtra("project", info.getProject());
				// The contract info, profession id and contract id come from the SignedInfo's list
				// at this position. The two ids are sent as Strings.
				List<ContractList> contractList = info.getContractList();
				intent.putExtra("contractinfo", contractList.get(position).getContractInfo());
				intent.putExtra("type", info.getProject().getType());
				intent.putExtra("profession", contractList.get(position).getProfessionid()+"");
				intent.putExtra("contractid", contractList.get(position).getContractid()+"");
				context.startActivity(intent);
			}
		});

		return convertView;
	}

	/**
	 * Caches a row's child views so findViewById runs only when the row is first inflated.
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
		RoundImageView mAvatar;
		
	}
}
