/*
 * Lists the user's friends who are not yet members of one group and lets the user tick any of
 * them. It then submits the ticked ids to be added. Extras supply the group id, the members'
 * JSON-like string and the member id list. The friend list comes from the server, grouped by team,
 * and anyone in ids is filtered out. friends and groupNames are filled in step, and taps toggle
 * user ids in checked. The title's right button builds the payload from friends filtered by
 * checked, posts it, and finishes with RESULT_ADDED once the server returns status 0.
 */
package com.bridador.jch.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.bridador.jch.R;
import com.bridador.jch.app.MyApplication;
import com.bridador.jch.base.BaseActivity;
import com.bridador.jch.entity.FriendBean;
import com.bridador.jch.entity.TeamInfo;
import com.bridador.jch.network.request.AddNumbersRequest;
import com.bridador.jch.network.request.SubmitAddNumberRequest;
import com.bridador.jch.network.response.GetFriendsResponse;
import com.bridador.jch.network.response.SubmitAddNumberResponse;
import com.bridador.jch.utils.ImageUtils;
import com.bridador.jch.utils.Utils;
import com.bridador.jch.utils.WebUtils;
import com.bridador.jch.view.TitleBarView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 往一个圈子里加好友：列出还不在这个圈子里的好友（按所在圈子），勾选后点“确定”加入。
 * 调用方（好友列表里圈子的“添加”）传 groupId（圈子id）、jsonString（圈子现有成员
 * {data:[{id:'7'}{id:'9'}]}）和 ids（现有成员id），加入成功后以 RESULT_ADDED 返回，好友列表重新加载
 */
public class AddNumberActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	/** 加入成功时的 resultCode */
	public static final int RESULT_ADDED = 200;

	/**
	 * Sent with both requests; null if the caller passed no "groupId".
	 */
	private String groupId;
	private String jsonString;
	/**
	 * Ids of current members, used to leave them out of the list. It defaults to an empty list, so
	 * that every friend becomes a candidate.
	 */
	private List<String> ids;
	private ListView mListView;
	private TextView mNoData;
	/** 可加入的好友，和 groupNames 一一对应 */
	private final List<FriendBean> friends = new ArrayList<FriendBean>();
	/**
	 * Index-aligned with friends; both are cleared and appended together, so position n in one
	 * matches position n in the other.
	 */
	private final List<String> groupNames = new ArrayList<String>();
	/**
	 * Keyed by user id rather than by position, so the selection is not tied to row order.
	 */
	private final Set<String> checked = new HashSet<String>();
	private NumberAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_number);
		groupId = getIntent().getStringExtra("groupId");
		jsonString = getIntent().getStringExtra("jsonString");
		ids = getIntent().getStringArrayListExtra("ids");
		if (ids == null) {
			ids = new ArrayList<String>();
		}
		TitleBarView titleBar = (TitleBarView) findViewById(R.id.titlebar);
		initTitle(titleBar, "添加成员");
		// Adds the confirm button; taps on it arrive in onClickRightComponent.
		titleBar.addRightComponent(-1, "确定", -1);
		findViewById();
		initClick();
		getOtherFriends();
	}

	@Override
	public void findViewById() {
		mListView = (ListView) findViewById(R.id.add_number_list);
		mNoData = (TextView) findViewById(R.id.add_number_nodata);
		mAdapter = new NumberAdapter();
		mListView.setAdapter(mAdapter);
	}

	@Override
	public void initClick() {
		mListView.setOnItemClickListener(this);
	}

	/**
	 * 不在这个圈子里的好友
	 */
	private void getOtherFriends() {
		AddNumbersRequest request = new AddNumbersRequest(new Response.Listener<GetFriendsResponse>() {
			@Override
			public void onResponse(GetFriendsResponse response) {
				// Closes the progress dialog before the status check, so it also closes on a
				// failed reply.
				Utils.closeDialog();
				// On failure the previous list and no-data state stay as they were.
				if (response == null || response.getStatus() != 0) {
					return;
				}
				friends.clear();
				groupNames.clear();
				if (response.getData() != null) {
					for (TeamInfo team : response.getData()) {
						if (team.getData() == null) {
							continue;
						}
						for (FriendBean fb : team.getData()) {
							// A friend listed under two teams gets one row per team, each showing
							// its team name. Both rows share one check state, because checked is
							// keyed by user id.
							if (!ids.contains(fb.getUserid())) {
								friends.add(fb);
								groupNames.add(team.getName());
							}
						}
					}
				}
				// The no-data text shows only when filtering leaves nobody to add.
				mNoData.setVisibility(friends.isEmpty() ? View.VISIBLE : View.GONE);
				mAdapter.notifyDataSetChanged();
			}
		}, this);
		request.setId(MyApplication.getInstance().getUserInfo().getUserid());
		request.setChatgroupid(groupId);
		request.setJsonString(jsonString);
		Utils.showProgressDialog(this);
		WebUtils.doPost(request);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String userid = friends.get(position).getUserid();
		// Toggle: remove returns false when the id was not ticked, and in that case it is added
		// instead.
		if (!checked.remove(userid)) {
			checked.add(userid);
		}
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * 确定：把勾选的好友加入圈子
	 */
	@Override
	public void onClickRightComponent() {
		// Rejects an empty selection before any request is sent.
		if (checked.isEmpty()) {
			Utils.makeToastAndShow(this, "请选择要添加的好友");
			return;
		}
		// With 7 and 9 ticked, this builds {data:[{id:'7'}{id:'9'}]}, in list order and with no
		// comma between entries, which is the same shape as the incoming jsonString.
		StringBuilder sb = new StringBuilder("{data:[");
		for (FriendBean fb : friends) {
			if (checked.contains(fb.getUserid())) {
				sb.append("{id:'").append(fb.getUserid()).append("'}");
			}
		}
		sb.append("]}");
		SubmitAddNumberRequest request = new SubmitAddNumberRequest(
				new Response.Listener<SubmitAddNumberResponse>() {
					@Override
					public void onResponse(SubmitAddNumberResponse response) {
						Utils.closeDialog();
						// Only status 0 ends the screen; otherwise it stays open with the
						// selection intact.
						if (response != null && response.getStatus() == 0) {
							Utils.makeToastAndShow(AddNumberActivity.this, "添加成功");
							// Returns no data Intent; the caller acts on the result code alone.
							setResult(RESULT_ADDED);
							finish();
						}
					}
				}, this);
		request.setId(MyApplication.getInstance().getUserInfo().getUserid());
		request.setChatgroupid(groupId);
		// Here jsonString carries the ticked ids, whereas in getOtherFriends it carries the
		// existing members.
		request.setJsonString(sb.toString());
		Utils.showProgressDialog(this);
		WebUtils.doPost(request);
	}

	/**
	 * Reads friends, groupNames and checked directly, so notifyDataSetChanged after any change to
	 * them redraws the list.
	 */
	private class NumberAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return friends.size();
		}

		@Override
		public Object getItem(int position) {
			return friends.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(AddNumberActivity.this)
						.inflate(R.layout.activity_add_number_item, parent, false);
				holder = new ViewHolder();
				holder.head = (ImageView) convertView.findViewById(R.id.head_pic);
				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.group = (TextView) convertView.findViewById(R.id.group_name);
				holder.check = (CheckBox) convertView.findViewById(R.id.check);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			FriendBean fb = friends.get(position);
			holder.name.setText(fb.getName());
			holder.group.setText(groupNames.get(position));
			// The check state is redrawn from checked on every bind, because a recycled row still
			// shows the state of its previous row.
			holder.check.setChecked(checked.contains(fb.getUserid()));
			// Only an exact empty string picks the built-in icon. Any other value, including null,
			// is handed to ImageUtils.
			if ("".equals(fb.getHeadIconUrl())) {
				holder.head.setImageResource(R.drawable.ic_launcher_round);
			} else {
				ImageUtils.disPlayImage(fb.getHeadIconUrl(), holder.head);
			}
			return convertView;
		}
	}

	private static class ViewHolder {
		ImageView head;
		TextView name;
		TextView group;
		CheckBox check;
	}
}
