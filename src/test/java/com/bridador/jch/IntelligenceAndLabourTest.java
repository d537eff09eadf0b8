/*
 * Drives the app's screens for project posts ("intelligence"), labour teams and association
 * membership under Robolectric, against the test server whose store the tests both read and change
 * directly. The private helpers fall into three groups: readers that rebuild a list's rows through
 * its adapter and join their texts, actors that tap menus, pickers, date dialogs, the gallery and
 * the camera the way a user would, and lookups that find rows in the server store. Each test runs
 * after referenceLists has loaded the cities and reference lists, usually logs in, opens a screen,
 * acts, and then checks both what the screen shows and what the server stored. State shared across
 * calls includes the static Gallery.pictures list, the static Bimp.drr and Bimp.bmp lists of
 * chosen photos, and the user held by MyApplication.
 */
package com.bridador.jch;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bridador.jch.activity.CollectInfomationActivity;
import com.bridador.jch.activity.ConstructioningActivity;
import com.bridador.jch.activity.InformationDetailActivity;
import com.bridador.jch.activity.JoinAndEditVipActivity;
import com.bridador.jch.activity.LabourJoinAndEditActivity;
import com.bridador.jch.activity.LabourServiceDetailActivity;
import com.bridador.jch.activity.LabourTypeCheckActivity;
import com.bridador.jch.activity.LoginActivity;
import com.bridador.jch.activity.MyPublishInfomationActivity;
import com.bridador.jch.activity.PhotoActivity;
import com.bridador.jch.activity.PrincipalActivity;
import com.bridador.jch.activity.ProjectTypeActivity;
import com.bridador.jch.activity.PublishIntelligenceActivity;
import com.bridador.jch.activity.RecommendActivity;
import com.bridador.jch.activity.ShareSoftwareActivity;
import com.bridador.jch.activity.TestPicActivity;
import com.bridador.jch.activity.WorkPlaceActitiy;
import com.bridador.jch.app.MyApplication;
import com.bridador.jch.fragment.MainActivity;
import com.bridador.jch.server.Json;
import com.bridador.jch.server.User;
import com.bridador.jch.utils.Bimp;
import com.bridador.jch.utils.CityAsyncTask;
import com.bridador.jch.utils.Constants;
import com.bridador.jch.utils.JCHCache;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Intelligence posts, labour teams and the association membership. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IntelligenceAndLabourTest extends AppTestSupport {

	/** The phone's picture library (MediaStore) that the gallery picker reads. */
	public static class Gallery extends ContentProvider {
		/**
		 * Paths of the pictures the provider reports, in order; static because Robolectric creates
		 * the provider instance itself, so addPictures clears and fills this list before it
		 * registers the provider.
		 */
		static final List<String> pictures = new ArrayList<String>();

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Each row carries three values that fill the projection's columns by position: an id
			// counting from 1, the file path and a fixed album name; MatrixCursor.addRow rejects a
			// row whose length differs from the column count, so the query must ask for exactly
			// three columns. The uri, selection and sort order are ignored, so every query gets
			// all pictures in list order.
			MatrixCursor cursor = new MatrixCursor(projection);
			for (int i = 0; i < pictures.size(); i++) {
				cursor.addRow(new Object[] {i + 1, pictures.get(i), "相机"});
			}
			return cursor;
		}

		// nothing else is asked of it
		@Override public boolean onCreate() { return true; }
		@Override public String getType(Uri uri) { return "image/png"; }
		/**
		 * Writes are accepted and do nothing: insert gives no Uri, and delete and update report
		 * zero rows.
		 */
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String selection, String[] args) { return 0; }
		@Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	/** The reference lists and city names the app loads at its start (JCHCache, AppStartActivity). */
	@Before
	public void referenceLists() throws Exception {
		resetCache();
		final JCHCache lists = JCHCache.getInstance(RuntimeEnvironment.getApplication());
		// CityMap is a static field, so an earlier test in the same process may already have
		// filled it; the loading task is started only when it is empty.
		if (MyApplication.CityMap.isEmpty()) {
			new CityAsyncTask(RuntimeEnvironment.getApplication()).execute("");
		}
		// The tests below choose places, stages and categories by name, so each one starts only
		// after the city map and all three lists have entries.
		waitFor(() -> !MyApplication.CityMap.isEmpty() && !lists.getStages().isEmpty()
				&& !lists.getIntelligences().isEmpty() && !lists.getServiceSpecialty().isEmpty());
	}

	// ------------------------------------------------------------------ helpers

	private static void idle() {
		// Runs the tasks already posted to the main looper without advancing its clock; used after
		// taps whose effects are posted rather than done at once.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Throws ClassCastException when the id is not a TextView and NullPointerException when the
	 * screen has no view with that id, so a wrong id fails the test at once.
	 */
	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** The texts of several views of a screen, joined by "|". */
	private static String shown(Activity screen, int... ids) {
		// Each text is followed by a bar, the last one too: two views showing "北京" and "劳务分包" give
		// "北京|劳务分包|", which is why the expected strings in the tests end with "|".
		StringBuilder out = new StringBuilder();
		for (int id : ids) {
			out.append(text(screen, id)).append('|');
		}
		return out.toString();
	}

	/** The view and all views under it. */
	private static List<View> all(View v) {
		// Depth-first, each parent before its children and the children in index order; a view
		// that is not a ViewGroup yields a list of just itself, because the loop condition fails
		// at once.
		List<View> out = new ArrayList<View>(Arrays.asList(v));
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			out.addAll(all(((ViewGroup) v).getChildAt(i)));
		}
		return out;
	}

	/** The texts a view shows, each followed by "|". */
	private static String texts(View v) {
		// Only TextViews and their subclasses (buttons, edit fields, check boxes) contribute, in
		// the order all visits them; a row with views showing "A" and "B" plus an image gives
		// "A|B|".
		StringBuilder out = new StringBuilder();
		for (View t : all(v)) {
			if (t instanceof TextView) {
				out.append(((TextView) t).getText()).append('|');
			}
		}
		return out.toString();
	}

	/** The rows of a list, as its adapter makes them (headers included). */
	private static List<View> rows(AdapterView<?> list) {
		// Each row is built fresh with a null convertView, so this works on a list that was never
		// laid out and returns every adapter position, not only those on screen; header rows added
		// to a ListView come through its wrapping adapter too.
		List<View> out = new ArrayList<View>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			out.add(list.getAdapter().getView(i, null, list));
		}
		return out;
	}

	/** The texts under one id in the rows that have it. */
	private static List<String> column(AdapterView<?> list, int id) {
		// Rows that lack the id, such as headers, are skipped rather than failing, so the result
		// has one entry per data row in adapter order.
		List<String> out = new ArrayList<String>();
		for (View row : rows(list)) {
			if (row.findViewById(id) != null) {
				out.add(((TextView) row.findViewById(id)).getText().toString());
			}
		}
		return out;
	}

	/**
	 * Matches a substring of the row's joined texts and returns the first such row, so a caller
	 * may pass only the first part of a title. The AssertionError names the missing text, so a
	 * test fails with a readable message.
	 */
	private static View row(AdapterView<?> list, String containing) {
		for (View row : rows(list)) {
			if (texts(row).contains(containing)) {
				return row;
			}
		}
		throw new AssertionError("no row with " + containing);
	}

	/** Taps the entry of a list whose only text it is (a menu or a picker). */
	private static boolean tap(AdapterView<?> list, String entry) {
		// The joined texts must equal the entry plus one bar, so only a row whose single text is
		// the entry matches: "深圳|" does not match a row showing "深圳市".
		List<View> rows = rows(list);
		for (int i = 0; i < rows.size(); i++) {
			if (texts(rows.get(i)).equals(entry + "|")) {
				// A row holding R.id.activity_project_type_name with its own click listener is
				// tapped on that view, as a finger would hit it; any other row gets an item click
				// with position and id both i.
				View name = rows.get(i).findViewById(R.id.activity_project_type_name);
				if (name != null && name.hasOnClickListeners()) {
					name.performClick();
				} else {
					list.performItemClick(rows.get(i), i, i);
				}
				return true;
			}
		}
		// False when no row matches, for instance before the entries have loaded; choose uses that
		// to try again, while pick asserts it.
		return false;
	}

	/** Opens a drop-down menu and taps an entry (reopening it until its entries have arrived). */
	private static void choose(final Activity screen, final int anchor, final String entry) {
		// The condition itself clicks the anchor, so each time waitFor evaluates it the menu is
		// opened anew and the newest popup is read. Dismissing the popup before tapping keeps no
		// popup open between tries, and the tap still reaches the list through the content view.
		// The result is tap's, so false while the entry is not in the menu yet.
		waitFor(() -> {
			screen.findViewById(anchor).performClick();
			PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
			popup.dismiss();
			return tap((ListView) popup.getContentView(), entry);
		});
	}

	/** Chooses an entry on a picker screen started for a result and hands the answer back. */
	private static void pick(Activity caller, int listId, String entry) {
		// Must follow the click that started the picker, since the intent comes from the caller's
		// record of screens started for a result. The picker is launched, the entry tapped, and
		// the picker must have finished itself; its result code and data then go back to the
		// caller through receiveResult, which runs the caller's onActivityResult.
		ShadowActivity.IntentForResult asked = shadowOf(caller).getNextStartedActivityForResult();
		Activity picker = launch(asked.intent);
		assertTrue(tap((AdapterView<?>) picker.findViewById(listId), entry));
		assertTrue(picker.isFinishing());
		shadowOf(caller).receiveResult(asked.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}

	/** Answers the city picker that the screen started. */
	private static void city(Activity caller, String name, String id) {
		// Never opens the city screen: it answers the intent the caller started for a result with
		// the city screen's own result code and extras, a display name and a region code. The code
		// is what the server stores, as the region "330100" asserted after publishing shows.
		shadowOf(caller).receiveResult(shadowOf(caller).getNextStartedActivityForResult().intent,
				WorkPlaceActitiy.RESULT_CODE_WORK_PLACE,
				new Intent().putExtra(WorkPlaceActitiy.CITY_NAME, name).putExtra(WorkPlaceActitiy.CITY_ID, id));
	}

	/**
	 * The month is zero-based, as DatePicker uses it: pickDate(step1, ..., 2031, 11, 31) becomes
	 * the end date "2031-12-31" stored with the post. The positive button applies the date, and
	 * idle lets the work posted by its listener run.
	 */
	private static void pickDate(Activity screen, int id, int year, int month, int day) {
		screen.findViewById(id).performClick();
		DatePickerDialog dialog = (DatePickerDialog) latestDialog();
		dialog.updateDate(year, month, day);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	/** The row (parent) of the view showing this text, once the screen is laid out. */
	private static View rowOf(final Activity screen, final String text) {
		// A one-element array holds the match because the lambda may only capture effectively
		// final locals.
		final View[] found = new View[1];
		waitFor(() -> {
			idle();
			View root = screen.getWindow().getDecorView();
			// Measuring and laying out the decor view at 1080 by 1920 makes lists attach their
			// child rows, which only then can be found by walking the view tree; a screen that was
			// never laid out would show no rows.
			root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
			root.layout(0, 0, 1080, 1920);
			for (View v : all(root)) {
				// The last matching view wins, and the returned view is its parent, the row, so
				// callers can reach a sibling such as a check box or a count field.
				if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
					found[0] = (View) v.getParent();
				}
			}
			return found[0] != null;
		});
		return found[0];
	}

	/** Scrolls to the end of the list and pulls it up, as a finger would, until it stops loading. */
	private static void pullUp(final PullToRefreshListView pull) {
		// Selecting the last item puts the list at its end, where a pull-up applies; the 100 ms of
		// looper time let the selection take effect before the touches.
		ListView list = pull.getRefreshableView();
		list.setSelection(list.getAdapter().getCount() - 1);
		shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
		long t = SystemClock.uptimeMillis();
		float x = pull.getWidth() / 2f;
		// The finger goes down at y 300 and moves up through 280 and 250 to -300, 10 ms apart,
		// then lifts at -300 50 ms after the start: a 600 px drag toward the top of the list.
		float[] ys = {300, 280, 250, -300};
		for (int i = 0; i < ys.length; i++) {
			pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, i == 0 ? MotionEvent.ACTION_DOWN
					: MotionEvent.ACTION_MOVE, x, ys[i], 0));
		}
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, -300, 0));
		// The gesture must have started a refresh; otherwise the wait below would pass at once and
		// prove nothing.
		assertTrue(pull.isRefreshing());
		// Each check advances the looper by 100 ms, so the refresh's delayed tasks run until the
		// view reports it has stopped refreshing.
		waitFor(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
			return !pull.isRefreshing();
		});
	}

	private static ListView list(Activity screen, int id) {
		// The id names the pull-to-refresh wrapper; the rows and the adapter belong to the
		// ListView inside it.
		return ((PullToRefreshListView) screen.findViewById(id)).getRefreshableView();
	}

	/** The app on the work tab showing one of its lists (tab_information / tab_labourService). */
	private static MainActivity workTab(int subTab) {
		// setup takes the activity through create, start and resume; idling after it and after the
		// sub-tab click lets the posted tab switch finish before the list is read.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
		main.findViewById(subTab).performClick();
		idle();
		return main;
	}

	/** Opens an entry of the Me tab of a logged-in user and the screen it starts. */
	private static <T extends Activity> T fromMeTab(String phone, int entry) {
		// Logging in before MainActivity is built lets the Me tab come up with that user's
		// entries; the screen the entry starts is launched from the intent recorded for main.
		login(phone);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
		main.findViewById(R.id.tab_me).performClick();
		idle();
		main.findViewById(entry).performClick();
		return launch(waitForStarted(main));
	}

	/** Lets the answers still on their way to the open screens arrive. */
	private static void settle() {
		// Only wall-clock time decides this condition, so the call simply keeps waitFor going for
		// half a second.
		final long settled = System.currentTimeMillis() + 500;
		waitFor(() -> System.currentTimeMillis() > settled);
	}

	private static void logout() {
		// Settling before clearing the user lets the replies requested for the previous user reach
		// their screens while that user is still set.
		settle();
		MyApplication.getInstance().setUserInfo(null);
	}

	/** Opens a post from the intelligence list, as a reader taps it. */
	private static InformationDetailActivity openPost(final String name) {
		// Any login must happen before this call, because the list and the detail are built here;
		// the wait on the detail's title makes sure its data arrived before the caller reads it.
		MainActivity main = workTab(R.id.tab_information);
		final ListView posts = list(main, R.id.in_listview);
		waitFor(() -> column(posts, R.id.in_project_name).contains(name));
		row(posts, name).performClick();
		final InformationDetailActivity detail = launch(waitForStarted(main));
		waitFor(() -> text(detail, R.id.in_detail_project_name).equals(name));
		return detail;
	}

	/** Opens a team from the labour list, whose rows show the captain and the categories. */
	private static ActivityController<LabourServiceDetailActivity> openTeam(final String row) {
		// Returns the controller rather than the activity, so tests can pause, stop, restart and
		// resume the detail around the screens it starts.
		MainActivity main = workTab(R.id.tab_labourService);
		final ListView teams = list(main, R.id.in_listview);
		waitFor(() -> column(teams, R.id.teamName).contains(row));
		row(teams, row).findViewById(R.id.layout_click).performClick();
		ActivityController<LabourServiceDetailActivity> detail = Robolectric.buildActivity(
				LabourServiceDetailActivity.class, waitForStarted(main)).setup();
		final LabourServiceDetailActivity screen = detail.get();
		// The scale line ends in " 人" only once the team's data is shown, so this marks the detail
		// as loaded.
		waitFor(() -> text(screen, R.id.mScaleText).endsWith(" 人"));
		return detail;
	}

	/** The live row of a server table whose field has this value, or null. */
	private static JsonObject where(String table, String field, String value, String intField, int intValue) {
		// Scans the whole table in order and returns the first row whose field equals value, whose
		// int field equals intValue when intField is not null (a missing number counts as 0), and
		// that is not marked deleted. applyForMembershipThenEditTheRejectedApplication changes the
		// stored application by setting status on the object returned here.
		for (JsonObject row : server.store().list(table)) {
			if (value.equals(Json.getString(row, field, "")) && (intField == null || Json.getInt(row, intField, 0) == intValue)
					&& !Json.getBool(row, "deleted", false)) {
				return row;
			}
		}
		return null;
	}

	/** The values of a server row's fields, joined by spaces. */
	private static String fields(JsonObject row, String... names) {
		// A missing field shows as "-": fields(team, "labourScale", "freeTimeEnd") gives "10
		// 2030-06-30", and with no end date it would give "10 -".
		StringBuilder out = new StringBuilder();
		for (String name : names) {
			out.append(out.length() == 0 ? "" : " ").append(Json.getString(row, name, "-"));
		}
		return out.toString();
	}

	private static int shownDrawable(Activity screen, int id) {
		// Reads, through the drawable's shadow, the resource id it was created from, so an icon
		// can be compared with R.drawable constants.
		return shadowOf(((ImageView) screen.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	/** A small PNG file in the app's cache directory. */
	private static File picture(String name, int color) throws Exception {
		// A 40 by 30 bitmap of one color written as PNG; quality 100 has no effect because PNG is
		// lossless, and different colors keep the files apart. A file of the same name in the
		// cache directory is overwritten.
		Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}

	/** Picks pictures from the phone's gallery on the last step of publishing. */
	private static void addPictures(ActivityController<PrincipalActivity> step3, File... files) {
		// The provider is registered under the MediaStore authority, so the gallery screen's
		// queries reach Gallery and see exactly these paths.
		Gallery.pictures.clear();
		for (File f : files) {
			Gallery.pictures.add(f.getPath());
		}
		Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
		GridView grid = photoSource(step3, R.id.item_popupwindows_Photo);
		Intent picker = shadowOf(step3.get()).getNextStartedActivity();
		// photoSource must have started the app's own gallery screen.
		assertEquals(TestPicActivity.class.getName(), picker.getComponent().getClassName());
		// step3 is paused and stopped while the gallery is open, as it would be behind another
		// screen, and restarted and resumed afterwards, so its resume code runs with the new
		// selection.
		step3.pause().stop();
		TestPicActivity gallery = launch(picker);
		GridView albums = (GridView) gallery.findViewById(R.id.test_pic_grid);
		// A first click at position 0 comes before one click per picture at positions 0 to n-1,
		// all on the same grid.
		albums.performItemClick(null, 0, 0);
		for (int i = 0; i < files.length; i++) {
			albums.performItemClick(null, i, i);
		}
		// The done button must finish the gallery; waitForGrid then waits for step3's grid to show
		// every chosen picture plus the add cell.
		gallery.findViewById(R.id.test_pic_done).performClick();
		assertTrue(gallery.isFinishing());
		step3.restart().resume();
		waitForGrid(grid);
	}

	/** Takes a photo with the phone's camera on the last step of publishing: it lands in the file asked for. */
	private static void takePhoto(ActivityController<PrincipalActivity> step3, File photo) throws Exception {
		// Reporting external storage as mounted lets the camera option go ahead.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		GridView grid = photoSource(step3, R.id.item_popupwindows_camera);
		ShadowActivity.IntentForResult camera = shadowOf(step3.get()).getNextStartedActivityForResult();
		step3.pause().stop();
		// The camera never runs: the photo is copied into MyPicture on external storage under the
		// file name taken from the requested output Uri, where the app then finds it. Files.copy
		// throws if that file already exists.
		Uri asked = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT); // the app's FileProvider: MyPicture/
		Files.copy(photo.toPath(), new File(new File(Environment.getExternalStorageDirectory(), "MyPicture"),
				asked.getLastPathSegment()).toPath());
		// The result arrives after restart and before resume, the order Android uses when a screen
		// started for a result returns; with null data the app must use the file it asked for.
		step3.restart();
		shadowOf(step3.get()).receiveResult(camera.intent, Activity.RESULT_OK, null);
		step3.resume();
		waitForGrid(grid);
	}

	/** Taps the grid's add cell and, in the popup, the camera or the gallery. */
	private static GridView photoSource(ActivityController<PrincipalActivity> step3, int source) {
		GridView grid = (GridView) step3.get().findViewById(R.id.principal_project_profile_noScrollgridview);
		// The last grid cell is the add cell, so its index is the count minus one.
		int add = grid.getAdapter().getCount() - 1;
		grid.performItemClick(grid.getAdapter().getView(add, null, grid), add, 0);
		// Clicking the add cell opens a popup; source is the id of its camera or its gallery
		// button.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(source).performClick();
		return grid;
	}

	private static void waitForGrid(final GridView grid) {
		// The expected count is read once from Bimp.drr, the chosen paths; the wait ends when
		// Bimp.bmp holds as many bitmaps and the grid shows them plus the add cell. After two
		// gallery pictures that is 2 bitmaps and 3 cells, after one more photo 3 and 4.
		final int expected = Bimp.drr.size();
		waitFor(() -> Bimp.bmp.size() == expected && grid.getAdapter().getCount() == expected + 1);
	}

	/** Taps the team's category row (again, until the form has the categories to offer). */
	private static ShadowActivity.IntentForResult categoryPicker(final Activity form) {
		final ShadowActivity.IntentForResult[] asked = new ShadowActivity.IntentForResult[1];
		// Each evaluation taps the row again and takes the newest request; an empty "checkedType"
		// array means the form has no categories to offer yet, so the wait ends on a non-empty
		// one. A request without that extra would throw here.
		waitFor(() -> {
			form.findViewById(R.id.mLabourTypeLayout).performClick();
			asked[0] = shadowOf(form).getNextStartedActivityForResult();
			return asked[0].intent.getBooleanArrayExtra("checkedType").length > 0;
		});
		return asked[0];
	}

	/** Fills in the membership application with valid values. */
	private static void fillApplication(Activity form) {
		// fields and values are parallel arrays of 25 entries: field i gets value i, so an entry
		// added to one array needs its partner at the same index in the other. The ID card value
		// passes the form's check, which thePhoneWaitsOnTheMembershipState relies on before
		// changing its last digit to make it fail.
		int[] fields = {R.id.mCompanyNameEdit, R.id.mNatureEdit, R.id.mPostalAddressEdit, R.id.mZipCodeEdit,
				R.id.mRegisteredCapitalEdit, R.id.mUnifiedCodeEdit, R.id.mQualificationsEdit, R.id.mWorkersNumberEdit,
				R.id.mStaffNumberEdit, R.id.mAdministrationNumberEdit, R.id.mAssetsTotalEdit, R.id.mLastYearProfitEdit,
				R.id.mLegalNameEdit, R.id.mLegalDutiesEdit, R.id.mLegalTitleEdit, R.id.mLegalIdCardEdit,
				R.id.mLegalFixedTelePhoneEdit, R.id.mLegalMobilePhoneEdit, R.id.mOperatorNameEdit,
				R.id.mOperatorDutiesEdit, R.id.mOperatorTitleEdit, R.id.mOperatorFlxedPhoneEdit, R.id.mOperatorQQEdit,
				R.id.mOperatorMobilePhoneEdit, R.id.mEnterpriseIntroduceEdit};
		String[] values = {"杭州之江劳务有限公司", "有限责任公司", "杭州市西湖区文三路1号", "310012", "300万元",
				"91330106MA2AB1234X", "劳务分包不分等级", "80", "70", "10", "600万元", "900万元", "周建华", "总经理",
				"工程师", "330106199005150026", "0571-88000000", "13900000021", "钱会计", "办公室主任", "助理工程师",
				"0571-88000001", "20001", "13900003001", "专做土建劳务分包，队伍稳定。"};
		for (int i = 0; i < fields.length; i++) {
			type(form, fields[i], values[i]);
		}
	}

	// ------------------------------------------------------------------ intelligence

	@Test
	public void browseIntelligenceByPlaceAndType() {
		// The row's texts must include the need, the stage and the view count as whole
		// bar-delimited entries.
		MainActivity main = workTab(R.id.tab_information);
		final ListView posts = list(main, R.id.in_listview);
		waitFor(() -> column(posts, R.id.in_project_name).contains("宝安区厂房钢结构"));
		String row = texts(row(posts, "宝安区厂房钢结构"));
		assertTrue(row.contains("|找工人|") && row.contains("|主体施工|") && row.contains("|22人浏览|"));

		// The place filter leaves exactly one post; choosing "全国" afterwards clears the place, so
		// the type filter below works on all places.
		choose(main, R.id.in_place_linear, "深圳");
		waitFor(() -> column(posts, R.id.in_project_name).equals(Arrays.asList("宝安区厂房钢结构")));
		assertEquals("深圳", text(main, R.id.in_place_text));
		choose(main, R.id.in_place_linear, "全国");
		waitFor(() -> column(posts, R.id.in_project_name).contains("朝阳区住宅小区精装修"));
		choose(main, R.id.in_sort_linear, "专业分包");
		// Waiting for one post to appear and another to vanish makes sure the reload for the new
		// filter has finished, not just started.
		waitFor(() -> column(posts, R.id.in_project_name).contains("浦东新区商业综合体主体施工")
				&& !column(posts, R.id.in_project_name).contains("朝阳区住宅小区精装修"));
		assertEquals("专业分包", text(main, R.id.in_sort));

		row(posts, "宝安区厂房钢结构").performClick();
		Intent detail = waitForStarted(main);
		assertEquals(InformationDetailActivity.class.getName(), detail.getComponent().getClassName());
		// The detail receives the post's server id as an int extra.
		assertEquals(5, detail.getIntExtra("information_id", 0));
	}

	@Test
	public void detailShowsThePostAndUncollectsAndCollectsIt() {
		// The star starts filled because this reader already collects the post; the first tap
		// removes the collection on the server and the second puts it back, each checked both on
		// the icon and in intelligence_collections.
		User reader = server.store().userByLoginname("13800000000");
		login("13800000000");
		InformationDetailActivity detail = openPost("朝阳区住宅小区精装修");
		assertEquals("18000平米|装饰装修|找工人|劳务分包|2025-07-01至2030-09-30|", shown(detail, R.id.in_detail_area,
				R.id.in_detail_construction_progress, R.id.in_detail_need_type, R.id.in_detail_project_type,
				R.id.in_detail_construction_time));
		assertEquals(1, ((GridView) detail.findViewById(R.id.in_detail_project_gridview)).getAdapter().getCount());
		assertEquals(R.drawable.collect_focuse, shownDrawable(detail, R.id.in_detail_project_collect));

		detail.findViewById(R.id.in_detail_project_collect).performClick();
		waitForToast("已取消收藏");
		assertNull(where("intelligence_collections", "userid", reader.userid, "intelligenceid", 2));
		assertEquals(R.drawable.collect_normal, shownDrawable(detail, R.id.in_detail_project_collect));
		detail.findViewById(R.id.in_detail_project_collect).performClick();
		waitForToast("收藏成功");
		assertNotNull(where("intelligence_collections", "userid", reader.userid, "intelligenceid", 2));
		assertEquals(R.drawable.collect_focuse, shownDrawable(detail, R.id.in_detail_project_collect));
	}

	@Test
	public void friendsWhoKnowThePublisherAreOfferedForAReferral() {
		// The referral line counts friends who can introduce the reader; tapping it passes another
		// account's userid as recommend_id, and the recommend screen lists exactly one friend.
		login("13800000000");
		InformationDetailActivity detail = openPost("浦东新区商业综合体主体施工");
		assertEquals("您人脉圈中的\"张建国\"等1位好友能帮你引荐这个活", text(detail, R.id.in_detail_recommend_text));
		detail.findViewById(R.id.in_detail_recommend).performClick();
		Intent asked = shadowOf(detail).getNextStartedActivity();
		assertEquals(server.store().userByLoginname("13800000001").userid, asked.getStringExtra("recommend_id"));
		RecommendActivity recommend = launch(asked);
		final ListView friends = (ListView) recommend.findViewById(R.id.recommend_listview);
		waitFor(() -> friends.getAdapter().getCount() == 1);
		assertTrue(texts(rows(friends).get(0)).contains("张建国"));
	}

	@Test
	public void shareAPostLinksToItsPublicPage() throws Exception {
		// The shared link is fetched over HTTP from the test server, whose public page must carry
		// the post's title; tapping each share target leaves the share screen open.
		InformationDetailActivity detail = openPost("浦东新区商业综合体主体施工");
		detail.findViewById(R.id.in_detail_project_share).performClick();
		Intent asked = shadowOf(detail).getNextStartedActivity();
		assertEquals(ShareSoftwareActivity.class.getName(), asked.getComponent().getClassName());
		String link = asked.getStringExtra("sharedUrl");
		assertEquals(server.baseUrl() + "share/intelligence?id=1", link);
		try (InputStream in = new URL(link).openStream(); Scanner page = new Scanner(in, "UTF-8")) {
			assertTrue(page.useDelimiter("\\A").next().contains("<h2>浦东新区商业综合体主体施工</h2>"));
		}
		ShareSoftwareActivity share = launch(asked);
		for (int target : new int[] {R.id.weixin, R.id.pengyouquan, R.id.qq, R.id.kongjian}) {
			share.findViewById(target).performClick();
		}
		idle();
		assertFalse(share.isFinishing());
	}

	@Test
	public void publishAnIntelligenceInThreeStepsWithPhotos() throws Exception {
		User publisher = server.store().userByLoginname("13800000000");
		login("13800000000");
		// The labour list is loaded first so both tab pages exist, since both must reload after
		// publishing.
		MainActivity main = workTab(R.id.tab_labourService);
		final ListView teams = list(main, R.id.in_listview);
		waitFor(() -> column(teams, R.id.teamName).contains("张建国  土建劳务,钢结构"));
		main.findViewById(R.id.tab_information).performClick();
		idle();
		// Both tab pages hold a list with the id in_listview, so the posts list is reached through
		// the last child of the page container; a findViewById on main could return the team list
		// again.
		ViewGroup pages = (ViewGroup) main.findViewById(R.id.ls_content);
		final ListView posts = ((PullToRefreshListView) pages.getChildAt(pages.getChildCount() - 1)
				.findViewById(R.id.in_listview)).getRefreshableView();
		waitFor(() -> column(posts, R.id.in_project_name).contains("宝安区厂房钢结构"));
		main.findViewById(R.id.bottom_send_information).performClick();
		PublishIntelligenceActivity step1 = launch(waitForStarted(main));
		type(step1, R.id.p_in_project_name, "西湖区文化中心新建工程");
		type(step1, R.id.p_in_zongbao, "浙江建工");
		type(step1, R.id.p_in_address, "西湖区文三路1号");
		type(step1, R.id.p_in_area, "8800.5");
		step1.findViewById(R.id.p_in_workplace).performClick();
		city(step1, "杭州", "330100");
		step1.findViewById(R.id.p_in_zhuanyefenbao).performClick();
		step1.findViewById(R.id.p_in_type).performClick();
		pick(step1, R.id.project_type_list, "市政公用工程");
		pickDate(step1, R.id.p_in_start_time, 2030, 2, 1);
		pickDate(step1, R.id.p_in_end_time, 2031, 11, 31);
		step1.findViewById(R.id.button).performClick();

		ConstructioningActivity step2 = launch(shadowOf(step1).getNextStartedActivity());
		step2.findViewById(R.id.construction_state_linear).performClick();
		pick(step2, R.id.construction_statue_list, "施工准备");
		step2.findViewById(R.id.construction_need_linear).performClick();
		pick(step2, R.id.construction_need_list, "找材料");
		pickDate(step2, R.id.construction_start_linear, 2030, 5, 1);
		pickDate(step2, R.id.construction_end_linear, 2031, 5, 1);
		step2.findViewById(R.id.button).performClick();

		ActivityController<PrincipalActivity> step3 = Robolectric.buildActivity(PrincipalActivity.class,
				shadowOf(step2).getNextStartedActivity()).setup();
		type(step3.get(), R.id.principal_employer, "13900005678");
		type(step3.get(), R.id.principal_project_profile, "文化中心新建，需要钢材、水泥供应。");
		// Two gallery pictures and one camera photo give the post three images.
		addPictures(step3, picture("a.png", Color.RED), picture("b.png", Color.BLUE));
		takePhoto(step3, picture("c.png", Color.GREEN));
		// A team is added straight to the store while the form is open; finding it in the team
		// list afterwards shows that publishing reloads the labour list too.
		JsonObject meanwhile = new JsonObject();
		meanwhile.addProperty("userid", server.store().register("13900000023", "123456", null).userid);
		meanwhile.addProperty("labourTeamName", "赵队长班组");
		meanwhile.addProperty("captainName", "赵队长");
		meanwhile.addProperty("labourCategoryId", "2");
		meanwhile.addProperty("createTime", "2030-01-01");
		server.store().addRow("labour_teams", meanwhile);
		step3.get().findViewById(R.id.button).performClick();
		waitForToast("发布成功");
		// Submitting closes all three steps.
		assertTrue(step3.get().isFinishing() && step2.isFinishing() && step1.isFinishing());
		// both lists reload: the new post and a team registered meanwhile are listed
		waitFor(() -> column(posts, R.id.in_project_name).contains("西湖区文化中心新建工程"));
		waitFor(() -> column(teams, R.id.teamName).contains("赵队长  装饰装修"));

		JsonObject post = where("intelligences", "name", "西湖区文化中心新建工程", null, 0);
		assertEquals(publisher.userid, Json.getString(post, "user", ""));
		// The region is the code given to the city picker, the end time is 31 December from
		// pickDate's zero-based month 11, and stime is 1 June from step 2's start date with month
		// 5; the employer number typed on step 3 is stored as create.
		assertEquals("330100 8800.5 1 2 2031-12-31 3 3 2030-06-01 13900005678",
				fields(post, "region", "area", "mode", "category", "endtime", "stage", "profession", "stime", "create"));
		assertEquals(3, post.getAsJsonArray("images").size());
		// The stored images keep the PNG content type of the uploaded files.
		assertEquals("image/png", server.store().image(post.getAsJsonArray("images").get(0).getAsInt()).contentType);
	}

	@Test
	public void editMyIntelligenceReplacingItsPhoto() throws Exception {
		MyPublishInfomationActivity mine = fromMeTab("13800000004", R.id.hp_publish_information);
		final ListView posts = list(mine, R.id.publish_listview);
		waitFor(() -> column(posts, R.id.in_project_name).contains("朝阳区住宅小区精装修"));
		row(posts, "朝阳区住宅小区精装修").findViewById(R.id.update).performClick();
		Intent edit = shadowOf(mine).getNextStartedActivity();
		// The post id travels as a String extra under Constants.INFORMATION_ID, unlike the int
		// information_id that the list sends to the detail.
		assertEquals("2", edit.getStringExtra(Constants.INFORMATION_ID));
		final PublishIntelligenceActivity step1 = launch(edit);
		// Step 1 fills itself from the server without blocking, hence the wait before its fields
		// are read.
		waitFor(() -> text(step1, R.id.p_in_project_name).equals("朝阳区住宅小区精装修"));
		assertEquals("北京|劳务分包|2030-10-31|", shown(step1, R.id.p_in_city, R.id.p_in_type_text, R.id.p_in_end_time_text));
		type(step1, R.id.p_in_zongbao, "北京城建二公司");
		step1.findViewById(R.id.button).performClick();

		ConstructioningActivity step2 = launch(shadowOf(step1).getNextStartedActivity());
		assertEquals("装饰装修|找工人|", shown(step2, R.id.construction_state, R.id.construction_need));
		step2.findViewById(R.id.button).performClick();

		ActivityController<PrincipalActivity> step3 = Robolectric.buildActivity(PrincipalActivity.class,
				shadowOf(step2).getNextStartedActivity()).setup();
		assertEquals("13900001001", text(step3.get(), R.id.principal_employer));
		final GridView grid = (GridView) step3.get().findViewById(R.id.principal_project_profile_noScrollgridview);
		// The post's existing photo is loaded into Bimp: one bitmap, and the grid shows it plus
		// the add cell.
		waitFor(() -> Bimp.bmp.size() == 1 && grid.getAdapter().getCount() == 2);
		// Tapping the photo opens a preview whose delete button removes it and closes; step3 is
		// stopped and restarted around it, as behind any other screen.
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		Intent preview = shadowOf(step3.get()).getNextStartedActivity();
		step3.pause().stop();
		PhotoActivity photo = launch(preview);
		photo.findViewById(R.id.photo_delete).performClick();
		assertTrue(photo.isFinishing());
		step3.restart().resume();
		addPictures(step3, picture("c.png", Color.GREEN));
		type(step3.get(), R.id.principal_project_profile, "三栋楼精装修，包住宿，另需木工。");
		step3.get().findViewById(R.id.button).performClick();
		waitForToast("修改成功");
		assertTrue(step3.get().isFinishing() && step1.isFinishing());

		JsonObject post = server.store().row("intelligences", 2);
		assertEquals("北京城建二公司 三栋楼精装修，包住宿，另需木工。", fields(post, "unit", "descriptionText"));
		assertEquals(1, post.getAsJsonArray("images").size());
		assertTrue(post.getAsJsonArray("images").get(0).getAsInt() != 7);
	}

	@Test
	public void myPublishedIntelligenceIsRefreshedAndDeleted() {
		MyPublishInfomationActivity mine = fromMeTab("13800000000", R.id.hp_publish_information);
		final ListView posts = list(mine, R.id.publish_listview);
		waitFor(() -> column(posts, R.id.in_project_name).contains("海淀区学校改扩建工程"));
		JsonObject post = server.store().row("intelligences", 4);
		// The refresh times are compared as strings, which orders them correctly only while both
		// share one date-time format.
		String before = Json.getString(post, "refreshtime", "");
		row(posts, "海淀区学校改扩建工程").findViewById(R.id.refresh).performClick();
		waitForToast("刷新成功");
		// post was read before the tap, so this passes only because the store updates that same
		// object.
		assertTrue(Json.getString(post, "refreshtime", "").compareTo(before) > 0);

		row(posts, "海淀区学校改扩建工程").findViewById(R.id.delete).performClick();
		waitForToast("删除成功");
		// The row leaves the list once the toast shows, and the server marks the post deleted
		// instead of removing the row.
		assertFalse(column(posts, R.id.in_project_name).contains("海淀区学校改扩建工程"));
		assertTrue(Json.getBool(post, "deleted", false));
	}

	@Test
	public void myCollectedIntelligenceIsCancelled() {
		User collector = server.store().userByLoginname("13800000002");
		CollectInfomationActivity collected = fromMeTab("13800000002", R.id.collect_information);
		final ListView posts = list(collected, R.id.collect_listview);
		waitFor(() -> column(posts, R.id.collect_project_name).contains("浦东新区商业综合体主体施工"));
		// Cancelling from this list removes both the row and the server's collection record.
		row(posts, "浦东新区商业综合体主体施工").findViewById(R.id.cancel).performClick();
		waitForToast("已取消收藏");
		assertFalse(column(posts, R.id.collect_project_name).contains("浦东新区商业综合体主体施工"));
		assertNull(where("intelligence_collections", "userid", collector.userid, "intelligenceid", 1));
	}

	@Test
	public void intelligenceListEndsAndPublishingNeedsALogin() {
		MainActivity main = workTab(R.id.tab_information);
		final ListView posts = list(main, R.id.in_listview);
		waitFor(() -> column(posts, R.id.in_project_name).contains("宝安区厂房钢结构"));
		// At the end of the list the pull-up adds nothing, and the app says there are no more
		// posts.
		int shown = column(posts, R.id.in_project_name).size();
		pullUp((PullToRefreshListView) main.findViewById(R.id.in_listview));
		waitForToast("没有更多情报了");
		assertEquals(shown, column(posts, R.id.in_project_name).size());

		// This place and type together match no post: the app shows a toast and an empty list.
		choose(main, R.id.in_place_linear, "广州");
		waitFor(() -> column(posts, R.id.in_project_name).equals(Arrays.asList("天河区写字楼装饰装修")));
		choose(main, R.id.in_sort_linear, "劳务分包");
		waitForToast("暂无情报");
		assertTrue(column(posts, R.id.in_project_name).isEmpty());

		// Without a login the publish button shows a toast, switches to the Me tab and starts
		// nothing.
		main.findViewById(R.id.bottom_send_information).performClick();
		assertEquals("请登录", ShadowToast.getTextOfLatestToast());
		idle();
		assertTrue(main.findViewById(R.id.tab_me).isSelected());
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void detailAsksToLogInAndSaysWhenNoFriendCanRefer() {
		InformationDetailActivity loggedOut = openPost("天河区写字楼装饰装修");
		// The static MainActivity instance is the one openPost built; its Me tab is checked after
		// the detail closes.
		MainActivity main = MainActivity.getInstance();
		assertEquals(View.GONE, loggedOut.findViewById(R.id.in_detail_recommend_layout).getVisibility());
		// Collecting while logged out closes the detail and sends the user to the Me tab.
		loggedOut.findViewById(R.id.in_detail_project_collect).performClick();
		assertEquals("请登录~", ShadowToast.getTextOfLatestToast());
		assertTrue(loggedOut.isFinishing());
		idle();
		assertTrue(main.findViewById(R.id.tab_me).isSelected());

		login("13800000000");
		InformationDetailActivity detail = openPost("天河区写字楼装饰装修");
		assertEquals("您人脉圈中的没有好友能帮你引荐这个活", text(detail, R.id.in_detail_recommend_text));
		detail.findViewById(R.id.in_detail_recommend).performClick();
		assertEquals("没有好友能帮你引荐这个活", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(detail).getNextStartedActivity());

		logout();
		login("13800000006");
		// The post's own publisher sees no referral line on it.
		InformationDetailActivity own = openPost("天河区写字楼装饰装修");
		assertEquals(View.GONE, own.findViewById(R.id.in_detail_recommend_layout).getVisibility());
	}

	@Test
	public void publishingStepsRefuseMissingFieldsWrongDatesAndPhones() {
		login("13800000000");
		PublishIntelligenceActivity step1 = Robolectric.buildActivity(PublishIntelligenceActivity.class).setup().get();
		step1.findViewById(R.id.button).performClick();
		assertEquals("请输入活源名称", ShadowToast.getTextOfLatestToast());
		type(step1, R.id.p_in_project_name, "测试工程");
		step1.findViewById(R.id.p_in_workplace).performClick();
		city(step1, "杭州", "330100");
		type(step1, R.id.p_in_address, "文三路");
		// The area field keeps two decimals: typing "12.345" leaves "12.34".
		type(step1, R.id.p_in_area, "12.345");
		assertEquals("12.34", text(step1, R.id.p_in_area));
		step1.findViewById(R.id.button).performClick();
		assertEquals("请选择工程类别", ShadowToast.getTextOfLatestToast());
		step1.findViewById(R.id.p_in_laowufenbao).performClick();
		step1.findViewById(R.id.p_in_type).performClick();
		pick(step1, R.id.project_type_list, "劳务分包");
		// An end date before the start, and then an end date in the past, are each refused with
		// their own toast.
		pickDate(step1, R.id.p_in_start_time, 2030, 5, 1);
		pickDate(step1, R.id.p_in_end_time, 2030, 4, 1);
		step1.findViewById(R.id.button).performClick();
		assertEquals("竣工日期不能早于开始日期", ShadowToast.getTextOfLatestToast());
		pickDate(step1, R.id.p_in_start_time, 2020, 0, 1);
		pickDate(step1, R.id.p_in_end_time, 2020, 5, 1);
		step1.findViewById(R.id.button).performClick();
		assertEquals("竣工日期不能早于今天", ShadowToast.getTextOfLatestToast());
		// the type picker is the last screen it started: no next step
		assertEquals(ProjectTypeActivity.class.getName(), shadowOf(step1).getNextStartedActivity().getComponent().getClassName());

		// Steps 2 and 3 are built without the intents of earlier steps and still check their own
		// fields first.
		ConstructioningActivity step2 = Robolectric.buildActivity(ConstructioningActivity.class).setup().get();
		step2.findViewById(R.id.button).performClick();
		assertEquals("请选择施工阶段", ShadowToast.getTextOfLatestToast());
		step2.findViewById(R.id.construction_state_linear).performClick();
		pick(step2, R.id.construction_statue_list, "立项");
		step2.findViewById(R.id.button).performClick();
		assertEquals("请选择所需工种", ShadowToast.getTextOfLatestToast());

		PrincipalActivity step3 = Robolectric.buildActivity(PrincipalActivity.class).setup().get();
		// A seven-digit entry for the contractor's manager is refused as not a mobile number.
		type(step3, R.id.principal_contractor, "1380000");
		step3.findViewById(R.id.button).performClick();
		assertEquals("承包项目经理请输入手机号", ShadowToast.getTextOfLatestToast());
	}

	// ------------------------------------------------------------------ labour teams

	@Test
	public void browseLabourTeamsByRegionAndCategory() {
		MainActivity main = workTab(R.id.tab_labourService);
		final ListView teams = list(main, R.id.in_listview);
		waitFor(() -> column(teams, R.id.teamName).contains("张建国  土建劳务,钢结构"));
		assertTrue(column(teams, R.id.teamName).contains("王班长  装饰装修,水电安装"));
		View first = row(teams, "张建国  土建劳务,钢结构");
		// The first team row shows its region, its free period and the VIP mark.
		assertTrue(texts(first).contains("北京|") && texts(first).contains("2025-01-01至2030-12-31|"));
		assertEquals(View.VISIBLE, first.findViewById(R.id.isLabourVip).getVisibility());

		// The team menu lists places as "深圳市" while the posts menu uses "深圳"; tap needs the exact
		// entry.
		choose(main, R.id.in_place_linear, "深圳市");
		waitFor(() -> column(teams, R.id.teamName).equals(Arrays.asList("陈电工  水电安装")));
		choose(main, R.id.in_place_linear, "全国");
		waitFor(() -> column(teams, R.id.teamName).contains("王班长  装饰装修,水电安装"));
		choose(main, R.id.in_sort_linear, "钢结构");
		waitFor(() -> column(teams, R.id.teamName).contains("张建国  土建劳务,钢结构")
				&& !column(teams, R.id.teamName).contains("王班长  装饰装修,水电安装"));
		assertEquals("钢结构", text(main, R.id.in_sort));
		int shown = column(teams, R.id.teamName).size();
		// The pull-up adds no rows to this filtered list; unlike the posts list, no toast is
		// checked.
		pullUp((PullToRefreshListView) main.findViewById(R.id.in_listview));
		assertEquals(shown, column(teams, R.id.teamName).size());

		// row matches part of the title; the click goes to the row's layout_click view, and the
		// team id is sent as a String extra.
		row(teams, "张建国").findViewById(R.id.layout_click).performClick();
		Intent detail = waitForStarted(main);
		assertEquals(LabourServiceDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("1", detail.getStringExtra("labourTeamId"));
	}

	@Test
	public void aTeamsPhoneIsShownToAMember() {
		login("13800000001");
		LabourServiceDetailActivity detail = openTeam("王班长  装饰装修,水电安装").get();
		assertEquals("王班长|装饰装修,水电安装|上海|杭州|20 人|2025-02-01 至 2030-06-30|", shown(detail, R.id.mCaptainName,
				R.id.mCaptainType, R.id.mRegionText, R.id.mLabourFromText, R.id.mScaleText, R.id.mFreeTimeText));
		// rowOf serves only as a check here: it waits until the screen shows a view with each
		// worker text.
		rowOf(detail, "油漆工 4 人");
		rowOf(detail, "水电工 3 人");
		// For this account the join prompt is hidden and the phone icon shown; ACTION_DIAL opens
		// the dialer with the number without placing the call.
		assertEquals(View.GONE, detail.findViewById(R.id.mObtainText).getVisibility());
		assertEquals(View.VISIBLE, detail.findViewById(R.id.mCallPhoneIv).getVisibility());
		detail.findViewById(R.id.mCallPhoneIv).performClick();
		Intent dial = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:13800000003", dial.getData().toString());
	}

	@Test
	public void applyForMembershipThenEditTheRejectedApplication() {
		User applicant = server.store().register("13900000021", "123456", null);
		login("13900000021");
		ActivityController<LabourServiceDetailActivity> team = openTeam("张建国  土建劳务,钢结构");
		LabourServiceDetailActivity detail = team.get();
		detail.findViewById(R.id.mObtainText).performClick();
		Intent join = shadowOf(detail).getNextStartedActivity();
		// The detail is stopped while the form is open and resumed afterwards, so on resume it
		// shows the new application state.
		team.pause().stop();
		JoinAndEditVipActivity form = launch(join);
		assertTrue(texts(form.findViewById(R.id.titlebar)).contains("会员加入"));
		fillApplication(form);
		form.findViewById(R.id.mCommitBtn).performClick();
		waitForToast("入会申请资料已提交,请耐心等待审核!");
		assertTrue(form.isFinishing());
		JsonObject application = where("labour_members", "userid", applicant.userid, null, 0);
		assertEquals("杭州之江劳务有限公司", Json.getString(application, "companyName", ""));
		// A submitted application has status 1; the same tap then only reports that it is under
		// review.
		assertEquals(1, Json.getInt(application, "status", 0));
		team.restart().resume();
		detail.findViewById(R.id.mObtainText).performClick();
		assertEquals("入会申请审核中", ShadowToast.getTextOfLatestToast());

		// the association turns the application down; the applicant sees it on the next visit
		settle();
		// Settling first lets pending replies arrive before the stored status changes; the stop
		// and restart then make the detail fetch the user again, which the wait on memberAble 3
		// confirms.
		application.addProperty("status", 3);
		team.pause().stop().restart().resume();
		waitFor(() -> MyApplication.getInstance().getUserInfo().getMemberAble() == 3);
		detail.findViewById(R.id.mObtainText).performClick();
		// With status 3 the join tap shows a dialog instead of the form; its positive button opens
		// the form in edit mode, filled from the server.
		AlertDialog rejected = (AlertDialog) latestDialog();
		assertEquals("审核未通过", ((TextView) rejected.findViewById(android.R.id.message)).getText().toString());
		rejected.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		final JoinAndEditVipActivity edit = launch(shadowOf(detail).getNextStartedActivity());
		assertTrue(texts(edit.findViewById(R.id.titlebar)).contains("信息编辑"));
		waitFor(() -> text(edit, R.id.mCompanyNameEdit).equals("杭州之江劳务有限公司"));
		type(edit, R.id.mRegisteredCapitalEdit, "800万元");
		edit.findViewById(R.id.mCommitBtn).performClick();
		waitForToast("入会申请资料已提交,请耐心等待审核!");
		// The edit updates the same application and sets it back to status 1.
		assertEquals("800万元", Json.getString(application, "registeredCapital", ""));
		assertEquals(1, Json.getInt(application, "status", 0));
	}

	@Test
	public void registerMyLabourTeamWithCategoriesWorkersLogoAndCities() throws Exception {
		User owner = server.store().register("13900000022", "123456", null);
		login("13900000022");
		MainActivity main = workTab(R.id.tab_labourService);
		main.findViewById(R.id.bottom_join_labour).performClick();
		LabourJoinAndEditActivity form = launch(waitForStarted(main));
		assertTrue(texts(form.findViewById(R.id.titlebar)).contains("劳务加入"));
		type(form, R.id.mLabourTeamNameEdit, "之江土建队");
		type(form, R.id.mCaptainNameEdit, "周建华");
		type(form, R.id.mLabourEnterpriseNameEdit, "杭州之江劳务有限公司");

		// The logo comes from the gallery: the picker intent is answered with a file Uri of a
		// fresh PNG, which the form uploads right away.
		form.findViewById(R.id.mHeaderView).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.btn_pick_photo).performClick();
		ShadowActivity.IntentForResult gallery = shadowOf(form).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
		shadowOf(form).receiveResult(gallery.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(picture("logo.png", Color.YELLOW))));
		waitForToast("头像上传成功!");
		// Two city pickers are answered one after the other with different codes, stored as
		// labourCity and labourAddress.
		form.findViewById(R.id.mLabourCityLayout).performClick();
		city(form, "杭州", "330100");
		form.findViewById(R.id.mLabourAddressLayout).performClick();
		city(form, "成都", "510100");

		// categoryPicker waits until the form can offer categories; the boxes are checked in the
		// picker screen, and its result is handed back by hand.
		ShadowActivity.IntentForResult asked = categoryPicker(form);
		LabourTypeCheckActivity types = launch(asked.intent);
		rowOf(types, "土建劳务").findViewById(R.id.mLabourTypeCheck).performClick();
		rowOf(types, "钢结构").findViewById(R.id.mLabourTypeCheck).performClick();
		types.findViewById(R.id.mLabourTypeCommitBtn).performClick();
		shadowOf(form).receiveResult(asked.intent, shadowOf(types).getResultCode(), shadowOf(types).getResultIntent());
		assertEquals("土建劳务,钢结构", text(form, R.id.mLabourTypeText));
		((TextView) rowOf(form, "木工").findViewById(R.id.mLabourPeopleEdit)).setText("6");
		((TextView) rowOf(form, "焊工").findViewById(R.id.mLabourPeopleEdit)).setText("2");
		// Month 11 gives freeTimeEnd "2030-12-31".
		pickDate(form, R.id.mFreeStartTime, 2030, 0, 1);
		pickDate(form, R.id.mFreeEndTime, 2030, 11, 31);
		type(form, R.id.mLabourScaleEdit, "30");
		type(form, R.id.mLabourContactsEdit, "周建华");
		type(form, R.id.mLabourContactsPhoneEdit, "13900000022");
		type(form, R.id.mLabourBriefEdit, "钢筋、木工、焊工配套，承接土建劳务。");
		form.findViewById(R.id.mJonLabourCommitBtn).performClick();
		waitForToast("提交成功!");
		assertTrue(form.isFinishing());

		// The server gives the owner a team id, and the app's user holds that same id.
		assertEquals(owner.labourTeamId, MyApplication.getInstance().getUserInfo().getLabourTeamId());
		JsonObject team = server.store().row("labour_teams", owner.labourTeamId);
		assertEquals("之江土建队 1,4 330100 510100 30 2030-12-31 13900000022", fields(team, "labourTeamName",
				"labourCategoryId", "labourCity", "labourAddress", "labourScale", "freeTimeEnd", "contactsPhone"));
		// Worker counts are stored per worker type, one key for each type.
		assertEquals("6 2", fields(team.getAsJsonObject("workers"), "1", "11"));
		assertEquals("image/png", server.store().image(Json.getInt(team, "icon", 0)).contentType);

		// A fresh main screen lists the new team under its captain and categories, at level "1".
		final ListView teams = list(workTab(R.id.tab_labourService), R.id.in_listview);
		waitFor(() -> column(teams, R.id.teamName).contains("周建华  土建劳务,钢结构"));
		assertEquals("1", ((TextView) row(teams, "周建华  土建劳务,钢结构").findViewById(R.id.in_level)).getText().toString());
	}

	@Test
	public void editMyLabourTeamFromTheMeTab() {
		final LabourJoinAndEditActivity form = fromMeTab("13800000005", R.id.mLabourEditGroup);
		assertTrue(texts(form.findViewById(R.id.titlebar)).contains("劳务修改"));
		waitFor(() -> text(form, R.id.mLabourTeamNameEdit).equals("陈氏水电安装队"));
		// The form loads the team from the server; only the fields changed here differ afterwards,
		// and city and category come back as stored.
		assertEquals("水电安装|深圳|", shown(form, R.id.mLabourTypeText, R.id.mLabourCityEdit));
		((TextView) rowOf(form, "管道工").findViewById(R.id.mLabourPeopleEdit)).setText("4");
		type(form, R.id.mLabourScaleEdit, "10");
		pickDate(form, R.id.mFreeStartTime, 2030, 0, 1);
		pickDate(form, R.id.mFreeEndTime, 2030, 5, 30);
		form.findViewById(R.id.mJonLabourCommitBtn).performClick();
		waitForToast("提交成功!");

		JsonObject team = server.store().row("labour_teams", 3);
		assertEquals("10 2030-06-30 440300 3", fields(team, "labourScale", "freeTimeEnd", "labourCity", "labourCategoryId"));
		assertEquals("4", fields(team.getAsJsonObject("workers"), "10"));
	}

	@Test
	public void thePhoneWaitsOnTheMembershipState() {
		LabourServiceDetailActivity loggedOut = openTeam("王班长  装饰装修,水电安装").get();
		// Logged out: the prompt shows, the phone icon is hidden, and tapping the prompt leads to
		// the login screen.
		assertEquals("入会获取联系方式", text(loggedOut, R.id.mObtainText));
		assertEquals(View.GONE, loggedOut.findViewById(R.id.mCallPhoneIv).getVisibility());
		loggedOut.findViewById(R.id.mObtainText).performClick();
		assertEquals("请登录", ShadowToast.getTextOfLatestToast());
		assertEquals(LoginActivity.class.getName(), shadowOf(loggedOut).getNextStartedActivity().getComponent().getClassName());

		login("13800000000");
		LabourServiceDetailActivity never = openTeam("王班长  装饰装修,水电安装").get();
		// A user who never applied gets an empty form; it refuses empty fields and an ID number
		// with a changed last digit, and nothing reaches the server.
		never.findViewById(R.id.mObtainText).performClick();
		JoinAndEditVipActivity form = launch(shadowOf(never).getNextStartedActivity());
		form.findViewById(R.id.mCommitBtn).performClick();
		assertEquals("请输入单位名称", ShadowToast.getTextOfLatestToast());
		fillApplication(form);
		type(form, R.id.mLegalIdCardEdit, "330106199005150027");
		form.findViewById(R.id.mCommitBtn).performClick();
		assertEquals("请输入正确的身份证账号", ShadowToast.getTextOfLatestToast());
		assertEquals(0, (int) server.store().userByLoginname("13800000000").memberAble);

		logout();
		login("13800000003");
		// For this account both prompt and icon are hidden on this team, while on the other team
		// its pending application only produces a toast.
		LabourServiceDetailActivity own = openTeam("王班长  装饰装修,水电安装").get();
		assertEquals(View.GONE, own.findViewById(R.id.mObtainText).getVisibility());
		assertEquals(View.GONE, own.findViewById(R.id.mCallPhoneIv).getVisibility());
		LabourServiceDetailActivity pending = openTeam("张建国  土建劳务,钢结构").get();
		pending.findViewById(R.id.mObtainText).performClick();
		assertEquals("入会申请审核中", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(pending).getNextStartedActivity());

		logout();
		login("13800000005");
		// A rejected applicant gets the dialog, and its positive button starts the application
		// form.
		LabourServiceDetailActivity rejected = openTeam("张建国  土建劳务,钢结构").get();
		rejected.findViewById(R.id.mObtainText).performClick();
		((AlertDialog) latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(JoinAndEditVipActivity.class.getName(), shadowOf(rejected).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void joiningNeedsALoginAndAFilledFormWithAtMostThreeCategories() {
		MainActivity main = workTab(R.id.tab_labourService);
		// Logged out, the join button shows a toast and switches to the Me tab.
		main.findViewById(R.id.bottom_join_labour).performClick();
		assertEquals("请登录", ShadowToast.getTextOfLatestToast());
		idle();
		assertTrue(main.findViewById(R.id.tab_me).isSelected());

		login("13800000001");
		// For this account the join button is gone.
		assertEquals(View.GONE, workTab(R.id.tab_labourService).findViewById(R.id.bottom_join_labour).getVisibility());

		logout();
		login("13800000000");
		main = workTab(R.id.tab_labourService);
		main.findViewById(R.id.bottom_join_labour).performClick();
		LabourJoinAndEditActivity form = launch(waitForStarted(main));
		// An empty form and then missing categories are refused in turn.
		form.findViewById(R.id.mJonLabourCommitBtn).performClick();
		assertEquals("请输入劳务队名称", ShadowToast.getTextOfLatestToast());
		type(form, R.id.mLabourTeamNameEdit, "演示队");
		type(form, R.id.mCaptainNameEdit, "演示用户");
		type(form, R.id.mLabourEnterpriseNameEdit, "演示劳务公司");
		form.findViewById(R.id.mJonLabourCommitBtn).performClick();
		assertEquals("请选择专业类别", ShadowToast.getTextOfLatestToast());

		LabourTypeCheckActivity types = launch(categoryPicker(form).intent);
		for (String category : new String[] {"土建劳务", "装饰装修", "水电安装"}) {
			rowOf(types, category).findViewById(R.id.mLabourTypeCheck).performClick();
		}
		// A fourth category is refused: its box stays unchecked and a dialog states the limit.
		CheckBox fourth = (CheckBox) rowOf(types, "钢结构").findViewById(R.id.mLabourTypeCheck);
		fourth.performClick();
		assertFalse(fourth.isChecked());
		assertEquals("最多选择3个！", ((TextView) latestDialog().findViewById(android.R.id.message)).getText().toString());
		types.findViewById(R.id.mLabourTypeCommitBtn).performClick();
		// The result marks the three checked categories among the picker's five, in picker order.
		assertArrayEquals(new boolean[] {true, true, true, false, false},
				shadowOf(types).getResultIntent().getBooleanArrayExtra("checkedType"));
		// Nothing was submitted, so the user still has no team.
		assertNull(MyApplication.getInstance().getUserInfo().getLabourTeamId());
	}
}
