/*
 * Robolectric tests that drive the app's main screen, which opens on the work tab, against the
 * support class's `server` and its store. Before each test, `loadCities` fills the city map and
 * the cache. Each test then builds `MainActivity`, or a `SearchActivity` on its own, and clicks,
 * types or drags on its views. The helpers find the visible fragment, unwrap its pull-to-refresh
 * list and header adapter, and read the texts of fresh row views. Because lists fill
 * asynchronously, each check polls through `waitFor` until rows, counts or dialogs reach the
 * expected state.
 */
package com.bridador.jch;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bridador.jch.activity.JCHWebViewActivity;
import com.bridador.jch.activity.LoginActivity;
import com.bridador.jch.activity.SearchActivity;
import com.bridador.jch.activity.WorkSourceDetailActivity;
import com.bridador.jch.app.MyApplication;
import com.bridador.jch.fragment.LabourServiceFragmnet;
import com.bridador.jch.fragment.MainActivity;
import com.bridador.jch.fragment.worksourch.InformationFragment;
import com.bridador.jch.fragment.worksourch.SourceFragment;
import com.bridador.jch.utils.CityAsyncTask;
import com.bridador.jch.utils.JCHCache;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Browse work sources, search them, the banner; the work tab and its sub-tabs. */
@RunWith(RobolectricTestRunner.class)
public class WorkTabTest extends AppTestSupport {

	/**
	 * The four seeded project names, in the order the work list shows them before any sort or
	 * filter is picked; an empty search must list them in this same order.
	 */
	private static final List<String> ALL = Arrays.asList("东城区四合院修缮", "海淀区学校装修", "徐汇区老房翻新", "朝阳区住宅楼主体施工");

	/**
	 * Set by `startOnWorkTab` or directly by a test; `fragment` and `pick` read it, so they only
	 * work after it is set.
	 */
	private MainActivity main;

	@Before
	public void loadCities() {
		// As the launch screen does: the city names come from the area database.
		new CityAsyncTask(RuntimeEnvironment.getApplication()).execute("");
		// Blocks until the task's results are visible: `CityMap` holds key 110000 and the cache's
		// masters list is non-empty.
		final JCHCache cache = JCHCache.getInstance(RuntimeEnvironment.getApplication());
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return MyApplication.CityMap.containsKey("110000") && !cache.getMasters().isEmpty();
			}
		});
	}

	/** Starts the app's main screen, which opens on the work tab, and waits for the first page. */
	private MainActivity startOnWorkTab() {
		// `setup()` takes the activity through create, start and resume, but the list rows arrive
		// later, so the names are polled.
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitForNames(list(SourceFragment.class), ALL);
		return main;
	}

	private <T extends Fragment> T fragment(Class<T> type) {
		// Idling first lets pending fragment transactions commit before the manager's fragments
		// are scanned.
		shadowOf(Looper.getMainLooper()).idle();
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			// Sub-tabs are switched by hiding fragments, so the hidden check returns the one on
			// screen.
			if (type.isInstance(f) && !f.isHidden()) {
				return type.cast(f);
			}
		}
		throw new AssertionError("no " + type.getSimpleName());
	}

	private ListView list(Class<? extends Fragment> type) {
		View root = fragment(type).getView();
		// The live-source fragment holds `ws_listview`; the other sub-tabs are found by
		// `in_listview` instead.
		View ptr = root.findViewById(R.id.ws_listview);
		if (ptr == null) {
			ptr = root.findViewById(R.id.in_listview);
		}
		return ((PullToRefreshListView) ptr).getRefreshableView();
	}

	private static Adapter rows(ListView list) {
		// The list wraps its adapter because of header and footer views, so unwrapping counts
		// positions from the first data row: position 0 is a project, not the banner header.
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	/** The row views as the list shows them. */
	private static View row(ListView list, int position) {
		// A null convert view makes the adapter bind a fresh row, which shows exactly what the
		// current data would display.
		return rows(list).getView(position, null, list);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static List<String> names(ListView list) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < rows(list).getCount(); i++) {
			out.add(text(row(list, i), R.id.ws_project_name));
		}
		return out;
	}

	private static void waitForNames(final ListView list, final List<String> expected) {
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// `List.equals` compares order and length, so an empty expected list matches only
				// when no rows are left.
				return names(list).equals(expected);
			}
		});
	}

	/** Opens a filter's drop-down menu, picks an entry by its text and returns the entries. */
	private List<String> pick(int filter, String entry) {
		main.findViewById(filter).performClick();
		// The filter click opens a popup, and Robolectric hands back the most recently shown one.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView menu = (ListView) popup.getContentView();
		List<String> entries = new ArrayList<String>();
		for (int i = 0; i < menu.getAdapter().getCount(); i++) {
			entries.add((String) menu.getAdapter().getItem(i));
		}
		int position = entries.indexOf(entry);
		assertTrue("no menu entry " + entry, position >= 0);
		// A null view is allowed here; the position doubles as the row id.
		menu.performItemClick(null, position, position);
		return entries;
	}

	/** All texts of a view and its children, in order. */
	private static String texts(View view) {
		// Each text gets a trailing space, so `"name "` checks only match a whole first text.
		// Views that are neither text views nor groups add nothing.
		if (view instanceof TextView) {
			return ((TextView) view).getText() + " ";
		}
		StringBuilder out = new StringBuilder();
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				out.append(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return out.toString();
	}

	/** The banner's pages once its ads have arrived. */
	private ViewPager banner() {
		final ListView list = list(SourceFragment.class);
		// A one-element array lets the anonymous poller hand the found header back out.
		final View[] header = new View[1];
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// These positions index the wrapping adapter, so they are the header views; the
				// last header holding `viewPager` wins.
				for (int i = 0; i < list.getHeaderViewsCount(); i++) {
					View view = list.getAdapter().getView(i, null, list);
					if (view.findViewById(R.id.viewPager) != null) {
						header[0] = view;
					}
				}
				return header[0] != null;
			}
		});
		shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
		return (ViewPager) header[0].findViewById(R.id.viewPager);
	}

	/** Shows a banner page and taps it. */
	private static void tapPage(ViewPager pager, int page) {
		// Lets a turn of the banner's own timer finish before the user picks a page.
		shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
		// Without smooth scrolling, the pager jumps straight to the page.
		pager.setCurrentItem(page, false);
		shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
		for (int i = 0; i < pager.getChildCount(); i++) {
			View child = pager.getChildAt(i);
			// The page in view is the child whose left edge equals the pager's scroll offset;
			// tapping any other child would hit an off-screen page.
			if (child.getLeft() == pager.getScrollX()) {
				child.performClick();
				return;
			}
		}
		throw new AssertionError("page " + page + " not shown");
	}

	@Test
	public void workTabListsTheSourcesNewestFirstAndSortsThem() {
		startOnWorkTab();
		ListView list = list(SourceFragment.class);
		View first = row(list, 0);
		// Row 0 is the first entry of `ALL`, with its trade type, city, start–end period and
		// sign-up count.
		assertEquals("工人", text(first, R.id.type));
		assertEquals("北京", text(first, R.id.tv_city));
		assertEquals("起止时间：2026-12-18至2027-05-31", text(first, R.id.iv_time));
		assertEquals("已报名2人", text(first, R.id.tv_number));

		// The sort by most sign-ups reorders the same four rows, and the sort button then shows
		// the chosen label.
		pick(R.id.ws_sort_linear, "报名最多");
		waitForNames(list, Arrays.asList("东城区四合院修缮", "朝阳区住宅楼主体施工", "海淀区学校装修", "徐汇区老房翻新"));
		assertEquals("报名最多", ((TextView) main.findViewById(R.id.tv_btn_array)).getText().toString());
	}

	@Test
	public void aRowOpensTheSourceDetail() {
		startOnWorkTab();
		ListView list = list(SourceFragment.class);
		// Row 1 is the second project, so its detail screen must show that name.
		row(list, 1).findViewById(R.id.layout_click).performClick();
		Intent intent = waitForStarted(main);
		assertEquals(WorkSourceDetailActivity.class.getName(), intent.getComponent().getClassName());
		assertTrue(intent.getBooleanExtra("flag", false));

		final WorkSourceDetailActivity detail = launch(intent);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "海淀区学校装修".equals(((TextView) detail.findViewById(R.id.project_name)).getText().toString());
			}
		});
	}

	@Test
	public void cityAndTradeFiltersCombineWithTheSort() {
		startOnWorkTab();
		ListView list = list(SourceFragment.class);
		pick(R.id.ws_sort_linear, "最早开工");
		// The earliest-start sort is picked first; the filters below must keep this relative
		// order.
		waitForNames(list, Arrays.asList("东城区四合院修缮", "朝阳区住宅楼主体施工", "徐汇区老房翻新", "海淀区学校装修"));
		// The city menu offers the cities that have projects.
		assertEquals(Arrays.asList("全国", "北京", "上海"), pick(R.id.ws_city_linear, "北京"));
		// Beijing drops only the Shanghai project, and the three left keep the sort order.
		waitForNames(list, Arrays.asList("东城区四合院修缮", "朝阳区住宅楼主体施工", "海淀区学校装修"));
		assertEquals(Arrays.asList("全部", "管理人员", "工人", "班组长", "队伍"), pick(R.id.ws_work_type_linear, "工人"));
		waitForNames(list, Arrays.asList("东城区四合院修缮"));
		assertEquals("北京", ((TextView) main.findViewById(R.id.tv_btn_city)).getText().toString());
		assertEquals("工人", ((TextView) main.findViewById(R.id.tv_btn_type)).getText().toString());

		// Going back to nationwide keeps the trade filter, so two rows remain; a trade with no
		// projects leaves an empty list.
		pick(R.id.ws_city_linear, "全国");
		waitForNames(list, Arrays.asList("东城区四合院修缮", "徐汇区老房翻新"));
		pick(R.id.ws_work_type_linear, "管理人员");
		waitForNames(list, new ArrayList<String>());
		pick(R.id.ws_work_type_linear, "全部");
		// Clearing the trade filter brings back all four in earliest-start order, so the sort
		// outlived every filter change.
		waitForNames(list, Arrays.asList("东城区四合院修缮", "朝阳区住宅楼主体施工", "徐汇区老房翻新", "海淀区学校装修"));
	}

	@Test
	public void pullingUpAppendsPagesUntilThereAreNoMore() {
		List<JsonObject> added = new ArrayList<JsonObject>();
		try {
			// Creation day is 30 - i, so i = 1 gets day 29 and is the newest added project, while
			// i = 16 gets day 14 and is the oldest.
			for (int i = 1; i <= 16; i++) {
				JsonObject p = new JsonObject();
				p.addProperty("userid", server.store().userByLoginname("13800000001").userid);
				p.addProperty("name", String.format("余杭区厂房%02d", i));
				p.addProperty("city", "330100");
				p.addProperty("type", 6);
				p.addProperty("starttime", "2027-01-01");
				p.addProperty("endtime", "2027-06-30");
				p.addProperty("createtime", String.format("2026-11-%02d", 30 - i));
				p.add("professions", new JsonArray());
				added.add(server.store().addRow("projects", p));
			}
			main = Robolectric.buildActivity(MainActivity.class).setup().get();
			ListView list = list(SourceFragment.class);
			// First page: the four seeded projects come ahead of 01 to 11, so row 14 is 11. The
			// next page adds 12 to 16, giving 20 rows.
			waitForCount(list, 15);
			assertEquals("余杭区厂房11", names(list).get(14));

			pullUp();
			waitForCount(list, 20);
			assertEquals("余杭区厂房16", names(list).get(19));
			pullUp();
			shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
			// A third pull finds no more pages, and the count stays at 20.
			assertEquals(20, rows(list).getCount());
		} finally {
			for (JsonObject p : added) {
				// Runs even when an assertion fails, marking each added row deleted in the store.
				p.addProperty("deleted", true);
			}
		}
	}

	/** Scrolls to the end of the list and pulls it up, as a finger would. */
	private void pullUp() {
		PullToRefreshListView ptr = (PullToRefreshListView) fragment(SourceFragment.class).getView().findViewById(R.id.ws_listview);
		ListView list = ptr.getRefreshableView();
		// The last row (the loading footer after it cannot be selected).
		list.setSelection(rows(list).getCount() + list.getHeaderViewsCount() - 1);
		shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
		long t = SystemClock.uptimeMillis();
		float x = ptr.getWidth() / 2f;
		// The finger goes down at y 300 and drags upward to -300, past the end of the list, which
		// the pull-to-refresh view takes as a pull-up.
		ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 300, 0));
		ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, 280, 0));
		ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x, 250, 0));
		ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_MOVE, x, -300, 0));
		ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x, -300, 0));
		// Leaves time for the page request and for the pull view to settle before the next pull or
		// count.
		shadowOf(Looper.getMainLooper()).idleFor(1500, TimeUnit.MILLISECONDS);
	}

	private static void waitForCount(final ListView list, final int count) {
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return rows(list).getCount() == count;
			}
		});
	}

	@Test
	public void lostNetworkShowsTheBarThatOpensWifiSettings() {
		startOnWorkTab();
		Context app = RuntimeEnvironment.getApplication();
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Kept so the connection can be restored at the end of the test.
		NetworkInfo online = cm.getActiveNetworkInfo();
		View bar = main.findViewById(R.id.net_view_rl);
		assertEquals(View.GONE, bar.getVisibility());

		// A null active network plus the connectivity broadcast is what the screen treats as lost
		// network.
		shadowOf(cm).setActiveNetworkInfo(null);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, bar.getVisibility());
		bar.performClick();
		assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());

		shadowOf(cm).setActiveNetworkInfo(online);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, bar.getVisibility());
	}

	@Test
	public void searchFindsSourcesByNameFromTheWorkTab() {
		startOnWorkTab();
		main.findViewById(R.id.ls_search).performClick();
		Intent intent = waitForStarted(main);
		assertEquals(SearchActivity.class.getName(), intent.getComponent().getClassName());
		SearchActivity search = launch(intent);
		ListView list = ((PullToRefreshListView) search.findViewById(R.id.lv_listview)).getRefreshableView();

		// The result row shows, the empty-state hint hides and the result tip appears.
		type(search, R.id.et_search, "学校");
		waitForNames(list, Arrays.asList("海淀区学校装修"));
		assertEquals(View.GONE, search.findViewById(R.id.hint).getVisibility());
		assertEquals(View.VISIBLE, search.findViewById(R.id.tip).getVisibility());

		row(list, 0).findViewById(R.id.layout_click).performClick();
		Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(WorkSourceDetailActivity.class.getName(), detail.getComponent().getClassName());
		// The detail intent carries the store id of the tapped project as a string.
		assertEquals(String.valueOf(projectId("海淀区学校装修")), detail.getStringExtra("projectId"));
	}

	private static int projectId(String name) {
		// Returns the id of the first stored project with that name.
		for (JsonObject p : server.store().list("projects")) {
			if (name.equals(p.get("name").getAsString())) {
				return p.get("id").getAsInt();
			}
		}
		throw new AssertionError(name);
	}

	@Test
	public void aSearchWithNoMatchShowsNothingAndAnEmptyOneShowsAll() {
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
		ListView list = ((PullToRefreshListView) search.findViewById(R.id.lv_listview)).getRefreshableView();
		type(search, R.id.et_search, "学校");
		waitForNames(list, Arrays.asList("海淀区学校装修"));
		type(search, R.id.et_search, "不存在的工程");
		// The rows are already empty before the search ends, so the test waits for the progress
		// dialog to close instead of polling the rows.
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return !latestDialog().isShowing();
			}
		});
		assertEquals(0, rows(list).getCount());
		assertNull(ShadowToast.getTextOfLatestToast());

		// An empty query lists every project again and shows the hint.
		type(search, R.id.et_search, "");
		waitForNames(list, ALL);
		assertEquals(View.VISIBLE, search.findViewById(R.id.hint).getVisibility());
	}

	@Test
	public void bannerOpensTheAdPageOrTheLoginScreenAsTheAdSays() {
		startOnWorkTab();
		ViewPager pager = banner();
		assertEquals(4, pager.getAdapter().getCount());

		// Page 1's ad opens the web view with the ad page URL under the server base and the ad's
		// title.
		tapPage(pager, 1);
		Intent page = waitForStarted(main);
		assertEquals(JCHWebViewActivity.class.getName(), page.getComponent().getClassName());
		assertEquals(server.baseUrl() + "2.0/blueapp/ad/page/2", page.getStringExtra("url"));
		assertEquals("优质活源 每日更新", page.getStringExtra("title"));

		// Page 2's ad needs a login: logged out, it shows a toast and opens `LoginActivity`.
		tapPage(pager, 2);
		assertEquals("您还没有登陆，请登录~", ShadowToast.getTextOfLatestToast());
		assertEquals(LoginActivity.class.getName(), waitForStarted(main).getComponent().getClassName());

		// After logging in, the same page opens its web page instead.
		login("13800000000");
		tapPage(pager, 2);
		Intent loggedIn = waitForStarted(main);
		assertEquals(JCHWebViewActivity.class.getName(), loggedIn.getComponent().getClassName());
		assertEquals("劳务队伍 招募中", loggedIn.getStringExtra("title"));
	}

	@Test
	public void theOtherSubTabsShowIntelligenceAndLabourTeams() {
		startOnWorkTab();
		main.findViewById(R.id.tab_information).performClick();
		final ListView intelligence = list(InformationFragment.class);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return rows(intelligence).getCount() > 0;
			}
		});
		assertEquals(5, rows(intelligence).getCount());
		// The first text in an intelligence row is the project name, followed by the space that
		// `texts` adds.
		assertTrue(texts(row(intelligence, 0)).startsWith("浦东新区商业综合体主体施工 "));

		main.findViewById(R.id.tab_labourService).performClick();
		final ListView labour = list(LabourServiceFragmnet.class);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return rows(labour).getCount() > 0;
			}
		});
		assertEquals(3, rows(labour).getCount());
		assertTrue(texts(row(labour, 2)).contains("北京建国劳务有限公司"));

		// Switching back to the live-source tab shows the four projects again.
		main.findViewById(R.id.tab_live_source).performClick();
		waitForNames(list(SourceFragment.class), ALL);
	}
}
