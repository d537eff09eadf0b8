/*
 * Runs end-to-end scenarios for the job-publishing app against an in-process server: each scenario
 * logs in as a seeded phone number, drives real screens through clicks, typed text and handed-back
 * results, and then checks both the views and toasts and the rows in server.store(). Screens never
 * open each other under Robolectric, so a started intent is taken from the shadow, checked with
 * opens(), and built with launch(). Any result is delivered with receiveResult. The private
 * helpers at the end do the navigation (work tab, Me tab, trade picker, applicants, sign screen),
 * the input (ticks, fields, city, date, photo) and the lookups (rows in lists, rows in server
 * tables).
 */
package com.bridador.jch;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.bridador.jch.activity.ChatActivity;
import com.bridador.jch.activity.EditPersonMessageActivity;
import com.bridador.jch.activity.MessageOtherActivity;
import com.bridador.jch.activity.MyPublishWorkActivity;
import com.bridador.jch.activity.MyPublishWorkSignedActivity;
import com.bridador.jch.activity.MyPublishWorkStaySignActivity;
import com.bridador.jch.activity.MyThenWorkSignedActivity;
import com.bridador.jch.activity.OtherPersonInfoActivity;
import com.bridador.jch.activity.PerfectInformationActivity;
import com.bridador.jch.activity.PublishWorkActivity;
import com.bridador.jch.activity.ReciveWorkSourceProfessionChooseActivity;
import com.bridador.jch.activity.SignActivity;
import com.bridador.jch.activity.SignedDetailsActivity;
import com.bridador.jch.activity.UpLoadIdCardActivity;
import com.bridador.jch.activity.WorkPlaceActitiy;
import com.bridador.jch.activity.WorkSourceDetailActivity;
import com.bridador.jch.app.MyApplication;
import com.bridador.jch.fragment.MainActivity;
import com.bridador.jch.network.request.WorkSourceEnrollRequest;
import com.bridador.jch.server.User;
import com.bridador.jch.utils.CityAsyncTask;
import com.bridador.jch.utils.JCHCache;
import com.bridador.jch.utils.SPUtils;
import com.bridador.jch.utils.WebUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Work-source detail, applying, publishing; my archive, personal info, real-name verification; the
 * message centre; my published jobs, their applicants and contracts, a signed job seen by the
 * worker. Each test works on its own seeded rows.
 */
@RunWith(RobolectricTestRunner.class)
public class WorkAndArchiveTest extends AppTestSupport {

	/** What the app's start does before the tabs: the city names and the reference lists. */
	@Before
	public void loadCitiesAndReferenceLists() throws Exception {
		// The city task is started on the application and runs on its own; the wait below polls
		// until it has filled CityMap.
		new CityAsyncTask(RuntimeEnvironment.getApplication()).execute("");
		// The cache is reset before its instance is taken on the next line, so the lists polled
		// below are the ones loaded after the reset.
		resetCache();
		final JCHCache lists = JCHCache.getInstance(RuntimeEnvironment.getApplication());
		// Both conditions must hold before any scenario starts: the city names are loaded, and the
		// trades under master 6 are present. 6 is also the project type asserted on a published
		// job and passed as TYPE to the applicants' screen.
		waitFor(() -> !MyApplication.CityMap.isEmpty() && lists.getSlavesByMaster(6) != null);
	}

	@Test
	public void workSourceDetailShowsTradesAndPublisherWithChatAndProfile() {
		login("13800000002");
		// Logged in as a worker (…002), not as the publisher, so the detail screen offers chat and
		// applying.
		WorkSourceDetailActivity detail = openFromWorkTab("朝阳区住宅楼主体施工");
		// The publisher's id is read from the store instead of being written in, because ids are
		// assigned when the server seeds its rows.
		String publisher = server.store().userByLoginname("13800000001").userid;
		assertEquals("张建国", text(detail, R.id.name));
		assertEquals("北京城建示范项目部", text(detail, R.id.company));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.group).getVisibility());
		assertEquals(2, list(detail, R.id.professions).getAdapter().getCount());
		// The 钢筋工 row must show its price range 300-350 somewhere in its text views, not just the
		// trade name.
		assertTrue(contains(row(list(detail, R.id.professions), "钢筋工"), "300-350"));

		click(detail, R.id.button);
		Intent chat = opens(shadowOf(detail).getNextStartedActivity(), ChatActivity.class);
		// The chat screen takes the publisher's id under "userId", while the profile screen below
		// takes it under "userid"; the two keys differ in case.
		assertEquals(publisher, chat.getStringExtra("userId"));
		assertEquals("张建国", chat.getStringExtra("nickname"));
		click(detail, R.id.avatar);
		assertEquals(publisher, opens(shadowOf(detail).getNextStartedActivity(), OtherPersonInfoActivity.class)
				.getStringExtra("userid"));
	}

	@Test
	public void applyForATradeWithAHeadCount() {
		// The User is fetched before login so that last() can later filter the enrolls table by
		// this worker's userid.
		User worker = server.store().userByLoginname("13800000005");
		login("13800000005");
		WorkSourceDetailActivity detail = openFromWorkTab("朝阳区住宅楼主体施工");
		click(detail, R.id.recive_btn);
		// With no secondary identities yet, the archive opens to fill them in beside the choice.
		ShadowActivity.IntentForResult asked = shadowOf(detail).getNextStartedActivityForResult();
		opens(asked.intent, ReciveWorkSourceProfessionChooseActivity.class);
		// started() drains the plain queue, and the archive shows up there, opened so the missing
		// identities can be filled in.
		assertTrue(started(detail).contains(PerfectInformationActivity.class.getName()));

		final ReciveWorkSourceProfessionChooseActivity choose = launch(asked.intent);
		View carpenter = row(list(choose, R.id.professions), "木工");
		tick(carpenter, R.id.check);
		// The head count goes into the num field of the same row whose check box was ticked.
		fill(carpenter, R.id.num, "3");
		click(choose, R.id.button);
		// The choice screen posts the enrolment and finishes only after the server answers, so the
		// wait stands for a successful post.
		waitFor(choose::isFinishing);
		JsonObject enroll = last("enrolls", worker);
		// professionid 1 is the id the store gives the 木工 trade (the same id a carpenter row
		// carries elsewhere), and num is the 3 typed above.
		assertEquals(1, enroll.get("professionid").getAsInt());
		assertEquals(3, enroll.get("num").getAsInt());
		// Once the result is handed back, the detail screen relabels its button to 已报名.
		shadowOf(detail).receiveResult(asked.intent, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
		assertEquals("已报名", text(detail, R.id.recive_btn));
	}

	@Test
	public void publishAJobToMyCirclesWithTradesQuantitiesAndPrices() {
		login("13800000001");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Idling runs the work the main screen posted during setup before the publish tab is
		// tapped.
		idle();
		click(main, R.id.bottom_sendwork);
		final PublishWorkActivity publish = launch(opens(waitForStarted(main), PublishWorkActivity.class));
		type(publish, R.id.publish_work_name, "西城区办公楼装修");
		type(publish, R.id.publish_work_compress, "西城建工");
		type(publish, R.id.publish_work_area, "3000");
		pickCity(publish, R.id.publish_work_city, "苏州", "320500");
		// DatePickerDialog months start at zero, so 0 is January and 5 (below) is June; dates in
		// 2030 lie after today, which the form's end-date check requires.
		pickDate(publish, R.id.publish_work_name_start_time_layout, 2030, 0, 10);
		pickDate(publish, R.id.publish_work_end_time_layout, 2030, 5, 30);
		// tradesOf goes through the picker of people kinds and returns the trades screen for 工人.
		Activity trades = tradesOf(publish, "工人");
		View carpenter = row(list(trades, R.id.profession_context_list), "木工");
		tick(carpenter, R.id.worker_profession_check_text);
		fill(carpenter, R.id.worker_num, "2");
		// The lump-sum price typed here is stored as the trade's minprice (asserted as 5000
		// below).
		fill(carpenter, R.id.worker_price_baohuo, "5000");
		click(trades, R.id.button);
		// Idling lets the trades screen's choice reach the form, which then shows the chosen
		// trade's name.
		idle();
		assertEquals("木工", text(publish, R.id.publish_work_profession));
		click(publish, R.id.radio1);
		// Choosing radio1 makes the form load the user's circles, and that layout becomes visible
		// only afterwards, so the submit waits for it.
		waitFor(() -> publish.findViewById(R.id.ll_add_item_layout1).getVisibility() == View.VISIBLE);
		click(publish, R.id.button);
		// Publishing answers through the server, so its toast is awaited instead of being read
		// right after the click.
		waitForToast("发布成功");
		assertTrue(publish.isFinishing());

		JsonObject job = project("西城区办公楼装修");
		// The job is found in the store by its name, and its owner must be the logged-in publisher
		// …001.
		assertEquals(server.store().userByLoginname("13800000001").userid, job.get("userid").getAsString());
		assertEquals("320500", job.get("city").getAsString());
		// The type stored for a 工人 job is 6, the same master id whose trades are loaded in the
		// setup method.
		assertEquals(6, job.get("type").getAsInt());
		assertEquals("2", job.get("receive").getAsString());
		JsonObject trade = job.getAsJsonArray("professions").get(0).getAsJsonObject();
		assertEquals(1, trade.get("professionid").getAsInt());
		assertEquals(2, trade.get("num").getAsInt());
		assertEquals(5000, trade.get("minprice").getAsInt());
		// A friend filed under one of the circles is told.
		assertTrue(last("messages", server.store().userByLoginname("13800000003")).get("content").getAsString()
				.contains("西城区办公楼装修"));
		// its detail, as the message opens it, names the city
		final WorkSourceDetailActivity detail = launch(new Intent(RuntimeEnvironment.getApplication(),
				WorkSourceDetailActivity.class).putExtra("projectId", job.get("id").getAsString()).putExtra("flag", true));
		// The picker returned 苏州, but the detail shows 苏州市, so the name shown comes from the
		// stored city id 320500 rather than from the text picked on the form.
		waitFor(() -> "苏州市".equals(text(detail, R.id.city)));
	}

	@Test
	public void myArchiveShowsMyProfileAndRecords() {
		login("13800000000");
		final PerfectInformationActivity archive = launch(opens(fromMeTab(R.id.hp_my_record), PerfectInformationActivity.class));
		// The archive loads the profile from the server, so the wait holds until the name arrives.
		waitFor(() -> "演示用户".equals(text(archive, R.id.perfectname)));
		assertEquals("13800000000", text(archive, R.id.perfect_phonenum));
		assertEquals("北京", text(archive, R.id.perfect_place));
		assertTrue(contains(row(list(archive, R.id.record_publish_listview), "东城区四合院修缮"), "已发布"));
		archive.onClickLeftComponent();
		// Leaving by the title bar's left button sets the result code to 1 for the screen that
		// opened it.
		assertEquals(1, shadowOf(archive).getResultCode());
	}

	@Test
	public void editMyAvatarNameCityAndWorkTime() {
		// A fresh account has no name or city yet, so the archive shows the phone number as the
		// name, and the edit screen shows the city placeholder.
		User me = server.store().register("13900000007", "123456", null);
		login("13900000007");
		final PerfectInformationActivity archive = launch(fromMeTab(R.id.hp_my_record));
		waitFor(() -> "13900000007".equals(text(archive, R.id.perfectname)));
		click(archive, R.id.edit_img);
		// The edit screen is started for a result, which is handed back at the end so the archive
		// reloads.
		ShadowActivity.IntentForResult asked = shadowOf(archive).getNextStartedActivityForResult();
		EditPersonMessageActivity edit = launch(asked.intent);
		assertEquals("请选择现工作地", text(edit, R.id.work_place));
		type(edit, R.id.name_edit_text, "刘建业");
		type(edit, R.id.work_time, "20");
		pickCity(edit, R.id.place_layout, "杭州", "330100");
		click(edit, R.id.avatar_layout);
		// The avatar tap opens a popup held in edit.pw, and its "pick photo" button starts the
		// album that returnPhoto answers.
		edit.pw.getContentView().findViewById(R.id.btn_pick_photo).performClick();
		returnPhoto(edit);
		click(edit, R.id.button);
		waitForToast("保存成功");
		// avatarid holds the stored image's number, and the image returned as a Bitmap is stored
		// with the type image/png.
		assertEquals("image/png", server.store().image(Integer.parseInt(me.avatarid)).contentType);
		// These read the same User object that register returned, so the asserts see the server's
		// changes without a reload.
		assertEquals("刘建业", me.username);
		assertEquals("330100", me.cityid);
		assertEquals("20", me.worktime);

		// No data is passed back; the archive refetches the profile and then shows the new name
		// and city.
		shadowOf(archive).receiveResult(asked.intent, shadowOf(edit).getResultCode(), null);
		waitFor(() -> "刘建业".equals(text(archive, R.id.perfectname)));
		assertEquals("杭州", text(archive, R.id.perfect_place));
	}

	@Test
	public void realNameVerificationWithIdNumberAndPhotoThenPublish() {
		User me = server.store().userByLoginname("13800000000");
		// …000 is not verified yet, so the publish tab opens the ID-card upload instead of the
		// publish form (the verified …001 gets the form).
		login("13800000000");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
		click(main, R.id.bottom_sendwork);
		UpLoadIdCardActivity upload = launch(opens(waitForStarted(main), UpLoadIdCardActivity.class));
		// An 18-character ID number whose last character, the check digit, is X.
		type(upload, R.id.id_card_edt, "11010519491231002X");
		choosePhoto(upload);
		click(upload, R.id.button);
		waitForToast("实名认证成功");
		assertEquals(1, me.realstatus);
		assertEquals("11010519491231002X", me.idcardnum);
		assertEquals("image/png", server.store().image(Integer.parseInt(me.idcard)).contentType);
		// After a successful verification the upload screen goes on to the publish form and closes
		// itself.
		opens(shadowOf(upload).getNextStartedActivity(), PublishWorkActivity.class);
		assertTrue(upload.isFinishing());
	}

	@Test
	public void messageCentreOpensByTypeDeletesOneAndClearsAll() {
		User me = server.store().userByLoginname("13800000000");
		login("13800000000");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Idling after the tab switch lets the message tab set up before its other-messages entry
		// is tapped.
		click(main, R.id.tab_message);
		idle();
		click(main, R.id.other_linear);
		MessageOtherActivity centre = launch(opens(waitForStarted(main), MessageOtherActivity.class));
		AbsListView messages = list(centre, R.id.message_other_listview);
		View enrolled = row(messages, "李木匠报名了您发布的“东城区四合院修缮”");
		// The list shows exactly the rows messagesOf counts: the user's class-3 messages that are
		// not deleted.
		assertEquals(messagesOf(me), messages.getAdapter().getCount());
		clickItem(messages, enrolled);
		Intent applicants = opens(shadowOf(centre).getNextStartedActivity(), MyPublishWorkStaySignActivity.class);
		assertEquals(project("东城区四合院修缮").get("id").getAsString(),
				applicants.getStringExtra(MyPublishWorkActivity.PROJECTID));
		// An enrolment message carries both the project and the trade (1, the carpenter) to the
		// applicants' screen.
		assertEquals("1", applicants.getStringExtra(MyPublishWorkActivity.PROFESSIONID));
		clickItem(messages, row(messages, "赵师傅报名了"));
		// This applicant is already signed, so tapping the message only shows a toast and opens no
		// screen.
		assertEquals("已签约", toast());

		int before = messagesOf(me);
		View signed = row(messages, "赵师傅报名了");
		// The long click goes straight to the list's listener, with the position found from the
		// row's view.
		messages.getOnItemLongClickListener().onItemLongClick(messages, signed, messages.getPositionForView(signed), 0);
		confirm();
		waitForToast("删除成功");
		assertEquals(before - 1, messagesOf(me));
		// Both the server's count and the adapter's count drop by one, so the screen removes the
		// row itself rather than only asking the server.
		assertEquals(before - 1, messages.getAdapter().getCount());
		centre.onClickRightComponent();
		confirm();
		waitForToast("已清空");
		assertEquals(0, messagesOf(me));
		// With no messages left, the list is hidden (GONE) and not just emptied.
		assertEquals(View.GONE, messages.getVisibility());
	}

	@Test
	public void myPublishedJobsInThreeListsLeadToApplicants() {
		login("13800000000");
		// The screen keeps three lists: jobs awaiting signing, signed jobs and jobs with no
		// applicants.
		MyPublishWorkActivity mine = launch(opens(fromMeTab(R.id.works_s), MyPublishWorkActivity.class));
		AbsListView awaiting = list(mine, R.id.publish_stay_sign_listview);
		View carpenters = row(awaiting, "东城区四合院修缮");
		assertTrue(contains(carpenters, "木工"));
		assertTrue(contains(row(list(mine, R.id.publish_signed_listview), "东城区四合院修缮"), "瓦工"));
		// Every seeded job of …000 has at least one applicant, so the no-applicant list is empty.
		assertEquals(0, list(mine, R.id.publish_not_apply_listview).getAdapter().getCount());
		clickItem(awaiting, carpenters);
		Intent applicants = opens(shadowOf(mine).getNextStartedActivity(), MyPublishWorkStaySignActivity.class);
		assertEquals("1", applicants.getStringExtra(MyPublishWorkActivity.PROFESSIONID));
		// The type is passed on as the string "6", the type of this job.
		assertEquals("6", applicants.getStringExtra(MyPublishWorkActivity.TYPE));
	}

	@Test
	public void applicantsOfMyJobWithACallButton() {
		login("13800000000");
		final MyPublishWorkStaySignActivity applicants = applicantsOf("东城区四合院修缮", 1);
		View worker = row(list(applicants, R.id.my_publish_project_list), "李木匠");
		// The title joins the project name with a fixed 待签约信息 suffix.
		assertEquals("东城区四合院修缮--待签约信息", text(applicants, R.id.my_publish_project_name));
		assertTrue(contains(worker, "木工"));
		// The call button asks for confirmation first, and only the positive answer starts the
		// ACTION_CALL intent.
		worker.findViewById(R.id.enroll_tel).performClick();
		confirm();
		Intent call = shadowOf(applicants).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// The number dialled is the applicant's login phone, …002 (李木匠).
		assertEquals("tel:13800000002", call.getDataString());
	}

	@Test
	public void signAWorkerWithADayPrice() {
		// The worker …006 applies for trade 3 before the publisher …003 logs in, so there is an
		// applicant to sign.
		applyAs("13800000006", "徐汇区老房翻新", "3");
		User worker = server.store().userByLoginname("13800000006");
		login("13800000003");
		MyPublishWorkStaySignActivity applicants = applicantsOf("徐汇区老房翻新", 3);
		// 刘经理 is the name the store gives …006, and its row's sign button opens SignActivity for a
		// result after idling.
		row(list(applicants, R.id.my_publish_project_list), "刘经理").findViewById(R.id.enroll_sign_button).performClick();
		idle();
		ShadowActivity.IntentForResult asked = shadowOf(applicants).getNextStartedActivityForResult();
		SignActivity sign = launch(opens(asked.intent, SignActivity.class));
		type(sign, R.id.worker_sign_price, "280");
		click(sign, R.id.button);
		waitForToast("签约成功");
		assertTrue(sign.isFinishing());
		JsonObject contract = last("contracts", worker);
		// The day price typed as "280" is stored as the number 280, together with the applied
		// trade 3.
		assertEquals(280, contract.get("price").getAsInt());
		assertEquals(3, contract.get("professionid").getAsInt());
		JsonObject told = last("messages", worker);
		// The worker is told with a message of type 7, the type the message centre opens as a
		// signing notice.
		assertEquals(7, told.get("type").getAsInt());
		assertTrue(told.get("content").getAsString().contains("徐汇区老房翻新"));
		shadowOf(applicants).receiveResult(asked.intent, shadowOf(sign).getResultCode(), null);
		// Handing the sign screen's result back makes the applicants' screen close.
		assertTrue(applicants.isFinishing());
	}

	@Test
	public void signedContractsOfMyJobAndADetail() {
		login("13800000000");
		Activity signed = launch(screen(MyPublishWorkSignedActivity.class)
				.putExtra(MyPublishWorkActivity.PROJECTID, project("东城区四合院修缮").get("id").getAsString()));
		View worker = row(list(signed, R.id.my_publish_signed_project_list), "赵师傅");
		assertEquals("东城区四合院修缮--已签约信息", text(signed, R.id.my_publish_signed_project_name));
		worker.findViewById(R.id.signed_sign_button).performClick();
		final SignedDetailsActivity detail = launch(opens(shadowOf(signed).getNextStartedActivity(), SignedDetailsActivity.class));
		assertEquals("赵师傅", text(detail, R.id.signed_detail_name));
		// The contract's time is fetched after the screen opens, so the wait is for that time,
		// 2026-12-16 10:30.
		waitFor(() -> "2026-12-16 10:30".equals(text(detail, R.id.worker_time)));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.worker_layout).getVisibility());
		assertEquals("工日", text(detail, R.id.worker_form));
		// The stored day price is shown as a decimal with its unit, so 300 reads as 300.0元/工日.
		assertEquals("300.0元/工日", text(detail, R.id.worker_price));
		assertEquals("瓦工", text(detail, R.id.worker_type));
	}

	@Test
	public void aSignedJobSeenByTheWorker() {
		login("13800000004");
		// …004 is the signed worker of 东城区四合院修缮, and works_then is their list of jobs taken.
		Activity taken = launch(fromMeTab(R.id.works_then));
		AbsListView signed = list(taken, R.id.then_signed_listview);
		clickItem(signed, row(signed, "东城区四合院修缮"));
		final Activity job = launch(opens(shadowOf(taken).getNextStartedActivity(), MyThenWorkSignedActivity.class));
		// The job screen loads the publisher's name (演示用户, …000) from the server before the other
		// fields are checked.
		waitFor(() -> "演示用户".equals(text(job, R.id.my_then_signed_name)));
		assertEquals("东城区四合院修缮", text(job, R.id.my_then_signed_project_name));
		assertEquals(View.VISIBLE, job.findViewById(R.id.worker_signed_layout).getVisibility());
		// The signed trade's row shows 瓦工 and its price 300.
		assertTrue(contains(row(list(job, R.id.my_then_signed_enroll_message_list), "瓦工"), "300"));
		click(job, R.id.my_then_signed_tel);
		confirm();
		// After confirmation, the call goes to the publisher …000.
		assertEquals("tel:13800000000", shadowOf(job).getNextStartedActivity().getDataString());
	}

	@Test
	public void applyingNeedsALoginOneApplicationAndOffersRealNameFirst() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		WorkSourceDetailActivity detail = openFromWorkTab(main, "徐汇区老房翻新");
		click(detail, R.id.recive_btn);
		// With no user logged in, applying shows 未登录, closes the detail, and after idling the main
		// screen has selected its Me tab.
		assertEquals("未登录", toast());
		assertTrue(detail.isFinishing());
		idle();
		assertTrue(main.findViewById(R.id.tab_me).isSelected());

		login("13800000003");
		detail = openFromWorkTab("朝阳区住宅楼主体施工");
		assertEquals("已报名", text(detail, R.id.recive_btn));
		// This call only empties the queues of starts made while the screen opened, so the check
		// after the click sees that click's starts alone.
		started(detail);
		click(detail, R.id.recive_btn);
		// …003 has already applied, so a second tap starts nothing.
		assertTrue(started(detail).isEmpty());

		relogin("13800000002");
		detail = openFromWorkTab("徐汇区老房翻新");
		started(detail);
		click(detail, R.id.recive_btn);
		TextView prompt = (TextView) latestDialog().findViewById(R.id.alert_message);
		assertTrue(prompt.getText().toString().startsWith("您还未实名认证"));
		// The negative button leads to filling in the profile instead of applying; the positive
		// one goes on to the trade choice, as the next scenario shows.
		latestDialog().findViewById(R.id.alert_negative).performClick();
		List<String> opened = started(detail);
		assertTrue(opened.contains(EditPersonMessageActivity.class.getName()));
		assertFalse(opened.contains(ReciveWorkSourceProfessionChooseActivity.class.getName()));

		// The publisher's own job, opened from its no-applicant row, offers neither applying nor chat.
		relogin("13800000001");
		Activity mine = launch(fromMeTab(R.id.works_s));
		AbsListView unapplied = list(mine, R.id.publish_not_apply_listview);
		clickItem(unapplied, row(unapplied, "架子工"));
		Intent own = shadowOf(mine).getNextStartedActivity();
		// A job opened from the publisher's own list carries flag false, while one opened from the
		// work tab carries true, as openFromWorkTab checks.
		assertFalse(own.getBooleanExtra("flag", true));
		final WorkSourceDetailActivity ownDetail = launch(own);
		// The detail's fields load from the server, so the name is awaited before the hidden
		// buttons are checked.
		waitFor(() -> "海淀区学校装修".equals(text(ownDetail, R.id.project_name)));
		assertEquals(View.GONE, ownDetail.findViewById(R.id.recive_btn).getVisibility());
		assertEquals(View.GONE, ownDetail.findViewById(R.id.talk_btn_layout).getVisibility());
	}

	@Test
	public void theChoiceOfTradesNeedsATradeAndAHeadCountWithinThePlaces() {
		User worker = server.store().userByLoginname("13800000002");
		login("13800000002");
		WorkSourceDetailActivity detail = openFromWorkTab("朝阳区住宅楼主体施工");
		click(detail, R.id.recive_btn);
		// …002 is not verified, so the real-name prompt appears first, and confirming it goes on
		// to the trade choice.
		confirm();
		Activity choose = launch(shadowOf(detail).getNextStartedActivityForResult().intent);
		// The checks run in order: no trade ticked, then a head count of 0, then 99, more than the
		// trade's places.
		submit(choose, "请选择一个人员类型");
		View carpenter = row(list(choose, R.id.professions), "木工");
		tick(carpenter, R.id.check);
		fill(carpenter, R.id.num, "0");
		submit(choose, "请输入正确所需工种人数");
		fill(carpenter, R.id.num, "99");
		submit(choose, "请输入正确所需工种人数");
		assertFalse(choose.isFinishing());
		// The worker's newest enrolment is still the seeded one for 东城区四合院修缮, so none of the
		// refused submits reached the server.
		assertEquals(project("东城区四合院修缮").get("id"), last("enrolls", worker).get("projectid"));
	}

	@Test
	public void publishingChecksEachFieldAndTheTradeTerms() {
		login("13800000005");
		PublishWorkActivity publish = Robolectric.buildActivity(PublishWorkActivity.class).setup().get();
		// Each refusal names the first missing field in the form's order: name, city, area, then
		// the kind of people.
		submit(publish, "请输入活源名称");
		type(publish, R.id.publish_work_name, "测试工地");
		submit(publish, "请选择工作地");
		pickCity(publish, R.id.publish_work_city, "深圳", "440300");
		submit(publish, "请输入建筑面积");
		type(publish, R.id.publish_work_area, "80");
		submit(publish, "选择所需人员类型");

		Activity trades = tradesOf(publish, "工人");
		// The trades screen refuses nothing ticked, then a ticked trade without a head count, then
		// a low price above the high one (400 > 300), and accepts 450.
		submit(trades, "请选择工人类型");
		View welder = row(list(trades, R.id.profession_context_list), "焊工");
		tick(welder, R.id.worker_profession_check_text);
		submit(trades, "请输入焊工需要人数");
		fill(welder, R.id.worker_num, "1");
		tick(welder, R.id.worker_gongri);
		fill(welder, R.id.worker_price_low, "400");
		fill(welder, R.id.worker_price_high, "300");
		submit(trades, "焊工最低价格大于最高价格，请重新输入");
		fill(welder, R.id.worker_price_high, "450");
		click(trades, R.id.button);
		idle();
		assertEquals("焊工", text(publish, R.id.publish_work_profession));

		submit(publish, "请选择开工时间");
		// Start 2020,2,1 is 1 March 2020. An end of 2020,1,1 (1 February) comes before it and is
		// refused; 2020,5,1 (1 June) comes after it but is already past, and is refused by the
		// next check.
		pickDate(publish, R.id.publish_work_name_start_time_layout, 2020, 2, 1);
		submit(publish, "请选择竣工时间");
		pickDate(publish, R.id.publish_work_end_time_layout, 2020, 1, 1);
		submit(publish, "竣工日期不能早于开始日期");
		pickDate(publish, R.id.publish_work_end_time_layout, 2020, 5, 1);
		submit(publish, "竣工日期不能早于今天");
		// No submit got past the checks, so the store has no project of that name.
		assertNull(project("测试工地"));
	}

	@Test
	public void signingTermsFollowTheProjectType() {
		applyAs("13800000006", "海淀区学校装修", "4");
		User worker = server.store().userByLoginname("13800000006");
		login("13800000001");
		// 队伍: signed at once, with no terms.
		MyPublishWorkStaySignActivity applicants = applicantsOf("海淀区学校装修", 4);
		View applicant = row(list(applicants, R.id.my_publish_project_list), "刘经理");
		// The queues are drained first so the emptiness check after the click sees that click's
		// starts only.
		started(applicants);
		applicant.findViewById(R.id.enroll_sign_button).performClick();
		waitForToast("签约成功");
		assertTrue(started(applicants).isEmpty());
		assertTrue(applicants.isFinishing());
		assertEquals(0, last("contracts", worker).get("price").getAsInt());

		// 班组: a head count and one of a day price or a contract sum.
		JsonObject job = project("朝阳区住宅楼主体施工");
		// The enrolment of …003 supplies a real enrollid, and signScreen passes it on as a string.
		String enrollid = last("enrolls", server.store().userByLoginname("13800000003")).get("id").getAsString();
		SignActivity team = signScreen("5", job.get("id").getAsString(), enrollid, "2");
		submit(team, "请输入签约人数");
		type(team, R.id.team_sign_num, "2");
		submit(team, "请输入工日单价或者合同金额中的一个！");
		type(team, R.id.team_sign_price, "320");
		type(team, R.id.team_sign_hetong, "50000");
		click(team, R.id.button);
		// This refusal is awaited rather than checked at once as submit does; the screen stays
		// open.
		waitForToast("工日单价和发包单价只能选择一个输入");
		assertFalse(team.isFinishing());

		// 工人: a day price or a lump sum; 管理人员: a monthly wage.
		submit(signScreen("6", "0", "0", "3"), "请输入工日单价或者合同金额中的一个！");
		// Type 7 with trade 8 shows that trade's name, 杂工, in the manager's job field.
		SignActivity manager = signScreen("7", "0", "0", "8");
		assertEquals("杂工", text(manager, R.id.manager_sign_job));
		submit(manager, "请输入月工资金额");
	}

	@Test
	public void theIdCardNeedsAValidNumberAndAPhotoAndStaysOnceVerified() {
		User me = server.store().userByLoginname("13800000002");
		login("13800000002");
		EditPersonMessageActivity edit = launch(screen(EditPersonMessageActivity.class)
				.putExtra(PerfectInformationActivity.PERFECT_USERINFO, MyApplication.getInstance().getUserInfo()));
		click(edit, R.id.id_card_layout);
		ShadowActivity.IntentForResult asked = shadowOf(edit).getNextStartedActivityForResult();
		// Opened from the edit screen, the upload gets flag false, while the message centre opens
		// it with flag true.
		assertFalse(asked.intent.getBooleanExtra("flag", true));
		UpLoadIdCardActivity upload = launch(asked.intent);
		submit(upload, "身份证号码不能为空");
		type(upload, R.id.id_card_edt, "110101199003076631");
		// This number differs from the accepted one only in its last digit, the check digit, and
		// is refused as incorrect.
		submit(upload, "请输入正确的身份证号");
		type(upload, R.id.id_card_edt, "110101199003076632");
		submit(upload, "请上传身份证正面照片");
		choosePhoto(upload);
		click(upload, R.id.button);
		// Opened from the edit screen, the upload closes with its result instead of verifying at
		// once.
		assertTrue(upload.isFinishing());
		shadowOf(edit).receiveResult(asked.intent, shadowOf(upload).getResultCode(), null);
		assertEquals("110101199003076632", text(edit, R.id.id_card_num));
		// The number is shown on the edit screen, but the account stays unverified (realstatus 0)
		// until the edit screen saves, as the next scenario shows.
		assertEquals(0, me.realstatus);

		// …005 is already verified, so the name field is disabled, and the upload screen refuses
		// both the number and the photo.
		relogin("13800000005");
		edit = launch(screen(EditPersonMessageActivity.class)
				.putExtra(PerfectInformationActivity.PERFECT_USERINFO, MyApplication.getInstance().getUserInfo()));
		click(edit, R.id.name_edit_text);
		assertEquals("实名认证成功，姓名不能编辑", toast());
		assertFalse(edit.findViewById(R.id.name_edit_text).isEnabled());
		upload = launch(screen(UpLoadIdCardActivity.class).putExtra("flag", true).putExtra("activity", "MessageOtherActivity"));
		assertEquals("实名认证成功，身份证信息不能修改！", text(upload, R.id.response_text));
		click(upload, R.id.id_card_image);
		assertEquals("实名认证成功，身份证照片不能编辑", toast());
	}

	@Test
	public void aCardChosenWhileTheStoredOneLoadsIsTheOneSaved() {
		User me = server.store().register("13900000012", "123456", null);
		// A stored card id makes the edit screen start loading that card on its own thread as soon
		// as it opens.
		me.idcard = "1"; // an earlier upload, not verified yet
		login("13900000012");
		EditPersonMessageActivity edit;
		synchronized (server.store()) { // the stored card's download waits until a new card is chosen
			edit = launch(screen(EditPersonMessageActivity.class)
					.putExtra(PerfectInformationActivity.PERFECT_USERINFO, MyApplication.getInstance().getUserInfo()));
			// The load is running but held by the monitor, and the new card is chosen and handed
			// back while it waits.
			waitFor(() -> downloading());
			click(edit, R.id.id_card_layout);
			ShadowActivity.IntentForResult asked = shadowOf(edit).getNextStartedActivityForResult();
			UpLoadIdCardActivity upload = launch(asked.intent);
			type(upload, R.id.id_card_edt, "110101199003076632");
			choosePhoto(upload);
			click(upload, R.id.button);
			shadowOf(edit).receiveResult(asked.intent, shadowOf(upload).getResultCode(), null);
		}
		// Leaving the block releases the monitor; the stored card's load then ends, and only after
		// that is the form saved.
		waitFor(() -> !downloading());
		type(edit, R.id.name_edit_text, "李明");
		pickCity(edit, R.id.place_layout, "杭州", "330100");
		click(edit, R.id.button);
		waitForQuietNetwork();
		assertEquals(1, me.realstatus);
		// The image saved on the server matches, byte for byte, the Base64 image kept in SPUtils
		// under ID_CARD_IMG_STR, so the card chosen during the load is the one saved.
		assertArrayEquals(Base64.decode(SPUtils.getString(edit, UpLoadIdCardActivity.ID_CARD_IMG_STR), Base64.DEFAULT),
				server.store().image(Integer.parseInt(me.idcard)).bytes);
	}

	/** Whether the edit screen's thread is still loading the stored ID card. */
	private static boolean downloading() {
		// Every live thread's stack is scanned, and any frame of a class nested in
		// EditPersonMessageActivity (name followed by $) counts.
		for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
			for (StackTraceElement frame : stack) {
				// Frames of the activity class itself carry no $ and do not count, so only its
				// inner or anonymous classes, such as its loader thread's code, make this true.
				if (frame.getClassName().startsWith(EditPersonMessageActivity.class.getName() + "$")) {
					return true;
				}
			}
		}
		return false;
	}

	@Test
	public void messagesOpenTheScreenOfTheirTypeAndNoMessagesShowNoList() {
		User me = server.store().register("13900000008", "123456", null);
		login("13900000008");
		final Activity empty = launch(screen(MessageOtherActivity.class));
		// A new account has no messages, so the list is hidden once loading ends.
		waitFor(() -> empty.findViewById(R.id.message_other_listview).getVisibility() == View.GONE);

		String job = project("徐汇区老房翻新").get("id").getAsString();
		// urlparam is a JSON object naming the project, which types 7 and 10 use to open their
		// screen; type 6 gets an empty one.
		String url = "{\"projectid\":\"" + job + "\"}";
		String[][] kinds = {{"6", "实名认证", ""}, {"7", "签约通知", url}, {"10", "熟人圈活源", url}};
		for (String[] kind : kinds) {
			// classes 3 and status 0 are set on each row so it counts as a message-centre row, the
			// same filter messagesOf uses.
			JsonObject m = new Gson().fromJson("{classes: 3, status: 0}", JsonObject.class);
			m.addProperty("userid", me.userid);
			m.addProperty("type", Integer.parseInt(kind[0]));
			m.addProperty("title", kind[1]);
			m.addProperty("content", kind[1] + "，请立即查看");
			m.addProperty("urlparam", kind[2]);
			m.addProperty("createtime", String.valueOf(System.currentTimeMillis()));
			server.store().addRow("messages", m);
		}
		Activity centre = launch(screen(MessageOtherActivity.class));
		AbsListView messages = list(centre, R.id.message_other_listview);
		clickItem(messages, row(messages, "实名认证"));
		// A real-name message opens the upload and tells it which screen opened it.
		assertEquals("MessageOtherActivity", opens(shadowOf(centre).getNextStartedActivity(), UpLoadIdCardActivity.class)
				.getStringExtra("activity"));
		clickItem(messages, row(messages, "签约通知"));
		assertEquals(job, opens(shadowOf(centre).getNextStartedActivity(), MyThenWorkSignedActivity.class)
				.getStringExtra("projectId"));
		clickItem(messages, row(messages, "熟人圈活源"));
		assertEquals(job, opens(shadowOf(centre).getNextStartedActivity(), WorkSourceDetailActivity.class)
				.getStringExtra("projectId"));
	}

	/** Opens a work source's detail from the work tab's list, as a user taps its row. */
	private static WorkSourceDetailActivity openFromWorkTab(String projectName) {
		// A new main screen is built on each call, so the work tab's list is loaded afresh.
		return openFromWorkTab(Robolectric.buildActivity(MainActivity.class).setup().get(), projectName);
	}

	private static WorkSourceDetailActivity openFromWorkTab(MainActivity main, final String projectName) {
		// The pull-to-refresh widget wraps the real list, and row() needs that inner AbsListView.
		AbsListView sources = ((PullToRefreshListView) main.findViewById(R.id.ws_listview)).getRefreshableView();
		// The tap goes to the row's layout_click view, not through an item click on the list.
		row(sources, projectName).findViewById(R.id.layout_click).performClick();
		Intent detail = opens(waitForStarted(main), WorkSourceDetailActivity.class);
		// flag true marks a detail opened by someone browsing the work tab, as opposed to the
		// publisher's own job.
		assertTrue(detail.getBooleanExtra("flag", false));
		final WorkSourceDetailActivity screen = launch(detail);
		waitFor(() -> text(screen, R.id.project_name).equals(projectName));
		return screen;
	}

	/** Opens a screen from the Me tab's entry row, as a logged-in user taps it. */
	private static Intent fromMeTab(int entry) {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		click(main, R.id.tab_me);
		// Idling runs the tab switch's posted work before the entry inside the Me tab is tapped.
		idle();
		click(main, entry);
		return waitForStarted(main);
	}

	/** The trades of one kind of people on the publishing form: the picker, then the kind's trades. */
	private static Activity tradesOf(Activity publish, String kind) {
		click(publish, R.id.publish_work_profession);
		// The picker of people kinds is started for a result; picking a kind then starts that
		// kind's trades screen plainly.
		Activity kinds = launch(shadowOf(publish).getNextStartedActivityForResult().intent);
		AbsListView kindList = list(kinds, R.id.work_profession_list);
		clickItem(kindList, row(kindList, kind));
		return launch(shadowOf(kinds).getNextStartedActivity());
	}

	/** Opens the applicants of a trade of my job, as my published jobs' list does. */
	private static MyPublishWorkStaySignActivity applicantsOf(String projectName, int professionid) {
		JsonObject job = project(projectName);
		// COUNT is always "1" here; TYPE is the job's stored type as a string.
		return launch(screen(MyPublishWorkStaySignActivity.class)
				.putExtra(MyPublishWorkActivity.PROJECTID, job.get("id").getAsString())
				.putExtra(MyPublishWorkActivity.COUNT, "1")
				.putExtra(MyPublishWorkActivity.PROFESSIONID, String.valueOf(professionid))
				.putExtra(MyPublishWorkActivity.TYPE, job.get("type").getAsString()));
	}

	/** The sign screen as the applicants' screen opens it for types 5 to 7. */
	private static SignActivity signScreen(String type, String projectid, String enrollid, String professionid) {
		return launch(screen(SignActivity.class).putExtra("type", type).putExtra("projectid", projectid)
				.putExtra("enrollid", enrollid).putExtra("professionid", professionid));
	}

	/** A worker applies through the app's own request, as the choice of trades sends it. */
	private static void applyAs(String phone, String projectName, String professionlist) {
		relogin(phone);
		final boolean[] answered = new boolean[1];
		// The listener only marks that an answer came; with no error listener, a failing post
		// leaves the flag false and the wait below keeps polling.
		WorkSourceEnrollRequest request = new WorkSourceEnrollRequest(response -> answered[0] = true, null);
		request.setProjectid(project(projectName).get("id").getAsString());
		request.setProfessionList(professionlist);
		WebUtils.doPost(request);
		waitFor(() -> answered[0]);
		// The user is cleared so the next login starts from no session.
		MyApplication.getInstance().setUserInfo(null);
	}

	private static void relogin(String phone) {
		// The current user is cleared first so login replaces the previous phone's session.
		MyApplication.getInstance().setUserInfo(null);
		login(phone);
	}

	private static void click(Activity screen, int id) {
		screen.findViewById(id).performClick();
	}

	/** Taps the screen's main button and expects its refusal. */
	private static void submit(Activity screen, String refusal) {
		// The toast is read right after the click, which fits checks made before any request;
		// server answers are awaited with waitForToast instead.
		click(screen, R.id.button);
		assertEquals(refusal, toast());
	}

	private static void confirm() {
		// The positive button is found by the app's own alert layout id on whichever dialog opened
		// last.
		latestDialog().findViewById(R.id.alert_positive).performClick();
	}

	private static void tick(View row, int id) {
		((CompoundButton) row.findViewById(id)).setChecked(true);
	}

	private static void fill(View row, int id, String text) {
		((TextView) row.findViewById(id)).setText(text);
	}

	private static void clickItem(AbsListView list, View row) {
		int position = list.getPositionForView(row);
		// The item id comes from the adapter at that position, as a real tap would pass it.
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
	}

	/** Taps the place row and answers the city picker it opens. */
	private static void pickCity(Activity screen, int id, String city, String cityId) {
		click(screen, id);
		ShadowActivity.IntentForResult place = shadowOf(screen).getNextStartedActivityForResult();
		opens(place.intent, WorkPlaceActitiy.class);
		// The picker is never launched; its answer is handed straight back with its own result
		// code and the city name and id extras.
		shadowOf(screen).receiveResult(place.intent, WorkPlaceActitiy.RESULT_CODE_WORK_PLACE,
				new Intent().putExtra(WorkPlaceActitiy.CITY_NAME, city).putExtra(WorkPlaceActitiy.CITY_ID, cityId));
	}

	private static void pickDate(Activity screen, int id, int year, int month, int day) {
		click(screen, id);
		DatePickerDialog picker = (DatePickerDialog) latestDialog();
		// The month is zero-based (0 = January), and the positive button runs the screen's date
		// listener before idling.
		picker.updateDate(year, month, day);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	/** Taps the ID-card photo, picks "from the album" and returns a picture. */
	private static void choosePhoto(UpLoadIdCardActivity upload) {
		click(upload, R.id.id_card_image);
		upload.pw.getContentView().findViewById(R.id.btn_pick_photo).performClick();
		returnPhoto(upload);
	}

	/** Answers the album the screen just opened with a picture. */
	private static void returnPhoto(Activity screen) {
		ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
		// The screen must have asked for ACTION_PICK. The answer is a 40×30 bitmap of one colour,
		// passed in the "data" extra with RESULT_OK.
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		photo.eraseColor(0xff3366cc);
		shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static Intent screen(Class<? extends Activity> type) {
		return new Intent(RuntimeEnvironment.getApplication(), type);
	}

	private static Intent opens(Intent intent, Class<? extends Activity> type) {
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** The screens started since the last call (by class name), newest first. */
	private static List<String> started(Activity screen) {
		List<String> names = new ArrayList<String>();
		ShadowActivity shadow = shadowOf(screen);
		for (Intent i = shadow.getNextStartedActivity(); i != null; i = shadow.getNextStartedActivity()) {
			// Intents with no component, such as ACTION_CALL, are recorded by their action
			// instead.
			names.add(i.getComponent() == null ? i.getAction() : i.getComponent().getClassName());
		}
		// Starts made for a result are thrown away, so the next call sees only newer starts.
		while (shadow.getNextStartedActivityForResult() != null) {
			continue;
		}
		return names;
	}

	private static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static AbsListView list(Activity screen, int id) {
		return (AbsListView) screen.findViewById(id);
	}

	/** The row a list shows for an item whose texts include the given one, scrolled to it. */
	private static View row(final AbsListView list, final String shown) {
		final View[] found = new View[1];
		waitFor(() -> {
			// Each position is selected in turn and the looper idled so the rows around it are
			// laid out; the search stops at the first position whose visible children include a
			// match.
			for (int p = 0; p < list.getCount() && found[0] == null; p++) {
				list.setSelection(p);
				idle();
				for (int i = 0; i < list.getChildCount(); i++) {
					// Every visible child is checked, so when several match, the last one in child
					// order is kept.
					if (contains(list.getChildAt(i), shown)) {
						found[0] = list.getChildAt(i);
					}
				}
			}
			// false makes waitFor retry while the adapter is still filling from the server.
			return found[0] != null;
		});
		return found[0];
	}

	private static boolean contains(View view, String shown) {
		// Buttons and edit fields are TextViews too, and a substring of their text matches.
		if (view instanceof TextView && ((TextView) view).getText().toString().contains(shown)) {
			return true;
		}
		// Children are searched depth-first, and the first match anywhere in the tree ends the
		// search.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			if (contains(((ViewGroup) view).getChildAt(i), shown)) {
				return true;
			}
		}
		return false;
	}

	private static JsonObject project(String name) {
		// The exact name is matched, and null comes back when there is no such project, as the
		// publishing checks rely on.
		return server.store().list("projects").stream().filter(p -> name.equals(p.get("name").getAsString()))
				.findFirst().orElse(null);
	}

	/** The newest row of a table that belongs to the user. */
	private static JsonObject last(String table, User user) {
		// reduce keeps the last matching row in the store's list order, so rows a, b, c give c;
		// null comes back when the user has none.
		return server.store().list(table).stream().filter(r -> user.userid.equals(r.get("userid").getAsString()))
				.reduce((older, newer) -> newer).orElse(null);
	}

	/** How many message-centre rows the server still holds for the user. */
	private static int messagesOf(User user) {
		// Deleted rows stay in the table but carry a "deleted" property, so they are left out of
		// the count.
		return (int) server.store().list("messages").stream().filter(m -> user.userid.equals(m.get("userid").getAsString())
				&& m.get("classes").getAsInt() == 3 && !m.has("deleted")).count();
	}
}
