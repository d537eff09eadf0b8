/*
 * Drives the launch sequence from the package's launcher intent. Without permissions, the start
 * screen asks PermissionsActivity for a result and finishes on refusal. With permissions, it shows
 * the privacy dialog and, after a delayed step, opens GuideActivity on the first start and
 * AdvertisementActivity on later starts. The ad screen counts down and, if SPUtils holds a
 * remembered account, logs in before opening MainActivity. A wrong stored password still reaches
 * MainActivity, but with no user set.
 */
package com.bridador.jch;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bridador.jch.activity.AdvertisementActivity;
import com.bridador.jch.activity.AppStartActivity;
import com.bridador.jch.activity.GuideActivity;
import com.bridador.jch.activity.JCHWebViewActivity;
import com.bridador.jch.activity.PermissionsActivity;
import com.bridador.jch.app.MyApplication;
import com.bridador.jch.fragment.MainActivity;
import com.bridador.jch.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The launch, the guide pages, the splash ad with auto-login. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTestSupport {

	/**
	 * These are granted up front in the privacy test so the start screen goes straight to the
	 * dialog instead of asking for permissions.
	 */
	private static final String[] PERMISSIONS = {
			Manifest.permission.INTERNET, Manifest.permission.CAMERA,
			Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
			Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
			Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CONTACTS};

	private AppStartActivity launchApp() {
		Application app = RuntimeEnvironment.getApplication();
		// Uses the manifest's launcher entry, so the test starts whatever activity the package
		// declares, which is expected to be AppStartActivity.
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		return launch(launcher);
	}

	@Test
	public void missingPermissionsAskAndRefusalClosesTheApp() {
		AppStartActivity start = launchApp();
		// No permissions were granted in this test, so the first screen started, for a result, is
		// the permission screen.
		ShadowActivity.IntentForResult asked = shadowOf(start).getNextStartedActivityForResult();
		assertEquals(PermissionsActivity.class.getName(), asked.intent.getComponent().getClassName());
		// The start screen receives only the result code PERMISSIONS_DENIED and must finish on it.
		shadowOf(start).receiveResult(asked.intent, PermissionsActivity.PERMISSIONS_DENIED, null);
		assertTrue(start.isFinishing());
	}

	@Test
	public void acceptedPrivacyLeadsToGuideThenAdThenMain() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
		AppStartActivity start = launchApp();
		latestDialog().findViewById(R.id.alert_positive).performClick();
		// Accepting the privacy dialog stores the flag as the string "true", not as a boolean.
		assertEquals("true", SPUtils.getString(start, "privacy_accepted"));

		// Advances the main looper three seconds so that any delayed step the start screen posted
		// gets to run.
		shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
		Intent guideIntent = waitForStarted(start);
		assertEquals(GuideActivity.class.getName(), guideIntent.getComponent().getClassName());
		// The three guide pages arrive as image URLs under the server's image address. The first
		// start also leaves IS_FIRST_LOADING true.
		ArrayList<String> pages = guideIntent.getStringArrayListExtra("image_url_list");
		assertEquals(3, pages.size());
		assertTrue(pages.get(0).startsWith(server.imageUrl()));
		assertTrue(SPUtils.getBoolean(start, "IS_FIRST_LOADING"));
		// The start also stores a latitude in SPUtils, and the wait ends only once that value is
		// non-empty.
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return !SPUtils.getString(RuntimeEnvironment.getApplication(), "latitude").isEmpty();
			}
		});

		GuideActivity guide = launch(guideIntent);
		ViewPager pager = (ViewPager) guide.findViewById(R.id.guide_viewpager);
		// The enter button is on the last of the three pages, index 2. The idle lets the pager
		// build that page's views before the search.
		pager.setCurrentItem(2);
		shadowOf(Looper.getMainLooper()).idle();
		View enter = findText(pager, "立即体验");
		assertNotNull(enter);
		enter.performClick();
		assertEquals(AdvertisementActivity.class.getName(),
				shadowOf(guide).getNextStartedActivity().getComponent().getClassName());

		// A later start skips the guide and goes to the ad.
		AppStartActivity again = launchApp();
		shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
		assertEquals(AdvertisementActivity.class.getName(),
				waitForStarted(again).getComponent().getClassName());
	}

	@Test
	public void splashAdCountsDownAndLogsInWithTheRememberedAccount() {
		SPUtils.setString(RuntimeEnvironment.getApplication(), "LOGIN_NAME ", "13800000000");
		SPUtils.setString(RuntimeEnvironment.getApplication(), "PASSWORD", "123456");
		SPUtils.setString(RuntimeEnvironment.getApplication(), "IS_REMBER_PASSWORD", "1");
		final AdvertisementActivity ad = Robolectric.buildActivity(AdvertisementActivity.class).setup().get();
		final TextView interval = (TextView) ad.findViewById(R.id.interval);
		// Each poll advances the clock one second, so the countdown text moves until it reads 3.
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
				return "3".equals(interval.getText().toString());
			}
		});

		// Tapping the ad image opens the web view with a URL under the server's base address.
		ad.findViewById(R.id.image).performClick();
		Intent web = shadowOf(ad).getNextStartedActivity();
		assertEquals(JCHWebViewActivity.class.getName(), web.getComponent().getClassName());
		assertTrue(web.getStringExtra("url").startsWith(server.baseUrl()));

		// The timer view skips the rest of the countdown. The remembered phone and password are
		// then used to log in, which must give a non-empty token.
		ad.findViewById(R.id.timer_view).performClick();
		Intent main = waitForStarted(ad);
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		assertEquals("13800000000", MyApplication.getInstance().getUserInfo().getPhonenumber());
		assertFalse(MyApplication.getInstance().getUserInfo().getTokenId().isEmpty());
	}

	@Test
	public void wrongRememberedPasswordStillOpensMainLoggedOut() {
		SPUtils.setString(RuntimeEnvironment.getApplication(), "LOGIN_NAME ", "13800000000");
		SPUtils.setString(RuntimeEnvironment.getApplication(), "PASSWORD", "wrong-password");
		SPUtils.setString(RuntimeEnvironment.getApplication(), "IS_REMBER_PASSWORD", "1");
		AdvertisementActivity ad = Robolectric.buildActivity(AdvertisementActivity.class).setup().get();
		// With a wrong stored password the login fails, but MainActivity still opens and no user
		// is set.
		ad.findViewById(R.id.timer_view).performClick();
		assertEquals(MainActivity.class.getName(), waitForStarted(ad).getComponent().getClassName());
		assertEquals(null, MyApplication.getInstance().getUserInfo());
	}

	/**
	 * Searches the view tree depth-first and returns the first TextView whose whole text equals
	 * text, or null if there is none. A ViewGroup is searched child by child in index order.
	 */
	static View findText(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				View found = findText(group.getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
