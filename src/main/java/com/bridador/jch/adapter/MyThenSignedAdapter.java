/*
 * Shows ThenWorkSignedInfo records with the same four-layout scheme as the enrolment detail list.
 * A projectType from 4 to 7 selects the row layout, a ViewHolder caches its TextViews in the view
 * tag, and each getView call fills those cached views. Pricing comes from two numbers, a daily
 * price and a contract price, and the code picks which one to show by checking which of them is
 * zero. For type 7 the left cell holds the price and the right cell the profession name.
 */
package com.bridador.jch.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bridador.jch.R;
import com.bridador.jch.entity.EnrollList;
import com.bridador.jch.entity.ThenWorkSignedInfo;
import com.bridador.jch.utils.JCHCache;

import java.util.List;

public class MyThenSignedAdapter extends BaseAdapter {

	private List<ThenWorkSignedInfo> list;

	private LayoutInflater mInflater;
	private Context context;
	EnrollList enrollList;
	/**
	 * Fixed at construction, so every view handed back for reuse was inflated with the same layout
	 * and holds the same holder fields.
	 */
	private int projectType;

	public MyThenSignedAdapter(Context context,
			List<ThenWorkSignedInfo> enrollList, int projectType) {
		this.context = context;
		this.list = enrollList;
		this.projectType = projectType;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int arg0) {
		return list.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int i, View view, ViewGroup viwGroup) {
		ViewHolder viewHolder;
		ThenWorkSignedInfo signInfo = list.get(i);
		// Only a fresh view gets a layout and holder; a reused view keeps the holder set on it
		// when it was first inflated.
		if (view == null) {
			viewHolder = new ViewHolder();
			// 架色队
			if (projectType == 4) {
				view = mInflater.inflate(R.layout.my_then_detail_troops_item,
						null);
				viewHolder.mTroopType = (TextView) view
						.findViewById(R.id.troops_type);
				view.setTag(viewHolder);
			}
			// 施工队
			if (projectType == 5) {
				view = mInflater.inflate(R.layout.my_then_detail_team_item,
						null);
				viewHolder.mTeamType = (TextView) view
						.findViewById(R.id.team_type);
				viewHolder.mTeamNUm = (TextView) view
						.findViewById(R.id.team_num);
				viewHolder.mFabao = (TextView) view
						.findViewById(R.id.team_fabao);
				viewHolder.mTeamPrice = (TextView) view
						.findViewById(R.id.team_price);
				view.setTag(viewHolder);
			}
			// 技术工
			if (projectType == 6) {
				view = mInflater.inflate(R.layout.my_then_detail_worker_item,
						null);
				viewHolder.mWorkerProfession = (TextView) view
						.findViewById(R.id.worker_type);
				viewHolder.mWorkerFaBao = (TextView) view
						.findViewById(R.id.worker_baohuo);
				viewHolder.mWorkerPrice = (TextView) view
						.findViewById(R.id.worker_price);
				view.setTag(viewHolder);
			}
			// 管理人员
			if (projectType == 7) {
				view = mInflater.inflate(R.layout.my_then_detail_manager_item,
						null);
				viewHolder.mManagerL = (TextView) view
						.findViewById(R.id.manager_l);
				viewHolder.mManagerR = (TextView) view
						.findViewById(R.id.manager_r);
				view.setTag(viewHolder);
			}

		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		// Every branch maps the profession id to a display name through the JCHCache singleton
		// before filling the pricing cells.
		if (projectType == 4) {
			viewHolder.mTroopType.setText(JCHCache.getInstance(context)
					.getSlaveNameById(
							Integer.valueOf(signInfo.getProfessionid())));
		} else if (projectType == 5) {
			viewHolder.mTeamType.setText(JCHCache.getInstance(context)
					.getSlaveNameById(
							Integer.valueOf(signInfo.getProfessionid())));
			viewHolder.mTeamNUm.setText(signInfo.getNum() + "");
			// Team rows: a non-zero price with a zero contract price shows 工日 and the price.
			// Non-zero values in both leave both cells blank. A zero price shows 包活 with the
			// contract price.
			if (signInfo.getPrice() + "" != null
					&& signInfo.getPrice() != 0.0) {
				if (signInfo.getPricecontract() + "" == null
						|| signInfo.getPricecontract() == 0.0) {
					viewHolder.mFabao.setText("工日");
					viewHolder.mTeamPrice.setText(signInfo.getPrice() + "");
				} else {
					// The cells are set to empty text rather than left alone, because a recycled
					// row would otherwise keep the label and price of the row it showed before.
					viewHolder.mFabao.setText("");
					viewHolder.mTeamPrice.setText("");
				}
			} else {
				viewHolder.mFabao.setText("包活");
				viewHolder.mTeamPrice.setText(signInfo
						.getPricecontract() + "");
			}
		} else if (projectType == 6) {
			viewHolder.mWorkerProfession.setText(JCHCache
					.getInstance(context)
					.getSlaveNameById(
							Integer.valueOf(signInfo.getProfessionid())));
			// Worker rows test only the price: zero gives 包活 with the contract price, and anything
			// else gives 工日 with the price, so a row with both prices set shows the daily one.
			if ((signInfo.getPrice() + "") == null
					|| signInfo.getPrice() == 0.0) {
				viewHolder.mWorkerFaBao.setText("包活");
				viewHolder.mWorkerPrice.setText(signInfo.getPricecontract()
						+ "");
			} else {
				viewHolder.mWorkerFaBao.setText("工日");
				viewHolder.mWorkerPrice.setText(signInfo.getPrice() + "");
			}
		} else if (projectType == 7) {
			viewHolder.mManagerR.setText(JCHCache.getInstance(context)
					.getSlaveNameById(
							Integer.valueOf(signInfo.getProfessionid())));
			// Here the left cell receives the price as text, whereas the enrolment detail list
			// puts a fixed label there.
			viewHolder.mManagerL.setText(signInfo.getPrice()+"");
		}

		return view;
	}

	/**
	 * Only the fields of the layout inflated for this adapter's projectType are assigned; the
	 * others remain null.
	 */
	class ViewHolder {
		TextView mTroopType;

		TextView mTeamType;
		TextView mTeamNUm;
		TextView mFabao;
		TextView mTeamPrice;

		TextView mWorkerProfession;
		TextView mWorkerFaBao;
		TextView mWorkerPrice;

		TextView mManagerL;
		TextView mManagerR;
	}

}
