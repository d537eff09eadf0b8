/*
 * Hosts the five bottom tabs as fragments that are created on first selection and afterwards
 * hidden or shown. selectTab redirects the login-only tabs, and refreshLoginState rebuilds the
 * message, contacts and me tabs whenever the logged-in user id changes. The order broadcast and
 * MyHandlers messages end in selectTab, showTabBar or refreshLoginState; push messages update the
 * badge counts and the allmessage table; and new chat messages refresh the message tab.
 */
package com.bridador.jch.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;

import com.android.volley.Response;
import com.baidu.android.pushservice.PushConstants;
import com.baidu.android.pushservice.PushManager;
import com.baidu.android.pushservice.PushMessageReceiver;
import com.bridador.jch.R;
import com.bridador.jch.app.MyApplication;
import com.bridador.jch.app.UpdateChecker;
import com.bridador.jch.base.BaseFragmentActivity;
import com.bridador.jch.db.logcollect.DBManager;
import com.bridador.jch.entity.MessagePushEntity;
import com.bridador.jch.network.request.UpLoadChanelIdRequest;
import com.bridador.jch.network.response.UpLoadChanelIdResponse;
import com.bridador.jch.utils.SPUtils;
import com.bridador.jch.utils.WebUtils;
import com.easemob.EMEventListener;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMNotifierEvent;
import com.google.gson.Gson;

import java.lang.ref.WeakReference;

/**
 * 主页：底部五个标签（活源、工匠、消息、人脉、我的），“我的”未登录时是登录页，登录后是个人主页。
 * 广播 order 按下标切换标签；MyHandlers 接收各页面的消息：
 * arg1 0 隐藏标签栏，1 显示标签栏，2 网页关闭，5 刷新登录状态
 */
public class MainActivity extends BaseFragmentActivity implements View.OnClickListener {

	public static final String ORDER_ACTION = "order";
	private static final String PUSH_API_KEY = "jch";
	/**
	 * The order of these ids defines the tab indexes used everywhere else, from 0 (work sources)
	 * to 4 (me), and the TAB_* constants must match it.
	 */
	private static final int[] TAB_IDS = {R.id.tab_work, R.id.tab_craft, R.id.tab_message,
			R.id.tab_contacts, R.id.tab_me};
	private static final int TAB_CRAFT = 1;
	private static final int TAB_MESSAGE = 2;
	private static final int TAB_CONTACTS = 3;
	private static final int TAB_ME = 4;
	/** 推送消息的 classes（1 点赞 2 评论 3 其他）对应的角标名：计数存在 SPUtils 的 用户id+名字 下，广播 refresh_名字_num */
	private static final String[] BADGES = {null, "praise", "comment", "other"};

	/**
	 * Static handle returned by getInstance; onDestroy clears it only while it still refers to
	 * this activity, so a newer instance's handle is not wiped.
	 */
	private static MainActivity instance;

	/**
	 * One slot per tab, null until that tab is first shown, and null again after refreshLoginState
	 * removes it.
	 */
	private final Fragment[] fragments = new Fragment[TAB_IDS.length];
	/**
	 * The user id that the login-dependent tabs were built for; null means they were built while
	 * logged out.
	 */
	private String tabsUserId;
	/**
	 * Starts at -1 so that the first showTab call has nothing to hide.
	 */
	private int currentTab = -1;
	private View tabBar;
	/**
	 * Set by the push bind callback; uploadChannelIdTask does nothing while this is null.
	 */
	private String channelId;

	private final BroadcastReceiver orderReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A logout extra takes priority over order, and its value is the tab index to open,
			// defaulting to the me tab.
			if (intent.hasExtra("logout")) {
				selectTab(intent.getIntExtra("logout", TAB_ME));
			} else {
				// An index outside the tab range is dropped by selectTab.
				selectTab(intent.getIntExtra(ORDER_ACTION, 0));
			}
		}
	};

	private final PushMessageReceiver pushReceiver = new PushMessageReceiver() {
		@Override
		public void onBind(Context context, int errorCode, String appid, String userId, String channelId,
						   String requestId) {
			// The channel id is stored only on a successful bind, and the upload itself still
			// waits for a logged-in user.
			if (errorCode == 0) {
				MainActivity.this.channelId = channelId;
				uploadChannelId();
			}
		}

		/**
		 * 推送来的消息（2.0/message/userandtypeandmax 的一行）：登录用户的 allmessage 已有这一行（已拉取过）时不再处理；
		 * 否则对应类别的消息数加一，并通知消息页；这一行存入登录用户的 allmessage，广播 pushmsg1 让打开着的消息列表重读
		 */
		@Override
		public void onMessage(Context context, String message, String customContentString) {
			// Parsed with Gson, so the message must be JSON in the shape of MessagePushEntity.
			MessagePushEntity entity = new Gson().fromJson(message, MessagePushEntity.class);
			int classes = entity.getClasses();
			// The message is ignored when logged out or when classes lies outside 1 to 3, because
			// BADGES has no name for those values; classes 2, for example, maps to comment.
			if (!isLogin() || classes < 1 || classes >= BADGES.length) {
				return;
			}
			String userid = MyApplication.getInstance().getUserInfo().getUserid();
			DBManager db = new DBManager(context);
			// Duplicate check by message id and user id, so a push that is already stored does not
			// raise the badge a second time.
			if (!db.queryPushData("SELECT * FROM allmessage where id = ? and userid = ?", new String[] { "" + entity.getId(), userid }).isEmpty()) {
				return;
			}
			// For example, user 15 with classes 1 gives the key "15praise" and the broadcast
			// refresh_praise_num.
			String key = userid + BADGES[classes];
			SPUtils.setInteger(context, key, SPUtils.getInteger(context, key) + 1);
			sendBroadcast(new Intent("refresh_" + BADGES[classes] + "_num"));
			// The row is inserted after the count and badge updates, and its presence is what the
			// duplicate check above looks for next time.
			db.updateBySQL("INSERT INTO allmessage(id,type,status,createtime,urlparam,content,title,classes,userid) VALUES(?,?,?, ?, ?, ? , ?, ?, ?)",
					new Object[] { entity.getId(), entity.getType(), entity.getStatus(), entity.getCreatetime(), entity.getUrlparam(), entity.getContent(), entity.getTitle(), classes, userid });
			sendBroadcast(new Intent("pushmsg1"));
		}
	};

	/** 收到新的聊天消息时，正在显示的消息页刷新会话列表（在主线程上：事件可以来自聊天库的后台线程） */
	private final EMEventListener chatListener = new EMEventListener() {
		@Override
		public void onEvent(EMNotifierEvent event) {
			// All other chat events are ignored.
			if (event.getEvent() == EMNotifierEvent.Event.EventNewMessage) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Refreshed only while the message tab is the one showing; the cast holds
						// because createTab puts a ChatAllHistoryFragment in that slot.
						if (currentTab == TAB_MESSAGE) {
							((ChatAllHistoryFragment) fragments[TAB_MESSAGE]).refresh();
						}
					}
				});
			}
		}
	};

	public static MainActivity getInstance() {
		return instance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		instance = this;
		tabBar = findViewById(R.id.main_tab_bar);
		for (int id : TAB_IDS) {
			findViewById(id).setOnClickListener(this);
		}
		// The handler keeps only a weak reference, so the application-wide handler does not keep
		// this activity alive.
		MyApplication.getInstance().setMyHandler(new MyHandlers(this));
		registerReceiver(orderReceiver, new IntentFilter(ORDER_ACTION));
		registerReceiver(pushReceiver, new IntentFilter(PushConstants.ACTION_RECEIVE));
		PushManager.startWork(getApplicationContext(), PushConstants.LOGIN_TYPE_API_KEY, PUSH_API_KEY);
		// Captured before the first selectTab so that refreshLoginState sees no change and does
		// not rebuild the tabs.
		tabsUserId = isLogin() ? MyApplication.getInstance().getUserInfo().getUserid() : null;
		// A launch flagged tokeninvalid opens the me tab instead of the first tab.
		selectTab(getIntent().getBooleanExtra("tokeninvalid", false) ? TAB_ME : 0);
		UpdateChecker.getInstance(this).checkFragment(false);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Stored so that later getIntent calls return the newest intent.
		setIntent(intent);
		if (intent.getBooleanExtra("tokeninvalid", false)) {
			selectTab(TAB_ME);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Picks up a login or logout that happened while another activity was in front.
		refreshLoginState();
		// Registered only while the activity is resumed and unregistered again in onPause.
		EMChatManager.getInstance().registerEventListener(chatListener);
	}

	@Override
	protected void onPause() {
		super.onPause();
		EMChatManager.getInstance().unregisterEventListener(chatListener);
	}

	@Override
	protected void onDestroy() {
		// Releases both receivers that onCreate registered.
		unregisterReceiver(orderReceiver);
		unregisterReceiver(pushReceiver);
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// Maps the clicked view's id to its tab index.
		for (int i = 0; i < TAB_IDS.length; i++) {
			if (TAB_IDS[i] == v.getId()) {
				selectTab(i);
			}
		}
	}

	/**
	 * 把推送的 channelId 传给服务器：拿到 channelId 时和登录成功时调用。登录页先调用这里再保存用户，
	 * 所以上传排到主线程队列里，等当前回调保存完用户再做
	 */
	public void uploadChannelId() {
		tabBar.post(uploadChannelIdTask);
	}

	/**
	 * Returns silently when the channel id or the user is missing; the call from the other trigger
	 * then completes the upload.
	 */
	private final Runnable uploadChannelIdTask = new Runnable() {
		@Override
		public void run() {
			if (channelId == null || MyApplication.getInstance().getUserInfo() == null) {
				return;
			}
			// The response is ignored; the request only needs to be sent.
			UpLoadChanelIdRequest request = new UpLoadChanelIdRequest(new Response.Listener<UpLoadChanelIdResponse>() {
				@Override
				public void onResponse(UpLoadChanelIdResponse response) {
				}
			}, MainActivity.this);
			request.setUserid(MyApplication.getInstance().getUserInfo().getUserid());
			request.setChannelid(channelId);
			WebUtils.doPost(request);
		}
	};

	/**
	 * 切换标签；消息和人脉要登录后才有，未登录时转到“我的”（登录页）
	 */
	private void selectTab(int index) {
		if (index < 0 || index >= TAB_IDS.length) {
			return;
		}
		// Rebuilds the login-dependent tabs first, so the check below and any fragment created for
		// it match the current user.
		refreshLoginState();
		// For example, index 2 while logged out shows tab 4, which createTab builds as the login
		// page.
		showTab((index == TAB_MESSAGE || index == TAB_CONTACTS) && !isLogin() ? TAB_ME : index);
	}

	private void showTab(int index) {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		if (currentTab >= 0 && fragments[currentTab] != null) {
			transaction.hide(fragments[currentTab]);
		}
		// A tab's fragment is created and added only the first time that tab is shown; after that
		// it is only shown or hidden.
		if (fragments[index] == null) {
			fragments[index] = createTab(index);
			transaction.add(R.id.main_content, fragments[index]);
		} else {
			transaction.show(fragments[index]);
		}
		// Lets a switch triggered by a broadcast after onSaveInstanceState go through without
		// throwing, although the change may then be lost when state is restored.
		transaction.commitAllowingStateLoss();
		// Marks only the chosen tab's button as selected.
		for (int i = 0; i < TAB_IDS.length; i++) {
			findViewById(TAB_IDS[i]).setSelected(i == index);
		}
		currentTab = index;
	}

	private Fragment createTab(int index) {
		switch (index) {
			case 0:
				return new WorkSourceFragment();
			case TAB_CRAFT:
				return new CraftManFragment();
			case TAB_MESSAGE:
				return new ChatAllHistoryFragment();
			case TAB_CONTACTS:
				return new FourthFragment();
			default:
				// Which page this tab gets depends on the login state at creation time, which is
				// why refreshLoginState discards it when the user changes.
				return isLogin() ? new MyHomePagerFragment() : new LoginFragment();
		}
	}

	/**
	 * 登录的用户变了时（登录、退出、失效），消息、人脉和“我的”三个标签按新用户重新生成
	 */
	private void refreshLoginState() {
		String userId = isLogin() ? MyApplication.getInstance().getUserInfo().getUserid() : null;
		// Null-safe comparison: an unchanged user returns early, including logged out before and
		// after.
		if (userId == null ? tabsUserId == null : userId.equals(tabsUserId)) {
			return;
		}
		tabsUserId = userId;
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		// Removes only tabs 2 to 4; the work-source and craftsman tabs survive a change of user.
		for (int i = TAB_MESSAGE; i <= TAB_ME; i++) {
			if (fragments[i] != null) {
				transaction.remove(fragments[i]);
				fragments[i] = null;
			}
		}
		transaction.commitAllowingStateLoss();
		// If a removed tab was showing, currentTab is reset to -1 so showTab does not try to hide
		// the removed fragment. The same tab is then rebuilt, or the me tab after a logout.
		if (currentTab >= TAB_MESSAGE) {
			int tab = userId == null ? TAB_ME : currentTab;
			currentTab = -1;
			showTab(tab);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The craftsman tab gets the first chance to consume key presses while it is showing.
		if (currentTab == TAB_CRAFT && CraftManFragment.onKeyDown(this, keyCode, event)) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void showTabBar(boolean show) {
		tabBar.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	public static class MyHandlers extends Handler {

		private final WeakReference<MainActivity> activity;

		public MyHandlers(MainActivity activity) {
			this.activity = new WeakReference<MainActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			MainActivity main = activity.get();
			// Messages that arrive after the activity has been collected are dropped.
			if (main == null) {
				return;
			}
			switch (msg.arg1) {
				case 0:
					main.showTabBar(false);
					break;
				case 1:
					main.showTabBar(true);
					break;
				// Cases 2 and 5 both re-check which user is logged in.
				case 2:
				case 5:
					main.refreshLoginState();
					break;
				default:
					break;
			}
		}
	}
}
