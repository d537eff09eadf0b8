/*
 * Runs the account screens against the in-process server that AppTestSupport starts. It covers the
 * phone and password checks, logging in from the Me tab and from the separate login screen,
 * registering with an SMS code and a referrer, the agreement page, and resetting a forgotten
 * password. Each flow types into the screen's fields, taps the blue button, then polls the main
 * looper until a result shows up. That result is a logged-in user, a toast, a started intent or a
 * changed row in server.store(). Screens opened by intent are followed with launch, and SMS codes
 * are read from Robolectric's captured log rather than from any screen.
 */
package com.bridador.jch;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;

import com.bridador.jch.activity.ForgetThePassWordActivity;
import com.bridador.jch.activity.LoginActivity;
import com.bridador.jch.activity.PassWordActivity;
import com.bridador.jch.activity.RegisterActivity;
import com.bridador.jch.activity.ResetPasswordActivity;
import com.bridador.jch.activity.WebViewActivity;
import com.bridador.jch.app.MyApplication;
import com.bridador.jch.fragment.MainActivity;
import com.bridador.jch.server.User;
import com.bridador.jch.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Log in, register, the agreement pages, reset a forgotten password. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends AppTestSupport {

	private static void waitForLogin() {
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The user info is only set once the server has accepted the login.
				return MyApplication.getInstance().getUserInfo() != null;
			}
		});
	}

	/** Asks for the SMS code for a phone and reads it where the code service logs it. */
	private static String smsCode(Activity screen, final String phone) {
		type(screen, R.id.phone_number_edt, phone);
		screen.findViewById(R.id.get_verification_code_btn).performClick();
		// The phone is placed in the pattern as given, and the digits after it are captured. For a
		// log line "code for 13900000001: 4821", the code is 4821.
		final Pattern line = Pattern.compile("code for " + phone + ": (\\d+)");
		final String[] code = new String[1];
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Every logged line under the tag is scanned on each polling round and the last
				// match wins, so a code requested again for the same phone replaces the earlier
				// one.
				for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SMSSDK")) {
					Matcher m = line.matcher(item.msg);
					if (m.find()) {
						code[0] = m.group(1);
					}
				}
				return code[0] != null;
			}
		});
		return code[0];
	}

	@Test
	public void logInOnTheMeTabRemembersTheAccountAndUploadsTheChannel() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.tab_me).performClick();
		// The tab switch only takes effect on the looper, so the login fields do not exist until
		// it has run.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		type(main, R.id.login_et_account_number, "13800000000");
		type(main, R.id.login_et_password, "123456");
		main.findViewById(R.id.button_blue).performClick();
		waitForLogin();

		// After a Me tab login, the account name and the remember-password flag are read back from
		// shared preferences, and the app has moved to the work tab.
		assertEquals("13800000000", SPUtils.getString(main, "LOGIN_NAME "));
		assertEquals("1", SPUtils.getString(main, "IS_REMBER_PASSWORD"));
		assertTrue(main.findViewById(R.id.tab_work).isSelected());
		// The channel id arrives on the server after login completes, so the test waits for the
		// stored user record to get one instead of asserting at once.
		final User user = server.store().userByLoginname("13800000000");
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return user.channelId != null;
			}
		});
	}

	@Test
	public void loginChecksThePhoneAndPasswordBeforeAndAfterTheServer() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.tab_me).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		type(main, R.id.login_et_account_number, "1380000");
		type(main, R.id.login_et_password, "123456");
		main.findViewById(R.id.button_blue).performClick();
		// The phone format and password length are checked before any request is made, so these
		// toasts are asserted right after the click. Only the wrong password needs the server's
		// answer, which is why it goes through waitForToast.
		assertEquals("手机号不合法", ShadowToast.getTextOfLatestToast());

		type(main, R.id.login_et_account_number, "13800000000");
		type(main, R.id.login_et_password, "12345");
		main.findViewById(R.id.button_blue).performClick();
		assertEquals("密码长度为6-22", ShadowToast.getTextOfLatestToast());

		type(main, R.id.login_et_password, "654321");
		main.findViewById(R.id.button_blue).performClick();
		waitForToast("密码错误");
		// A rejected login must leave no user set in the application.
		assertNull(MyApplication.getInstance().getUserInfo());
	}

	@Test
	public void standaloneLoginClosesOnSuccess() {
		Robolectric.buildActivity(MainActivity.class).setup();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.login_et_account_number, "13800000000");
		type(login, R.id.login_et_password, "123456");
		login.findViewById(R.id.button_blue).performClick();
		waitForLogin();
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		// Unlike the Me tab, the separate login screen finishes itself once the login succeeds.
		assertTrue(login.isFinishing());
	}

	@Test
	public void registerWithSmsCodeAndReferrerThenLoggedIn() {
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		String code = smsCode(register, "13900000001");
		type(register, R.id.phone_code_edt, code);
		type(register, R.id.phone_referre_edt, "13800000000");
		register.findViewById(R.id.button_blue).performClick();
		// Registration moves on to the password screen only after the server has accepted the
		// code, so the test waits for the started intent.
		Intent next = waitForStarted(register);
		assertEquals(PassWordActivity.class.getName(), next.getComponent().getClassName());

		PassWordActivity password = launch(next);
		type(password, R.id.password, "secret99");
		type(password, R.id.password_again, "secret99");
		password.findViewById(R.id.button_blue).performClick();
		waitForLogin();
		// The referrer typed on the first screen has to reach the new user's stored record, and
		// the app ends up logged in as the new phone.
		assertEquals("13800000000", server.store().userByLoginname("13900000001").referrer);
		assertEquals("13900000001", MyApplication.getInstance().getUserInfo().getPhonenumber());
	}

	@Test
	public void registerRefusesATakenPhoneAndAWrongCode() {
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		type(register, R.id.phone_number_edt, "13800000000");
		register.findViewById(R.id.get_verification_code_btn).performClick();
		// A phone that is already registered is refused as soon as a code is requested, before any
		// code is sent.
		waitForToast("该手机号已注册");

		String code = smsCode(register, "13900000009");
		// A wrong code that can never equal the real one: if the real code is 1111 the test types
		// 2222, otherwise 1111.
		type(register, R.id.phone_code_edt, code.equals("1111") ? "2222" : "1111");
		register.findViewById(R.id.button_blue).performClick();
		waitForToast("验证码错误");
		// A refused code must not open the password screen.
		assertNull(shadowOf(register).getNextStartedActivity());
	}

	@Test
	public void agreementOpensTheBundledPage() throws Exception {
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		// The click handler is called directly, with no view as its argument.
		register.showAgreement(null);
		Intent page = shadowOf(register).getNextStartedActivity();
		assertEquals("file:///android_asset/xy.htm", page.getStringExtra("url"));
		ActivityController<WebViewActivity> web = Robolectric.buildActivity(WebViewActivity.class, page).setup();
		WebView view = (WebView) web.get().findViewById(R.id.webView);
		assertEquals("file:///android_asset/xy.htm", shadowOf(view).getLastLoadedUrl());
		// A link followed in the page stays shown when the user comes back from another app.
		view.loadUrl("file:///android_asset/user-privacy.html");
		// The full pause, stop, restart, start and resume cycle must leave the followed link
		// showing rather than reload the page the intent named.
		web.pause().stop().restart().start().resume();
		assertEquals("file:///android_asset/user-privacy.html", shadowOf(view).getLastLoadedUrl());
		// Both pages have to exist as bundled assets; open throws if either is missing.
		assertNotNull(RuntimeEnvironment.getApplication().getAssets().open("xy.htm"));
		assertNotNull(RuntimeEnvironment.getApplication().getAssets().open("user-privacy.html"));
	}

	@Test
	public void forgottenPasswordIsResetOnTheServer() {
		// The user is seeded straight into the store with an old password, so the reset has
		// something to replace.
		server.store().register("13900000002", "oldpass1", null);
		ForgetThePassWordActivity forget = Robolectric.buildActivity(ForgetThePassWordActivity.class).setup().get();
		type(forget, R.id.phone_code_edt, smsCode(forget, "13900000002"));
		forget.findViewById(R.id.button_blue).performClick();
		Intent next = waitForStarted(forget);
		assertEquals(ResetPasswordActivity.class.getName(), next.getComponent().getClassName());

		ResetPasswordActivity reset = launch(next);
		type(reset, R.id.password, "newpass2");
		type(reset, R.id.password_again, "newpass2");
		reset.findViewById(R.id.button_blue).performClick();
		final User user = server.store().userByLoginname("13900000002");
		// The password change lands in the store asynchronously, so the test polls the stored user
		// until it holds the new password.
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "newpass2".equals(user.password);
			}
		});

		Robolectric.buildActivity(MainActivity.class).setup();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.login_et_account_number, "13900000002");
		type(login, R.id.login_et_password, "oldpass1");
		login.findViewById(R.id.button_blue).performClick();
		// After the reset the old password is refused by the server, and the new one then logs in.
		waitForToast("密码错误");
		type(login, R.id.login_et_password, "newpass2");
		login.findViewById(R.id.button_blue).performClick();
		waitForLogin();
	}
}
