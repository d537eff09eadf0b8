/*
 * Starts the app from its manifest launcher intent inside Robolectric and follows the screens
 * until it reaches MainActivity or one minute of wall-clock time has passed. Each round moves the
 * main looper's clock forward so that delayed posts fire, and pauses briefly in real time so that
 * background work can answer. On the guide screen it jumps to the last page and taps the enter
 * text. Each newly started intent becomes the current activity. At the end it prints every visible
 * text under the window and draws the decor view into a PNG file.
 */
package com.bridador.jch;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bridador.jch.activity.GuideActivity;
import com.bridador.jch.fragment.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start, run the way Android runs it: the launcher activity from the manifest, with the
 * real MyApplication, against the replacement server on this machine (start it first, see README).
 * Grants the permissions, accepts the privacy dialog, follows each screen the app opens until it
 * rests on MainActivity, then prints the screen's texts and writes target/screen.png.
 * Not part of the test run: started by name from the README.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Every permission the app may ask for is granted up front, so the app's permission checks
		// see them as held.
		shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.CAMERA,
				Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
				Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CONTACTS);
		// The launcher intent comes from the merged manifest, the same entry point a device would
		// use.
		Activity current = launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		// A dialog must be showing right after launch, or getLatestDialog returns null and the run
		// fails here. Tapping its positive button accepts it and lets the start continue.
		ShadowDialog.getLatestDialog().findViewById(R.id.alert_positive).performClick();

		// The loop also ends after 60 000 ms without reaching MainActivity. In that case whatever
		// screen is current still gets printed and drawn.
		long end = System.currentTimeMillis() + 60000;
		while (!(current instanceof MainActivity) && System.currentTimeMillis() < end) {
			// This advances the looper's virtual clock by 500 ms, so timers posted by splash-like
			// screens fire. The 50 ms real sleep gives background threads time to deliver answers.
			shadowOf(Looper.getMainLooper()).idleFor(500, TimeUnit.MILLISECONDS);
			Thread.sleep(50);
			if (current instanceof GuideActivity) {
				tapEnterOnLastGuidePage(current);
			}
			// Reading the next started intent consumes it, so each intent is followed exactly
			// once.
			Intent next = shadowOf(current).getNextStartedActivity();
			if (next != null) {
				System.out.println("-> " + next.getComponent().getShortClassName());
				current = launch(next);
			}
		}
		// One more second of virtual time lets the final screen load its data before it is read.
		shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
		View screen = current.getWindow().getDecorView();
		System.out.println("Screen " + current.getClass().getSimpleName() + ":");
		printTexts(screen);
		// The decor view must already have a non-zero width and height, because createBitmap
		// rejects a zero size.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// The path is relative to the working directory, so the target directory must already
		// exist.
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			// PNG is lossless, so the quality argument of 100 has no effect here.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Picture: target/screen.png");
	}

	private static Activity launch(Intent intent) throws ClassNotFoundException {
		// asSubclass throws if the intent names a class that is not an Activity.
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static void tapEnterOnLastGuidePage(Activity guide) {
		ViewPager pager = (ViewPager) guide.findViewById(R.id.guide_viewpager);
		// The pager jumps straight to its last page; the idle then lets that page be created
		// before it is searched.
		pager.setCurrentItem(pager.getAdapter().getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		View enter = StartTest.findText(pager, "立即体验");
		// When nothing is found, the next round of the start loop calls this again.
		if (enter != null) {
			enter.performClick();
		}
	}

	private static void printTexts(View view) {
		// Views that are not VISIBLE (GONE as well as INVISIBLE) are skipped together with
		// everything below them.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
