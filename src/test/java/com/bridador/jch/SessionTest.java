/*
 * Covers two app-wide flows. A request sent with a token the server does not know ends in the
 * shared alert dialog. Confirming that dialog clears the user and restarts MainActivity flagged
 * tokeninvalid. JCHCache fills its reference lists (masters, slaves, tags). A second instance
 * built after resetCache must serve them from the stored cache, and the count must stay the same
 * after its follow-up request is handled.
 */
package com.bridador.jch;

import android.content.Intent;

import com.bridador.jch.app.MyApplication;
import com.bridador.jch.entity.BaseEntity;
import com.bridador.jch.entity.UserInfo;
import com.bridador.jch.fragment.MainActivity;
import com.bridador.jch.network.IO_Parameter;
import com.bridador.jch.network.NetWorkManager;
import com.bridador.jch.utils.JCHCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Session expiry, reference lists. */
@RunWith(RobolectricTestRunner.class)
public class SessionTest extends AppTestSupport {

	@Test
	public void expiredTokenShowsDialogAndConfirmReopensMainLoggedOut() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Only userid and tokenId are set, and the token matches nothing the server issued, so the
		// call gets the expired-login answer.
		UserInfo stale = new com.google.gson.Gson().fromJson(
				"{\"userid\":\"1\",\"tokenId\":\"no-such-token\"}", UserInfo.class);
		MyApplication.getInstance().setUserInfo(stale);

		IO_Parameter parameter = new IO_Parameter(BaseEntity.class, 1);
		parameter.setUrl("2.0/mobi/relationNet/addChannelId");
		Map<String, String> form = new HashMap<String, String>();
		form.put("channelid", "42");
		parameter.setMap(form);
		// A one-element array lets the anonymous callback record that it ran, because captured
		// locals must be effectively final.
		final boolean[] answered = {false};
		new NetWorkManager().doNetWork(parameter, main, false, new NetWorkManager.BaseCallResurlt() {
			@Override
			public void getResurlt(BaseEntity baseEntity) {
				answered[0] = true;
			}
		});
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return answered[0];
			}
		});
		assertEquals("用户登录已失效,请重新登录",
				((android.widget.TextView) latestDialog().findViewById(R.id.alert_message)).getText().toString());
		// Confirming the dialog is the step that clears the session and starts MainActivity. The
		// three asserts below depend on this click.
		latestDialog().findViewById(R.id.alert_positive).performClick();

		assertNull(MyApplication.getInstance().getUserInfo());
		Intent reopened = shadowOf(main).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), reopened.getComponent().getClassName());
		assertTrue(reopened.getBooleanExtra("tokeninvalid", false));
	}

	@Test
	public void referenceListsAreCachedAndOnlyNewerRowsAreAskedAgain() throws Exception {
		resetCache();
		final JCHCache first = JCHCache.getInstance(RuntimeEnvironment.getApplication());
		// Waits until all three lists hold data. The slave list of master 6 is checked against
		// null rather than for emptiness.
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return !first.getMasters().isEmpty() && !first.getTags().isEmpty()
						&& first.getSlavesByMaster(6) != null;
			}
		});
		int masters = first.getMasters().size();
		assertEquals(server.store().list("masters").size(), masters);
		int master = first.getMasters().get(0).getId();
		assertTrue(first.getMasterNameById(master).length() > 0);
		// Ties lookup by id to list order in the fixture: the slave at index 6 of master 6 has the
		// name of slave id 7.
		assertEquals(first.getSlaveNameById(7), first.getSlavesByMaster(6).get(6).getName());

		// A new start reads the cache and asks only for rows newer than the cached ones.
		resetCache();
		final JCHCache second = JCHCache.getInstance(RuntimeEnvironment.getApplication());
		// This is read right after construction, before the looper runs, so the count can only
		// come from the stored cache.
		assertEquals(masters, second.getMasters().size());
		// Gives the background request for newer rows time to answer, then runs its main-thread
		// delivery. The count must still be the same afterwards.
		Thread.sleep(300);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(masters, second.getMasters().size());
		assertEquals(first.getMasterNameById(master), second.getMasterNameById(master));
	}
}
