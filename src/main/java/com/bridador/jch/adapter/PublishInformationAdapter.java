/*
 * Lists the user's published intelligence entries and lets each row be deleted, refreshed or
 * edited. getView reuses a ViewHolder, binds three click listeners on every call, and fills the
 * row text using names that JCHCache looks up from the profession and stage ids. Delete and
 * refresh post a request through WebUtils and show the server's message as a toast. A delete
 * removes the row from mList and redraws only when the response status is 0. Edit starts
 * PublishIntelligenceActivity with the entry's id as an extra.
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

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bridador.jch.R;
import com.bridador.jch.activity.PublishIntelligenceActivity;
import com.bridador.jch.entity.MypublishInformationInfo;
import com.bridador.jch.network.request.DeleInformationRequest;
import com.bridador.jch.network.request.RefreshInformationRequest;
import com.bridador.jch.network.response.DeleInformationResponse;
import com.bridador.jch.network.response.RefreshInformationResponse;
import com.bridador.jch.utils.Constants;
import com.bridador.jch.utils.JCHCache;
import com.bridador.jch.utils.Utils;
import com.bridador.jch.utils.WebUtils;

import java.util.List;

public class PublishInformationAdapter extends BaseAdapter {

	private Context mContext;
	private List<MypublishInformationInfo> mList;
	private LayoutInflater mInflater;
	/**
	 * The JCHCache singleton, fetched once in the constructor and used by getView to turn id
	 * fields into display names.
	 */
	JCHCache cache;

	public PublishInformationAdapter(Context context,
			List<MypublishInformationInfo> list) {
		this.cache = JCHCache.getInstance(context);
		this.mContext = context;
		this.mList = list;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int arg0) {
		return mList.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	/**
	 * @category 优化listView
	 */
	public class ViewHolder {
		private TextView mProjectName;
		private TextView mTime;
		private TextView mType;
		private TextView mNum;
		private TextView mStage;
		private TextView mWorkTime;
		private TextView mWorkPlace;
		public LinearLayout mUpdate;
		private LinearLayout mDelete, mRefresh;
	}

	@Override
	public View getView(final int position, View view, ViewGroup viewGroup) {
		final ViewHolder viewHolder;
		final MypublishInformationInfo information = mList.get(position);

		// With no view to recycle, the row layout is inflated and all nine child views are looked
		// up and kept in the holder.
		if (view == null) {
			viewHolder = new ViewHolder();
			view = mInflater.inflate(R.layout.publish_listview_item, null);

			viewHolder.mProjectName = (TextView) view
					.findViewById(R.id.in_project_name);
			viewHolder.mTime = (TextView) view.findViewById(R.id.publish_time);
			viewHolder.mType = (TextView) view
					.findViewById(R.id.publish_need_type);
			viewHolder.mNum = (TextView) view
					.findViewById(R.id.publish_viewed_num);
			viewHolder.mStage = (TextView) view.findViewById(R.id.publish_stage);
			viewHolder.mWorkTime = (TextView) view
					.findViewById(R.id.publish_work_time);
			viewHolder.mWorkPlace = (TextView) view
					.findViewById(R.id.publish_work_place);

			viewHolder.mDelete = (LinearLayout) view.findViewById(R.id.delete);
			viewHolder.mRefresh = (LinearLayout) view.findViewById(R.id.refresh);
			viewHolder.mUpdate = (LinearLayout) view.findViewById(R.id.update);

			view.setTag(viewHolder);

		} else {// 将通过findViewById获取的控件存放在viewHolder的tag中，这样不用每次通过findViewById获取
			viewHolder = (ViewHolder) view.getTag();
		}

		// Listeners are set on every call, not only after inflating, so a recycled row's buttons
		// act on its current position rather than the one it first showed.
		viewHolder.mDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The id is sent as a string, and the position is kept so the success callback can
				// remove that index from mList.
				delete(mList.get(position).getId() + "", position);
			}
		});
		viewHolder.mRefresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// refresh only queues the request, so this redraw runs before the server answers
				// and shows the rows as they are now.
				refresh(mList.get(position).getId());
				notifyDataSetChanged();
			}
		});
		viewHolder.mUpdate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(mContext, PublishIntelligenceActivity.class);
				intent.putExtra(Constants.INFORMATION_ID, mList.get(position).getId() + "");
				// FLAG_ACTIVITY_NEW_TASK lets startActivity work when mContext is not an Activity,
				// such as an application context.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(intent);
			}
		});
		viewHolder.mProjectName.setText(information.getName().trim());
		// Shows the trimmed start and end times joined by 至, e.g. "A至B".
		viewHolder.mWorkTime.setText(information.getStarttime().trim() + "至"
				+ information.getEndtime().trim());
		// Integer.parseInt needs the profession string to be a decimal integer; otherwise a
		// NumberFormatException escapes from getView.
		viewHolder.mType.setText(cache
				.getIntelligenceNameById(Integer.parseInt(information
						.getProfession())));
		// For example, a browse count of 12 reads 已有12人浏览过.
		viewHolder.mNum.setText("已有" + information.getBrowsenum() + "人浏览过");
		viewHolder.mStage
				.setText(cache.getStageNameById(Integer.valueOf(information.getStage())));
		viewHolder.mTime.setText(information.getRefreshtime());
		viewHolder.mWorkPlace.setText(information.getAddress());

		return view;
	}

	// 删除
	public void delete(String id, final int poisition) {
		DeleInformationRequest request = new DeleInformationRequest(
				new Response.Listener<DeleInformationResponse>() {
					@Override
					public void onResponse(DeleInformationResponse response) {
						// Status 0 counts as success: the row at the saved index is dropped and
						// the list redrawn. Any other status only shows the server's message, and
						// a null response shows nothing.
						if (response != null && response.getStatus() == 0) {
							mList.remove(poisition);
							notifyDataSetChanged();
							Utils.makeToastAndShow(mContext,
									response.getMessage());
						} else if (response != null) {
							Utils.makeToastAndShow(mContext,
									response.getMessage());
						}

					}

				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
						// Network or parsing failures show the VolleyError's message as a toast.
						Utils.makeToastAndShow(mContext, arg0.getMessage());
					}
				});
		request.setIntelligenceid(id + "");
		WebUtils.doPost(request);

	}

	// 刷新
	public void refresh(int id) {
		RefreshInformationRequest request = new RefreshInformationRequest(
				new Response.Listener<RefreshInformationResponse>() {
					@Override
					public void onResponse(RefreshInformationResponse response) {
						if (response != null && response.getStatus() == 0) {

							Utils.makeToastAndShow(mContext,
									response.getMessage());
						} else if (response != null) {
							Utils.makeToastAndShow(mContext,
									response.getMessage());
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
						Utils.makeToastAndShow(mContext, arg0.getMessage());
					}
				});
		request.setIntelligenceid(id + "");
		WebUtils.doPost(request);

	}
}
