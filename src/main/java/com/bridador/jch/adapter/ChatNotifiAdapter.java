/*
 * Turns a list of notification records, each a map of string fields, into rows of a ListView. The
 * "flag" field of each record picks the row text and any click action. On a friend-request row
 * ("1"), the agree button stores that row's requestId in applyId and opens
 * PassVerificationActivity; a project row ("5") opens WorkSourceDetailActivity. Each getView call
 * replaces the static handler, and updateList posts message 0 to it, which deletes the applyId
 * request from the database, drops it from the list and refreshes the view, so updateList needs
 * getView to have run at least once.
 */
package com.bridador.jch.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bridador.jch.R;
import com.bridador.jch.activity.PassVerificationActivity;
import com.bridador.jch.activity.WorkSourceDetailActivity;
import com.bridador.jch.app.MyApplication;
import com.bridador.jch.db.DBManager;
import com.bridador.jch.utils.Utils;

import java.util.List;
import java.util.Map;

public class ChatNotifiAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<Map<String, String>> mList;
	/** 上下文 */
	private Context context;
	/**
	 * Database helper created per adapter; the handler uses it to delete handled requests from the
	 * allmessage table.
	 */
	public DBManager manager;
	/**
	 * requestId of the last friend request whose agree button was clicked; stays null until a
	 * click, and the handler deletes and removes entries by this value.
	 */
	private String applyId;
	private ListView listView;
	/**
	 * Shared by all instances and overwritten on every getView, so updateList acts on whichever
	 * adapter bound a row last.
	 */
	static private Handler handler;

	public ChatNotifiAdapter(List<Map<String, String>> list, Context context,
			ListView listView) {
		mList = list;
		this.context = context;
		this.listView = listView;
		mInflater = LayoutInflater.from(context);
		manager = new DBManager(context);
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
		ViewHolder holder;

		// Rows are recycled: a new view caches its TextViews in a ViewHolder tag, and a reused
		// view reads them back.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.chat_notifi_item, null);
			holder.mText = (TextView) convertView
					.findViewById(R.id.item2_message);
			holder.mAgree = (TextView) convertView.findViewById(R.id.agree);
			holder.mTime = (TextView) convertView.findViewById(R.id.time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		String flag = mList.get(position).get("flag");

		holder.mTime.setText(mList.get(position).get("time"));
		// Reset the button and listeners first, or a recycled friend-request row would keep its
		// visible button and click actions under another flag.
		holder.mAgree.setVisibility(View.GONE);
		holder.mAgree.setOnClickListener(null);
		holder.mText.setOnClickListener(null);
		holder.mText.setClickable(false);
		// Every record needs a "flag" entry, since equals is called on it here; the later branches
		// put the constant first.
		if (flag.equals("1")) {
			holder.mText.setText(mList.get(position).get("friendName")
					+ ("请求加您为好友！"));
			holder.mAgree.setVisibility(View.VISIBLE);
			holder.mAgree.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(context, PassVerificationActivity.class);
					Bundle bu = new Bundle();
					// Recorded at click time so a later updateList deletes this request.
					applyId = mList.get(position).get("requestId");
					bu.putString("userid", mList.get(position).get("friendId"));
					bu.putString("applyid", mList.get(position).get("requestId"));
					intent.putExtras(bu);
					context.startActivity(intent);
				}
			});
		} else if ("2".equals(flag)) {
			holder.mText.setText(mList.get(position).get("userName") + ("已和您断绝好友关系"));
		} else if ("3".equals(flag)) {
			// Requires an "accept" entry; "1" and "0" choose the message, and any other value sets
			// no text here.
			if (mList.get(position).get("accept").equals("1")) {
				holder.mText.setText(mList.get(position).get("userName")
						+ ("同意加您为好友！"));
			} else if (mList.get(position).get("accept").equals("0")) {
				holder.mText.setText(mList.get(position).get("userName")
						+ ("拒绝加您为好友！"));
			}
		} else if ("4".equals(flag)) {
			String statue = mList.get(position).get("status");
			// Binding this row also updates the cached user's real-name status: "2" sets 0, "1"
			// sets 1.
			if ("2".equals(statue)) {
				holder.mText.setText("实名认证未通过！请重新上传实名资料");
				MyApplication.getInstance().getUserInfo().setRealstatus(0);
			} else if ("1".equals(statue)) {
				holder.mText.setText("您的实名认证已通过！");
				MyApplication.getInstance().getUserInfo().setRealstatus(1);
			}
		} else if ("5".equals(flag)) {
			holder.mText.setText(mList.get(position).get("projectName")
					+ ("需要工种:")
					+ mList.get(position).get("professions"));
			holder.mText.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, WorkSourceDetailActivity.class);
					String projectId = mList.get(position).get("projectId");
					// Appending "" turns a missing projectId into the string "null" instead of a
					// null extra.
					intent.putExtra("projectId", projectId+"");
					intent.putExtra("bossName", "");
					// Needed when context is not an Activity, since starting an activity from such
					// a context requires a new task.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				}
			});
		} else if ("6".equals(flag)) {
			holder.mText.setText(mList.get(position).get("projectName")
					+ ("被") + mList.get(position).get("userName")
					+ ("接了"));

		} else if ("7".equals(flag)) {
			// Requires a "status" entry; values "1" to "4" each pick one contract-state phrase.
			if (mList.get(position).get("status").equals("1")) {
				holder.mText.setText("您发的活"
						+ mList.get(position).get("projectName") + "和"
						+ mList.get(position).get("userName") + "已签约");
			} else if (mList.get(position).get("status").equals("2")) {
				holder.mText.setText("您发的活"
						+ mList.get(position).get("projectName") + "和"
						+ mList.get(position).get("userName") + "解约中");
			} else if (mList.get(position).get("status").equals("3")) {
				holder.mText.setText("您发的活"
						+ mList.get(position).get("projectName") + "和"
						+ mList.get(position).get("userName") + "已解约");
			} else if (mList.get(position).get("status").equals("4")) {
				holder.mText.setText("您发的活"
						+ mList.get(position).get("projectName") + "和"
						+ mList.get(position).get("userName") + "等待签约");
			}
		} else if ("9".equals(flag)) {
			holder.mText.setText(("意见反馈：")
					+ mList.get(position).get("content"));
		}
		// The no-argument Handler binds to the current thread's Looper, here the thread running
		// getView.
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {

				switch (msg.what) {
				case 0:

					String sql = "DELETE FROM allmessage where requestId=?";
					manager.updateBySQL(sql, new String[] { applyId });

					// remove the entry of the handled request, not the last bound row
					for (int i = 0; i < mList.size(); i++) {
						// With requestIds [a, b, c] and applyId b, index 1 is removed and the loop
						// stops; with no match the list stays as it was, though the delete still
						// ran.
						if (applyId != null && applyId.equals(mList.get(i).get("requestId"))) {
							mList.remove(i);
							break;
						}
					}
					ChatNotifiAdapter.this.notifyDataSetChanged();
					// Resizes the ListView to fit its new number of rows.
					Utils.setListViewHeightBasedOnChildren(listView);
					break;

				}
			}

		};
		return convertView;
	}

	/** 删除已处理的好友请求并刷新列表 */
	public static void updateList() {
		// Message 0 is the only code the handler acts on.
		Message msg = new Message();
		msg.what = 0;

		handler.sendMessage(msg);
	}

	class ViewHolder {
		private TextView mText;
		private TextView mAgree, mTime;
	}
}
