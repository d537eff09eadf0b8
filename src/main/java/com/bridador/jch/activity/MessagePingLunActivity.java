/*
 * Shows the logged-in user's class "2" messages from the local allmessage table in a list where a
 * long press deletes one entry and the title's right button clears them all. On creation it reads
 * the largest stored id for this class and user and posts it with a fetch request. The reply's
 * entities are inserted into the table, and the list is then rebuilt from the table, newest first.
 * A "pushmsg1" broadcast reloads the list from the table. Deletions go to the server first; the
 * table and list change only when the reply's status is 0.
 */
package com.bridador.jch.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.bridador.jch.R;
import com.bridador.jch.app.MyApplication;
import com.bridador.jch.base.BaseActivity;
import com.bridador.jch.db.logcollect.DBManager;
import com.bridador.jch.entity.MessagePushEntity;
import com.bridador.jch.network.request.DeleteAllMessage;
import com.bridador.jch.network.request.DeleteMessage;
import com.bridador.jch.network.request.MessagePushRequest;
import com.bridador.jch.network.response.DeleMessageResponse;
import com.bridador.jch.network.response.DeleteAllMessageResponse;
import com.bridador.jch.network.response.MessagePushResponse;
import com.bridador.jch.utils.Utils;
import com.bridador.jch.utils.WebUtils;
import com.bridador.jch.view.AlertDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MessagePingLunActivity extends BaseActivity implements AdapterView.OnItemLongClickListener{
	private ListView mListview;
	private MyAdapter mAdapter;
	private MyRefreshReceiver mRefreshReceiver;
	/**
	 * Created in onCreate before findViewById, which queries it at once for the max id.
	 */
	DBManager manager;
	/**
	 * Backing list for the adapter. It is replaced by the query result on each fetch reply, and
	 * cleared and refilled in place everywhere else, so the adapter, which holds the same
	 * reference, sees those changes.
	 */
	List<MessagePushEntity> data = new ArrayList<MessagePushEntity>();
	/**
	 * Largest stored message id for this class and user, as returned by maxId, and sent with the
	 * fetch request; a null result is sent as "0".
	 */
	private String maxid = "0";
	/**
	 * Both queries bind class first, then user id; this one sorts by createtime descending for
	 * display.
	 */
	String sql = "SELECT * FROM allmessage where classes = ? and userid = ? ORDER BY createtime desc";
	/**
	 * Unsorted variant, used only to look up the max id.
	 */
	String sql1 = "SELECT * FROM allmessage where classes = ? and userid = ?";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_pinglun);
		manager = new DBManager(this);
		initTitle("评论消息", "清空");
		mRefreshReceiver = new MyRefreshReceiver();
		IntentFilter filter = new IntentFilter();
		// The only action MyRefreshReceiver handles; the receiver is unregistered in onDestroy.
		filter.addAction("pushmsg1");
		registerReceiver(mRefreshReceiver, filter);
		// Runs last so the database manager and receiver already exist when the list and fetch are
		// set up.
		findViewById();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public void initClick() {
	}

	@Override
	public void findViewById() {
		mListview = (ListView) findViewById(R.id.message_pinglun_listview);
		mListview.setOnItemLongClickListener(this);
		// Read before the request is built; a null result is turned into "0" below.
		maxid =  manager.maxId(sql1, new String[]{"2",MyApplication.getInstance().getUserInfo().getUserid()});
		MessagePushRequest request = new MessagePushRequest(new Response.Listener<MessagePushResponse>() {
			@Override
			public void onResponse(MessagePushResponse response) {
				if (response.getStatus() == 0) {
					if (response == null) {
						
					} else {
						if (response.getData().size()!=0) {
							for (int i = 0; i < response.getData().size(); i++) {
								MessagePushEntity entity = response.getData().get(i);
								// Each entity is stored with an empty urlparam and the current
								// user's id, so the userid-filtered queries find it later.
								manager.updateBySQL("INSERT INTO allmessage(id,type,status,createtime,urlparam,content,title,classes,userid) VALUES(?,?,?, ?, ?, ? , ?, ?, ?)",
										new Object[] { entity.getId(),entity.getType(),entity.getStatus(),entity.getCreatetime(),"",entity.getContent(),entity.getTitle(),entity.getClasses(),MyApplication.getInstance().getUserInfo().getUserid()});
							}
						}
						data.clear();
						// Assigns the query result to the field and then to a new adapter; from
						// here the field and the adapter share one list object.
						data = manager.queryPushData(sql, new String[]{"2",MyApplication.getInstance().getUserInfo().getUserid()});
						// The list view is hidden when the table holds no rows for this class and
						// user.
						if (data.size()!=0) {
							mListview.setVisibility(View.VISIBLE);
						}else{
							mListview.setVisibility(View.GONE);
						}
						mAdapter = new MyAdapter(data);
						mListview.setAdapter(mAdapter);
					}
				} else {
				}
			}
		}, this);
		request.setUserid(MyApplication.getInstance().getUserInfo().getUserid());
		if(maxid==null){
			request.setMaxid("0");
		}else{
			request.setMaxid(maxid);
		}
		request.setClasses("2");
		WebUtils.doPost(request);
	}

	/**
	 * Parses the string as epoch milliseconds through Date.setTime and formats it as yyyy-MM-dd
	 * HH:mm in the default time zone. A null input returns a single space. Text that does not
	 * parse leaves the date at the current time, so "abc" shows now, while "60000" shows one
	 * minute past the epoch.
	 */
	public static String getDateFromSeconds(String nowTime) {
		if (nowTime == null) {
			return " ";
		}
		Date date = new Date();
		String simpleDate;
		try {
			date.setTime(Long.parseLong(nowTime));
		} catch (NumberFormatException l) {
		}
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		simpleDate = sdf.format(date);
		return simpleDate;
	}
	
	@Override
	public void onClickRightComponent() {
		super.onClickRightComponent();
		// Clearing runs only from the positive button; the negative button just dismisses the
		// dialog.
		final AlertDialog mDialog = new AlertDialog(this);
		mDialog.setTitle("提示").setMessage("确定要清空所有消息么？")
				.setNegativeButtonClickListener("取消", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mDialog.dismiss();
					}
				}).setPositiveButtonClickListener("确定", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mDialog.dismiss();
						deleteAll();
					}
				}).show();
	}
	
	/**
	 * id is the server message id, used both in the request and in the local delete. position is
	 * read once here to capture the entity that the reply removes from the list.
	 */
	private void delete(final int id , final int position){
		final MessagePushEntity item = data.get(position);
		DeleteMessage request = new DeleteMessage(
				new Response.Listener<DeleMessageResponse>() {
					@Override
					public void onResponse(DeleMessageResponse response) {
						if (response.getStatus() == 0) {
							if (response == null) {
							} else {
								// The local row and the list entry are removed only after the
								// server reports status 0. The entry is the one at the position
								// captured when the dialog opened.
								manager.delete("allmessage", "id=?", new String[]{id+""});
								data.remove(item);
								mAdapter.notifyDataSetChanged();
								Utils.makeToastAndShow(MessagePingLunActivity.this, "删除成功");
							}
						} else {
						}
					}
				}, this);
		request.setMessageid(id+"");
		WebUtils.doPost(request);
	}
	private void deleteAll() {
		DeleteAllMessage request = new DeleteAllMessage(
				new Response.Listener<DeleteAllMessageResponse>() {
					@Override
					public void onResponse(DeleteAllMessageResponse response) {
						// A non-zero status shows the server's message and leaves the table and
						// list unchanged.
						if (response == null||response.getStatus() != 0) {
							Toast.makeText(MessagePingLunActivity.this, response.getMessage(), Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(MessagePingLunActivity.this, "已清空", Toast.LENGTH_SHORT).show();
							mListview.setVisibility(View.GONE);
							// The local delete passes an empty where clause and no arguments; the
							// list is then emptied in place so the shared adapter shows no rows.
							manager.delete("allmessage", "", null);
							data.clear();
							mAdapter.notifyDataSetChanged();
						}
					}
				}, this);
		request.setUserid(MyApplication.getInstance().getUserInfo().getUserid());
		request.setClasses("2");
		WebUtils.doPost(request);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,final int position, long id) {
		final AlertDialog mDialog = new AlertDialog(this);
		mDialog.setTitle("提示").setMessage("确定要删除这条消息么？")
				.setNegativeButtonClickListener("取消", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mDialog.dismiss();
					}
				}).setPositiveButtonClickListener("确定", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mDialog.dismiss();
						delete(data.get(position).getId(),position);
					}
				}).show();
		return true;
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mRefreshReceiver);
	}

	/**
	 * Keeps the list it is given rather than a copy, so changing that list and calling
	 * notifyDataSetChanged updates the rows.
	 */
	class MyAdapter extends BaseAdapter {
		List<MessagePushEntity> data;

		public MyAdapter(List<MessagePushEntity> data) {
			this.data = data;
		}

		@Override
		public int getCount() {
			return this.data.size();
		}

		@Override
		public Object getItem(int position) {
			return this.data.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Row ids are positions, not message ids.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Child views are looked up once per inflated row and cached in a ViewHolder tag;
			// recycled rows reuse the holder.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater
						.from(getApplicationContext()).inflate(
								R.layout.message_other, null);
				holder.mTitle = (TextView) convertView.findViewById(R.id.title);
				holder.mTime = (TextView) convertView.findViewById(R.id.time);
				holder.mContext = (TextView) convertView
						.findViewById(R.id.text);
				holder.mButton = (TextView) convertView.findViewById(R.id.button);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.mTitle.setText(data.get(position).getTitle());
			// createtime is first formatted by getDateFromSeconds, and the result is passed to
			// formatDisplayTime with the same pattern.
			holder.mTime.setText(Utils.formatDisplayTime(
					getDateFromSeconds(data.get(position).getCreatetime()),
					"yyyy-MM-dd HH:mm"));// 时间戳转时间
			holder.mContext.setText(data.get(position).getContent());
			// The row layout's button is always hidden on this screen.
			holder.mButton.setVisibility(View.GONE);
			return convertView;
		}

		class ViewHolder {
			TextView mTitle;
			TextView mTime;
			TextView mContext;
			TextView mButton;
		}
	}

	public class MyRefreshReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Does nothing until the first fetch reply has created the adapter. After that, the
			// shared list is refilled in place from the table, newest first, so no new adapter is
			// needed.
			if (action.equals("pushmsg1") && mAdapter != null) {
				data.clear();
				data.addAll(manager.queryPushData(sql, new String[]{"2",MyApplication.getInstance().getUserInfo().getUserid()}));
				mListview.setVisibility(data.size()!=0 ? View.VISIBLE : View.GONE);
				mAdapter.notifyDataSetChanged();
			}
		}
	}

}
