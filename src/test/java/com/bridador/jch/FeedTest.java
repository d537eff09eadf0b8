/*
 * Robolectric tests drive the craftsmen feed tab of MainActivity and the screens it opens against
 * a test server, whose store holds posts, comments and likes as JSON rows. Expected lists are not
 * fixed: livePosts filters the store's rows and contents turns them into texts, which are compared
 * in order with what the list adapter holds, read by shown. Each feed test starts with openFeed,
 * which preloads the cache and city table and waits for the first page. Helpers reach rows by
 * their post text and step the main looper so posted UI work runs; login, waitFor, waitForToast,
 * waitForStarted and launch come from AppTestSupport.
 */
package com.bridador.jch;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bridador.jch.activity.GridViewPhotoActivity;
import com.bridador.jch.activity.HistoryDynamicOfQuantityActivity;
import com.bridador.jch.activity.MyFeedActivity;
import com.bridador.jch.app.MyApplication;
import com.bridador.jch.entity.TalentDynamicInfo;
import com.bridador.jch.fragment.CraftManFragment;
import com.bridador.jch.fragment.MainActivity;
import com.bridador.jch.network.HttpResponse;
import com.bridador.jch.network.request.DeleteDynamicRequest;
import com.bridador.jch.network.request.DeletecommentRequest;
import com.bridador.jch.server.User;
import com.bridador.jch.utils.CityAsyncTask;
import com.bridador.jch.utils.JCHCache;
import com.bridador.jch.utils.WebUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The craftsmen feed with its filters and paging, comments, likes, posting, my posts. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp") // a few posts fit on the screen, so the list can be pulled at its end
public class FeedTest extends AppTestSupport {

	/**
	 * row() finds posts by exact text, so these constants must match the stored content character
	 * for character.
	 */
	private static final String LEVEL = "新买的激光水平仪到了，放线效率提高不少。"; // post 12, commented by 演示用户
	private static final String TOPPED_OUT = "深圳南山的项目封顶了，感谢兄弟们的辛苦付出！"; // post 11, liked by 演示用户

	@Test
	public void feedShowsTheNewestPostsAndTheirPhotosFullSize() {
		MainActivity main = openFeed();
		ListView list = postList(main);
		// The store lists posts newest first and the feed's first page holds ten, so this needs at
		// least ten live posts.
		assertEquals(contents(livePosts(null, null)).subList(0, 10), shown(list));
		View row = row(list, "油漆第二遍完成，等干透后再打磨。");
		assertEquals("演示用户", text(row, R.id.history_name));
		assertEquals("上海", text(row, R.id.history_place));
		assertEquals("匠1", text(row, R.id.history_medal));
		GridView photos = (GridView) row.findViewById(R.id.history_gridview);
		assertEquals(2, photos.getAdapter().getCount());
		// Position 1 is the second photo; the viewer must open on that page, so its label reads
		// index plus one over the count, "2/2".
		photos.performItemClick(photos.getChildAt(1), 1, 1);
		Intent next = waitForStarted(main);
		assertEquals(GridViewPhotoActivity.class.getName(), next.getComponent().getClassName());

		GridViewPhotoActivity photo = launch(next);
		ViewPager pager = (ViewPager) photo.findViewById(R.id.grid_view_photo_pager);
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals(1, pager.getCurrentItem());
		assertEquals("2/2", text(photo.findViewById(android.R.id.content), R.id.grid_view_photo_index));
		pager.setCurrentItem(0);
		assertEquals("1/2", text(photo.findViewById(android.R.id.content), R.id.grid_view_photo_index));
	}

	@Test
	public void commentWithAnEmojiReplyAndDeleteMyComment() {
		// loginAs returns the store's user record, so userid can be compared with the user field
		// of comment rows.
		User me = loginAs("13800000001");
		MainActivity main = openFeed();
		ListView list = postList(main);
		View feed = feedView(main);
		EditText box = (EditText) feed.findViewById(R.id.conedit);
		// Opening the comment box hides the main tab bar; idle lets the posted visibility changes
		// run before they are checked.
		row(list, LEVEL).findViewById(R.id.history_talk).performClick();
		idle();
		assertEquals(View.VISIBLE, feed.findViewById(R.id.reviewcontainer).getVisibility());
		assertEquals("写评论", box.getHint().toString());
		assertEquals(View.GONE, main.findViewById(R.id.main_tab_bar).getVisibility());

		feed.findViewById(R.id.iv_emoticons_normal).performClick();
		idle();
		assertEquals(View.VISIBLE, feed.findViewById(R.id.ll_face_container).getVisibility());
		ViewPager emojiPages = (ViewPager) feed.findViewById(R.id.vPager);
		((GridView) emojiPages.getChildAt(0).findViewById(R.id.gridview)).performItemClick(null, 0, 0);
		String smiley = box.getText().toString();
		assertTrue(smiley, smiley.matches("\\[.+\\]"));
		box.append("好用");
		// sendComment resets toasts first, so an earlier success toast cannot satisfy the wait.
		sendComment(feed);
		assertEquals(View.GONE, feed.findViewById(R.id.reviewcontainer).getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.main_tab_bar).getVisibility());
		// lastComment takes row 0 of the store's list, the newest, which is the comment just sent.
		JsonObject comment = lastComment();
		assertEquals(me.userid, comment.get("user").getAsString());
		assertEquals(smiley + "好用", comment.get("contents").getAsString());
		assertTrue(comments(row(list, LEVEL)).contains("张建国:" + smiley + "好用"));

		// Tapping someone else's comment switches to reply mode: the hint names them, the stored
		// row's response field holds their userid, and the drawn line reads replier, the reply
		// word, replied-to, then the text.
		tapComment(row(list, LEVEL), "演示用户:这台水平仪精度怎么样？");
		assertEquals("回复演示用户:", box.getHint().toString());
		box.setText("很准");
		sendComment(feed);
		JsonObject reply = lastComment();
		assertEquals(server.store().userByLoginname("13800000000").userid, reply.get("response").getAsString());
		assertTrue(comments(row(list, LEVEL)).contains("张建国回复演示用户:很准"));

		// Tapping one's own comment asks to delete it instead; the store marks the row deleted
		// rather than dropping it, and the line disappears.
		tapComment(row(list, LEVEL), "张建国回复演示用户:很准");
		assertEquals("确定要删除这条评论么?", text(latestDialog().findViewById(android.R.id.content), R.id.alert_message));
		latestDialog().findViewById(R.id.alert_positive).performClick();
		waitForToast("删除成功");
		idle();
		assertTrue(reply.get("deleted").getAsBoolean());
		assertFalse(comments(row(list, LEVEL)).contains("张建国回复演示用户:很准"));

		// The back key closes an open comment box.
		row(list, LEVEL).findViewById(R.id.history_talk).performClick();
		idle();
		// true means MainActivity consumed the back key by closing the box.
		assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(View.GONE, feed.findViewById(R.id.reviewcontainer).getVisibility());
	}

	@Test
	public void likeAndUnlikeAPost() {
		User me = loginAs("13800000002");
		ListView list = postList(openFeed());
		// The like line lists names and a count; waitFor polls because the request answers
		// asynchronously, going from one liker to two here.
		row(list, TOPPED_OUT).findViewById(R.id.history_praise).performClick();
		waitFor(() -> "演示用户、李木匠、等2人点赞".equals(text(row(list, TOPPED_OUT), R.id.history_praise_context_r)));
		assertTrue(likedBy(me, 11));

		// A second tap undoes the like; likedBy skips deleted like rows, so it turns false.
		row(list, TOPPED_OUT).findViewById(R.id.history_praise).performClick();
		waitFor(() -> "演示用户、等1人点赞".equals(text(row(list, TOPPED_OUT), R.id.history_praise_context_r)));
		assertFalse(likedBy(me, 11));
	}

	@Test
	public void deleteMyPost() {
		// The post is stored before the feed opens, so as the newest row it is on the first page,
		// and its delete button shows because its author is logged in.
		JsonObject post = addPost(loginAs("13800000000"), "110000", "今天的活干完了，准备收工。");
		ListView list = postList(openFeed());
		View delete = row(list, "今天的活干完了，准备收工。").findViewById(R.id.history_delete);
		assertEquals(View.VISIBLE, delete.getVisibility());
		delete.performClick();
		assertEquals("确定要删除当前动态么？", text(latestDialog().findViewById(android.R.id.content), R.id.alert_message));
		latestDialog().findViewById(R.id.alert_positive).performClick();
		// The list drops the post once the delete answers; the store keeps the row with a deleted
		// flag.
		waitFor(() -> !shown(list).contains("今天的活干完了，准备收工。"));
		assertTrue(post.get("deleted").getAsBoolean());
	}

	@Test
	public void postANewOneWithAPhoto() {
		User me = loginAs("13800000000");
		MainActivity main = openFeed();
		feedView(main).findViewById(R.id.craft_send_feed).performClick();
		Intent next = waitForStarted(main);
		assertEquals(MyFeedActivity.class.getName(), next.getComponent().getClassName());
		MyFeedActivity feed = launch(next);

		type(feed, R.id.my_feed_content, "新到的一批瓷砖，颜色很正。");
		GridView photos = (GridView) feed.findViewById(R.id.my_feed_gridview);
		// Item 0 of the photo grid opens the picker popup; the camera result carries a bitmap
		// under "data". Afterwards the grid counts two entries while the stored post gets one
		// image.
		photos.performItemClick(null, 0, 0);
		PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		picker.getContentView().findViewById(R.id.btn_take_photo).performClick();
		ShadowActivity.IntentForResult camera = shadowOf(feed).getNextStartedActivityForResult();
		Intent taken = new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
		shadowOf(feed).receiveResult(camera.intent, Activity.RESULT_OK, taken);
		assertEquals(2, photos.getAdapter().getCount());

		feed.findViewById(R.id.button_blue).performClick();
		waitForToast("发布成功");
		// A successful post closes MyFeedActivity.
		assertTrue(feed.isFinishing());
		JsonObject stored = livePosts(null, null).get(0);
		assertEquals(me.userid, stored.get("userid").getAsString());
		assertEquals("新到的一批瓷砖，颜色很正。", stored.get("content").getAsString());
		assertEquals(1, stored.getAsJsonArray("images").size());
		ListView list = postList(main);
		// Back on the feed, the new post must end up first in the list.
		waitFor(() -> shown(list).indexOf("新到的一批瓷砖，颜色很正。") == 0);
	}

	@Test
	public void myPostsFromTheMeTabPageByTen() {
		// Another user's post is added first; it must not appear among the logged-in user's own
		// posts.
		addPost(server.store().userByLoginname("13800000003"), "310000", "王班长的动态不在别人的列表里。");
		User me = loginAs("13800000000");
		// MainActivity is built directly here, without openFeed's cache preload, and the me tab is
		// opened.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.tab_me).performClick();
		idle();
		main.findViewById(R.id.hp_my_feed).performClick();
		Intent next = waitForStarted(main);
		assertEquals(HistoryDynamicOfQuantityActivity.class.getName(), next.getComponent().getClassName());
		HistoryDynamicOfQuantityActivity history = launch(next);
		assertEquals("我的动态", ((TextView) history.findViewById(R.id.titlebar).findViewWithTag("tv_title")).getText());

		PullToRefreshListView pull = (PullToRefreshListView) history.findViewById(R.id.history_listview);
		ListView list = pull.getRefreshableView();
		List<String> mine = contents(livePosts(me, null));
		// More than one page but no more than two, so a single pull up loads the rest.
		assertTrue(mine.size() > 10 && mine.size() <= 20);
		waitFor(() -> shown(list).size() == 10);
		assertEquals(mine.subList(0, 10), shown(list));
		assertEquals("演示用户", text(row(list, mine.get(0)), R.id.history_name));
		pullUp(pull);
		waitFor(() -> shown(list).size() == mine.size());
		assertEquals(mine, shown(list));
	}

	// ------------------------------------------------------------------ rules

	@Test
	public void feedPagesByTenUntilTheEnd() {
		PullToRefreshListView pull = (PullToRefreshListView) feedView(openFeed()).findViewById(R.id.talent_listview);
		ListView list = pull.getRefreshableView();
		List<String> all = contents(livePosts(null, null));
		assertTrue(all.size() > 10 && all.size() <= 20);
		// openFeed has already waited for the first page, so exactly ten are shown.
		assertEquals(10, shown(list).size());
		pullUp(pull);
		waitFor(() -> shown(list).size() == all.size());
		assertEquals(all, shown(list));

		// Past the last page nothing more comes and nothing is repeated.
		pullUp(pull);
		// A second pull past the end gets two seconds of looper time; the list must be unchanged,
		// with no repeated page.
		shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
		assertEquals(all, shown(list));
	}

	@Test
	public void filtersNarrowByCityAndWorkType() {
		MainActivity main = openFeed();
		View feed = feedView(main);
		ListView list = postList(main);
		View city = feed.findViewById(R.id.ws_city_linear);
		View type = feed.findViewById(R.id.ws_work_type_linear);
		// The city menu is expected to be "全国" followed by each distinct city name of the live
		// posts, in newest-first order, mapped through CityMap; four means three cities.
		List<String> cities = new ArrayList<String>(Arrays.asList("全国"));
		for (JsonObject post : livePosts(null, null)) {
			String name = MyApplication.CityMap.get(post.get("cityid").getAsString());
			if (!cities.contains(name)) {
				cities.add(name);
			}
		}
		assertEquals(4, cities.size());
		// Passing null only reads the menu entries and closes it.
		assertEquals(cities, pick(city, null));

		pick(city, "上海");
		assertEquals("上海", text(feed, R.id.tv_btn_city));
		waitFor(showsExactly(list, livePosts(null, "310000")));
		pick(type, "材料商");
		assertEquals("材料商", text(feed, R.id.tv_btn_type));
		// Guards that this city and type pair matches exactly one post, so the narrowing is really
		// tested.
		assertEquals(1, livePosts(null, "310000", "3").size());
		waitFor(showsExactly(list, livePosts(null, "310000", "3")));
		pick(city, "全国");
		assertEquals("全国", text(feed, R.id.tv_btn_city));
		waitFor(showsExactly(list, livePosts(null, null, "3")));
		pick(type, "全部");
		assertEquals("全部", text(feed, R.id.tv_btn_type));
		// Clearing both filters brings back the first page of ten.
		waitFor(showsExactly(list, livePosts(null, null).subList(0, 10)));

		// A choice that no post matches leaves no post drawn.
		pick(city, "深圳");
		waitFor(showsExactly(list, livePosts(null, "440300")));
		idle();
		pick(type, "项目经理");
		// A fixed second of idling is given, then the adapter must hold no posts and no drawn
		// child may contain a post row's layout.
		shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
		assertEquals(new ArrayList<String>(), shown(list));
		for (int i = 0; i < list.getChildCount(); i++) {
			assertNull(list.getChildAt(i).findViewById(R.id.history_linear));
		}
	}

	@Test
	public void onlyMyOwnPostsAndCommentsCanBeDeleted() {
		login("13800000001");
		MainActivity main = openFeed();
		View row = row(postList(main), LEVEL);
		assertEquals(View.GONE, row.findViewById(R.id.history_delete).getVisibility());
		// Tapping another user's comment must open no dialog and go to reply mode instead.
		int dialogs = ShadowDialog.getShownDialogs().size();
		tapComment(row, "演示用户:这台水平仪精度怎么样？");
		assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
		assertEquals("回复演示用户:", ((EditText) feedView(main).findViewById(R.id.conedit)).getHint().toString());

		// The server refuses them too.
		List<HttpResponse> answers = new ArrayList<HttpResponse>();
		// The requests are sent straight through WebUtils as the logged-in user; answers collects
		// both replies in order, so index 0 answers the post deletion.
		DeleteDynamicRequest deletePost = new DeleteDynamicRequest(answers::add, null);
		deletePost.setId("12");
		WebUtils.doPost(deletePost);
		waitFor(() -> answers.size() == 1);
		DeletecommentRequest deleteComment = new DeletecommentRequest(answers::add, null);
		deleteComment.setId("1");
		WebUtils.doPost(deleteComment);
		waitFor(() -> answers.size() == 2);
		assertEquals("只能删除自己的动态", answers.get(0).getMessage());
		assertEquals("只能删除自己的评论", answers.get(1).getMessage());
		// The refused deletions leave both rows without a deleted flag.
		assertFalse(server.store().row("feed_posts", 12).has("deleted"));
		assertFalse(server.store().row("feed_comments", 1).has("deleted"));
	}

	@Test
	public void loggedOutUsersAreAskedToLogInAndEmptyPostsAreRefused() {
		MainActivity main = openFeed();
		ListView list = postList(main);
		assertEquals(View.GONE, row(list, LEVEL).findViewById(R.id.history_delete).getVisibility());
		// Counted before the tap so that a like row sent without login would show.
		int likes = server.store().list("feed_likes").size();
		row(list, TOPPED_OUT).findViewById(R.id.history_praise).performClick();
		// Liking without login only shows the login toast.
		assertEquals("请登录", ShadowToast.getTextOfLatestToast());
		row(list, TOPPED_OUT).findViewById(R.id.history_talk).performClick();
		idle();
		assertEquals(View.GONE, feedView(main).findViewById(R.id.reviewcontainer).getVisibility());
		feedView(main).findViewById(R.id.craft_send_feed).performClick();
		assertEquals("请登录", ShadowToast.getTextOfLatestToast());
		idle();
		// Posting without login switches to the me tab and starts no activity.
		assertTrue(main.findViewById(R.id.tab_me).isSelected());
		assertNull(shadowOf(main).getNextStartedActivity());
		assertEquals(likes, server.store().list("feed_likes").size());

		login("13800000000");
		int posts = server.store().list("feed_posts").size();
		MyFeedActivity feed = Robolectric.buildActivity(MyFeedActivity.class).setup().get();
		// Whitespace-only text with no photo is refused: the screen stays open and the post count
		// is unchanged.
		type(feed, R.id.my_feed_content, "   ");
		feed.findViewById(R.id.button_blue).performClick();
		assertEquals("请输入内容或选择图片", ShadowToast.getTextOfLatestToast());
		assertFalse(feed.isFinishing());
		assertEquals(posts, server.store().list("feed_posts").size());
	}

	// ------------------------------------------------------------------ helpers

	private static User loginAs(String phone) {
		// After logging in, the user record is looked up in the store by the same login name.
		login(phone);
		return server.store().userByLoginname(phone);
	}

	/** Starts the main screen as the app's start leaves it and opens the craftsmen tab. */
	private static MainActivity openFeed() {
		// The start screen loads the city table and the reference lists before the tabs.
		resetCache();
		// The reference lists and city table come from the cache and from CityAsyncTask; both must
		// be filled before the feed's filters and place names work.
		JCHCache lists = JCHCache.getInstance(RuntimeEnvironment.getApplication());
		new CityAsyncTask(RuntimeEnvironment.getApplication()).execute("");
		waitFor(() -> !lists.getMasters().isEmpty() && !MyApplication.CityMap.isEmpty());

		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// After switching tabs, the first page arrives asynchronously, so this waits until the
		// list holds posts.
		main.findViewById(R.id.tab_craft).performClick();
		idle();
		waitFor(() -> !shown(postList(main)).isEmpty());
		return main;
	}

	/** The craftsmen tab's own views (the work tab has filters with the same ids). */
	private static View feedView(MainActivity main) {
		// The first CraftManFragment's view is used, so lookups do not hit the work tab's filters
		// with the same ids.
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (f instanceof CraftManFragment) {
				return f.getView();
			}
		}
		throw new AssertionError("no craftsmen tab");
	}

	private static ListView postList(MainActivity main) {
		// The pull-to-refresh widget wraps the real ListView, whose adapter can hold header and
		// footer items too.
		return ((PullToRefreshListView) feedView(main).findViewById(R.id.talent_listview)).getRefreshableView();
	}

	private static void idle() {
		// Runs main-looper tasks posted now or due within the next 100 ms.
		shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
	}

	/** The texts of the posts the list holds, top to bottom. */
	private static List<String> shown(ListView list) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			// Header and footer items are skipped, so the result holds post texts only.
			if (item instanceof TalentDynamicInfo) {
				out.add(((TalentDynamicInfo) item).getContent());
			}
		}
		return out;
	}

	private static Callable<Boolean> showsExactly(ListView list, List<JsonObject> posts) {
		// The comparison is in order and is re-run on each poll of waitFor.
		return () -> shown(list).equals(contents(posts));
	}

	/** Scrolls the list to the post with this text and returns its row as drawn. */
	private static View row(ListView list, String content) {
		// The post index plus header count gives the adapter position; the child is found relative
		// to the first visible one. Example: index 3, one header, first visible 2 gives child 2.
		// Callers fetch the row again after each action.
		int index = shown(list).indexOf(content);
		assertTrue("not shown: " + content, index >= 0);
		int position = index + list.getHeaderViewsCount();
		list.setSelection(position);
		idle();
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	/** Scrolls to the end and drags the list up past its footer, as a finger would. */
	private static void pullUp(PullToRefreshListView pull) {
		ListView list = pull.getRefreshableView();
		// Selects the last post above the footers: a count of 13 with one footer selects 11.
		list.setSelection(list.getCount() - 1 - list.getFooterViewsCount());
		idle();
		long t = SystemClock.uptimeMillis();
		// A drag goes down at y 600, thirty moves up in 20-pixel steps to 0 with times t+20 to
		// t+600, then up at t+700, pulling the list past its end.
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 600, 0));
		for (int y = 580; y >= 0; y -= 20) {
			pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 600 - y, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, 100, 0, 0));
		idle();
	}

	/** Opens a filter's drop-down menu and picks the entry, or only reads the entries when null. */
	private static List<String> pick(View anchor, String entry) {
		anchor.performClick();
		// The popup is taken as the application's latest; its content view is expected to be the
		// entries' ListView.
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView items = (ListView) menu.getContentView();
		List<String> entries = new ArrayList<String>();
		for (int i = 0; i < items.getAdapter().getCount(); i++) {
			entries.add(String.valueOf(items.getAdapter().getItem(i)));
		}
		if (entry == null) {
			// Closed when only reading, so the next pick opens it anew.
			menu.dismiss();
			return entries;
		}
		assertTrue("no menu entry " + entry, entries.contains(entry));
		// Clicking the entry must also close the menu.
		shadowOf((AdapterView<?>) items).performItemClick(entries.indexOf(entry));
		assertFalse(menu.isShowing());
		return entries;
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** The comment lines under a post, as drawn. */
	private static List<String> comments(View row) {
		ListView talk = (ListView) row.findViewById(R.id.history_listview);
		List<String> out = new ArrayList<String>();
		// Only drawn child rows are read, as text lines.
		for (int i = 0; i < talk.getChildCount(); i++) {
			out.add(text(talk.getChildAt(i), R.id.history_comment_text));
		}
		return out;
	}

	/** Taps the words of a comment line (after the names): a reply, or deleting one's own. */
	private static void tapComment(View row, String line) {
		int index = comments(row).indexOf(line);
		assertTrue("no comment " + line + " in " + comments(row), index >= 0);
		ListView talk = (ListView) row.findViewById(R.id.history_listview);
		TextView view = (TextView) talk.getChildAt(index).findViewById(R.id.history_comment_text);
		Spanned text = (Spanned) view.getText();
		// The clickable span at the last character covers the comment's words, not the names
		// before them; the first one found is clicked.
		text.getSpans(text.length() - 1, text.length(), ClickableSpan.class)[0].onClick(view);
		idle();
	}

	private static void sendComment(View feed) {
		ShadowToast.reset();
		feed.findViewById(R.id.sendreview).performClick();
		waitForToast("评论成功");
	}

	private static List<JsonObject> livePosts(User author, String city) {
		return livePosts(author, city, null);
	}

	/** The live posts the server holds, newest first; of an author, a city, a work type when given. */
	private static List<JsonObject> livePosts(User author, String city, String master) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject row : server.store().listAfter("feed_posts", 0)) {
			if (!row.has("deleted") && (author == null || author.userid.equals(row.get("userid").getAsString()))
					&& (city == null || city.equals(row.get("cityid").getAsString()))
					&& (master == null || Arrays.asList(row.get("master").getAsString().split(",")).contains(master))) {
				out.add(row);
			}
		}
		return out;
	}

	private static List<String> contents(List<JsonObject> posts) {
		List<String> out = new ArrayList<String>();
		for (JsonObject row : posts) {
			out.add(row.get("content").getAsString());
		}
		return out;
	}

	private static JsonObject addPost(User author, String city, String content) {
		JsonObject row = new JsonObject();
		row.addProperty("userid", author.userid);
		row.addProperty("cityid", city);
		// An empty master splits to one empty entry, so posts added here match no work-type
		// filter.
		row.addProperty("master", "");
		row.addProperty("content", content);
		row.add("images", new JsonArray());
		row.addProperty("createtime", "2016-06-01 08:00");
		// Tests later read the deleted flag on this returned object, so they rely on it reflecting
		// the store's changes.
		return server.store().addRow("feed_posts", row);
	}

	private static JsonObject lastComment() {
		// Row 0 of the store's list is the newest comment.
		return server.store().listAfter("feed_comments", 0).get(0);
	}

	private static boolean likedBy(User user, int post) {
		for (JsonObject row : server.store().list("feed_likes")) {
			// Deleted like rows are ignored, and the post id is compared as a number.
			if (!row.has("deleted") && row.get("dynamicid").getAsInt() == post
					&& user.userid.equals(row.get("user").getAsString())) {
				return true;
			}
		}
		return false;
	}
}
