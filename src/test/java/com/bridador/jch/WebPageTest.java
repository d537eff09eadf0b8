/*
 * Drives the in-app web page from start to finish against the test server. It logs in, opens the
 * main screen, then opens the web page with a "url" extra, and checks that the page loads that url
 * with the user's phone and id appended. Next it answers the page's geolocation prompts and calls
 * the JS bridge's full-screen method, which starts the video player for a result. That result is
 * handed back by hand, and the page then reports the playback position to its script. Last, the
 * bridge's back call closes the page.
 */
package com.bridador.jch;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.VideoView;

import com.bridador.jch.activity.JCHWebViewActivity;
import com.bridador.jch.activity.JchMediaPlayer;
import com.bridador.jch.custom.web.JCHJavascriptProxy;
import com.bridador.jch.fragment.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The in-app web page with its JS bridge, the video player. */
@RunWith(RobolectricTestRunner.class)
public class WebPageTest extends AppTestSupport {

	@Test
	public void bridgeOpensThePlayerAndBackClosesThePage() {
		login("13800000000");
		Robolectric.buildActivity(MainActivity.class).setup();
		Intent intent = new Intent().putExtra("url", server.baseUrl() + "2.0/blueapp/ad/page/1").putExtra("title", "活动");
		JCHWebViewActivity page = Robolectric.buildActivity(JCHWebViewActivity.class, intent).setup().get();
		WebView webView = (WebView) page.findViewById(R.id.jch_webview);
		// Only the prefix is compared, because the userid value comes from the server's store and
		// is not fixed in this method.
		assertTrue(shadowOf(webView).getLastLoadedUrl().startsWith(server.baseUrl() + "2.0/blueapp/ad/page/1?phone=13800000000&userid="));

		// The page's own site may have the location; a site that it leads to may not.
		List<Boolean> allowed = new ArrayList<>();
		WebChromeClient chrome = shadowOf(webView).getWebChromeClient();
		// Each callback records the allow flag the chrome client passes, in call order, so the
		// list reads as [own origin, other origin].
		chrome.onGeolocationPermissionsShowPrompt(server.baseUrl(), (origin, allow, retain) -> allowed.add(allow));
		chrome.onGeolocationPermissionsShowPrompt("https://elsewhere.example/", (origin, allow, retain) -> allowed.add(allow));
		assertEquals(Arrays.asList(true, false), allowed);

		// The bridge is fetched by the name it was registered under on the WebView, so the same
		// proxy object the page's script would reach is the one called here.
		JCHJavascriptProxy bridge = (JCHJavascriptProxy) shadowOf(webView).getJavascriptInterface("JCHJsBridge");
		bridge.fullScreen("file:///android_asset/none.mp4", 12, "施工演示");
		ShadowActivity.IntentForResult player = shadowOf(page).getNextStartedActivityForResult();
		assertEquals(JchMediaPlayer.class.getName(), player.intent.getComponent().getClassName());
		// The page must start the player for a result, because the result handed back at the end
		// is what makes the page move the video position.
		assertEquals(123, player.requestCode);

		JchMediaPlayer media = Robolectric.buildActivity(JchMediaPlayer.class, player.intent).setup().get();
		assertEquals("施工演示", ((TextView) media.findViewById(R.id.video_name)).getText().toString());
		// Calling the prepared listener by hand stands in for the video becoming ready, since no
		// media actually plays under Robolectric.
		shadowOf((VideoView) media.findViewById(R.id.video)).getOnPreparedListener().onPrepared(null);
		// A tap ends a gesture, which hides only the slide overlay, not the player.
		media.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
		// The up comes 50 ms after the down at the same point (100, 100), so the player sees a tap
		// with no movement.
		media.onTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 100, 100, 0));
		assertTrue(media.findViewById(R.id.video).isShown());
		media.onBackPressed();
		assertTrue(media.isFinishing());
		// Robolectric does not deliver activity results by itself; the player's result code and
		// data are fed to the page here, and idling the main looper then runs what the page posts
		// in reply.
		shadowOf(page).receiveResult(player.intent, shadowOf(media).getResultCode(), shadowOf(media).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
		// 12 is the position given to fullScreen above, and it comes back to the page's script as
		// a javascript: url.
		assertEquals("javascript:setVideoPosition(12)", shadowOf(webView).getLastLoadedUrl());

		bridge.onBackClick();
		assertTrue(page.isFinishing());
	}
}
