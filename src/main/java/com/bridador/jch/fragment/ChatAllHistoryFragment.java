/*
 * Shows the signed-in user's chat conversations, newest first, below three notification rows whose
 * unread counts come from stored per-user integers. loadConversationsWithRecentChat reads every
 * conversation from the chat manager, keeps those that have messages, and sorts them by last
 * message time. It rebuilds useridsList in that same order, then getNameAndAvatar asks the server
 * for nicknames and avatars and fills listMaps in that order. Adapter rows, useridsList and
 * listMaps are matched by position, so a deleted row drops the same index from each. Badge counts
 * are read when the view is set up and again whenever one of three refresh broadcasts arrives, and
 * clicking a row clears its count.
 */
package com.bridador.jch.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.util.Pair;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.bridador.jch.R;
import com.bridador.jch.activity.ChatActivity;
import com.bridador.jch.activity.MessageOtherActivity;
import com.bridador.jch.activity.MessagePingLunActivity;
import com.bridador.jch.activity.MessageZanActivity;
import com.bridador.jch.app.MyApplication;
import com.bridador.jch.db.InviteMessgeDao;
import com.bridador.jch.utils.Constants;
import com.bridador.jch.utils.SPUtils;
import com.bridador.jch.utils.WebUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 所有会话界面

public class ChatAllHistoryFragment extends AbstractBaseFragment implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Backing list shared with the adapter; refresh clears and refills it in place, so the adapter
	 * keeps the same reference.
	 */
	private List<EMConversation> conversationList = new ArrayList<EMConversation>();

	private ListView listView;
	private ChatAllHistoryAdapter adapter;
	public RelativeLayout errorItem;
	public TextView errorText;

	private boolean hidden;
	private InputMethodManager inputMethodManager;

	List<Map<String, String>> mList;

	Map<String, List<String>> map;
	EMConversation conversation;
	/**
	 * Rebuilt on each load and sent as the userids query parameter; two conversations give, for
	 * example, "a,b".
	 */
	private String userids = "";// 会话用户ID，以逗号分隔
	
	private TextView mOtherBadge;//消息通知
	private TextView mPraiseBadge;//赞更新
	private TextView mCommentBadge;//评论更新
	private RelativeLayout mOtherLayout;
	private RelativeLayout mZanLayout;
	private RelativeLayout mPingLayout;

	/**
	 * User names in display order: index i matches adapter row i and, once the server reply has
	 * arrived, listMaps entry i.
	 */
	List<String> useridsList = new ArrayList<String>();
	final String selfChatTip = "不能和自己聊天";

	// 会话用户的昵称及头像
	List<Map<String, List<String>>> listMaps = new ArrayList<Map<String, List<String>>>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_message_list, container,
				false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// The receiver is registered here and unregistered in onDestroy; each of the three actions
		// refreshes one badge.
		mRefreshReceiver = new MyRefreshReceiver();
	     IntentFilter filter = new IntentFilter();
	     filter.addAction("refresh_other_num");
	     filter.addAction("refresh_praise_num");
	     filter.addAction("refresh_comment_num");
	     getActivity().registerReceiver(mRefreshReceiver, filter);
		// initView needs the view inflated in onCreateView, which exists by the time
		// onActivityCreated runs.
		initView(getView());
		listView = (ListView) getView().findViewById(R.id.message_list);
		adapter = new ChatAllHistoryAdapter(getActivity(),
				1, conversationList, listMaps, useridsList);
		listView.setAdapter(adapter);
		mList = new ArrayList<Map<String, String>>();
		listView.setOnItemClickListener(this);
		registerForContextMenu(listView);
		// The load must come after listView is looked up, because loadConversationsWithRecentChat
		// sets its visibility.
		conversationList.addAll(loadConversationsWithRecentChat());
	}

	@Override
	public void onStart() {
		super.onStart();
		// Each start sends a message with arg1 set to 5 to the application's handler; every row
		// click in onClick sends the same message.
		MainActivity.MyHandlers myHandlers = MyApplication.getInstance().getMyHandler();
		Message message = new Message();
		message.arg1 = 5;
		myHandlers.sendMessage(message);
	}
	
	private void initView(View v){
		mOtherLayout = (RelativeLayout) v.findViewById(R.id.other_linear);
		mZanLayout = (RelativeLayout) v.findViewById(R.id.zan_linear);
		mPingLayout = (RelativeLayout) v.findViewById(R.id.pinglun_linear);
		mOtherBadge = (TextView) v.findViewById(R.id.msg_number);
		mPraiseBadge = (TextView) v.findViewById(R.id.zan_number);
		mCommentBadge = (TextView) v.findViewById(R.id.pinglun_number);
		
		// Counts are keyed by the user id followed by "other", "praise" or "comment", so each
		// account keeps its own badges; a zero count leaves the badge's visibility as the layout
		// sets it.
		int other_ = SPUtils.getInteger(getActivity(), MyApplication.getInstance().getUserInfo().getUserid() + "other");
	    int praise_ = SPUtils.getInteger(getActivity(), MyApplication.getInstance().getUserInfo().getUserid() + "praise");
	    int comment_ = SPUtils.getInteger(getActivity(), MyApplication.getInstance().getUserInfo().getUserid() + "comment");
	    
	    if(other_!=0){
	      mOtherBadge.setText(""+other_);
	      mOtherBadge.setVisibility(View.VISIBLE);
	    }
	    if(comment_!=0){
	      mCommentBadge.setVisibility(View.VISIBLE);
	      mCommentBadge.setText(""+comment_);
	    }
	    if(praise_!=0){
	      mPraiseBadge.setVisibility(View.VISIBLE);
	      mPraiseBadge.setText(""+praise_);
	    }
	    
	    mOtherLayout.setOnClickListener(this);
	    mZanLayout.setOnClickListener(this);
	    mPingLayout.setOnClickListener(this);	    
	    
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		getActivity().getMenuInflater()
				.inflate(R.menu.delete_message, menu);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		boolean handled = false;
		boolean deleteMessage = false;
		// deleteMessage becomes the last argument to deleteConversation: true for delete_message
		// and false for delete_conversation.
		if (item.getItemId() == R.id.delete_message) {
			deleteMessage = true;
			handled = true;
		} else if (item.getItemId() == R.id.delete_conversation) {
			deleteMessage = false;
			handled = true;
		}
		// The long-pressed row's position picks the conversation, which is then removed from the
		// chat manager and from the invite records by user name.
		EMConversation tobeDeleteCons = adapter
				.getItem(((AdapterView.AdapterContextMenuInfo) item.getMenuInfo()).position);
		// 删除此会话
		EMChatManager.getInstance().deleteConversation(
				tobeDeleteCons.getUserName(), tobeDeleteCons.isGroup(),
				deleteMessage);
		new InviteMessgeDao(getActivity()).deleteMessage(tobeDeleteCons
				.getUserName());
		// Removes the same index from useridsList and, if the avatar reply has already filled it,
		// from listMaps, so the lists stay aligned with the adapter rows.
		int index = useridsList.indexOf(tobeDeleteCons.getUserName());
		if (index >= 0) {
			useridsList.remove(index);
			if (index < listMaps.size()) {
				listMaps.remove(index);
			}
		}
		adapter.remove(tobeDeleteCons);
		adapter.notifyDataSetChanged();

		// Menu items that match neither id are passed to the superclass.
		return handled ? true : super.onContextItemSelected(item);
	}

	public void refresh() {
		// Reloads in place, shows the list once the adapter exists and there are rows, and then
		// notifies the adapter.
		conversationList.clear();
		conversationList.addAll(loadConversationsWithRecentChat());
		if (adapter != null && conversationList.size() != 0) {
			listView.setVisibility(View.VISIBLE);
		}
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}

	}

	private List<EMConversation> loadConversationsWithRecentChat() {
		// 获取所有会话，包括陌生人
		Hashtable<String, EMConversation> conversations = EMChatManager
				.getInstance().getAllConversations();
		List<Pair<Long, EMConversation>> sortList = new ArrayList<Pair<Long, EMConversation>>();
		// Iterates while holding the table's monitor, the same lock that Hashtable's own
		// synchronized methods use.
		synchronized (conversations) {
			useridsList.clear();
			sortList.clear();
			userids = "";
			for (EMConversation conversation : conversations.values()) {
				// Empty conversations are skipped, so they get no row and no user id.
				if (conversation.getAllMessages().size() != 0) {
					listView.setVisibility(View.VISIBLE);
					sortList.add(new Pair<Long, EMConversation>(conversation
							.getLastMessage().getMsgTime(), conversation));
					userids += ("," + conversation.getUserName());
				}
			}
		}
		// Strips the leading comma, so ",a,b" becomes "a,b"; with no conversations userids stays
		// empty.
		if (!"".equals(userids)) {
			userids = userids.substring(1, userids.length());
		}
		// Newest first; useridsList follows the same order as the returned list.
		sortConversationByLastChatTime(sortList);
		List<EMConversation> list = new ArrayList<EMConversation>();
		for (Pair<Long, EMConversation> sortItem : sortList) {
			list.add(sortItem.second);
			useridsList.add(sortItem.second.getUserName());
		}
		// The request is sent only after useridsList is rebuilt, because the reply walks
		// useridsList to build listMaps.
		getNameAndAvatar();// 获取会话用户头像及昵称
		return list;
	}

	/**
	 * 根据最后一条消息的时间排序
	 * 
	 * @param conversationList
	 */
	private void sortConversationByLastChatTime(
			List<Pair<Long, EMConversation>> conversationList) {
		// Sorts in descending order of timestamp. For times 100 and 200, compare(100, 200) returns
		// 1, so the pair at 200 comes first; equal times return 0 and keep their order, since
		// Collections.sort is stable.
		Collections.sort(conversationList,
				new Comparator<Pair<Long, EMConversation>>() {
					@Override
					public int compare(final Pair<Long, EMConversation> con1,
							final Pair<Long, EMConversation> con2) {

						if (con1.first.equals(con2.first)) {
							return 0;
						} else if (con2.first > con1.first) {
							return 1;
						} else {
							return -1;
						}
					}

				});
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Refreshes each time the fragment is shown again, so conversations that changed while it
		// was hidden appear.
		this.hidden = hidden;
		if (!hidden) {
			refresh();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	/**
	 * Sums each row's measured height plus the dividers between rows and sets that total as the
	 * list's height. For example, three rows of 60 with a divider of 1 give 182.
	 */
	public void setListViewHeight(ListView view) {
		ListAdapter listAdapter = view.getAdapter();
		if (listAdapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0; i < listAdapter.getCount(); i++) {
			View listItem = listAdapter.getView(i, null, view);
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = view.getLayoutParams();
		params.height = totalHeight
				+ (view.getDividerHeight() * (listAdapter.getCount() - 1));
		view.setLayoutParams(params);
	}

	/**
	 * 获取会话用户头像及昵称
	 */
	public void getNameAndAvatar() {
		// Posts with the user ids in the URL query and no body; the request is sent through
		// WebUtils.doPost.
		JsonObjectRequest request = new JsonObjectRequest(
				Request.Method.POST,
				Constants.SERVICE_URL + "2.0/loginInfo/getUserNameAndAvatar?userids=" + userids,
				null, new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {

						try {
							// A reply without "data" leaves listMaps unchanged.
							if (!response.has("data")) {
								return;
							}
							JSONObject data = response.getJSONObject("data");
							// Rebuilds listMaps in useridsList order, each entry a one-key map
							// from a user id to the first two strings of that id's array in data.
							// A missing key or an array shorter than two throws JSONException,
							// which ends the loop with listMaps only partly filled.
							listMaps.clear();
							for (int i = 0; i < useridsList.size(); i++) {
								List<String> mHeads = new ArrayList<String>();
								map = new HashMap<String, List<String>>();
								JSONArray avatars = data.getJSONArray(useridsList
										.get(i));
								mHeads.add(avatars.get(0).toString());
								mHeads.add(avatars.get(1).toString());

								map.put(useridsList.get(i), mHeads);
								listMaps.add(map);
							}
							adapter.notifyDataSetChanged();
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

				}, new Response.ErrorListener() {
					// Network errors are ignored, and listMaps keeps its previous contents.
					@Override
					public void onErrorResponse(VolleyError error) {

					}
				});
		WebUtils.doPost(request);
	}

	@Override
	public void onClick(View v) {
		MainActivity.MyHandlers myHandlers = MyApplication.getInstance().getMyHandler();
		Intent intent;
		switch (v.getId()) {
		case R.id.other_linear://其他消息
			// Each row zeroes its stored count and hides its badge before opening its screen. The
			// other-messages screen uses FLAG_ACTIVITY_SINGLE_TOP, so an instance already on top
			// is reused.
			SPUtils.setInteger(getActivity(), MyApplication.getInstance().getUserInfo().getUserid() + "other", 0);
			mOtherBadge.setVisibility(View.GONE);
			intent = new Intent();
			intent.setClass(getActivity(), MessageOtherActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
			break;
		case R.id.zan_linear://赞更新
			SPUtils.setInteger(getActivity(), MyApplication.getInstance().getUserInfo().getUserid() + "praise", 0);
			mPraiseBadge.setVisibility(View.GONE);
			intent = new Intent();
			intent.setClass(getActivity(), MessageZanActivity.class);
			startActivity(intent);
			break;
		case R.id.pinglun_linear://评论通知
			SPUtils.setInteger(getActivity(), MyApplication.getInstance().getUserInfo().getUserid() + "comment", 0);
			mCommentBadge.setVisibility(View.GONE);
			intent = new Intent();
			intent.setClass(getActivity(), MessagePingLunActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}

		// Sent after every click, including views whose id matches no case.
		Message message = new Message();
		message.arg1 = 5;
		myHandlers.sendMessage(message);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// Hides this row's unread badge straight away.
		TextView unreadMsgNumber = (TextView) view
				.findViewById(R.id.unread_msg_number);
		unreadMsgNumber.setVisibility(View.GONE);
		TextView name = (TextView) view.findViewById(R.id.name);

		conversation = adapter.getItem(position);
		String groupId = conversation.getUserName();

		// Tapping a conversation whose name is the user's own username only shows a toast.
		if (groupId.equals(MyApplication.getInstance().getUserInfo()
				.getUsername())) {
			Toast.makeText(getActivity(), selfChatTip, Toast.LENGTH_SHORT)
					.show();
		} else {
			// 进入聊天页面
			Intent intent = new Intent(getActivity(), ChatActivity.class);
			// Group chats pass chatType CHATTYPE_GROUP and the group id; single chats pass the user id at the
			// same position in useridsList.
			if (conversation.isGroup()) {
				intent.putExtra("chatType", ChatActivity.CHATTYPE_GROUP);
				intent.putExtra("groupId", groupId);
			} else {
				intent.putExtra("userId", useridsList.get(position));
				// 头像信息可能尚未从服务器返回
				if (position < listMaps.size()
						&& listMaps.get(position).containsKey(useridsList.get(position))) {
					// The avatar path is the second string in the server pair, appended to
					// Constants.IMAGE_URL; the extra is omitted until listMaps has an entry for
					// this position.
					intent.putExtra("headIconUrl", Constants.IMAGE_URL +
							listMaps.get(position).get(useridsList.get(position)).get(1));
				}
				// The nickname is taken from the row's displayed text, not from listMaps.
				intent.putExtra("nickname", name.getText());
			}
			startActivity(intent);
		}

	}
	
	@Override
    public void onDestroy() {
      super.onDestroy();
      // Pairs with the registration in onActivityCreated.
      getActivity().unregisterReceiver(mRefreshReceiver);
    } 
    
    @Override
    public View onCreatView(LayoutInflater inflater) {
      // Returns null; this fragment's layout is inflated in onCreateView.
      return null;
    }
	
	public class MyRefreshReceiver extends BroadcastReceiver {
      @Override
      public void onReceive(Context context, Intent intent) {
        // Rereads all three stored counts, then shows and sets only the badge named by the action;
        // unlike initView, a count of 0 is still shown.
        String action = intent.getAction();
        
        int other_ = SPUtils.getInteger(getActivity(), MyApplication.getInstance().getUserInfo().getUserid() + "other");
        int praise_ = SPUtils.getInteger(getActivity(), MyApplication.getInstance().getUserInfo().getUserid() + "praise");
        int comment_ = SPUtils.getInteger(getActivity(), MyApplication.getInstance().getUserInfo().getUserid() + "comment");
        
        if(action.equals("refresh_other_num")){
        	mOtherBadge.setVisibility(View.VISIBLE);
        	mOtherBadge.setText(""+other_);
        }else if(action.equals("refresh_praise_num")){
        	mPraiseBadge.setVisibility(View.VISIBLE);
          mPraiseBadge.setText(""+praise_);
        }else if(action.equals("refresh_comment_num")){
        	mCommentBadge.setVisibility(View.VISIBLE);
          mCommentBadge.setText(""+comment_);
        }
      }
    }
    
    /**
     * Assigned in onActivityCreated and null before it runs.
     */
    MyRefreshReceiver mRefreshReceiver;
}
