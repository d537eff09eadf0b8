/*
 * Lets the signed-in user search for people by login name and shows each result as a row with a
 * relation status and an action. onCreate injects the views, wires the search field's editor
 * action to post a SearchPeopleRequest, and wires a text watcher that restores the cached rows
 * when the field is emptied. The data field is shared state: the request callback replaces it and
 * the adapter reads it on every call, so calling notifyDataSetChanged after each change is what
 * refreshes the list. Row taps open the person's profile, the common-friends screen, or the add or
 * approve screens, depending on the row's status.
 */
package com.bridador.jch.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.bridador.jch.R;
import com.bridador.jch.app.MyApplication;
import com.bridador.jch.base.BaseActivity;
import com.bridador.jch.entity.RelationBean;
import com.bridador.jch.network.request.SearchPeopleRequest;
import com.bridador.jch.network.response.SearchPeopleResponse;
import com.bridador.jch.utils.ImageUtils;
import com.bridador.jch.utils.StringUtils;
import com.bridador.jch.utils.WebUtils;
import com.bridador.jch.view.RoundImageView;
import com.bridador.jch.view.TitleBarView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.activity_construction_addfriend)
public class ConstructionAddFriends extends BaseActivity {
	/**
	 * Log tag used by the status click handler.
	 */
	private final static String tag = "ConstructionAddFriends";
	@ViewInject(R.id.titlebar)
	private TitleBarView titleBar;
	@ViewInject(R.id.list)
	private ListView list;
	/**
	 * Rows shown by the adapter; a successful search replaces this reference, which works only
	 * because the adapter reads this field on every call instead of keeping its own copy.
	 */
	private List<RelationBean> data = new ArrayList<RelationBean>();
	/**
	 * Rows copied back into data when the search field becomes empty; this class only reads from
	 * it.
	 */
	private List<RelationBean> cacheData = new ArrayList<RelationBean>();
	private ConstructionAddFriendAdapter mConstructionAddFriendAdapter;
	@ViewInject(R.id.ed4)
	private EditText ed4;
	@ViewInject(R.id.search4)
	private ImageView search4;
	@ViewInject(R.id.t4)
	private TextView t4;
	Context mContext;
	private ImageLoader mImageLoader;
	private DisplayImageOptions options;
	/**
	 * Views come from ViewUtils.inject in onCreate, so this override has nothing to look up.
	 */
	@Override
	public void findViewById() {
	}

	@Override
	public void initClick() {
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Sets the layout named in @ContentView and fills the @ViewInject fields; every view
		// access below depends on this running first.
		ViewUtils.inject(this);
		mContext=this;
		titleBar.setListener(this);
		titleBar.addLeftComponent(R.drawable.common_left_back, "关系网");
		// The listeners below use mConstructionAddFriendAdapter, which is assigned only at the end
		// of onCreate; they run on later user input, by which time it is set.
		ed4.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// IME_ACTION_UNSPECIFIED has the same value as IME_NULL, which is what a hardware
				// Enter key reports; IME_ACTION_SEARCH is the keyboard's search key.
				if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED
						|| actionId == EditorInfo.IME_ACTION_SEARCH) {
					// Soft-keyboard actions arrive with a null event and start a search. For a
					// hardware key, only the key-down event starts one.
					if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
						return false;
					}
					// The list is refreshed here, so it shows no rows until a successful
					// response calls notifyDataSetChanged.
					data.clear();
					mConstructionAddFriendAdapter.notifyDataSetChanged();
					SearchPeopleRequest mSearchPeopleRequest = new SearchPeopleRequest(
							new Response.Listener<SearchPeopleResponse>() {

								@Override
								public void onResponse(
										SearchPeopleResponse response) {

									if (response != null) {
										if (response.getStatus() == 0) {
											
											// A null list from the server becomes an empty list,
											// so getView never indexes into null; a null response
											// or nonzero status leaves the list empty, as cleared
											// above.
											data = response.getData() != null ? response.getData()
													: new ArrayList<RelationBean>();
											
											mConstructionAddFriendAdapter.notifyDataSetChanged();
										} 
									} 
								}
							}, ConstructionAddFriends.this);
					// The typed text is sent as-is, even when it is empty; the id is the signed-in
					// user's id from the application instance.
					mSearchPeopleRequest.setLoginname(ed4.getText()
							.toString());
					mSearchPeopleRequest.setId(MyApplication.getInstance()
							.getUserInfo().getUserid());
					WebUtils.doPost(mSearchPeopleRequest);

				}
				// Returning false reports the action as not consumed, so the editor's default
				// handling still runs.
				return false;
			}
		});

		ed4.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Any text hides the search icon and label; an emptied field shows them again and
				// swaps the list back to cacheData, replacing any search results.
				if (s.length() > 0) {
					search4.setVisibility(View.INVISIBLE);
					t4.setVisibility(View.INVISIBLE);
				} else {
					search4.setVisibility(View.VISIBLE);
					t4.setVisibility(View.VISIBLE);
					data.clear();
					data.addAll(cacheData);
					mConstructionAddFriendAdapter.notifyDataSetChanged();
				}
			}
		});

		mConstructionAddFriendAdapter = new ConstructionAddFriendAdapter();
		list.setAdapter(mConstructionAddFriendAdapter);
	}

	/**
	 * Binds each RelationBean in data to a reused row view, reading the outer data field on every
	 * call so a replaced list is picked up after notifyDataSetChanged.
	 */
	class ConstructionAddFriendAdapter extends BaseAdapter {
		LayoutInflater inflater = LayoutInflater.from(mContext);

		@Override
		public int getCount() {
			// A null list counts as zero rows.
			return data == null ? 0 : data.size();
		}

		@Override
		public Object getItem(int position) {
			return data == null ? null : data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// bean is final because the head-picture listener reads its id when clicked, so it
			// opens the user this row was bound to.
			final RelationBean bean = data.get(position);
			ViewHolder viewHolder = null;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = inflater.inflate(
						R.layout.construction_add_friend_item, null);
				viewHolder.headPic = (RoundImageView) convertView
						.findViewById(R.id.head_pic);
				viewHolder.name = (TextView) convertView
						.findViewById(R.id.name);
				viewHolder.job = (TextView) convertView.findViewById(R.id.job);
				viewHolder.teamClass = (TextView) convertView
						.findViewById(R.id.team_class);
				viewHolder.goods = (TextView) convertView
						.findViewById(R.id.goods);
				viewHolder.commonNums = (TextView) convertView
						.findViewById(R.id.common_nums);
				viewHolder.status = (TextView) convertView
						.findViewById(R.id.mystatus);
				// Captured once per inflated row, before any status styling, so statuses 1 and 3
				// can undo the white background and orange text that 2 and 4 leave on a reused
				// row.
				viewHolder.defaultStatusBackground = viewHolder.status.getBackground();
				viewHolder.defaultStatusTextColors = viewHolder.status.getTextColors();
				viewHolder.remarks = (TextView) convertView
						.findViewById(R.id.remarks);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			// The ids the click handler needs are stored as tags on the status view, keyed by
			// unrelated view ids; the handler reads them back from the clicked view, so they match
			// the row that was last bound.
			viewHolder.status.setTag(R.id.name, bean.getId()); // 对方用户id
			viewHolder.status.setTag(R.id.status, bean.getApplyid()); // 申请id
			viewHolder.status.setTag(R.id.remarks, bean.getUsertype());
			ImageUtils.disPlayImage(bean.getPicurl(), viewHolder.headPic);
			viewHolder.name.setText(bean.getNickname());

			// A new listener is set on each bind, so the captured bean is the one the row now
			// shows; isfriend is always sent as 0 from this screen.
			viewHolder.headPic.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext,
							OtherPersonInfoActivity.class);
					intent.putExtra("userid", bean.getId());
					intent.putExtra("isfriend", 0);
					startActivity(intent);

				}
			});
			// The else branch clears text that a previous row left on a reused view. Example: an
			// empty worktime and a profession of "mason" show "(mason)".
			if (StringUtils.isNotEmpty(bean.getWorktime())) {
				viewHolder.job.setText(""+bean.getWorktime());
			}else if(StringUtils.isNotEmpty(bean.getProfession())){
				viewHolder.job.setText("("+bean.getProfession()+")");
			}else{
				viewHolder.job.setText("");
			}
			
			// Example: a comment value of 95 shows as 好评度：95%.
			viewHolder.goods.setText("好评度："+bean.getComment()+"%");
			
			// The id and nickname reach the handler as tags, which passes them on as the friendId
			// and friendName extras that ConstructionCommonFriend reads.
			viewHolder.commonNums.setTag(R.id.name, bean.getId());
			viewHolder.commonNums.setTag(R.id.status, bean.getNickname());
			viewHolder.commonNums.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					String friendId = (String) v.getTag(R.id.name);
					String friendName = (String) v.getTag(R.id.status);
					Intent mIntent = new Intent(mContext,
							ConstructionCommonFriend.class);
					mIntent.putExtra("friendId", friendId);
					mIntent.putExtra("friendName", friendName);
					startActivity(mIntent);

				}
			});

			// Captured per bind, so the click handler acts on the status this row was drawn with.
			final String status = bean.getStatus(); // 1同意,2已添加,3加好友,4自己
			if ("2".equals(status)) {
				viewHolder.status
						.setBackgroundResource(R.color.WHITE);
				viewHolder.status.setTextColor(getResources().getColor(
						R.color.ORANGE));
				viewHolder.remarks.setVisibility(View.GONE);
				viewHolder.status.setText("已添加");
			} else if ("1".equals(status)) {
				viewHolder.status.setBackgroundDrawable(viewHolder.defaultStatusBackground);
				viewHolder.status.setTextColor(viewHolder.defaultStatusTextColors);
				viewHolder.remarks.setText(bean.getContent());
				viewHolder.remarks.setVisibility(View.VISIBLE);
				viewHolder.status.setText("同意");
			}else if ("3".equals(status)) {
				viewHolder.status.setBackgroundDrawable(viewHolder.defaultStatusBackground);
				viewHolder.status.setTextColor(viewHolder.defaultStatusTextColors);
				viewHolder.remarks.setVisibility(View.GONE);
				viewHolder.status.setText("加好友");
			}else if ("4".equals(status)) {
				viewHolder.status
						.setBackgroundResource(R.color.WHITE);
				viewHolder.status.setTextColor(getResources().getColor(
						R.color.ORANGE));
				viewHolder.remarks.setVisibility(View.GONE);
				viewHolder.status.setText("自己");
			}

			// Only statuses 3 and 1 open a screen; a click on 2 or 4 only logs.
			viewHolder.status.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Log.d(tag, "你单击了加好友或同意");
					String userid = (String) v.getTag(R.id.name);
					String applyid = (String) v.getTag(R.id.status);
					// String.valueOf accepts a tag of any type, and it turns a null user type into
					// the text "null".
					String applyusertype = String.valueOf(v
							.getTag(R.id.remarks));
					if("3".equals(status)){
						Log.d(tag, "你单击了加好友");
						Intent intent = new Intent();
			            intent.setClass(ConstructionAddFriends.this, ApplicantValidationActivity.class);
			            Bundle bundle = new Bundle();
			            bundle.putString("userid", userid);
			            intent.putExtras(bundle);
			            startActivity(intent);
					} else if("1".equals(status)){
						Log.d(tag, "你单击了同意");
						Intent intent = new Intent();
			            intent.setClass(ConstructionAddFriends.this, PassVerificationActivity.class);
			            Bundle bundle = new Bundle();
			            bundle.putString("userid", userid);
			            bundle.putString("applyid", applyid);
			            bundle.putString("applyusertype", applyusertype);
			            intent.putExtras(bundle);
			            startActivity(intent);
					}
					
				}
			});

			return convertView;
		}

		/**
		 * Holds a row's child views, plus the status view's original background and text colors,
		 * so reused rows skip findViewById and can restore the default style.
		 */
		private class ViewHolder {
			RoundImageView headPic;
			TextView name;
			TextView job;
			TextView teamClass;
			TextView goods;
			TextView commonNums;
			TextView remarks;
			TextView status;
			Drawable defaultStatusBackground;
			ColorStateList defaultStatusTextColors;
		}

	}

}
