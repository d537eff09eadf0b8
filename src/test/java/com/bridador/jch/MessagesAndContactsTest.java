/*
 * Robolectric tests that drive the messages tab and the contacts tab against the in-memory server
 * store that `server` exposes. Each test seeds store rows (users, friendships, chat messages,
 * notices), logs in, opens screens by clicking tabs and buttons, and then checks three kinds of
 * results: list rows bound by the adapters, the intents the screens start, and the toasts, dialogs
 * and store rows the app changes. The helpers at the end build those rows, find bound views by
 * their text, and register a fake phone address book. State shared between tests lives in the
 * store, the chat manager singleton and the static flag of the fake provider. The `@After` hook
 * logs the chat manager out between tests.
 */
package com.bridador.jch;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.android.pushservice.PushConstants;
import com.bridador.jch.activity.AddNumberActivity;
import com.bridador.jch.activity.AddressListActivity;
import com.bridador.jch.activity.ApplicantValidationActivity;
import com.bridador.jch.activity.ChatActivity;
import com.bridador.jch.activity.ConnectionDetailsActivity;
import com.bridador.jch.activity.ConstructionAddFriends;
import com.bridador.jch.activity.ConstructionCommonFriend;
import com.bridador.jch.activity.ConstructionInviteActivity;
import com.bridador.jch.activity.FriendListActivity;
import com.bridador.jch.activity.MessageOtherActivity;
import com.bridador.jch.activity.MessagePingLunActivity;
import com.bridador.jch.activity.MessageZanActivity;
import com.bridador.jch.activity.OtherPersonInfoActivity;
import com.bridador.jch.activity.PassVerificationActivity;
import com.bridador.jch.fragment.MainActivity;
import com.bridador.jch.server.User;
import com.bridador.jch.utils.Constants;
import com.bridador.jch.utils.SPUtils;
import com.bridador.jch.view.TitleBarView;
import com.easemob.chat.EMChatManager;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The messages tab and the contacts tab. */
@RunWith(RobolectricTestRunner.class)
public class MessagesAndContactsTest extends AppTestSupport {

	@After
	public void endChat() {
		// The chat manager is a singleton, and a test that stores a chat login would otherwise
		// leave that session open for the next test.
		EMChatManager.getInstance().logout();
	}

	/**
	 * Seeds three messages from two senders. The list must be ordered by each conversation's
	 * newest message: the second sender's latest is 30 s old and the first's is an hour old, so
	 * the second sender is row 0 with 2 unread and the first is row 1 with 1 unread.
	 */
	@Test
	public void conversationsNewestFirstWithNamesAndUnreadCountsLongPressDeletesOne() {
		User me = server.store().userByLoginname("13800000005");
		User zhang = server.store().userByLoginname("13800000001");
		User li = server.store().userByLoginname("13800000002");
		long now = System.currentTimeMillis();
		chat(zhang, me, "明天开工", now - 3600000);
		chat(li, me, "木料到了", now - 60000);
		chat(li, me, "在吗", now - 30000);
		login("13800000005");
		// The chat login is stored as the user id, then three commas, then the same password
		// string that newUser registers with.
		SPUtils.setString(RuntimeEnvironment.getApplication(), Constants.HUANXIN_USER, me.userid + ",,,123456");
		// Both conversations must be loaded by the chat manager before the tab is opened;
		// otherwise the list could bind with fewer rows.
		waitFor(() -> EMChatManager.getInstance().getAllConversations().size() == 2);

		MainActivity main = tab(R.id.tab_message);
		final ListView list = (ListView) main.findViewById(R.id.message_list);
		waitFor(() -> "李木匠".equals(text(row(list, 0), R.id.name)) && "张建国".equals(text(row(list, 1), R.id.name)));
		assertEquals("在吗", text(row(list, 0), R.id.message));
		assertEquals("2", text(row(list, 0), R.id.unread_msg_number));
		assertEquals("1", text(row(list, 1), R.id.unread_msg_number));

		// The row passed here is freshly bound and not attached; performItemClick only needs it to
		// invoke the list's click listener.
		list.performItemClick(row(list, 0), 0, 0);
		Intent chat = shadowOf(main).getNextStartedActivity();
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals(li.userid, chat.getStringExtra("userId"));
		assertEquals("李木匠", chat.getStringExtra("nickname"));
		assertEquals(Constants.IMAGE_URL + li.avatarid, chat.getStringExtra("headIconUrl"));

		// Uses the laid-out child at index 1 (the older conversation) so the context menu is
		// raised for a view that is really in the list; item 0 of the resulting dialog must remove
		// that conversation from both the list and the chat manager.
		list.showContextMenuForChild(list.getChildAt(1));
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		waitFor(() -> list.getAdapter().getCount() == 1);
		assertEquals("李木匠", text(row(list, 0), R.id.name));
		assertFalse(EMChatManager.getInstance().getAllConversations().containsKey(zhang.userid));

		// This message is stamped with the current time, newer than the remaining conversation's
		// message, so the removed conversation comes back as row 0.
		chat(zhang, me, "收到", System.currentTimeMillis());
		waitFor(() -> list.getAdapter().getCount() == 2 && "张建国".equals(text(row(list, 0), R.id.name)));
		assertEquals("收到", text(row(list, 0), R.id.message));
	}

	/**
	 * Two notices of class 1 and one of class 2: only the class-1 rows may appear on this screen,
	 * newest createtime first.
	 */
	@Test
	public void likeNoticesListedNewestFirstAndOneDeleted() {
		User me = newUser("13700000040", "点赞人");
		notice(me, 1, "张建国赞了你的动态", "1500000000000");
		JsonObject newest = notice(me, 1, "李木匠赞了你的动态", "1500000100000");
		notice(me, 2, "王班长评论了你的动态", "1500000200000");
		login("13700000040");
		MainActivity main = tab(R.id.tab_message);
		main.findViewById(R.id.zan_linear).performClick();
		MessageZanActivity zan = launch(waitForStarted(main));
		final ListView list = (ListView) zan.findViewById(R.id.message_zan_listview);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		assertEquals("李木匠赞了你的动态", text(row(list, 0), R.id.title));
		assertEquals("张建国赞了你的动态", text(row(list, 1), R.id.title));

		// The long-click listener is invoked directly with the bound row at position 0, which is
		// the newest notice. Confirming must mark that store row with a true "deleted" field.
		list.getOnItemLongClickListener().onItemLongClick(list, row(list, 0), 0, 0);
		confirm();
		waitForToast("删除成功");
		assertTrue(newest.get("deleted").getAsBoolean());
		assertEquals(1, list.getAdapter().getCount());
	}

	/**
	 * The right title-bar button clears the comment notices. It must mark only the class-2 rows as
	 * deleted, leave the class-1 row untouched, and hide the list once it is empty.
	 */
	@Test
	public void commentNoticesListedAndCleared() {
		User me = newUser("13700000041", "评论人");
		JsonObject a = notice(me, 2, "张建国评论了你的动态", "1500000000000");
		JsonObject b = notice(me, 2, "李木匠回复了你", "1500000100000");
		JsonObject like = notice(me, 1, "王班长赞了你的动态", "1500000200000");
		login("13700000041");
		MainActivity main = tab(R.id.tab_message);
		main.findViewById(R.id.pinglun_linear).performClick();
		MessagePingLunActivity comments = launch(waitForStarted(main));
		final ListView list = (ListView) comments.findViewById(R.id.message_pinglun_listview);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		assertEquals("李木匠回复了你", text(row(list, 0), R.id.title));

		rightButton(comments).performClick();
		confirm();
		waitForToast("已清空");
		assertTrue(a.has("deleted") && b.has("deleted"));
		assertFalse(like.has("deleted"));
		assertEquals(View.GONE, list.getVisibility());
	}

	/**
	 * The logged-in demo account's friends are listed, each with a line naming the friends of
	 * theirs who could help and how many there are. Tapping a row opens the details for that
	 * friend's id, which list exactly that friend's two connections.
	 */
	@Test
	public void myNetworkShowsFriendsWithTheirContactsAndAFriendsConnections() {
		User zhang = server.store().userByLoginname("13800000001");
		login("13800000000");
		MainActivity main = tab(R.id.tab_contacts);
		ListView list = (ListView) main.findViewById(R.id.connection_listview);
		View row = waitForRow(list, "张建国");
		assertEquals("让您认识王班长,赵师傅等2位能帮忙的朋友", text(row, R.id.connection_contents));
		assertNotNull(rowWith(list, "让您认识赵师傅,陈电工等2位能帮忙的朋友"));

		row.findViewById(R.id.connection_linearlayout).performClick();
		Intent next = waitForStarted(main);
		assertEquals(zhang.userid, next.getStringExtra("id"));
		ConnectionDetailsActivity details = launch(next);
		ListView people = (ListView) details.findViewById(R.id.connection_detail_listview);
		View wang = waitForRow(people, "王班长");
		assertNotNull(rowWith(people, "赵师傅"));
		assertEquals(2, people.getAdapter().getCount());
		wang.findViewById(R.id.add_friends).performClick();
		// The ApplicantValidationActivity intent is read from the application's shadow, not from
		// the details activity.
		Intent ask = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(ApplicantValidationActivity.class.getName(), ask.getComponent().getClassName());
		assertEquals(server.store().userByLoginname("13800000003").userid, ask.getStringExtra("userid"));
	}

	/**
	 * A ten-digit prefix matches several seeded users at once. Each row's status button must
	 * reflect the relation: the searcher themself, an existing friend, someone whose pending
	 * request can be accepted, or a stranger who can be asked.
	 */
	@Test
	public void findPeopleByPhoneShowsWhatEachCanDo() {
		User me = server.store().userByLoginname("13800000000");
		User liu = server.store().userByLoginname("13800000006");
		User wang = server.store().userByLoginname("13800000003");
		// A pending request from this user to the searcher is what makes the row offer acceptance
		// and show the request text as its remark. The request's id must reach
		// PassVerificationActivity.
		JsonObject apply = server.store().addRow("friend_applies",
				obj("userid", liu.userid, "friendid", me.userid, "content", "我是刘经理"));
		login("13800000000");
		ConstructionAddFriends search = openFromContacts(R.id.connect_add_friend);
		ListView list = search(search, "1380000000");
		assertEquals("自己", text(waitForRow(list, "演示用户"), R.id.mystatus));
		assertEquals("已添加", text(rowWith(list, "张建国"), R.id.mystatus));
		View liuRow = rowWith(list, "刘经理");
		assertEquals("同意", text(liuRow, R.id.mystatus));
		assertEquals("我是刘经理", text(liuRow, R.id.remarks));

		View wangRow = rowWith(list, "王班长");
		assertEquals("加好友", text(wangRow, R.id.mystatus));
		wangRow.findViewById(R.id.mystatus).performClick();
		Intent ask = shadowOf(search).getNextStartedActivity();
		assertEquals(ApplicantValidationActivity.class.getName(), ask.getComponent().getClassName());
		assertEquals(wang.userid, ask.getStringExtra("userid"));
		liuRow.findViewById(R.id.mystatus).performClick();
		Intent agree = shadowOf(search).getNextStartedActivity();
		assertEquals(PassVerificationActivity.class.getName(), agree.getComponent().getClassName());
		assertEquals(apply.get("id").getAsString(), agree.getStringExtra("applyid"));
		// Tapping a stranger's avatar opens the profile with isfriend 0.
		wangRow.findViewById(R.id.head_pic).performClick();
		Intent profile = shadowOf(search).getNextStartedActivity();
		assertEquals(OtherPersonInfoActivity.class.getName(), profile.getComponent().getClassName());
		assertEquals(0, profile.getIntExtra("isfriend", -1));
	}

	/**
	 * Searching one full number gives a single person. The common-friends count on that row opens
	 * a screen titled with their name, listing the two friends shared with the searcher and each
	 * one's rating line.
	 */
	@Test
	public void commonFriendsOfAFoundPerson() {
		login("13800000000");
		ConstructionAddFriends search = openFromContacts(R.id.connect_add_friend);
		View zhao = waitForRow(search(search, "13800000004"), "赵师傅");
		zhao.findViewById(R.id.common_nums).performClick();
		Intent next = shadowOf(search).getNextStartedActivity();
		assertEquals("赵师傅", next.getStringExtra("friendName"));
		ConstructionCommonFriend common = launch(next);
		assertEquals("你和赵师傅的共同好友是：", ((TextView) common.findViewById(R.id.title)).getText().toString());
		ListView list = (ListView) common.findViewById(R.id.list);
		assertEquals("好评度：98%", text(waitForRow(list, "张建国"), R.id.good));
		assertNotNull(rowWith(list, "李木匠"));
		assertEquals(2, list.getAdapter().getCount());
	}

	/**
	 * A fresh user with one friend filed under the default circle. The group list must show that
	 * circle with a count of 1, plus the built-in circles, before a new circle is added by name
	 * and then deleted by a long press.
	 */
	@Test
	public void newCircleIsMadeAndDeleted() {
		User me = newUser("13700000047", "圈主");
		befriend(me, newUser("13700000471", "钱工"), "");
		login("13700000047");
		final FriendListActivity friends = openFromContacts(R.id.connect_friend_list);
		waitFor(() -> group(friends, "匠小蜜") != null);
		assertEquals("1", text(group(friends, "我的好友"), R.id.nums));
		// Lets the screen's initial loads finish before the list is changed, so a late answer
		// cannot rebind over the new circle.
		waitForQuietNetwork();

		friends.findViewById(R.id.add).performClick();
		EditText name = (EditText) friends.findViewById(R.id.ed_add_quanzi);
		name.setText("装修队");
		// The Done editor action submits the typed name; the test then waits until the circle
		// exists both in the store and as a group row.
		name.onEditorAction(EditorInfo.IME_ACTION_DONE);
		waitFor(() -> circle(me, "装修队") != null && group(friends, "装修队") != null);

		waitForQuietNetwork();
		final JsonObject circle = circle(me, "装修队");
		ExpandableListView list = (ExpandableListView) friends.findViewById(R.id.list);
		list.getOnItemLongClickListener().onItemLongClick(list, group(friends, "装修队"), 0, 0);
		confirm();
		// Deleting must both mark the store row and remove the group row.
		waitFor(() -> circle.has("deleted") && group(friends, "装修队") == null);
	}

	/**
	 * Two friends, one in the default circle and one in a named circle, plus two unread chat
	 * messages from the first. The first friend's row must show the unread count 2 and the other's
	 * must not.
	 */
	@Test
	public void friendsAreSearchedChattedWithAndDeleted() {
		User me = newUser("13700000048", "找人");
		User qian = newUser("13700000481", "钱工");
		befriend(me, qian, "");
		befriend(me, newUser("13700000482", "孙工"), "施工队");
		chat(qian, me, "在吗", 1500000000000L);
		chat(qian, me, "回个电话", 1500000100000L);
		login("13700000048");
		SPUtils.setString(RuntimeEnvironment.getApplication(), Constants.HUANXIN_USER, me.userid + ",,,123456");
		// Chat must have fetched both messages before the friend list binds, or the unread badge
		// would not yet read 2.
		waitFor(() -> EMChatManager.getInstance().getConversation(qian.userid).getUnreadMsgCount() == 2);
		final FriendListActivity friends = openFromContacts(R.id.connect_friend_list);
		waitFor(() -> child(friends, "孙工") != null);
		assertTrue(hasText(child(friends, "钱工"), "2"));
		assertFalse(hasText(child(friends, "孙工"), "2"));

		EditText search = (EditText) friends.findViewById(R.id.ed1);
		search.setText("钱");
		// Searching a single character filters the friend rows down to names containing it, so the
		// friend in the other circle disappears.
		pressEnter(search);
		waitFor(() -> child(friends, "孙工") == null && child(friends, "钱工") != null);

		child(friends, "钱工").findViewById(R.id.friend_layout).performClick();
		Intent chat = shadowOf(friends).getNextStartedActivity();
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals(qian.userid, chat.getStringExtra("userId"));
		assertEquals("钱工", chat.getStringExtra("nickname"));

		// A long press on the same row, once confirmed, must remove the friendship rows in both
		// directions from the store.
		child(friends, "钱工").findViewById(R.id.friend_layout).performLongClick();
		confirm();
		waitFor(() -> child(friends, "钱工") == null);
		assertTrue(rows("friends", "userid", me.userid, "friendid", qian.userid).isEmpty());
		assertTrue(rows("friends", "userid", qian.userid, "friendid", me.userid).isEmpty());
	}

	/**
	 * The add button on a named circle starts AddNumberActivity for result with request code 100
	 * and the circle's store id.
	 */
	@Test
	public void friendsAreAddedIntoACircle() {
		User me = newUser("13700000049", "加人");
		befriend(me, newUser("13700000491", "孙工"), "施工队");
		User qian = newUser("13700000492", "钱工");
		befriend(me, qian, "");
		login("13700000049");
		final FriendListActivity friends = openFromContacts(R.id.connect_friend_list);
		waitFor(() -> group(friends, "施工队") != null);
		group(friends, "施工队").findViewById(R.id.add_num).performClick();
		ShadowActivity.IntentForResult asked = shadowOf(friends).getNextStartedActivityForResult();
		assertEquals(100, asked.requestCode);
		String circleId = circle(me, "施工队").get("id").getAsString();
		assertEquals(circleId, asked.intent.getStringExtra("groupId"));

		AddNumberActivity add = launch(asked.intent);
		// Pressing the title button before any friend is ticked must only warn and not finish.
		rightButton(add).performClick();
		assertEquals("请选择要添加的好友", ShadowToast.getTextOfLatestToast());
		ListView list = (ListView) add.findViewById(R.id.add_number_list);
		View row = waitForRow(list, "钱工");
		assertEquals("我的好友", text(row, R.id.group_name));
		// Friends already in this circle are not offered; the friend in the default circle is
		// offered with that circle's name shown.
		assertNull(rowWith(list, "孙工"));
		list.performItemClick(row, 0, 0);
		rightButton(add).performClick();
		waitForToast("添加成功");
		assertTrue(add.isFinishing());
		// Adding must write the circle's id into the store friendship row's chatgroupid.
		assertEquals(circleId, rows("friends", "userid", me.userid, "friendid", qian.userid).get(0).get("chatgroupid").getAsString());

		// Robolectric does not pass the result between separately built activities, so it is
		// handed back to the friend list by hand; the circle's count must then become 2.
		shadowOf(friends).receiveResult(asked.intent, shadowOf(add).getResultCode(), null);
		waitFor(() -> "2".equals(text(group(friends, "施工队"), R.id.nums)));
	}

	@Test
	public void addressBookIsUploadedAndListed() {
		// Registers the fake address book under the contacts authority, so the app's contact
		// queries are answered by PhoneContacts.
		Robolectric.buildContentProvider(PhoneContacts.class).create(ContactsContract.AUTHORITY);
		User me = newUser("13700000050", "通讯录");
		login("13700000050");
		MainActivity main = tab(R.id.tab_contacts);
		// The contacts tab queries the address book on its own. settle then lets the resulting
		// background answer reach the main looper before the sync button is pressed.
		waitFor(() -> PhoneContacts.queried);
		settle();
		main.findViewById(R.id.connect_address_list).performClick();
		confirm();
		waitForToast("同步成功");
		// Four entries are provided, and three must be uploaded; the remaining entry is the
		// landline.
		assertEquals(3, rows("contacts", "userid", me.userid).size());

		AddressListActivity book = launch(waitForStarted(main));
		ListView list = (ListView) book.findViewById(R.id.address_list);
		assertEquals("加好友", text(waitForRow(list, "刘经理"), R.id.status));
		// The catalog letter of the registered contact is taken from the first letter of their
		// sort key.
		assertEquals("L", text(rowWith(list, "刘经理"), R.id.catalog));
		assertEquals("请他用", text(rowWith(list, "Tom O'Neil"), R.id.status));
		assertEquals("自己", text(rowWith(list, "我自己"), R.id.status));
	}

	/**
	 * Uses the demo account's address book after syncing. A listed contact who is not registered
	 * offers an invite that carries their number to the invite screen.
	 */
	@Test
	public void unregisteredContactIsInvitedBySms() {
		User me = server.store().userByLoginname("13800000000");
		login("13800000000");
		MainActivity main = tab(R.id.tab_contacts);
		main.findViewById(R.id.connect_address_list).performClick();
		confirm();
		AddressListActivity book = launch(waitForStarted(main));
		ListView list = (ListView) book.findViewById(R.id.address_list);
		assertEquals("已添加", text(waitForRow(list, "张建国"), R.id.status));
		View sun = rowWith(list, "孙师傅");
		sun.findViewById(R.id.status).performClick();
		Intent next = shadowOf(book).getNextStartedActivity();
		assertEquals("13900000001", next.getStringExtra("phone"));

		ConstructionInviteActivity invite = launch(next);
		// An empty message must be refused with a toast before anything is sent.
		type(invite, R.id.ed, "");
		rightButton(invite).performClick();
		assertEquals("短信内容不能为空", ShadowToast.getTextOfLatestToast());
		type(invite, R.id.ed, "来匠才汇找活");
		rightButton(invite).performClick();
		waitFor(() -> latestDialog() != null && latestDialog().findViewById(R.id.custom_dialog_message) != null);
		assertEquals("邀请信息已发送",
				((TextView) latestDialog().findViewById(R.id.custom_dialog_message)).getText().toString());
		// Sending must record exactly one invite row with the user, number and text. Pressing the
		// result dialog's negative button must close the invite screen.
		assertEquals(1, rows("invites", "userid", me.userid, "phone", "13900000001", "message", "来匠才汇找活").size());
		latestDialog().findViewById(R.id.custom_dialog_negative).performClick();
		assertTrue(invite.isFinishing());
	}

	// ------------------------------------------------------------------ rules

	@Test
	public void onlyNewerNoticesAreFetched() {
		// Two separately built like screens: the second one, built after a newer notice is added,
		// must list both notices, newest first.
		User me = newUser("13700000060", "新消息");
		notice(me, 1, "第一条", "1500000000000");
		login("13700000060");
		final ListView first = (ListView) Robolectric.buildActivity(MessageZanActivity.class).setup().get()
				.findViewById(R.id.message_zan_listview);
		waitFor(() -> first.getAdapter() != null && first.getAdapter().getCount() == 1);

		notice(me, 1, "第二条", "1500000100000");
		final ListView again = (ListView) Robolectric.buildActivity(MessageZanActivity.class).setup().get()
				.findViewById(R.id.message_zan_listview);
		waitFor(() -> again.getAdapter() != null);
		assertEquals(2, again.getAdapter().getCount());
		assertEquals("第二条", text(row(again, 0), R.id.title));
		assertEquals("第一条", text(row(again, 1), R.id.title));
	}

	@Test
	public void pushedNoticesLightTheirBadgesWhichClearOnTap() {
		// Two likes are pushed before the tab is opened. The like badge must read 2, while the
		// comment badge and the other-messages badge stay hidden.
		User me = newUser("13700000061", "角标");
		login("13700000061");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		push(main, notice(me, 1, "张建国赞了你的动态", "1500000000000"));
		push(main, notice(me, 1, "李木匠赞了你的动态", "1500000100000"));
		main.findViewById(R.id.tab_message).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		TextView praise = (TextView) main.findViewById(R.id.zan_number);
		TextView comment = (TextView) main.findViewById(R.id.pinglun_number);
		assertEquals(View.VISIBLE, praise.getVisibility());
		assertEquals("2", praise.getText().toString());
		assertEquals(View.GONE, comment.getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.msg_number).getVisibility());

		// This notice is stored but not pushed, so the badge does not count it; tapping the likes
		// entry must clear the badge and reset the stored per-user "praise" count to 0 while the
		// screen fetches all three.
		JsonObject fetched = notice(me, 1, "赵师傅赞了你的动态", "1500000150000");
		main.findViewById(R.id.zan_linear).performClick();
		assertEquals(View.GONE, praise.getVisibility());
		assertEquals(0, SPUtils.getInteger(main, me.userid + "praise"));
		MessageZanActivity zan = launch(waitForStarted(main));
		final ListView list = (ListView) zan.findViewById(R.id.message_zan_listview);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
		// The open list must receive pushes live. Re-pushing a notice it already holds changes
		// neither the list nor the count, while a new one is inserted as row 0.
		push(main, fetched); // already listed: neither listed again nor counted
		assertEquals(3, list.getAdapter().getCount());
		assertEquals(0, SPUtils.getInteger(main, me.userid + "praise"));
		push(main, notice(me, 1, "王班长赞了你的动态", "1500000200000"));
		assertEquals(4, list.getAdapter().getCount());
		assertEquals("王班长赞了你的动态", text(row(list, 0), R.id.title));
		final ListView again = (ListView) Robolectric.buildActivity(MessageZanActivity.class).setup().get()
				.findViewById(R.id.message_zan_listview);
		waitFor(() -> again.getAdapter() != null);
		assertEquals(4, again.getAdapter().getCount());

		// The comment screen starts hidden because it has no rows, and must become visible once a
		// comment notice is pushed.
		final ListView empty = (ListView) Robolectric.buildActivity(MessagePingLunActivity.class).setup().get()
				.findViewById(R.id.message_pinglun_listview);
		waitFor(() -> empty.getAdapter() != null);
		assertEquals(View.GONE, empty.getVisibility());
		push(main, notice(me, 2, "王班长评论了你的动态", "1500000300000"));
		assertEquals(View.VISIBLE, empty.getVisibility());
		assertEquals("王班长评论了你的动态", text(row(empty, 0), R.id.title));
		MessageOtherActivity other;
		synchronized (server.store()) { // the screen's first answer waits until the push is in
			// Only create() runs here, so the screen's first request is issued while the store is
			// locked and is answered only after the class-3 notice exists.
			other = Robolectric.buildActivity(MessageOtherActivity.class).create().get();
			push(main, notice(me, 3, "通知", "1500000400000"));
		}
		final ListView waiting = (ListView) other.findViewById(R.id.message_other_listview);
		waitFor(() -> waiting.getAdapter() != null);
		assertEquals("通知", text(row(waiting, 0), R.id.title));
		// After all the pushes, the comment badge and the other-messages badge each read 1, and
		// the like badge counts only the like pushed after it was cleared.
		assertEquals(View.VISIBLE, comment.getVisibility());
		assertEquals("1", comment.getText().toString());
		assertEquals("1", ((TextView) main.findViewById(R.id.msg_number)).getText().toString());
		assertEquals("1", praise.getText().toString());
	}

	@Test
	public void friendListRefusesProtectedCirclesEmptyNamesAndUnknownFriends() {
		// Long-pressing any of the four protected circles must toast a refusal without opening a
		// dialog, which the identity check against the dialog seen before the loop proves. The
		// named circle must still be in the store afterwards.
		final User me = newUser("13700000062", "规则");
		befriend(me, newUser("13700000621", "孙工"), "施工队");
		login("13700000062");
		final FriendListActivity friends = Robolectric.buildActivity(FriendListActivity.class).setup().get();
		waitFor(() -> group(friends, "施工队") != null);
		ExpandableListView list = (ExpandableListView) friends.findViewById(R.id.list);
		Object before = latestDialog();
		for (String name : new String[]{"施工队", "班组", "工人", "匠小蜜"}) {
			list.getOnItemLongClickListener().onItemLongClick(list, group(friends, name), 0, 0);
			assertEquals("该组不能被删除", ShadowToast.getTextOfLatestToast());
		}
		assertTrue(before == latestDialog());
		assertNotNull(circle(me, "施工队"));

		EditText name = (EditText) friends.findViewById(R.id.ed_add_quanzi);
		// Submitting an empty name must be refused by a toast.
		name.onEditorAction(EditorInfo.IME_ACTION_DONE);
		assertEquals("名字不能为空", ShadowToast.getTextOfLatestToast());
		// Submitting the name of an existing circle shows a progress dialog that then hides with
		// no new dialog after it. The store must still hold one circle of that name, and the list
		// five groups.
		name.setText("班组");
		name.onEditorAction(EditorInfo.IME_ACTION_DONE);
		final Object progress = latestDialog();
		waitFor(() -> !latestDialog().isShowing());
		assertTrue(progress == latestDialog());
		assertEquals(1, rows("circles", "userid", me.userid, "name", "班组").size());
		assertEquals(5, list.getExpandableListAdapter().getGroupCount());

		EditText search = (EditText) friends.findViewById(R.id.ed1);
		// An empty search is refused at once; a name matching no friend gets its own toast and
		// leaves no friend rows shown.
		pressEnter(search);
		assertEquals("您输入的内容为空", ShadowToast.getTextOfLatestToast());
		search.setText("没有这个人");
		pressEnter(search);
		waitForToast("您还没有该好友");
		assertNull(child(friends, "孙工"));
	}

	@Test
	public void noFriendsAndNoAddressBookShowTheirEmptyLabels() {
		// A user with no friends and no synced address book. The contacts tab must show its
		// no-data label with no adapter on the list, and the address book screen its empty label
		// over an empty adapter.
		newUser("13700000063", "新人");
		login("13700000063");
		final MainActivity main = tab(R.id.tab_contacts);
		waitFor(() -> main.findViewById(R.id.nodatalabel).getVisibility() == View.VISIBLE);
		assertNull(((ListView) main.findViewById(R.id.connection_listview)).getAdapter());
		final AddressListActivity book = Robolectric.buildActivity(AddressListActivity.class).setup().get();
		waitFor(() -> book.findViewById(R.id.address_list_nodata).getVisibility() == View.VISIBLE);
		assertEquals(0, ((ListView) book.findViewById(R.id.address_list)).getAdapter().getCount());
	}

	// ------------------------------------------------------------------ helpers

	/** The phone's address book: a friend-to-be, a new number, the user's own and one that is no phone. */
	public static class PhoneContacts extends ContentProvider {
		/**
		 * Static and volatile because the provider answers queries on whatever thread the app
		 * uses, while the test polls this flag from the test thread.
		 */
		static volatile boolean queried;
		/**
		 * One row per contact, with the display name, the number as stored, and the sort key.
		 */
		private static final String[][] ROWS = {
				{"刘经理", "13800000006", "LIU 刘 JING 经 LI 理"},
				{"Tom O'Neil", "+86 136-0000-0001", "TOM O'NEIL"},
				{"我自己", "137 0000 0050", "WO 我 ZI 自 JI 己"},
				{"座机", "010-12345678", "ZUO 座 JI 机"}};

		@Override
		public boolean onCreate() {
			// The flag is static and so survives between tests; resetting it when each new
			// provider is created makes waitFor see only this test's query.
			queried = false;
			return true;
		}

		/**
		 * Builds a MatrixCursor with exactly the requested columns and ignores the selection and
		 * order. Each column gets a value by name: display_name the name, data1 the number,
		 * sort_key the sort key, lookup "k" plus the row index, and any other column the row index
		 * as an Integer. For example, a projection of _id, display_name and data1 gives first row
		 * 0, the first name, and the first number.
		 */
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(projection);
			for (int i = 0; i < ROWS.length; i++) {
				Object[] values = new Object[projection.length];
				for (int c = 0; c < projection.length; c++) {
					String column = projection[c];
					values[c] = "display_name".equals(column) ? ROWS[i][0] : "data1".equals(column) ? ROWS[i][1]
							: "sort_key".equals(column) ? ROWS[i][2] : "lookup".equals(column) ? "k" + i : i;
				}
				cursor.addRow(values);
			}
			queried = true;
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			// The remaining operations write nothing and report no type, no inserted uri and no
			// changed rows.
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	private static MainActivity tab(int tabId) {
		// setup() takes the activity through create, start, resume and visible. Idling the main
		// looper after the click runs the work the tab switch posted.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(tabId).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	/**
	 * The caller's variable type fixes T; the launched screen is cast to it unchecked.
	 */
	private static <T extends Activity> T openFromContacts(int buttonId) {
		MainActivity main = tab(R.id.tab_contacts);
		main.findViewById(buttonId).performClick();
		return launch(waitForStarted(main));
	}

	private static User newUser(String phone, String name) {
		// Every user made here has the password string "123456". The display name is set on the
		// returned object only.
		User u = server.store().register(phone, "123456", null);
		u.username = name;
		return u;
	}

	/** a files b under the circle of that name ("" = 我的好友); b files a under none. */
	private static void befriend(User a, User b, String circle) {
		// Only a's row carries a groupname, so b is filed under the named circle on a's side
		// alone; both rows start with an empty chatgroupid.
		server.store().addRow("friends", obj("userid", a.userid, "friendid", b.userid, "chatgroupid", "", "groupname", circle));
		server.store().addRow("friends", obj("userid", b.userid, "friendid", a.userid, "chatgroupid", ""));
	}

	/**
	 * The message id is built from the time, so two messages given the same time would share an
	 * id.
	 */
	private static void chat(User from, User to, String body, long time) {
		server.store().addRow("chatMessages",
				obj("msgId", "test-" + time, "from", from.userid, "to", to.userid, "body", body, "time", "" + time));
	}

	/** A message-centre row pushed to the device, as the push service delivers it. */
	private static void push(Activity main, JsonObject row) {
		// setPackage limits the broadcast to this app's receivers. The row travels as its JSON
		// text, the same shape the store holds.
		main.sendBroadcast(new Intent(PushConstants.ACTION_RECEIVE).setPackage(main.getPackageName()).putExtra(
				PushConstants.EXTRA_PUSH_MESSAGE, row.toString()));
		// Idling delivers the broadcast and whatever the receiver posts, before the caller
		// asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * classes and type are both set to the same number; 1, 2 and 3 are the classes these tests use
	 * for likes, comments and other notices. The store row is returned so a test can later check
	 * for its "deleted" field.
	 */
	private static JsonObject notice(User to, int classes, String title, String createtime) {
		return server.store().addRow("messages", obj("userid", to.userid, "classes", "" + classes, "type", "" + classes,
				"status", "0", "title", title, "content", title, "urlparam", "", "createtime", createtime));
	}

	/**
	 * Arguments alternate name and value, and all values are stored as strings. An odd count
	 * throws when the last name has no value.
	 */
	private static JsonObject obj(String... pairs) {
		JsonObject o = new JsonObject();
		for (int i = 0; i < pairs.length; i += 2) {
			o.addProperty(pairs[i], pairs[i + 1]);
		}
		return o;
	}

	/** The rows of a server list whose fields hold the values given as name, value pairs. */
	private static List<JsonObject> rows(String list, String... pairs) {
		// A row matches only if every named field exists and its string form equals the value.
		// With no pairs every row matches; for example rows("friends", "userid", x) keeps only
		// friendships owned by x.
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject row : server.store().list(list)) {
			boolean match = true;
			for (int i = 0; i < pairs.length; i += 2) {
				match &= row.has(pairs[i]) && pairs[i + 1].equals(row.get(pairs[i]).getAsString());
			}
			if (match) {
				out.add(row);
			}
		}
		return out;
	}

	/**
	 * Returns the first circle of that owner and name, or null if there is none.
	 */
	private static JsonObject circle(User owner, String name) {
		List<JsonObject> found = rows("circles", "userid", owner.userid, "name", name);
		return found.isEmpty() ? null : found.get(0);
	}

	private static void confirm() {
		// Requires the latest dialog to contain the alert's positive button; otherwise
		// findViewById yields null and the click throws.
		latestDialog().findViewById(R.id.alert_positive).performClick();
	}

	private static View rightButton(Activity screen) {
		return ((TitleBarView) screen.findViewById(R.id.titlebar)).getRightView();
	}

	private static void pressEnter(EditText field) {
		// Only the key-down event is dispatched.
		field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
	}

	/** Lets a background answer that is already on its way reach the main looper. */
	private static void settle() {
		// The 300 ms sleep gives a background thread time to post its answer; an interruption
		// fails the test instead of being swallowed.
		try {
			Thread.sleep(300);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Types into the search field of the find-people screen and presses Enter. */
	private static ListView search(ConstructionAddFriends screen, String text) {
		EditText field = (EditText) screen.findViewById(R.id.ed4);
		field.setText(text);
		pressEnter(field);
		return (ListView) screen.findViewById(R.id.list);
	}

	/** A row of the list as its adapter binds it. */
	private static View row(ListView list, int position) {
		ListAdapter adapter = list.getAdapter();
		// Returns null for a missing adapter or an out-of-range position. Otherwise it binds a new
		// view on each call, so two calls never return the same view.
		return adapter == null || position >= adapter.getCount() ? null : adapter.getView(position, null, list);
	}

	/**
	 * Returns the first bound row holding a TextView whose whole text equals the given text, or
	 * null. Each call rebinds every row it checks.
	 */
	private static View rowWith(ListView list, String text) {
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, list);
			if (hasText(row, text)) {
				return row;
			}
		}
		return null;
	}

	private static View waitForRow(final ListView list, final String text) {
		// After the wait the row is bound again, so the returned view is fresh and not the one the
		// wait matched.
		waitFor(() -> rowWith(list, text) != null);
		return rowWith(list, text);
	}

	private static View group(FriendListActivity screen, String name) {
		return friendListRow(screen, name, false);
	}

	private static View child(FriendListActivity screen, String name) {
		return friendListRow(screen, name, true);
	}

	/** A circle's row, or with friend a friend's row, as the friend list binds it. */
	private static View friendListRow(FriendListActivity screen, String name, boolean friend) {
		// The counter starts at -1 for circles so the inner loop runs exactly once per group and
		// binds the group view; for friends it runs over every child instead. The first view, in
		// group order, whose name field equals the given name wins. Groups and children are bound
		// as collapsed and not last.
		ExpandableListView list = (ExpandableListView) screen.findViewById(R.id.list);
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		for (int g = 0; g < adapter.getGroupCount(); g++) {
			for (int c = friend ? 0 : -1; c < (friend ? adapter.getChildrenCount(g) : 0); c++) {
				View view = c < 0 ? adapter.getGroupView(g, false, null, list) : adapter.getChildView(g, c, false, null, list);
				if (name.equals(text(view, R.id.name))) {
					return view;
				}
			}
		}
		return null;
	}

	private static String text(View row, int id) {
		// A null row and a row without that view both give null, so lookups can be chained on
		// missing rows.
		if (row == null) {
			return null;
		}
		TextView view = (TextView) row.findViewById(id);
		return view == null ? null : view.getText().toString();
	}

	private static boolean hasText(View view, String text) {
		// Depth-first and exact: a TextView matches only when its whole text equals the given
		// text, and nested groups are searched child by child.
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return true;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (hasText(((ViewGroup) view).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}
}
