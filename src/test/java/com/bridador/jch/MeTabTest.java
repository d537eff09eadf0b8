/*
 * Robolectric tests that log a seeded user in, open the Me tab of the main screen and follow its
 * rows and the settings screens, checking what each screen shows and what the replacement server's
 * store holds afterwards. Server replies arrive asynchronously, so the tests click views and then
 * poll with waitFor or waitForToast instead of asserting straight away. The server store is state
 * shared with the app: tests edit its rows to stand in for changes made on the server side, and
 * read rows back to prove that a request arrived. The update test starts its own server on a
 * patched copy of the data file and points the app at it.
 */
package com.bridador.jch;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.android.pushservice.PushManager;
import com.bridador.jch.activity.AboutUsActivity;
import com.bridador.jch.activity.AccountBalanceActivity;
import com.bridador.jch.activity.BanZuLaborBillsActivity;
import com.bridador.jch.activity.CollectInfomationActivity;
import com.bridador.jch.activity.HistoryDynamicOfQuantityActivity;
import com.bridador.jch.activity.JCHWebViewActivity;
import com.bridador.jch.activity.LaborBillsActivity;
import com.bridador.jch.activity.LabourJoinAndEditActivity;
import com.bridador.jch.activity.MessageOtherActivity;
import com.bridador.jch.activity.MyPublishInfomationActivity;
import com.bridador.jch.activity.MyPublishWorkActivity;
import com.bridador.jch.activity.MyThenWorkActivity;
import com.bridador.jch.activity.OpinionFeedbackActivity;
import com.bridador.jch.activity.PasswordChangeActivity;
import com.bridador.jch.activity.PerfectInformationActivity;
import com.bridador.jch.activity.SetUpActivity;
import com.bridador.jch.activity.TeamServiceSendActivity;
import com.bridador.jch.activity.TiXianPWManagerActivity;
import com.bridador.jch.app.MyApplication;
import com.bridador.jch.fragment.MainActivity;
import com.bridador.jch.server.ReplacementServer;
import com.bridador.jch.server.Store;
import com.bridador.jch.server.User;
import com.bridador.jch.service.UpdateService;
import com.bridador.jch.utils.Constants;
import com.bridador.jch.utils.SPUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Me tab and the settings (feedback with its reply). */
@RunWith(RobolectricTestRunner.class)
public class MeTabTest extends AppTestSupport {

	/** Logs a seeded user in and opens the Me tab of the app's main screen. */
	private static MainActivity meTab(String phone) {
		// Logging in comes first, so the activity that setup() builds next already finds a user to
		// draw the header from.
		login(phone);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.tab_me).performClick();
		// Idling the main looper runs the work posted by the tab click, so the Me page is in place
		// before callers read its views.
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	/** Clicks a row and returns the screen it opens, created as Android would. */
	private static <T extends Activity> T open(Activity from, int row) {
		from.findViewById(row).performClick();
		// Returning the built screen rather than the intent lets calls chain, as in
		// open(open(main, R.id.other_set), R.id.opinion), to walk several screens deep.
		return launch(waitForStarted(from));
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static void waitVisible(final View view) {
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The condition is polled because some rows, such as type_layout, become visible
				// only after the server answers, so a check made right after setup would race.
				return view.getVisibility() == View.VISIBLE;
			}
		});
	}

	@Test
	public void homePageShowsTheUserAndOpensTheLabourFeePanel() {
		MainActivity main = meTab("13800000000");
		// These values come from the seeded data for this phone number, so they change if that
		// data changes.
		assertEquals("演示用户", text(main, R.id.home_pager_name));
		assertEquals("100.0%", text(main, R.id.home_pager_comment));
		assertEquals("匠1", text(main, R.id.home_pager_level));
		assertEquals("踏实干活", text(main, R.id.mLevel));
		assertEquals(View.GONE, main.findViewById(R.id.home_pager_identification).getVisibility());

		// The demo user heads a team: the server shows the labour-fee row, type 1 (team).
		waitVisible(main.findViewById(R.id.type_layout));
		// ISSHOW is stored in preferences once the server reports that the labour-fee row applies
		// to this user.
		assertTrue(SPUtils.getBoolean(main, "ISSHOW"));
		main.findViewById(R.id.hp_my_service_fee).performClick();
		// Type 1 shows the team panel and keeps the banzu panel hidden; another type would swap
		// the two.
		assertEquals(View.VISIBLE, main.findViewById(R.id.team_layout).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.banzu_layout).getVisibility());
	}

	@Test
	public void eachEntryOfTheHomePageOpensItsScreen() {
		MainActivity main = meTab("13800000000");
		Object[][] entries = {
				{R.id.hp_my_feed, HistoryDynamicOfQuantityActivity.class},
				{R.id.hp_publish_information, MyPublishInfomationActivity.class},
				{R.id.collect_information, CollectInfomationActivity.class},
				{R.id.works_s, MyPublishWorkActivity.class},
				{R.id.works_then, MyThenWorkActivity.class},
				{R.id.mLabourEditGroup, LabourJoinAndEditActivity.class},
				{R.id.other_set, SetUpActivity.class},
				{R.id.home_pager_qiandao, JCHWebViewActivity.class},
				{R.id.hp_my_service_send, TeamServiceSendActivity.class},
				{R.id.hp_my_service_pay, LaborBillsActivity.class},
				{R.id.hp_my_service_tixian, AccountBalanceActivity.class},
				{R.id.hp_service_pay, BanZuLaborBillsActivity.class},
				{R.id.hp_service_banzu_tixian, AccountBalanceActivity.class}};
		// getNextStartedActivity consumes each recorded intent, so every assertion sees only the
		// screen started by its own row, in table order.
		for (Object[] entry : entries) {
			main.findViewById((Integer) entry[0]).performClick();
			assertEquals(((Class<?>) entry[1]).getName(),
					shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}

		// My archive is opened for a result: result 1 (profile changed) redraws the header.
		main.findViewById(R.id.hp_my_record).performClick();
		ShadowActivity.IntentForResult archive = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(PerfectInformationActivity.class.getName(), archive.intent.getComponent().getClassName());
		MyApplication.getInstance().getUserInfo().setUsername("新名字");
		// Result code 1 makes the screen redraw its header; the name was changed only on the
		// in-memory user, so seeing it proves the header reads from that object.
		shadowOf(main).receiveResult(archive.intent, 1, null);
		assertEquals("新名字", text(main, R.id.home_pager_name));
	}

	@Test
	public void labourFeePanelAsksForItsPasswordOnceOneWasWrong() {
		MainActivity main = meTab("13800000000");
		waitVisible(main.findViewById(R.id.type_layout));
		// With ISPASSWORD set, the fee row checks for a password before it opens the panel.
		SPUtils.setBoolean(main, "ISPASSWORD", true);

		// No labour-fee password yet: the user is sent to set one.
		main.findViewById(R.id.hp_my_service_fee).performClick();
		waitForToast("请设置劳务费管理密码");
		Intent set = shadowOf(main).getNextStartedActivity();
		assertEquals(TiXianPWManagerActivity.class.getName(), set.getComponent().getClassName());
		// The PASSWORDTYPES extra set to true marks that the password screen is opened to set the
		// labour-fee password.
		assertTrue(set.getBooleanExtra(Constants.PASSWORDTYPES, false));

		// Editing the listed account row is how the test gives this user a labour-fee password on
		// the server side.
		for (JsonObject account : server.store().list("wallet_accounts")) {
			if ("13800000000".equals(account.get("loginname").getAsString())) {
				account.addProperty("labourPassword", "246810");
			}
		}
		// Six zeros do not match 246810, so the panel stays hidden and the ISPASSWORD flag stays
		// set for the next try.
		assertEquals("密码错误", enterLabourPassword(main, new int[]{0, 0, 0, 0, 0, 0}));
		assertEquals(View.GONE, main.findViewById(R.id.team_layout).getVisibility());
		assertTrue(SPUtils.getBoolean(main, "ISPASSWORD"));

		// The keys are grid positions, not digits; for this to pass, positions 1, 3, 5, 7, 0 and
		// 10 must type the digits of 246810.
		enterLabourPassword(main, new int[]{1, 3, 5, 7, 0, 10});
		waitVisible(main.findViewById(R.id.team_layout));
		// A correct password clears ISPASSWORD, so later taps open the panel without asking again.
		assertFalse(SPUtils.getBoolean(main, "ISPASSWORD"));
	}

	/** Taps the fee row, then the keys of the password pad; returns the latest toast once the pad closed. */
	private static String enterLabourPassword(MainActivity main, int[] keys) {
		// Resetting first ensures that the toast returned belongs to this attempt and not to an
		// earlier one.
		ShadowToast.reset();
		main.findViewById(R.id.hp_my_service_fee).performClick();
		// A one-element array lets the anonymous Callable hand the window back, since a captured
		// local must be final.
		final PopupWindow[] pad = new PopupWindow[1];
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The pad is opened only after the server check, so the latest popup is polled
				// until it shows.
				pad[0] = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
				return pad[0] != null && pad[0].isShowing();
			}
		});
		GridView keypad = (GridView) pad[0].getContentView().findViewById(R.id.pwd_keypad);
		for (int key : keys) {
			// The view is null and the id equals the position; the pad reacts to the position
			// alone.
			keypad.performItemClick(null, key, key);
		}
		// After the sixth key the pad closes itself; waiting for that means the password check has
		// run before the toast is read.
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return !pad[0].isShowing();
			}
		});
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void dailySignInPageSignsTheUserInOnceADay() throws Exception {
		MainActivity main = meTab("13800000001");
		JCHWebViewActivity page = open(main, R.id.home_pager_qiandao);
		// The web view in the test only records the URL, so the page is fetched separately below.
		String url = shadowOf((WebView) page.findViewById(R.id.jch_webview)).getLastLoadedUrl();
		assertTrue(url.startsWith(server.baseUrl() + "events/"));

		// The web view of the test does not fetch pages: fetch what it loaded.
		assertTrue(fetch(url).contains("签到成功"));
		// The second fetch on the same day is refused, and the count of exactly one signins row
		// for this user proves that it added nothing.
		assertTrue(fetch(url).contains("今天已经签到过了"));
		int rows = 0;
		for (JsonObject row : server.store().list("signins")) {
			rows += MyApplication.getInstance().getUserInfo().getUserid().equals(row.get("userid").getAsString()) ? 1 : 0;
		}
		assertEquals(1, rows);
	}

	private static String fetch(String url) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		InputStream in = c.getInputStream();
		try {
			// The delimiter \A matches only the start of input, so next() returns the whole body
			// decoded as UTF-8; an empty body would make next() throw.
			return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		} finally {
			in.close();
		}
	}

	@Test
	public void startUpOffersANewerVersionAndDownloadsItWithANotification() throws Exception {
		File data = File.createTempFile("data", ".json");
		JsonObject content = JsonParser.parseString(new String(Files.readAllBytes(
				new File("stubs/server/com/bridador/jch/server/data.json").toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
		// Raising the served version to 2 makes the running app see a newer release, with this
		// note shown in the prompt.
		content.getAsJsonObject("appVersion").addProperty("version", 2);
		content.getAsJsonObject("appVersion").addProperty("releaseNote", "修复了若干问题");
		Files.write(data.toPath(), content.toString().getBytes(StandardCharsets.UTF_8));
		// The property is set only while start(0) runs and is cleared straight after, so servers
		// started later keep the default data.
		System.setProperty(Store.DATA_PROPERTY, data.getPath());
		ReplacementServer newer = ReplacementServer.start(0);
		System.clearProperty(Store.DATA_PROPERTY);
		data.delete();
		try {
			// The app is pointed at the newer server before MainActivity is built, because the
			// update check runs during setup without any login.
			Constants.setServiceUrl(newer.baseUrl());
			MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
			waitFor(new Callable<Boolean>() {
				@Override
				public Boolean call() {
					return latestDialog() != null && latestDialog().isShowing();
				}
			});
			assertEquals("更新提示", ((TextView) latestDialog().findViewById(R.id.alert_title)).getText().toString());
			assertEquals("修复了若干问题", ((TextView) latestDialog().findViewById(R.id.alert_message)).getText().toString());
			latestDialog().findViewById(R.id.alert_positive).performClick();

			// Accepting the prompt starts UpdateService with the download URL built from the newer
			// server's base URL.
			Intent download = shadowOf(main).getNextStartedService();
			assertEquals(UpdateService.class.getName(), download.getComponent().getClassName());
			assertEquals(newer.baseUrl() + "download/jch.apk", download.getStringExtra("downLoadUrl"));
			// Storage is marked as mounted so that the service goes ahead and writes the package
			// to external storage.
			ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
			Robolectric.buildService(UpdateService.class, download).create().startCommand(0, 1);
			final NotificationManager notifications = (NotificationManager)
					RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
			waitFor(new Callable<Boolean>() {
				@Override
				public Boolean call() {
					Notification shown = shadowOf(notifications).getNotification(0);
					// While downloading, the notification text ends in a percent sign; polling
					// stops at the first final text.
					return shown != null && !shadowOf(shown).getContentText().toString().endsWith("%");
				}
			});
			// One apk_downloads row proves that the package was requested from the server exactly
			// once.
			assertEquals(1, newer.store().list("apk_downloads").size());
			// The served package is not an APK signed as this app: it is refused and deleted.
			Notification result = shadowOf(notifications).getNotification(0);
			assertEquals("匠才汇平台", shadowOf(result).getContentTitle());
			assertEquals("下载新版本失败", shadowOf(result).getContentText());
			assertEquals(MainActivity.class.getName(),
					shadowOf(result.contentIntent).getSavedIntent().getComponent().getClassName());
			// No file is left behind and no installer screen is started after the refusal.
			assertFalse(new File(Environment.getExternalStorageDirectory(), "jch/jch.apk").exists());
			assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		} finally {
			newer.stop();
		}
	}

	@Test
	public void settingsSayTheVersionIsTheNewest() {
		MainActivity main = meTab("13800000000");
		SetUpActivity settings = open(main, R.id.other_set);
		assertTrue(text(settings, R.id.version_name).startsWith("当前版本:"));
		// Against the default server the latest version is not newer, so the check ends in the
		// dialog saying the version is the newest.
		settings.findViewById(R.id.update_to_new).performClick();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				View message = latestDialog() == null ? null : latestDialog().findViewById(R.id.custom_dialog_message);
				return message != null && "当前版本已为最新".equals(((TextView) message).getText().toString());
			}
		});
	}

	@Test
	public void changeLoginPasswordOnTheServer() {
		// A fresh account is registered so that changing its password leaves the seeded accounts
		// used by other tests untouched.
		server.store().register("13900000013", "123456", null);
		MainActivity main = meTab("13900000013");
		final PasswordChangeActivity change = open(open(main, R.id.other_set), R.id.password_change);
		type(change, R.id.Oldpassword, "123456");
		type(change, R.id.Newpassword, "newpass2");
		type(change, R.id.setNewpassword, "newpass2");
		change.findViewById(R.id.button_blue).performClick();
		final User user = server.store().userByLoginname("13900000013");
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The stored user's password is polled until the change request has reached the
				// server.
				return "newpass2".equals(user.password);
			}
		});
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The screen finishes only after the server accepts the change.
				return change.isFinishing();
			}
		});
	}

	@Test
	public void passwordChangeChecksTheInputAndTheOldPassword() {
		login("13800000002");
		PasswordChangeActivity change = Robolectric.buildActivity(PasswordChangeActivity.class).setup().get();
		// Each case fails a local check before any request is sent, so its toast can be read right
		// after the click without waiting.
		String[][] cases = {
				{"", "newpass2", "newpass2", "原始密码不能为空"},
				{"12345", "newpass2", "newpass2", "原始密码长度为6-22"},
				{"123456", "", "newpass2", "新密码不能为空"},
				{"123456", "new", "newpass2", "新密码长度为6-22"},
				{"123456", "newpass2", "", "请再次输入新密码"},
				{"123456", "newpass2", "newpass3", "新密码不一致"}};
		for (String[] c : cases) {
			type(change, R.id.Oldpassword, c[0]);
			type(change, R.id.Newpassword, c[1]);
			type(change, R.id.setNewpassword, c[2]);
			change.findViewById(R.id.button_blue).performClick();
			assertEquals(c[3], ShadowToast.getTextOfLatestToast());
		}
		// Only the old and confirm fields are retyped; the new field still holds newpass2 from the
		// last case, so the local checks pass and the wrong old password reaches the server.
		type(change, R.id.Oldpassword, "654321");
		type(change, R.id.setNewpassword, "newpass2");
		change.findViewById(R.id.button_blue).performClick();
		waitForToast("原始密码错误");
		assertFalse(change.isFinishing());
		// The rejected request leaves the stored password as it was.
		assertEquals("123456", server.store().userByLoginname("13800000002").password);
	}

	@Test
	public void logOutClearsTheAccountAndShowsTheLoginPage() {
		MainActivity main = meTab("13800000003");
		// The token is read now because logging out clears the user info.
		final String token = MyApplication.getInstance().getUserInfo().getTokenId();
		SetUpActivity settings = open(main, R.id.other_set);
		settings.findViewById(R.id.registered).performClick();
		assertEquals("是否退出当前账号", ((TextView) latestDialog().findViewById(R.id.alert_message)).getText().toString());
		latestDialog().findViewById(R.id.alert_positive).performClick();
		waitForToast("退出成功");

		assertNull(MyApplication.getInstance().getUserInfo());
		assertEquals("", SPUtils.getString(main, "PASSWORD"));
		assertEquals("2", SPUtils.getString(main, "IS_REMBER_PASSWORD"));
		assertFalse(PushManager.isPushEnabled(main));
		assertTrue(settings.isFinishing());
		// The server also drops the token, so the old session cannot be looked up any more.
		assertNull(server.store().userByToken(token));
		shadowOf(Looper.getMainLooper()).idle();
		// After the looper runs, the main screen is back on the Me tab and shows the login form
		// instead of the profile.
		assertTrue(main.findViewById(R.id.tab_me).isSelected());
		assertTrue(main.findViewById(R.id.login_et_account_number).isShown());
	}

	@Test
	public void feedbackIsStoredAndItsReplyReachesTheUser() {
		MainActivity main = meTab("13800000004");
		OpinionFeedbackActivity feedback = open(open(main, R.id.other_set), R.id.opinion);
		// Empty content is rejected locally, before any request.
		feedback.findViewById(R.id.button).performClick();
		assertEquals("不能为空", ShadowToast.getTextOfLatestToast());
		type(feedback, R.id.content, "希望能按城市筛选工匠");
		feedback.findViewById(R.id.button).performClick();
		waitForToast("提交成功，感谢您的反馈");
		assertTrue(feedback.isFinishing());
		List<JsonObject> rows = server.store().list("feedback");
		// The feedback just sent is taken to be the last row in the table.
		JsonObject row = rows.get(rows.size() - 1);
		assertEquals("希望能按城市筛选工匠", row.get("content").getAsString());
		assertEquals(MyApplication.getInstance().getUserInfo().getUserid(), row.get("userid").getAsString());

		// Staff answer outside the app: the reply and a message-centre row (type 11) naming it.
		row.addProperty("reply", "已加入下个版本");
		JsonObject message = new JsonObject();
		message.addProperty("userid", row.get("userid").getAsString());
		message.addProperty("type", 11);
		message.addProperty("classes", 3);
		message.addProperty("status", 0);
		message.addProperty("title", "意见反馈回复");
		message.addProperty("content", "您的反馈有了回复");
		// urlparam carries the feedback id as a JSON string, which the message screen passes on
		// when the row is tapped.
		message.addProperty("urlparam", "{\"id\":\"" + row.get("id").getAsInt() + "\"}");
		message.addProperty("createtime", String.valueOf(System.currentTimeMillis()));
		server.store().addRow("messages", message);
		MessageOtherActivity messages = Robolectric.buildActivity(MessageOtherActivity.class).setup().get();
		final ListView list = (ListView) messages.findViewById(R.id.message_other_listview);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The wait is for exactly one row, so this user must have no other messages in the
				// seeded data.
				return list.getAdapter() != null && list.getAdapter().getCount() == 1;
			}
		});
		list.performItemClick(null, 0, 0);
		final Activity tickling = launch(shadowOf(messages).getNextStartedActivity());
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The reply screen loads the answer from the server, so its text is polled until
				// the reply appears.
				return text(tickling, R.id.content).contains("已加入下个版本");
			}
		});
	}

	@Test
	public void aboutUsShowsTheVersion() {
		MainActivity main = meTab("13800000000");
		AboutUsActivity about = open(open(main, R.id.other_set), R.id.about);
		// The version label comes from the app's own version name, and the title from the app_name
		// string resource.
		assertEquals("版本 1.0", text(about, R.id.about_us_version));
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.app_name), text(about, R.id.about_us_name));
	}
}
