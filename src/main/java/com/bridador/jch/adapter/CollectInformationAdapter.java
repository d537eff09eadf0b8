/*
 * Binds a list of collected information entries to rows, each with a cancel button. Each row shows
 * the entry's name, work period, type and stage names looked up in JCHCache by integer id, browse
 * count, refresh time and address. Tapping cancel posts a request carrying the entry's collection
 * id. On status 0 the entry is removed from the list the adapter shares with its caller and the
 * list view is refreshed. A Volley error shows the error's message as a toast.
 */
package com.bridador.jch.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bridador.jch.R;
import com.bridador.jch.entity.CollectInformationEntity;
import com.bridador.jch.network.request.CancelInformationRequest;
import com.bridador.jch.network.response.CancelInformationResponse;
import com.bridador.jch.utils.JCHCache;
import com.bridador.jch.utils.Utils;
import com.bridador.jch.utils.WebUtils;

import java.util.List;

public class CollectInformationAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * This is the caller's list object, not a copy, so a removal in cancel also changes the
	 * caller's data.
	 */
	private List<CollectInformationEntity> mList;
	/**
	 * The cache maps the numeric profession and stage ids to display names.
	 */
	JCHCache cache;

	public CollectInformationAdapter(Context context,
			List<CollectInformationEntity> list) {
		cache = JCHCache.getInstance(context);
		this.mContext = context;
		this.mList = list;
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		// The list must be non-null; there is no guard here.
		return this.mList.size();
	}

	@Override
	public Object getItem(int position) {
		return this.mList.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			// Inflating with a null parent means no layout parameters are taken from the ListView.
			convertView = mInflater.inflate(R.layout.collect_listview_item,
					null);
			viewHolder.mProjectName = (TextView) convertView
					.findViewById(R.id.collect_project_name);
			viewHolder.mTime = (TextView) convertView
					.findViewById(R.id.collect_time);
			viewHolder.mType = (TextView) convertView
					.findViewById(R.id.collect_need_type);
			viewHolder.mNum = (TextView) convertView
					.findViewById(R.id.collect_viewed_num);
			viewHolder.mStage = (TextView) convertView
					.findViewById(R.id.collect_stage);
			viewHolder.mWorkTime = (TextView) convertView
					.findViewById(R.id.collect_work_time);
			viewHolder.mWorkPlace = (TextView) convertView
					.findViewById(R.id.collect_work_place);
			viewHolder.mCancle = (RadioButton) convertView
					.findViewById(R.id.cancel);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		CollectInformationEntity entity = mList.get(position);
		// Name, start time and end time are trimmed, so each must be non-null.
		viewHolder.mProjectName.setText(entity.getName().trim());
		// The period is shown as start, a joining character, then end, for example
		// "2020-01-01至2020-03-01".
		viewHolder.mWorkTime.setText(entity.getStarttime().trim() + "至"
				+ entity.getEndtime().trim());
		// The profession and stage values are turned into Integer ids with Integer.valueOf before
		// the cache lookup.
		viewHolder.mType.setText(cache.getIntelligenceNameById(Integer
				.valueOf(entity.getProfession())));
		viewHolder.mNum.setText("已有" + entity.getBrowsenum() + "人浏览过");
		viewHolder.mStage.setText(cache.getStageNameById(Integer.valueOf(entity
				.getStage())));
		viewHolder.mTime.setText(entity.getRefreshtime());
		viewHolder.mWorkPlace.setText(entity.getAddress());
		// The listener is set again on every bind, so a recycled row cancels the entry now at this
		// position, not the one it showed before.
		viewHolder.mCancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The id is turned into a string by concatenation; for example, 42 becomes "42".
				cancel("" + mList.get(position).getCollectionid(), position);

			}
		});
		return convertView;
	}

	public class ViewHolder {
		private TextView mProjectName;
		private TextView mTime;
		private TextView mType;
		private TextView mNum;
		private TextView mStage;
		private TextView mWorkTime;
		private TextView mWorkPlace;
		private RadioButton mCancle;
	}

	/**
	 * Posts a cancel for one collection. On status 0 the entity that was at the given index when the
	 * cancel was posted is removed and the list is refreshed. No loading dialog is shown.
	 */
	public void cancel(String collectionid, final int position) {
		// Taking the entity before posting lets remove(Object) find the same entry even if rows
		// shift before the response arrives.
		final CollectInformationEntity item = mList.get(position);
		CancelInformationRequest request = new CancelInformationRequest(
				new Response.Listener<CancelInformationResponse>() {

					@Override
					public void onResponse(CancelInformationResponse response) {
						if (response.getStatus() == 0 && response != null) {
							mList.remove(item);
							notifyDataSetChanged();
							Utils.makeToastAndShow(mContext,
									response.getMessage());
						} else {
							Utils.makeToastAndShow(mContext,
									response.getMessage());
						}

					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// Only a toast is shown; the list is left as it is.
						Utils.makeToastAndShow(mContext, error.getMessage());

					}
				});
		request.setCollectionid(collectionid);
		WebUtils.doPost(request);
	}
}
