/*
 * Shows one chat conversation, either with a single user or in a group, and sends text messages to
 * it. The message list is never copied: the adapter reads the conversation's messages afresh on
 * each call. refresh() marks the conversation read and redraws on the main thread. refresh() runs
 * on resume, after each send and its callback, and for every new-message event belonging to this
 * chat. Events are received only between onResume and onPause.
 */
package com.bridador.jch.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bridador.jch.R;
import com.bridador.jch.app.MyApplication;
import com.bridador.jch.base.BaseActivity;
import com.bridador.jch.entity.UserInfo;
import com.bridador.jch.utils.Constants;
import com.bridador.jch.utils.Utils;
import com.easemob.EMCallBack;
import com.easemob.EMEventListener;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.EMNotifierEvent;
import com.easemob.chat.TextMessageBody;

import java.util.List;

/**
 * 聊天：与一个用户单聊（userId、headIconUrl、nickname），或在一个圈子的群里聊（chatType 2、groupId）。
 * 显示会话里的消息，发送文字；收到这个会话的新消息时刷新并记为已读
 */
public class ChatActivity extends BaseActivity implements View.OnClickListener, EMEventListener {

	/**
	 * Any "chatType" extra other than 2 is handled as a single chat.
	 */
	public static final int CHATTYPE_SINGLE = 1;
	public static final int CHATTYPE_GROUP = 2;

	private ListView mListView;
	private EditText mInput;
	private Button mSend;
	private MessageAdapter mAdapter;

	private int chatType;
	/** 单聊为对方 userid，群聊为群（圈子）id */
	private String toChatUsername;
	/** 对方头像地址（单聊） */
	private String headIconUrl;
	/**
	 * Built from the logged-in user's avatar id; null means sent rows use the default photo.
	 */
	private String myAvatarUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat);
		// Defaults to single chat when the extra is missing.
		chatType = getIntent().getIntExtra("chatType", CHATTYPE_SINGLE);
		String title;
		if (chatType == CHATTYPE_GROUP) {
			toChatUsername = getIntent().getStringExtra("groupId");
			title = getString(R.string.chat_group_title);
		} else {
			toChatUsername = getIntent().getStringExtra("userId");
			headIconUrl = imageUrl(getIntent().getStringExtra("headIconUrl"));
			CharSequence nickname = getIntent().getCharSequenceExtra("nickname");
			// Falls back to the peer's user id as the title when no nickname is given.
			title = TextUtils.isEmpty(nickname) ? toChatUsername : nickname.toString();
		}
		UserInfo me = MyApplication.getInstance().getUserInfo();
		// If no user is logged in, the avatar stays null and sent rows show the default photo.
		myAvatarUrl = me == null ? null : imageUrl(me.getAvatarid());
		initTitle(title);
		findViewById();
		initClick();
	}

	@Override
	public void findViewById() {
		mListView = (ListView) findViewById(R.id.chat_list);
		mInput = (EditText) findViewById(R.id.chat_input);
		mSend = (Button) findViewById(R.id.chat_send);
		mAdapter = new MessageAdapter();
		mListView.setAdapter(mAdapter);
	}

	@Override
	public void initClick() {
		mSend.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Listens only while visible; the refresh here shows messages that arrived while the
		// screen was paused.
		EMChatManager.getInstance().registerEventListener(this);
		refresh();
	}

	@Override
	protected void onPause() {
		super.onPause();
		EMChatManager.getInstance().unregisterEventListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.chat_send) {
			String text = mInput.getText().toString();
			// Text that is only whitespace is ignored; any other text is sent untrimmed.
			if (text.trim().length() == 0) {
				return;
			}
			sendText(text);
		}
	}

	private void sendText(String text) {
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
		// Only group chat sets a chat type here; single chat keeps the message's default.
		if (chatType == CHATTYPE_GROUP) {
			message.setChatType(EMMessage.ChatType.GroupChat);
		}
		message.addBody(new TextMessageBody(text));
		// The recipient is the peer id or the group id, depending on chatType.
		message.setReceipt(toChatUsername);
		// The callback may arrive off the main thread, so refresh posts to the UI thread and the
		// error toast is wrapped in runOnUiThread.
		EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
			@Override
			public void onSuccess() {
				refresh();
			}

			@Override
			public void onError(int code, final String error) {
				refresh();
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Utils.makeToastAndShow(ChatActivity.this, error);
					}
				});
			}

			@Override
			public void onProgress(int progress, String status) {
			}
		});
		// Clears the input and refreshes at once, before the send callback arrives.
		mInput.setText("");
		refresh();
	}

	/** 收到新消息：属于本会话时刷新 */
	@Override
	public void onEvent(EMNotifierEvent event) {
		// Reacts only to new-message events carrying an EMMessage that belongs to this chat.
		if (event.getEvent() == EMNotifierEvent.Event.EventNewMessage
				&& event.getData() instanceof EMMessage && isOfThisChat((EMMessage) event.getData())) {
			refresh();
		}
	}

	private boolean isOfThisChat(EMMessage message) {
		if (chatType == CHATTYPE_GROUP) {
			// Group messages match on the To field (the group id). Single-chat messages match on
			// the From field, so only messages the peer sent trigger a refresh here.
			return message.getChatType() == EMMessage.ChatType.GroupChat && toChatUsername.equals(message.getTo());
		}
		return message.getChatType() == EMMessage.ChatType.Chat && toChatUsername.equals(message.getFrom());
	}

	/** 本会话（聊天登录后才是当前的那个对象，所以每次都重新取） */
	private EMConversation conversation() {
		// The second argument tells the library whether the id is a group.
		return EMChatManager.getInstance().getConversation(toChatUsername, chatType == CHATTYPE_GROUP);
	}

	/** 刷新列表（在主线程上：聊天库的回调和事件可以来自它的后台线程） */
	private void refresh() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Every refresh marks the whole conversation read, so messages count as read
				// whenever this screen redraws.
				conversation().resetUnreadMsgCount();
				mAdapter.notifyDataSetChanged();
				if (mAdapter.getCount() > 0) {
					// Jumps to the newest message after each refresh.
					mListView.setSelection(mAdapter.getCount() - 1);
				}
			}
		});
	}

	/** 头像：完整地址原样用，图片 id 拼上 IMAGE_URL，空的为 null（显示默认头像） */
	private static String imageUrl(String avatar) {
		// The literal text "null" is treated as empty. An id such as "a.jpg" becomes IMAGE_URL +
		// "a.jpg", while a value starting with "http" is used as it is.
		if (TextUtils.isEmpty(avatar) || "null".equals(avatar)) {
			return null;
		}
		return avatar.startsWith("http") ? avatar : Constants.IMAGE_URL + avatar;
	}

	/**
	 * Calls conversation() on every access, so the list always reflects the conversation's current
	 * messages.
	 */
	private class MessageAdapter extends BaseAdapter {
		private static final int RECEIVED = 0;
		private static final int SENT = 1;

		private List<EMMessage> messages() {
			return conversation().getAllMessages();
		}

		@Override
		public int getCount() {
			return messages().size();
		}

		@Override
		public EMMessage getItem(int position) {
			return messages().get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getViewTypeCount() {
			// Two view types keep recycled rows to the same direction, because sent and received
			// rows use different layouts.
			return 2;
		}

		@Override
		public int getItemViewType(int position) {
			return getItem(position).direct == EMMessage.Direct.SEND ? SENT : RECEIVED;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			EMMessage message = getItem(position);
			boolean sent = message.direct == EMMessage.Direct.SEND;
			if (convertView == null) {
				convertView = LayoutInflater.from(ChatActivity.this).inflate(
						sent ? R.layout.activity_chat_row_sent : R.layout.activity_chat_row_received, parent, false);
			}
			TextView text = (TextView) convertView.findViewById(R.id.chat_row_text);
			ImageView avatar = (ImageView) convertView.findViewById(R.id.chat_row_avatar);
			text.setText(message.getBody() instanceof TextMessageBody
					? ((TextMessageBody) message.getBody()).getMessage() : "");
			// 群聊里收到的消息来自不同的人，用默认头像
			String url = sent ? myAvatarUrl : (chatType == CHATTYPE_GROUP ? null : headIconUrl);
			if (url == null) {
				avatar.setImageResource(R.drawable.default_photo);
			} else {
				showImageByImageloader(url, avatar);
			}
			// The status view exists only in the sent layout, so it is looked up only for sent
			// rows.
			if (sent) {
				TextView status = (TextView) convertView.findViewById(R.id.chat_row_status);
				// FAIL shows the failed text and INPROGRESS shows the sending text. Any other
				// status hides the view, which also clears the state left by a recycled row.
				if (message.status == EMMessage.Status.FAIL) {
					status.setText(R.string.chat_failed);
					status.setVisibility(View.VISIBLE);
				} else if (message.status == EMMessage.Status.INPROGRESS) {
					status.setText(R.string.chat_sending);
					status.setVisibility(View.VISIBLE);
				} else {
					status.setVisibility(View.GONE);
				}
			}
			return convertView;
		}
	}
}
