/*
 * Shows InformationInfo entries as rows, turning the profession and stage ids into names through
 * the JCHCache instance, and opens InformationDetailActivity with the tapped item's id. Views are
 * found once per inflated row and kept in a ViewHolder stored as the tag, so recycled rows skip
 * the lookups.
 */
package com.bridador.jch.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bridador.jch.R;
import com.bridador.jch.activity.InformationDetailActivity;
import com.bridador.jch.entity.InformationInfo;
import com.bridador.jch.fragment.worksourch.InformationFragment;
import com.bridador.jch.utils.JCHCache;

import java.util.List;

public class InformationAdapter extends BaseAdapter {
	private List<InformationInfo> mList;
	private LayoutInflater mInflater;
	private Context mContext;
	JCHCache cache;

	public InformationAdapter(Context context, List<InformationInfo> list) {
		super();
		// Fetched once here and reused for every row's name lookups.
		cache = JCHCache.getInstance(context);
		this.mContext = context;
		this.mList = list;
		this.mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		final InformationInfo list = mList.get(position);
		if (convertView == null) {
			vh = new ViewHolder();
            convertView = mInflater.inflate(R.layout.in_listview_item, null);
            vh.mProjectName  =  (TextView) convertView.findViewById(R.id.in_project_name);
            vh.mTime  =  (TextView) convertView.findViewById(R.id.in_time);
            vh.mType=  (TextView) convertView.findViewById(R.id.ws_need_type);
            vh.mNum=  (TextView) convertView.findViewById(R.id.in_people_number);
            vh.mStage = (TextView) convertView.findViewById(R.id.iv_jieduan);
            vh.mWorkTime = (TextView) convertView.findViewById(R.id.iv_time);
            vh.mWorkPlace = (TextView) convertView.findViewById(R.id.iv_place);
            vh.mLayout = (LinearLayout) convertView.findViewById(R.id.layouts);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		vh.mProjectName.setText(mList.get(position).getName());
		// Start and end times are trimmed before being joined with 至 into one range text.
		vh.mWorkTime.setText(list.getStarttime().trim()+"至"+ list.getEndtime().trim());
		// The profession is kept as text and parsed to an int for the lookup; text that is not a
		// whole number makes parseInt throw NumberFormatException.
		vh.mType.setText(cache.getIntelligenceNameById(Integer.parseInt(list
				.getProfession())));

		vh.mNum.setText(list.getBrowsenum() + "人浏览");

		String stageStr = cache.getStageNameById((list.getStage()));
		vh.mStage.setText(stageStr);
		vh.mTime.setText(list.getRefreshtime());
		vh.mWorkPlace.setText(list.getAddress());
		// The listener reads mList at click time with the captured position, so it opens whatever
		// item sits at that position then.
		vh.mLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(InformationAdapter.this.mContext,InformationDetailActivity.class);
				// The extra key is the constant defined on InformationFragment, so sender and key
				// name stay tied to one definition.
				intent.putExtra(InformationFragment.INFORMATION_ID, mList.get(position).getId());
				InformationAdapter.this.mContext.startActivity(intent);
			}
		});
		return convertView;
	}

	// 页面布局
	public class ViewHolder {
		private TextView mProjectName ;// 项目名称
		private TextView mTime ;// 发布时间
		private TextView mType ;// 需要工种
		private TextView mNum ;// 浏览人数
		private TextView mWorkTime; //工时
		private TextView mStage;//阶段
		private TextView mWorkPlace;//工作地点

		private LinearLayout mLayout;
	}

}
