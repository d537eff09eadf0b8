package com.bridador.jch;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import android.widget.EditText;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.bridador.jch.app.MyApplication;
import com.bridador.jch.entity.UserInfo;
import com.bridador.jch.network.VolleyManager;
import com.bridador.jch.network.request.LoginRequest;
import com.bridador.jch.network.response.LoginResponse;
import com.bridador.jch.server.ReplacementServer;
import com.bridador.jch.utils.Constants;
import com.bridador.jch.utils.JCHCache;
import com.bridador.jch.utils.WebUtils;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Set;
import java.util.concurrent.Callable;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the replacement server in-process and points the app at it; helpers to wait for
 * Volley's answers on the main looper and to follow the activities the app starts.
 */
public abstract class AppTestSupport {

	protected static ReplacementServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = ReplacementServer.start(0);
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@Before
	public void pointAppAtServer() {
		Constants.setServiceUrl(server.baseUrl());
	}

	/** Drops the requests still in flight, so that no answer reaches the next test's screens. */
	@After
	public void cancelPendingRequests() throws Exception {
		Field queue = VolleyManager.class.getDeclaredField("mRequestQueue");
		queue.setAccessible(true);
		((RequestQueue) queue.get(null)).cancelAll(new RequestQueue.RequestFilter() {
			@Override
			public boolean apply(Request<?> request) {
				return true;
			}
		});
	}

	/** Drops the loaded reference lists (JCHCache), so that the next getInstance loads them from the server again. */
	protected static void resetCache() {
		try {
			Field cache = JCHCache.class.getDeclaredField("cache");
			cache.setAccessible(true);
			cache.set(null, null);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** Runs the main looper until the condition holds (Volley answers arrive there). */
	protected static void waitFor(Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + 30000;
		try {
			while (System.currentTimeMillis() < end) {
				shadowOf(Looper.getMainLooper()).idle();
				if (condition.call()) {
					return;
				}
				Thread.sleep(20);
			}
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		fail("condition not met in time");
	}

	/** Runs the main looper until no request is in flight and every answer has been delivered. */
	protected static void waitForQuietNetwork() {
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				Field queue = VolleyManager.class.getDeclaredField("mRequestQueue");
				queue.setAccessible(true);
				Field current = RequestQueue.class.getDeclaredField("mCurrentRequests");
				current.setAccessible(true);
				Set<?> inFlight = (Set<?>) current.get(queue.get(null));
				synchronized (inFlight) {
					return inFlight.isEmpty();
				}
			}
		});
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits until the activity starts another one and returns that intent. */
	protected static Intent waitForStarted(final Activity activity) {
		final Intent[] started = new Intent[1];
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				started[0] = shadowOf(activity).getNextStartedActivity();
				return started[0] != null;
			}
		});
		return started[0];
	}

	/** Creates and resumes the activity that an intent names, as Android would. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T launch(Intent intent) {
		try {
			Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
			return Robolectric.buildActivity(type, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	protected static Dialog latestDialog() {
		return ShadowDialog.getLatestDialog();
	}

	protected static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	protected static void waitForToast(final String text) {
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	/** Logs a seeded user in through the app's own login request (password 123456). */
	protected static UserInfo login(String phone) {
		LoginRequest request = new LoginRequest(new Response.Listener<LoginResponse>() {
			@Override
			public void onResponse(LoginResponse response) {
				MyApplication.getInstance().setUserInfo(response.getData());
			}
		}, null);
		request.setLoginname(phone);
		request.setPassword("123456");
		WebUtils.doPost(request);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return MyApplication.getInstance().getUserInfo() != null;
			}
		});
		return MyApplication.getInstance().getUserInfo();
	}
}
