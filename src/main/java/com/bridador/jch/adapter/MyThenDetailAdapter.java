/*
 * Shows one row per ThenWorkEnrollinfo in an Android list, with the row layout chosen by
 * projectType. Type 4 shows only the profession name. Type 5 adds the enrolment count, a pricing
 * label and the minimum price. Type 6 shows the profession, a pricing label and the minimum price,
 * and type 7 shows a fixed label beside the profession. getView inflates the layout and wires a
 * ViewHolder once per new view, then fills it on every call; since projectType never changes after
 * construction, each recycled view already has the layout the fill step expects. Profession ids
 * become display names through the shared JCHCache.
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
import com.bridador.jch.entity.ThenWorkEnrollinfo;
import com.bridador.jch.utils.JCHCache;

import java.util.List;

public class MyThenDetailAdapter extends BaseAdapter {

	/**
	 * The caller's list is kept by reference, so rows added or removed there appear after
	 * notifyDataSetChanged.
	 */
	private List<ThenWorkEnrollinfo> list;

	private LayoutInflater mInflater;
	private Context context;
	EnrollList enrollList;
	/**
	 * Picks both the inflated layout and which ViewHolder fields get filled; only the values 4 to
	 * 7 have a branch.
	 */
	private int projectType;

	public MyThenDetailAdapter(Context context,
			List<ThenWorkEnrollinfo> enrollList, int projectType) {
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
		ThenWorkEnrollinfo enroll = list.get(i);
		// A null view means the list has no row to recycle, so a layout is inflated, its TextViews
		// are looked up once, and the holder is stored as the view's tag.
		if (view == null) {
			viewHolder = new ViewHolder();
			// 架子工
			if (projectType == 4) {
				view = mInflater.inflate(R.layout.my_then_detail_troops_item,
						null);
				viewHolder.mTroopType = (TextView) view
						.findViewById(R.id.troops_type);
				view.setTag(viewHolder);
			}
			// 施工队
			 else if (projectType == 5) {
				view = mInflater.inflate(R.layout.my_then_detail_team_item, null);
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
			 else if (projectType == 6) {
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
			else if (projectType == 7) {
				view = mInflater.inflate(R.layout.my_then_detail_manager_item,
						null);
				viewHolder.mManagerL = (TextView) view
						.findViewById(R.id.manager_l);
				viewHolder.mManagerR = (TextView) view
						.findViewById(R.id.manager_r);
				view.setTag(viewHolder);
			}

		} else {
			// A recycled row reuses the holder from its tag, which skips the findViewById lookups.
			viewHolder = (ViewHolder) view.getTag();
		}
		if (projectType == 4) {
			// The profession id is converted with Integer.valueOf and mapped to a name by the
			// JCHCache singleton.
			viewHolder.mTroopType.setText(JCHCache.getInstance(context)
						.getSlaveNameById(
								Integer.valueOf(enroll.getProfessionid())));
		} else if (projectType == 5) {
			viewHolder.mTeamType.setText(JCHCache.getInstance(context)
						.getSlaveNameById(
								Integer.valueOf(enroll.getProfessionid())));
				viewHolder.mTeamNUm.setText(enroll.getEnrollnum() + "");
				// Type 1 is labelled 包活 and any other value 工日; both cases show getMinprice, so
				// only the label depends on the type.
				if (enroll.getType() == 1) {
					viewHolder.mFabao.setText("包活");
					viewHolder.mTeamPrice.setText(enroll.getMinprice() + "");
				} else {
					viewHolder.mFabao.setText("工日");
					viewHolder.mTeamPrice.setText(enroll.getMinprice() + "");
				}
		} else if (projectType == 6) {
			viewHolder.mWorkerProfession.setText(JCHCache
						.getInstance(context)
						.getSlaveNameById(
								Integer.valueOf(enroll.getProfessionid())));
				if (enroll.getType() == 1) {
					viewHolder.mWorkerFaBao.setText("包活");
					viewHolder.mWorkerPrice.setText(enroll.getMinprice() + "");
				} else {
					viewHolder.mWorkerFaBao.setText("工日");
					viewHolder.mWorkerPrice.setText(enroll.getMinprice() + "");
				}
		}else if(projectType == 7) {
			// The left cell always gets the fixed text 岗位 and the right cell the profession name.
			viewHolder.mManagerL.setText("岗位");
			viewHolder.mManagerR.setText(JCHCache.getInstance(context)
						.getSlaveNameById(
								Integer.valueOf(enroll.getProfessionid())));
		}

		return view;
	}

	/**
	 * Holds the TextViews of whichever layout was inflated; the fields that belong to the other
	 * layouts stay null.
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
