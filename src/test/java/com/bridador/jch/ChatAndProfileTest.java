/*
 * Runs chat, friend requests, other users' profiles, tags, identities, working files, feedback
 * replies and the city picker against the in-process server. Each test then checks both what the
 * screens show and the rows server.store() holds. A test logs in either through the Me tab or
 * through login(), opens each screen with launch, and hands activity results back by hand with
 * returnResult or receiveResult. The other party acts through post(), using a session from
 * chatLogin or a token issued straight from the store. The find, clickItem and waitForText helpers
 * search list and grid rows by building each row afresh from its adapter, and row() reads back the
 * newest matching store row.
 */
package com.bridador.jch;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.bridador.jch.activity.ApplicantValidationActivity;
import com.bridador.jch.activity.ChatActivity;
import com.bridador.jch.activity.LabellingActivity;
import com.bridador.jch.activity.MasterStatusActivity;
import com.bridador.jch.activity.MessageOtherActivity;
import com.bridador.jch.activity.OtherInfoActivity;
import com.bridador.jch.activity.OtherPersonInfoActivity;
import com.bridador.jch.activity.PassVerificationActivity;
import com.bridador.jch.activity.PerfectInformationActivity;
import com.bridador.jch.activity.SecondaryStatusActivity;
import com.bridador.jch.activity.TicklingActivity;
import com.bridador.jch.activity.WorkPlaceActitiy;
import com.bridador.jch.activity.WorkingFileActivity;
import com.bridador.jch.activity.WorkingFileEditActivity;
import com.bridador.jch.app.MyApplication;
import com.bridador.jch.fragment.MainActivity;
import com.bridador.jch.utils.CityAsyncTask;
import com.bridador.jch.utils.JCHCache;
import com.bridador.jch.utils.SPUtils;
import com.bridador.jch.view.SideBar;
import com.bridador.jch.view.TitleBarView;
import com.easemob.chat.EMChatManager;
import com.google.gson.JsonObject;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Chat (one to one, group), friend requests, another user's profile, tags, identities, working
 * files, a feedback's reply, the city picker. The other side of a chat talks to the server's chat
 * paths, as another device would.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatAndProfileTest extends AppTestSupport {

	@After
	public void endChat() {
		// Ends the chat session after each test, so a login from one test is not still active in
		// the next.
		EMChatManager.getInstance().logout();
	}

	@Test
	public void chatOneToOneFromTheMessagesTab() throws Exception {
		MainActivity main = loginOnMeTab("13800000000");
		String me = id("13800000000"), other = id("13800000001");
		String token = chatLogin(other);
		post("2.0/chat/send", "token", token, "to", me, "body", "明天几点开工？", "msgId", "m1");
		// The wait ends once the app's chat manager holds the message under the sender's user id,
		// so the Messages tab has a conversation to list.
		waitFor(() -> !EMChatManager.getInstance().getConversation(other).getAllMessages().isEmpty());

		ListView list = messagesTab(main);
		waitForText(list, "张建国");
		clickItem(list, "明天几点开工？");
		ChatActivity chat = launch(waitForStarted(main));
		assertNotNull(find(chat.findViewById(R.id.titlebar), "张建国"));
		assertNotNull(find(chat.findViewById(R.id.chat_list), "明天几点开工？"));

		// new char[100] is 100 NUL characters, and each one is replaced by the sentence. The
		// result is the sentence repeated 100 times, long enough to wrap over many lines at 480
		// px.
		String reply = new String(new char[100]).replace("\0", "早上八点到工地。");
		type(chat, R.id.chat_input, reply);
		chat.findViewById(R.id.chat_send).performClick();
		// The other session's inbox gives the sender as my own user id, the one the Me tab login
		// set.
		assertEquals(me, waitForReceived(token, reply).getString("from"));
		// a long text wraps beside my avatar: none of it is pushed out of the row
		ListView rows = (ListView) chat.findViewById(R.id.chat_list);
		// The last row is built afresh from the adapter. It is measured at exactly 480 px wide
		// with an unbounded height and then laid out, so the getLeft values read below are real.
		View row = rows.getAdapter().getView(rows.getAdapter().getCount() - 1, null, rows);
		row.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		row.layout(0, 0, row.getMeasuredWidth(), row.getMeasuredHeight());
		TextView text = (TextView) row.findViewById(R.id.chat_row_text);
		assertEquals(reply, text.getText().toString());
		// Both edges are measured in row coordinates: the text must start at or after the row's
		// left padding and end no further right than the avatar's left edge.
		assertTrue(leftIn(row, text) >= row.getPaddingLeft());
		assertTrue(leftIn(row, text) + text.getWidth() <= leftIn(row, row.findViewById(R.id.chat_row_avatar)));
	}

	private static int leftIn(View row, View view) {
		// Adds getLeft from the view up through its parents until row is reached, which gives the
		// view's x offset inside row. The view must lie under row, since only reaching row stops
		// the walk. For a text at left 12 inside a bubble at left 60, the result is 72.
		return view == row ? 0 : view.getLeft() + leftIn(row, (View) view.getParent());
	}

	@Test
	public void chatInAFriendCircleGroup() throws Exception {
		MainActivity main = loginOnMeTab("13800000000");
		// The group chat id is the store id of the user's own circle with that name.
		String group = circleId(id("13800000000"), "施工队");
		String token = chatLogin(id("13800000001"));
		post("2.0/chat/send", "token", token, "to", group, "body", "材料到了", "msgId", "g1", "chatType", "group");
		// The group conversation is looked up with the two-argument form, with true as the second
		// argument.
		waitFor(() -> !EMChatManager.getInstance().getConversation(group, true).getAllMessages().isEmpty());

		clickItem(messagesTab(main), "材料到了");
		Intent started = waitForStarted(main);
		// Tapping a group conversation must start the chat with the group type and the circle's
		// id, not a user id.
		assertEquals(ChatActivity.CHATTYPE_GROUP, started.getIntExtra("chatType", 0));
		assertEquals(group, started.getStringExtra("groupId"));
		ChatActivity chat = launch(started);
		assertNotNull(find(chat.findViewById(R.id.chat_list), "材料到了"));

		type(chat, R.id.chat_input, "收到，马上卸货");
		chat.findViewById(R.id.chat_send).performClick();
		JSONObject got = waitForReceived(token, "收到，马上卸货");
		assertEquals("group", got.getString("chatType"));
		assertEquals(group, got.getString("to"));
	}

	@Test
	public void friendRequestIsFiledUnderTheChosenCircle() {
		login("13800000003");
		OtherPersonInfoActivity profile = launch(profileIntent("13800000004", 0));
		waitForText(profile.findViewById(R.id.perfectname_other), "赵师傅");
		assertEquals("加好友", text(profile, R.id.button));
		profile.findViewById(R.id.button).performClick();
		ApplicantValidationActivity apply = launch(waitForStarted(profile));

		// The tap is repeated on every polling round until a popup window has been recorded, so a
		// tap made before the screen had its circles is retried.
		waitFor(() -> {
			apply.findViewById(R.id.applicant_validation_circle_classify).performClick();
			return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null;
		});
		// The popup's content view is taken to be a list, and the row with the wanted circle name
		// is tapped.
		clickItem((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "工人");
		assertEquals("圈子分类 工人", text(apply, R.id.circle_classify));
		type(apply, R.id.edit_content, "我是王班长，想请您来干活");
		rightButton(apply).performClick();
		waitFor(() -> latestDialog() != null && find(latestDialog().getWindow().getDecorView(), "申请信息已发送") != null);

		// The request is stored with the typed text under the applicant's own circle that was
		// picked. The recipient also gets a message row of type 2.
		assertEquals("我是王班长，想请您来干活", str(row("friend_applies", "userid", id("13800000003"),
				"friendid", id("13800000004"), "chatgroupid", circleId(id("13800000003"), "工人")), "content"));
		assertNotNull(row("messages", "userid", id("13800000004"), "type", "2"));
	}

	@Test
	public void acceptAFriendRequestFromTheMessageCentre() throws Exception {
		String applicant = id("13800000006");
		// The request is made straight through the API with an empty circle, as the applicant's
		// device would make it, so only the accepting side goes through screens.
		post("2.0/mobi/relationNet/addApply", "tokenId", token("13800000006"), "friendid", id("13800000005"),
				"content", "加个好友", "chatgroupid", "");
		MessageOtherActivity messages = messageCentre("13800000005");
		ListView list = (ListView) messages.findViewById(R.id.message_other_listview);
		waitForText(list, "刘经理请求加您为好友");
		clickItem(list, "刘经理请求加您为好友");
		OtherInfoActivity info = launch(waitForStarted(messages));
		waitForText(info.findViewById(R.id.perfectname_other), "刘经理");
		assertEquals("同意", text(info, R.id.button));

		info.findViewById(R.id.button).performClick();
		PassVerificationActivity pass = launch(waitForStarted(info));
		waitFor(() -> {
			pass.findViewById(R.id.circle_classify_ly).performClick();
			return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null;
		});
		clickItem((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "班组");
		rightButton(pass).performClick();
		waitForToast("同意好友申请消息已发送");
		Intent profile = waitForStarted(pass);
		assertEquals(OtherPersonInfoActivity.class.getName(), profile.getComponent().getClassName());
		// After accepting, the applicant's profile opens marked as a friend and keyed by the
		// applicant's user id.
		assertEquals(1, profile.getIntExtra("isfriend", 0));
		assertEquals(applicant, profile.getStringExtra("userid"));
		// Accepting files the friendship under the accepter's chosen circle and sends the
		// applicant a type 3 message.
		assertNotNull(row("friends", "userid", id("13800000005"), "friendid", applicant,
				"chatgroupid", circleId(id("13800000005"), "班组")));
		assertNotNull(row("messages", "userid", applicant, "type", "3"));
	}

	@Test
	public void anotherUsersProfileShowsTheirFileAndOffersChatOrRequest() {
		String owner = id("13800000005");
		// A work record is seeded for the profile owner, so their file list has an entry to show.
		server.store().addRow("workRecords", json("userid", owner, "projectname", "望京SOHO水电改造",
				"starttime", "2016-03-01", "endtime", "2016-05-01", "comment", "布线"));
		login("13800000002");
		OtherPersonInfoActivity friend = launch(profileIntent("13800000005", 1));
		waitForText(friend.findViewById(R.id.perfectname_other), "陈电工");
		// The phone is shown with its middle four digits masked.
		assertEquals("138****0005", text(friend, R.id.perfect_phonenum_other));
		assertEquals("深圳", text(friend, R.id.perfect_place_other));
		assertNotNull(find(friend.findViewById(R.id.working_files_listview_other), "望京SOHO水电改造"));
		// With isfriend 1 the button offers chat; the stranger opened below with isfriend 0 gets
		// the request button instead.
		assertEquals("聊一聊", text(friend, R.id.button));
		friend.findViewById(R.id.button).performClick();
		Intent chat = waitForStarted(friend);
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals(owner, chat.getStringExtra("userId"));
		assertEquals("陈电工", chat.getStringExtra("nickname"));

		OtherPersonInfoActivity stranger = launch(profileIntent("13800000003", 0));
		waitForText(stranger.findViewById(R.id.perfectname_other), "王班长");
		stranger.findViewById(R.id.button).performClick();
		Intent apply = waitForStarted(stranger);
		assertEquals(ApplicantValidationActivity.class.getName(), apply.getComponent().getClassName());
		assertEquals(id("13800000003"), apply.getStringExtra("userid"));
	}

	@Test
	public void tagAUserFromTheirProfile() {
		login("13800000002");
		// The tag list comes from the reference cache, so a fresh one is loaded before the
		// labelling screen needs it.
		loadFreshCache();
		OtherPersonInfoActivity profile = launch(profileIntent("13800000006", 0));
		waitForText(profile.findViewById(R.id.perfectname_other), "刘经理");
		profile.findViewById(R.id.labeling).performClick();
		// The profile starts the labelling screen for a result, so the intent is read from the
		// for-result record.
		Intent started = shadowOf(profile).getNextStartedActivityForResult().intent;
		LabellingActivity labelling = launch(started);
		View boxes = labelling.findViewById(R.id.flow_layout);
		waitForText(boxes, "守时");
		find(boxes, "守时").performClick();
		find(boxes, "讲诚信").performClick();
		labelling.findViewById(R.id.button).performClick();
		waitFor(labelling::isFinishing);
		assertEquals("贴标签成功", ShadowToast.getTextOfLatestToast());

		// The labelling result is handed back with no data intent, only the result code, and this
		// makes the profile reload its tags.
		shadowOf(profile).receiveResult(started, shadowOf(labelling).getResultCode(), null);
		View tags = profile.findViewById(R.id.labing_flow_other);
		waitForText(tags, "讲诚信");
		// The count beside a tag is the number of users who gave it, here only this one.
		assertEquals("1", tagCount(tags, "守时"));
	}

	@Test
	public void mainAndSecondaryIdentitiesFromMyArchive() {
		login("13800000004");
		loadFreshCache();
		PerfectInformationActivity archive = launch(new Intent(RuntimeEnvironment.getApplication(), PerfectInformationActivity.class));
		waitForText(archive.findViewById(R.id.perfectname), "赵师傅");
		archive.findViewById(R.id.master_status_layout).performClick();
		Intent masterIntent = waitForStarted(archive);
		MasterStatusActivity master = launch(masterIntent);
		find(master.findViewById(R.id.master_status_gridview), "班组长").performClick();
		master.findViewById(R.id.button).performClick();
		Intent secondaryIntent = waitForStarted(master);
		SecondaryStatusActivity secondary = launch(secondaryIntent);
		find(secondary.findViewById(R.id.secondary_status_gridview), "木工").performClick();
		secondary.findViewById(R.id.button).performClick();
		waitFor(secondary::isFinishing);

		// Results go back innermost first. The secondary screen's result reaches the master
		// screen, which finishes itself. Only then does the master screen's result reach the
		// archive.
		returnResult(master, secondaryIntent, secondary);
		assertTrue(master.isFinishing());
		returnResult(archive, masterIntent, master);
		waitForText(archive.findViewById(R.id.master_text), "班组长");
		assertNotNull(find(archive.findViewById(R.id.secondary_flowlayout), "木工"));
		JsonObject identities = row("userIdentities", "userid", id("13800000004"));
		// The store keeps the chosen identities as JSON arrays of ids, so a single choice reads
		// back as a one-element array.
		assertEquals("[5]", identities.get("masterids").toString());
		assertEquals("[1]", identities.get("slaveids").toString());
	}

	@Test
	public void workingFileIsAddedEditedAndDeleted() {
		login("13800000006");
		PerfectInformationActivity archive = launch(new Intent(RuntimeEnvironment.getApplication(), PerfectInformationActivity.class));
		archive.findViewById(R.id.add_working_files).performClick();
		Intent started = waitForStarted(archive);
		WorkingFileActivity add = launch(started);
		type(add, R.id.name, "国贸三期幕墙");
		// DatePickerDialog months count from 0, so month 2 is March and gives "2015-03-01"; month
		// 8 below gives "2015-09-30".
		pickDate(add, R.id.start_time_layout, 2015, 2, 1);
		pickDate(add, R.id.end_time_layout, 2015, 8, 30);
		type(add, R.id.do_edt, "幕墙安装");
		add.findViewById(R.id.button).performClick();
		waitFor(add::isFinishing);
		returnResult(archive, started, add);
		ListView files = (ListView) archive.findViewById(R.id.working_files_listview);
		waitForText(files, "国贸三期幕墙");
		// record is the store's own object, not a copy, so the later asserts on it see the edit
		// and the delete.
		JsonObject record = row("workRecords", "userid", id("13800000006"), "projectname", "国贸三期幕墙");
		assertEquals("2015-03-01", str(record, "starttime"));
		assertEquals("2015-09-30", str(record, "endtime"));

		clickItem(files, "国贸三期幕墙");
		started = waitForStarted(archive);
		WorkingFileEditActivity edit = launch(started);
		type(edit, R.id.name, "国贸三期幕墙及雨棚");
		edit.findViewById(R.id.save).performClick();
		waitFor(edit::isFinishing);
		assertEquals("国贸三期幕墙及雨棚", str(record, "projectname"));
		returnResult(archive, started, edit);
		assertNotNull(find(files, "国贸三期幕墙及雨棚"));

		clickItem(files, "国贸三期幕墙及雨棚");
		started = waitForStarted(archive);
		WorkingFileEditActivity delete = launch(started);
		delete.findViewById(R.id.delete).performClick();
		waitFor(delete::isFinishing);
		// Deleting marks the stored record with a deleted flag instead of removing it from the
		// list.
		assertTrue(record.get("deleted").getAsBoolean());
		returnResult(archive, started, delete);
		// find matches on contains, so this null also proves that the renamed entry, whose name
		// contains the old one, is gone.
		assertNull(find(files, "国贸三期幕墙"));
	}

	@Test
	public void replyToMyFeedbackFromTheMessageCentre() {
		// the demo user's answered feedback 1 comes with its type-11 message (seeded)
		MessageOtherActivity messages = messageCentre("13800000000");
		ListView list = (ListView) messages.findViewById(R.id.message_other_listview);
		waitForText(list, "您的反馈有了回复");
		clickItem(list, "您的反馈有了回复");
		TicklingActivity reply = launch(waitForStarted(messages));
		waitForText(reply.findViewById(R.id.title), "关于按城市筛选工人的回复");
		assertEquals("作者：匠小蜜", text(reply, R.id.name));
		assertTrue(text(reply, R.id.content).contains("匠才页已经可以按城市和工种筛选工人"));
	}

	@Test
	public void cityPickerLetterBarListAndSearch() {
		// The city list loads in the background into a static field, and the picker reads it from
		// there.
		new CityAsyncTask(RuntimeEnvironment.getApplication()).execute("");
		waitFor(() -> MyApplication.CityList != null);
		WorkPlaceActitiy picker = launch(new Intent(RuntimeEnvironment.getApplication(), WorkPlaceActitiy.class));
		assertNotNull(find(picker.findViewById(R.id.titlebar), "工作地选择"));
		SideBar bar = (SideBar) picker.findViewById(R.id.city_sidrbar);
		// The touch is placed at the middle of the S slot of the side bar. With 20 px per letter
		// and S at index 18, y is (18 + 0.5) × 20 = 370.
		float y = (Arrays.asList(SideBar.LETTERS).indexOf("S") + 0.5f) * bar.getHeight() / SideBar.LETTERS.length;
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, y, 0));
		assertEquals("S", text(picker, R.id.city_dialog));
		ListView cities = (ListView) picker.findViewById(R.id.city_list);
		// The list's selected position, minus its header rows, has to be the index of the first S
		// city in the city list.
		int first = cities.getSelectedItemPosition() - cities.getHeaderViewsCount();
		assertEquals("上海", MyApplication.CityList.get(first).getDivisionName());
		clickItem(cities, "宁波");
		assertEquals(WorkPlaceActitiy.RESULT_CODE_WORK_PLACE, shadowOf(picker).getResultCode());
		assertEquals("宁波", shadowOf(picker).getResultIntent().getStringExtra(WorkPlaceActitiy.CITY_NAME));
		assertEquals("330200", shadowOf(picker).getResultIntent().getStringExtra(WorkPlaceActitiy.CITY_ID));

		for (String query : new String[]{"苏州", "sz"}) { // a name, or the initials of its pinyin
			picker = launch(new Intent(RuntimeEnvironment.getApplication(), WorkPlaceActitiy.class));
			type(picker, R.id.ed_input, query);
			// The looper is run so the filter triggered by the typed text has produced the result
			// list.
			shadowOf(Looper.getMainLooper()).idle();
			clickItem((ListView) picker.findViewById(R.id.cityresult_listview), "苏州");
			assertEquals("320500", shadowOf(picker).getResultIntent().getStringExtra(WorkPlaceActitiy.CITY_ID));
		}

		// the hot cities and the located city are cities of the area data, and the server names them
		picker = launch(new Intent(RuntimeEnvironment.getApplication(), WorkPlaceActitiy.class));
		GridView hot = (GridView) picker.findViewById(R.id.city_head_gridview);
		// Every hot city is tapped in turn. Each returned id must exist in the app's city map and
		// as a cities row in the store.
		for (int i = 0; i < hot.getAdapter().getCount(); i++) {
			hot.performItemClick(null, i, i);
			String id = shadowOf(picker).getResultIntent().getStringExtra(WorkPlaceActitiy.CITY_ID);
			assertTrue(id, MyApplication.CityMap.containsKey(id));
			assertNotNull(id, row("cities", "id", id));
		}
		picker.findViewById(R.id.city_head_gridview_location_text).performClick();
		assertEquals("110000", shadowOf(picker).getResultIntent().getStringExtra(WorkPlaceActitiy.CITY_ID));
	}

	// ------------------------------------------------------------------ rules

	@Test
	public void friendRequestsAreRefusedToFriendsOneselfAndOthersCircles() throws Exception {
		login("13800000003");
		// The screen is opened for a user who is already a friend. The client's refusal toast
		// shows, and the screen stays open.
		ApplicantValidationActivity toFriend = launch(new Intent(RuntimeEnvironment.getApplication(),
				ApplicantValidationActivity.class).putExtra("userid", id("13800000001")));
		rightButton(toFriend).performClick();
		waitForToast("对方已经是您的好友");
		assertFalse(toFriend.isFinishing());

		String token = token("13800000003");
		// These requests go around the screens. The server itself refuses a request to oneself, a
		// circle owned by another user, and an apply id it does not know.
		assertEquals("不能添加自己为好友", message(post("2.0/mobi/relationNet/addApply", "tokenId", token,
				"friendid", id("13800000003"))));
		assertEquals("圈子不存在", message(post("2.0/mobi/relationNet/addApply", "tokenId", token,
				"friendid", id("13800000002"), "chatgroupid", circleId(id("13800000001"), "班组"))));
		assertEquals("好友申请不存在", message(post("2.0/mobi/relationNet/agreeApply", "tokenId", token, "applyid", "999")));
	}

	@Test
	public void chatSendsNoBlankTextAndRefusesAGroupIAmNotIn() {
		loginOnMeTab("13800000000");
		// The store's chat message count before the attempts; it must be unchanged at the end.
		int sent = server.store().list("chatMessages").size();
		ChatActivity chat = launch(new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
				.putExtra("chatType", ChatActivity.CHATTYPE_GROUP).putExtra("groupId", circleId(id("13800000003"), "班组")));
		// Input made only of spaces adds nothing to the list and sends nothing.
		type(chat, R.id.chat_input, "   ");
		chat.findViewById(R.id.chat_send).performClick();
		assertEquals(0, ((ListView) chat.findViewById(R.id.chat_list)).getAdapter().getCount());
		type(chat, R.id.chat_input, "有人吗");
		chat.findViewById(R.id.chat_send).performClick();
		waitForToast("您不在该群组中");
		// A message refused by the server stays in the list, marked as failed, and is not stored.
		assertNotNull(find(chat.findViewById(R.id.chat_list), "发送失败"));
		assertEquals(sent, server.store().list("chatMessages").size());
	}

	@Test
	public void identitiesMustBeChosenAndFitTogether() throws Exception {
		login("13800000004");
		loadFreshCache();
		MasterStatusActivity master = launch(new Intent(RuntimeEnvironment.getApplication(), MasterStatusActivity.class)
				.putExtra("master", new ArrayList<>()));
		master.findViewById(R.id.button).performClick();
		assertEquals("请选择主要身份", ShadowToast.getTextOfLatestToast());
		View grid = master.findViewById(R.id.master_status_gridview);
		find(grid, "项目经理").performClick();
		find(grid, "包工头").performClick(); // may go with 项目经理
		assertTrue(((CheckBox) find(grid, "项目经理")).isChecked());
		find(grid, "工人").performClick(); // may go with neither
		assertFalse(((CheckBox) find(grid, "项目经理")).isChecked());
		assertFalse(((CheckBox) find(grid, "包工头")).isChecked());

		master.findViewById(R.id.button).performClick();
		SecondaryStatusActivity secondary = launch(waitForStarted(master));
		secondary.findViewById(R.id.button).performClick();
		assertEquals("请选择次要身份", ShadowToast.getTextOfLatestToast());

		String token = token("13800000004");
		// The server checks identity pairs on its own, apart from the screen's checkboxes.
		assertEquals("项目经理和工人不能同时选择", message(post("2.0/ownInfo/updateMaster", "tokenId", token,
				"masteridlist", "1,6", "slaveridlist", "1")));
		assertEquals("次要身份与主要身份不符", message(post("2.0/ownInfo/updateMaster", "tokenId", token,
				"masteridlist", "5", "slaveridlist", "9")));
	}

	@Test
	public void workingFileNeedsItsFieldsDatesInOrderAndItsOwner() {
		login("13800000006");
		int records = server.store().list("workRecords").size();
		WorkingFileActivity add = launch(new Intent(RuntimeEnvironment.getApplication(), WorkingFileActivity.class));
		add.findViewById(R.id.button).performClick();
		// Missing fields are reported in order, and none of these attempts may add a record.
		assertEquals("活源名称不能为空", ShadowToast.getTextOfLatestToast());
		type(add, R.id.name, "西站改造");
		type(add, R.id.do_edt, "钢结构");
		pickDate(add, R.id.start_time_layout, 2016, 5, 10);
		add.findViewById(R.id.button).performClick();
		assertEquals("请选择施工截止时间", ShadowToast.getTextOfLatestToast());
		pickDate(add, R.id.end_time_layout, 2016, 5, 9);
		add.findViewById(R.id.button).performClick();
		assertEquals("施工结束日期不能早于施工开始日期", ShadowToast.getTextOfLatestToast());
		assertEquals(records, server.store().list("workRecords").size());

		// A record owned by another user. Deleting it is refused by the server, and the edit
		// screen stays open.
		String others = str(server.store().addRow("workRecords", json("userid", id("13800000001"), "projectname", "别人的档案")), "id");
		WorkingFileEditActivity edit = launch(new Intent(RuntimeEnvironment.getApplication(), WorkingFileEditActivity.class)
				.putExtra(WorkingFileActivity.RECORDID, others));
		edit.findViewById(R.id.delete).performClick();
		waitForToast("不能修改别人的档案");
		assertFalse(edit.isFinishing());
	}

	@Test
	public void eachTaggerCountsOnceAndRetaggingReplacesTheirTags() {
		String taged = id("13800000005");
		// Another user's tag is seeded first, so counts from two taggers can be told apart.
		server.store().addRow("userTags", json("taguserid", id("13800000001"), "tageduserid", taged, "tagid", 1));
		login("13800000003");
		loadFreshCache();
		for (String[] clicks : new String[][]{{"技术好", "能吃苦"}, {"技术好"}}) { // the second round unticks 技术好
			LabellingActivity labelling = launch(new Intent(RuntimeEnvironment.getApplication(), LabellingActivity.class)
					.putExtra("userid", taged));
			View boxes = labelling.findViewById(R.id.flow_layout);
			waitForText(boxes, "能吃苦");
			for (String tag : clicks) {
				find(boxes, tag).performClick();
			}
			labelling.findViewById(R.id.button).performClick();
			waitFor(labelling::isFinishing);
		}
		OtherPersonInfoActivity profile = launch(profileIntent("13800000005", 0));
		View tags = profile.findViewById(R.id.labing_flow_other);
		waitForText(tags, "能吃苦");
		// After the second round this tagger's set holds only 能吃苦. A count of 1 for each tag shows
		// that retagging replaced the first round's set instead of adding to it.
		assertEquals("1", tagCount(tags, "能吃苦"));
		assertEquals("1", tagCount(tags, "技术好"));
	}

	@Test
	public void feedbackReplyOnlyForItsAuthorAndOnceAnswered() throws Exception {
		String token = token("13800000001");
		// Feedback 1 belongs to the demo user, so to this user it does not exist.
		assertEquals("反馈不存在", message(post("/2.0/ftfeedback/detail", "tokenId", token, "id", "1")));
		// A new feedback that has no answer yet is refused with a different message.
		String open = str(server.store().addRow("feedback", json("userid", id("13800000001"), "content", "还没回复")), "id");
		assertEquals("反馈尚未回复", message(post("/2.0/ftfeedback/detail", "tokenId", token, "id", open)));
	}

	// ------------------------------------------------------------------ helpers

	/** Logs in on the Me tab, which also logs the chat stand-in in; waits until it is. */
	private static MainActivity loginOnMeTab(String phone) {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.tab_me).performClick();
		// The Me tab's login fields only exist after the looper has run the tab switch.
		shadowOf(Looper.getMainLooper()).idle();
		type(main, R.id.login_et_account_number, phone);
		type(main, R.id.login_et_password, "123456");
		main.findViewById(R.id.button_blue).performClick();
		String me = id(phone);
		// The wait ends when shared preferences hold HX_ID equal to this user's id.
		waitFor(() -> me.equals(SPUtils.getString(RuntimeEnvironment.getApplication(), "HX_ID")));
		return main;
	}

	private static ListView messagesTab(MainActivity main) {
		main.findViewById(R.id.tab_message).performClick();
		// The looper has to run before the tab's message list can be looked up.
		shadowOf(Looper.getMainLooper()).idle();
		return (ListView) main.findViewById(R.id.message_list);
	}

	/** The message centre, opened from the Messages tab. */
	private static MessageOtherActivity messageCentre(String phone) {
		// The login goes through the request, so a fresh MainActivity starts already logged in
		// before its message centre entry is tapped.
		login(phone);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		messagesTab(main);
		main.findViewById(R.id.other_linear).performClick();
		return launch(waitForStarted(main));
	}

	private static String chatLogin(String userid) throws Exception {
		// The chat session token is read from data.token in the server's answer.
		return post("2.0/chat/login", "username", userid, "password", "123456").getJSONObject("data").getString("token");
	}

	/** The newest message the other side's chat session receives, once it is the text. */
	private static JSONObject waitForReceived(String token, String text) {
		JSONObject[] newest = new JSONObject[1];
		waitFor(() -> {
			// Each round fetches the whole inbox from the start and keeps only its last message.
			// The wait ends when that message's body equals the text.
			JSONArray got = post("2.0/chat/receive", "token", token, "after", "0").getJSONArray("data");
			newest[0] = got.length() == 0 ? null : got.getJSONObject(got.length() - 1);
			return newest[0] != null && text.equals(newest[0].getString("body"));
		});
		return newest[0];
	}

	/** A form POST to the server, as another device would make it. */
	private static JSONObject post(String path, String... form) throws Exception {
		// The path is appended to the base URL unchanged. Writing to the output stream makes the
		// request a POST.
		HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
		c.setDoOutput(true);
		StringBuilder body = new StringBuilder();
		// form holds name and value pairs, and only the values are URL-encoded. ("to", "a b",
		// "msgId", "m1") becomes "to=a+b&msgId=m1".
		for (int i = 0; i < form.length; i += 2) {
			body.append(i == 0 ? "" : "&").append(form[i]).append('=').append(URLEncoder.encode(form[i + 1], "UTF-8"));
		}
		c.getOutputStream().write(body.toString().getBytes("UTF-8"));
		// The \A delimiter makes Scanner read the whole body as a single token, which is then
		// parsed as one JSON object.
		return new JSONObject(new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next());
	}

	private static String message(JSONObject answer) throws Exception {
		return answer.getString("message");
	}

	private static String id(String phone) {
		// The phone must belong to a user in the store.
		return server.store().userByLoginname(phone).userid;
	}

	private static String token(String phone) {
		// A token is issued straight from the store, with no login request.
		return server.store().issueToken(server.store().userByLoginname(phone));
	}

	private static String circleId(String userid, String name) {
		return str(row("circles", "userid", userid, "name", name), "id");
	}

	/** The newest row of a server list with these field values, or null. */
	private static JsonObject row(String list, String... fields) {
		List<JsonObject> rows = server.store().list(list);
		// The list is walked from its end, so the newest matching row wins. An odd fields array
		// pairs names with values, and a missing field never matches because equals(null) is
		// false.
		for (int i = rows.size() - 1; i >= 0; i--) {
			boolean matches = true;
			for (int f = 0; f < fields.length; f += 2) {
				matches &= fields[f + 1].equals(str(rows.get(i), fields[f]));
			}
			if (matches) {
				return rows.get(i);
			}
		}
		return null;
	}

	private static JsonObject json(Object... fields) {
		JsonObject o = new JsonObject();
		for (int i = 0; i < fields.length; i += 2) {
			// Each value goes through Gson, so numbers and booleans stay typed in the row instead
			// of becoming strings.
			o.add((String) fields[i], new com.google.gson.Gson().toJsonTree(fields[i + 1]));
		}
		return o;
	}

	private static String str(JsonObject o, String field) {
		// A missing field and a JSON null both come back as null, which lets callers compare
		// without checking first.
		return o == null || !o.has(field) || o.get(field).isJsonNull() ? null : o.get(field).getAsString();
	}

	private static Intent profileIntent(String phone, int isfriend) {
		return new Intent(RuntimeEnvironment.getApplication(), OtherPersonInfoActivity.class)
				.putExtra("userid", id(phone)).putExtra("isfriend", isfriend);
	}

	/** A fresh reference-list cache (masters and their relations, slaves, tags), loaded from the server. */
	private static void loadFreshCache() {
		resetCache();
		JCHCache fresh = JCHCache.getInstance(RuntimeEnvironment.getApplication());
		// All four lookups have to answer before the cache counts as loaded.
		waitFor(() -> !fresh.getMasters().isEmpty() && !fresh.getTags().isEmpty()
				&& fresh.getSlavesByMaster(5) != null && fresh.canSelectedTheSameTime(1, 2));
	}

	private static void returnResult(Activity caller, Intent started, Activity child) {
		// Both the child's result code and its result intent are passed back to the caller, as the
		// system would after the child finishes.
		shadowOf(caller).receiveResult(started, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
	}

	private static View rightButton(Activity screen) {
		return ((TitleBarView) screen.findViewById(R.id.titlebar)).getRightView();
	}

	private static void pickDate(Activity screen, int row, int year, int month, int day) {
		screen.findViewById(row).performClick();
		DatePickerDialog dialog = (DatePickerDialog) latestDialog();
		// The month is zero-based, as DatePickerDialog expects. The looper runs after the OK tap
		// so the screen has shown the chosen date.
		dialog.updateDate(year, month, day);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The count shown beside a tag on a profile. */
	private static String tagCount(View tags, String tag) {
		// The count view is looked up in the same parent as the tag's text.
		return ((TextView) ((View) find(tags, tag).getParent()).findViewById(R.id.labing_num)).getText().toString();
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** The first text view under root (rows of lists and grids included) whose text contains text. */
	private static View find(View root, String text) {
		if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) {
			return root;
		}
		List<View> children = new ArrayList<>();
		// An AdapterView's rows are built anew through getView with nothing to reuse, so they
		// reflect the adapter's data even before layout. The children actually attached to it are
		// not searched.
		if (root instanceof AdapterView) {
			Adapter adapter = ((AdapterView<?>) root).getAdapter();
			for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
				children.add(adapter.getView(i, null, (ViewGroup) root));
			}
		} else if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				children.add(((ViewGroup) root).getChildAt(i));
			}
		}
		// The search is depth first, and the first match in that order is returned.
		for (View child : children) {
			View found = find(child, text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static void waitForText(View root, String text) {
		waitFor(() -> find(root, text) != null);
	}

	/** Taps the row of a list that shows the text. */
	private static void clickItem(AdapterView<?> list, String text) {
		Adapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, list);
			if (find(row, text) != null) {
				// The freshly built row is passed with its position and its adapter id, so the
				// list's item click listener sees the same values a real tap gives.
				list.performItemClick(row, i, adapter.getItemId(i));
				return;
			}
		}
		throw new AssertionError("no row shows " + text);
	}
}
