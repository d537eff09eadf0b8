/*
 * End-to-end tests of the wallet and labour-fee screens against the server fixture. Helpers log in
 * and open the Me tab of MainActivity. They follow each started activity by launching its own
 * intent and hand results back through receiveResult, so every flow goes tap by tap as a user
 * would. Checks read both the screens and the server store (wallet_accounts, wallet_withdrawals,
 * wallet_payouts, smsCodes, tokens), so a test can seed a row before logging in and check it
 * afterwards. The jobs section walks the flows that succeed. The rules section checks the toasts
 * and dialogs each screen gives on bad input.
 */
package com.bridador.jch;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bridador.jch.activity.AccountBalanceActivity;
import com.bridador.jch.activity.BanZuLaborBillsActivity;
import com.bridador.jch.activity.ChangeTiXianPwActivity;
import com.bridador.jch.activity.ChangeTiXianPwNewActivity;
import com.bridador.jch.activity.ChangeTiXianPwNewAgainActivity;
import com.bridador.jch.activity.LaborBillsActivity;
import com.bridador.jch.activity.MyThenDetailActivity;
import com.bridador.jch.activity.MyThenWorkActivity;
import com.bridador.jch.activity.SelectTeamActivity;
import com.bridador.jch.activity.SetTiianPwActivity;
import com.bridador.jch.activity.SetTiianPwAgainActivity;
import com.bridador.jch.activity.SetUpActivity;
import com.bridador.jch.activity.TaxManagementFeesActivity;
import com.bridador.jch.activity.TeamAddSchemeActivity;
import com.bridador.jch.activity.TeamServiceSendActivity;
import com.bridador.jch.activity.TeamServiceSendDetailActivity;
import com.bridador.jch.activity.TiXianActivity;
import com.bridador.jch.activity.TiXianBankCardActivity;
import com.bridador.jch.activity.TiXianPWManagerActivity;
import com.bridador.jch.app.MyApplication;
import com.bridador.jch.fragment.MainActivity;
import com.bridador.jch.utils.Constants;
import com.bridador.jch.utils.SPUtils;
import com.bridador.jch.view.AlertDialog;
import com.bridador.jch.view.TitleBarView;
import com.bridador.jch.fragment.PaTtoShiftTheBillFragment;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Balance, withdrawal, the two passwords, labour-fee panel, bills, payouts, received jobs. */
@RunWith(RobolectricTestRunner.class)
public class WalletAndBillsTest extends AppTestSupport {

	/**
	 * The demo account, used for the balance, withdrawal, payout and bills jobs.
	 */
	private static final String DEMO = "13800000000";
	/** Leads crew 4 of another team: the Me tab shows them a crew leader's panel. */
	private static final String LEADER = "13800000002";

	// ------------------------------------------------------------------ helpers

	/** Logs in and opens the Me tab. */
	private static MainActivity meTab(String phone) {
		// Logs in before MainActivity is built, so the activity starts with a user.
		login(phone);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.tab_me).performClick();
		// Runs the main-thread work posted by the tab click before the caller reads the tab's
		// views.
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	/** Taps the labour-fee row once the server said whether and for whom it shows. */
	private static void tapLabourFee(final MainActivity main) {
		// The click has to come after this wait. Each caller then checks a layout or popup whose
		// state depends on the answer.
		waitFor(() -> main.findViewById(R.id.type_layout).getVisibility() == View.VISIBLE);
		main.findViewById(R.id.hp_my_service_fee).performClick();
	}

	/** The started activity after checking which screen it is. */
	private static <T extends Activity> T follow(Activity from, Class<T> screen) {
		// Fails if the next started activity is a different screen, then builds the screen from
		// that same intent so its extras arrive.
		Intent next = waitForStarted(from);
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return launch(next);
	}

	/** The wallet row of a user (made when missing), as the server holds it. */
	private static JsonObject account(String loginname) {
		// Linear scan by loginname. Tests seed server state by adding properties to the row
		// returned here, as labourFeePanelOpensWithItsPassword does before logging in.
		for (JsonObject row : server.store().list("wallet_accounts")) {
			if (loginname.equals(row.get("loginname").getAsString())) {
				return row;
			}
		}
		// A user without a wallet row gets one with balance 0, so callers can always read or set
		// properties on the result.
		JsonObject row = new JsonObject();
		row.addProperty("loginname", loginname);
		row.addProperty("balance", 0);
		return server.store().addRow("wallet_accounts", row);
	}

	/** Waits for the SMS code the server made under key (asked for after dropping an old one). */
	private static String smsCode(String key) {
		// Callers remove the key before asking for a code, so a code left over from an earlier
		// request cannot satisfy this wait.
		waitFor(() -> server.store().smsCodes.containsKey(key));
		return server.store().smsCodes.get(key);
	}

	private static String codeKey(String kind, String phone) {
		// Keys read kind:userid, for example withdraw:<userid> for a withdrawal code and
		// password:<userid> for a code asked on the password screen.
		return kind + ":" + server.store().userByLoginname(phone).userid;
	}

	/** Types digits on the six-digit keypad inside root. */
	private static void keyIn(View root, String digits) {
		GridView keypad = (GridView) root.findViewById(R.id.pwd_keypad);
		for (char c : digits.toCharArray()) {
			// Keypad positions 0 to 8 hold the digits 1 to 9 and position 10 holds 0, so '1' maps
			// to 0, '9' to 8 and '0' to 10.
			int position = c == '0' ? 10 : c - '1';
			keypad.performItemClick(null, position, position);
		}
	}

	private static void keyIn(Activity screen, String digits) {
		// The decor view spans the whole window, so the keypad is found wherever the screen places
		// it.
		keyIn(screen.getWindow().getDecorView(), digits);
	}

	private static String text(Activity screen, int id) {
		return text(screen.getWindow().getDecorView(), id);
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static ListAdapter rows(ListView list) {
		ListAdapter a = list.getAdapter();
		// Lists with header views, such as the pull-to-refresh lists, wrap their adapter.
		// Unwrapping makes position 0 the first data row and leaves headers out of getCount.
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	private static View row(ListView list, int position) {
		// Builds a fresh row view with no convert view, so the texts read are the ones the adapter
		// binds for that position.
		return rows(list).getView(position, null, list);
	}

	private static ListView pullList(Activity screen, int id) {
		// The id names the pull-to-refresh widget, and the rows live in its inner ListView.
		return ((PullToRefreshListView) screen.findViewById(id)).getRefreshableView();
	}

	private static PopupWindow popup() {
		// The last popup Robolectric saw shown anywhere in the app, or null before any popup.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** Picks a row of the drop-down the screen just showed. */
	private static void pick(int position) {
		ListView list = (ListView) popup().getContentView().findViewById(R.id.listView);
		// The position is also passed as the row id.
		list.performItemClick(null, position, position);
	}

	/** Finishes child and hands its result to the caller that started it for a result. */
	private static void returnResult(Activity caller, Intent started, Activity child) {
		// The child must already be finishing. Its recorded result code and intent are then
		// delivered to caller as the answer to started.
		assertTrue(child.isFinishing());
		shadowOf(caller).receiveResult(started, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
	}

	// ------------------------------------------------------------------ jobs

	@Test
	public void accountBalanceFromTheMePanel() {
		MainActivity main = meTab(DEMO);
		tapLabourFee(main);
		// DEMO gets the team panel once the fee row is tapped.
		assertEquals(View.VISIBLE, main.findViewById(R.id.team_layout).getVisibility());
		main.findViewById(R.id.hp_my_service_tixian).performClick();
		final AccountBalanceActivity balance = follow(main, AccountBalanceActivity.class);
		// The balance the server holds. compareTo ignores scale, so 100 and 100.00 count as equal.
		final BigDecimal held = account(DEMO).get("balance").getAsBigDecimal();
		waitFor(() -> new BigDecimal(text(balance, R.id.account_balance)).compareTo(held) == 0);
	}

	@Test
	public void withdrawToTheChosenCardWithPasswordAndCode() {
		login(DEMO);
		final AccountBalanceActivity balance = Robolectric.buildActivity(AccountBalanceActivity.class).setup().get();
		// The balance text reads 0 until the amount arrives, so reading it earlier would capture
		// 0.
		waitFor(() -> !"0".equals(text(balance, R.id.account_balance)));
		final BigDecimal before = new BigDecimal(text(balance, R.id.account_balance));
		balance.findViewById(R.id.button_blue).performClick();
		// Kept so the withdrawal screen's result can be handed back to the balance screen at the
		// end.
		Intent started = waitForStarted(balance);
		final TiXianActivity tixian = launch(started);
		// The default card, ending 0123, shows first, and the phone shows only its first three and
		// last four digits.
		waitFor(() -> "中国工商银行".equals(text(tixian, R.id.bank_name)));
		assertEquals("(尾号0123储蓄卡)", text(tixian, R.id.context));
		assertEquals("138****0000", text(tixian, R.id.phone));

		tixian.findViewById(R.id.bank_layout).performClick();
		Intent chooserIntent = waitForStarted(tixian);
		TiXianBankCardActivity chooser = launch(chooserIntent);
		ListView cards = (ListView) chooser.findViewById(R.id.listview);
		// Row 1 is the card ending 4567. Picking it and returning the result changes the bank
		// shown on the withdrawal screen.
		assertEquals("尾号4567储蓄卡", text(row(cards, 1), R.id.bank_card_num));
		cards.performItemClick(null, 1, 1);
		returnResult(tixian, chooserIntent, chooser);
		assertEquals("中国建设银行", text(tixian, R.id.bank_name));

		type(tixian, R.id.money, "100");
		type(tixian, R.id.tixian_password, "123456");
		// Drops any earlier withdraw code so that smsCode waits for the code this click asks for.
		server.store().smsCodes.remove(codeKey("withdraw", DEMO));
		tixian.findViewById(R.id.get_verification_code_btn).performClick();
		type(tixian, R.id.code, smsCode(codeKey("withdraw", DEMO)));
		waitForToast("验证码已发送至138****0000");
		tixian.findViewById(R.id.button).performClick();
		waitForToast("提现申请已提交");
		// Once the balance screen gets this result, the wait below expects it to show the old
		// balance less 100.
		returnResult(balance, started, tixian);
		waitFor(() -> new BigDecimal(text(balance, R.id.account_balance)).compareTo(before.subtract(new BigDecimal(100))) == 0);
		List<JsonObject> withdrawals = server.store().list("wallet_withdrawals");
		// The card picked from row 1 is stored with the withdrawal as card id 2.
		assertEquals(2, withdrawals.get(withdrawals.size() - 1).get("cardId").getAsInt());
	}

	@Test
	public void setTheLabourFeePasswordFromSettingsAfterAnSmsCheck() {
		// LEADER reaches settings from the Me tab, and the wait below comes first so the panel's
		// state is known.
		MainActivity main = meTab(LEADER);
		waitFor(() -> main.findViewById(R.id.type_layout).getVisibility() == View.VISIBLE);
		main.findViewById(R.id.other_set).performClick();
		SetUpActivity settings = follow(main, SetUpActivity.class);
		settings.findViewById(R.id.labour_password_change).performClick();
		Intent managerIntent = waitForStarted(settings);
		// PASSWORDTYPES true marks the labour-fee password. The rules test launches
		// SetTiianPwAgainActivity without it to set the withdraw password.
		assertTrue(managerIntent.getBooleanExtra(Constants.PASSWORDTYPES, false));
		TiXianPWManagerActivity manager = launch(managerIntent);
		assertEquals("当前手机号：138****0002", text(manager, R.id.bind_phone));

		server.store().smsCodes.remove(codeKey("password", LEADER));
		manager.findViewById(R.id.get_verification_code_btn).performClick();
		waitForToast("验证码已发送！");
		String code = smsCode(codeKey("password", LEADER));
		// Types a code that is sure to differ from the real one: 000000, or 111111 when the real
		// code is 000000.
		type(manager, R.id.phone_code_edt, code.equals("000000") ? "111111" : "000000");
		manager.findViewById(R.id.button_blue).performClick();
		waitForToast("验证码错误");
		// A wrong code must not open the next screen.
		assertNull(shadowOf(manager).getNextStartedActivity());
		type(manager, R.id.phone_code_edt, code);
		manager.findViewById(R.id.button_blue).performClick();
		SetTiianPwActivity first = follow(manager, SetTiianPwActivity.class);
		assertEquals("设置6位数字的劳务费管理密码", text(first, R.id.context));
		// The first entry is passed to the confirm screen. The second entry must match it before
		// the server row changes.
		keyIn(first, "246810");
		SetTiianPwAgainActivity again = follow(first, SetTiianPwAgainActivity.class);
		keyIn(again, "246810");
		waitForToast("保存劳务费密码成功");
		assertEquals("246810", account(LEADER).get("labourPassword").getAsString());
		// After saving, the manager, first-entry and confirm screens all finish.
		assertTrue(manager.isFinishing() && first.isFinishing() && again.isFinishing());
	}

	/** Nothing in the app starts ChangeTiXianPwActivity; started here as a caller would. */
	@Test
	public void changeTheWithdrawPassword() {
		// Seeds the old password on the server row before login, and the first screen checks the
		// typed digits against it.
		account("13800000003").addProperty("withdrawPassword", "112233");
		login("13800000003");
		ChangeTiXianPwActivity old = Robolectric.buildActivity(ChangeTiXianPwActivity.class).setup().get();
		keyIn(old, "112233");
		ChangeTiXianPwNewActivity fresh = follow(old, ChangeTiXianPwNewActivity.class);
		keyIn(fresh, "445566");
		ChangeTiXianPwNewAgainActivity again = follow(fresh, ChangeTiXianPwNewAgainActivity.class);
		keyIn(again, "445566");
		waitForToast("密码修改成功");
		// The server row holds the new password only after the confirm screen got the same six
		// digits.
		assertEquals("445566", account("13800000003").get("withdrawPassword").getAsString());
		assertTrue(old.isFinishing() && again.isFinishing());
	}

	@Test
	public void labourFeePanelOpensWithItsPassword() {
		account(DEMO).addProperty("labourPassword", "135790");
		// With ISPASSWORD true, tapping the fee row asks for the labour password in a popup
		// instead of opening the panel.
		SPUtils.setBoolean(RuntimeEnvironment.getApplication(), "ISPASSWORD", true); // as a logout leaves it
		MainActivity main = meTab(DEMO);
		tapLabourFee(main);
		waitFor(() -> popup() != null && popup().isShowing());
		keyIn(popup().getContentView(), "135790");
		// The right password hides the popup, shows team_layout and clears ISPASSWORD.
		waitFor(() -> main.findViewById(R.id.team_layout).getVisibility() == View.VISIBLE);
		assertFalse(popup().isShowing());
		assertFalse(SPUtils.getBoolean(main, "ISPASSWORD"));
	}

	@Test
	public void billsPaidByProjectsAndToCrews() {
		MainActivity main = meTab(DEMO);
		tapLabourFee(main);
		main.findViewById(R.id.hp_my_service_pay).performClick();
		LaborBillsActivity bills = follow(main, LaborBillsActivity.class);
		final ListView projects = pullList(bills, R.id.ws_listview);
		// Tab 0 totals the payments per project. The fixture has two projects, the first at 80000
		// over two payments.
		waitFor(() -> rows(projects).getCount() == 2);
		View first = row(projects, 0);
		assertEquals("城南安置房一期", text(first, R.id.project_name));
		assertEquals("累计付款金额：80000元", text(first, R.id.total_payment_amount));
		assertEquals("支付：2次", text(first, R.id.times));

		((TabLayout) bills.findViewById(R.id.tabs)).getTabAt(1).select();
		// Selecting tab 1 adds its fragment, and the idle lets it attach and start loading before
		// the fragment list is searched.
		shadowOf(Looper.getMainLooper()).idle();
		PaTtoShiftTheBillFragment toCrews = null;
		// The last PaTtoShiftTheBillFragment in the manager's list is the one used.
		for (Fragment f : bills.getSupportFragmentManager().getFragments()) {
			toCrews = f instanceof PaTtoShiftTheBillFragment ? (PaTtoShiftTheBillFragment) f : toCrews;
		}
		final ListView perProject = ((PullToRefreshListView) toCrews.getView().findViewById(R.id.ws_listview)).getRefreshableView();
		// Tab 1 groups payments to crews by project: three projects, each row holding its own crew
		// ListView.
		waitFor(() -> rows(perProject).getCount() == 3);
		View project1 = row(perProject, 0);
		assertEquals("城南安置房一期", text(project1, R.id.projectname));
		ListView crews = (ListView) project1.findViewById(R.id.listview);
		// The nested ListView has no header views, so its adapter counts the crews directly.
		assertEquals(3, crews.getAdapter().getCount());
		View carpenters = row(crews, 0);
		assertEquals("张师傅木工班", text(carpenters, R.id.name));
		assertEquals("累计支付金额：12000元", text(carpenters, R.id.total_payment_amount));
		assertEquals("支付：2次", text(carpenters, R.id.times));
		// project 2 has no paid payout yet: its crew list is empty
		assertEquals(0, ((ListView) row(perProject, 1).findViewById(R.id.listview)).getAdapter().getCount());
	}

	@Test
	public void crewLeaderSeesWhatTeamsPaidTheCrew() {
		MainActivity main = meTab(LEADER);
		tapLabourFee(main);
		// For LEADER the fee tap shows banzu_layout, the crew leader's panel.
		assertEquals(View.VISIBLE, main.findViewById(R.id.banzu_layout).getVisibility());
		main.findViewById(R.id.hp_service_pay).performClick();
		BanZuLaborBillsActivity bills = follow(main, BanZuLaborBillsActivity.class);
		final ListView list = pullList(bills, R.id.ws_listview);
		waitFor(() -> rows(list).getCount() == 2);
		View newest = row(list, 0);
		assertEquals("城北学校教学楼", text(newest, R.id.project_name));
		assertEquals("队长：王建国", text(newest, R.id.name));
		// The newest row comes first and is still under review. Its amount is grouped with two
		// decimals, while the team bills show 80000 without them.
		assertEquals("审核中", text(newest, R.id.status));
		assertEquals("付款金额：4,000.00元", text(newest, R.id.total_payment_amount));
		assertEquals("已支付", text(row(list, 1), R.id.status));
	}

	@Test
	public void payoutsWithTheRejectionReasonAndTheirDetails() {
		MainActivity main = meTab(DEMO);
		tapLabourFee(main);
		main.findViewById(R.id.hp_my_service_send).performClick();
		TeamServiceSendActivity payouts = follow(main, TeamServiceSendActivity.class);
		final ListView list = pullList(payouts, R.id.listview);
		// Needs at least four rows, of which only the rejected one is used.
		waitFor(() -> rows(list).getCount() >= 4);
		int rejected = -1;
		// Keeps the index of the last row whose status reads rejected, and rejected stays -1 if
		// there is none.
		for (int i = 0; i < rows(list).getCount(); i++) {
			if ("未通过".equals(text(row(list, i), R.id.status))) {
				rejected = i;
			}
		}
		View row = row(list, rejected);
		assertEquals("滨江花园三标段", text(row, R.id.projectnames));
		assertEquals("付款金额：8000元", text(row, R.id.pay_money));
		// The reason control opens the shared alert dialog with the rejection text the server
		// gave.
		row.findViewById(R.id.reson).performClick();
		assertEquals("班组金额与考勤记录不符", text(latestDialog().getWindow().getDecorView(), R.id.alert_message));

		// ListView item positions count header views, so the header count is added to the data
		// index. The id argument is the data index alone.
		list.performItemClick(null, rejected + list.getHeaderViewsCount(), rejected);
		final TeamServiceSendDetailActivity detail = follow(payouts, TeamServiceSendDetailActivity.class);
		waitFor(() -> "滨江花园三标段".equals(text(detail, R.id.projectname)));
		assertEquals("未通过", text(detail, R.id.status));
		assertEquals("总包企业：中建示范总包有限公司", text(detail, R.id.company_name));
		// Worked: 7000 allocated + 400 bond + 382.13 fee + 217.87 reserved = 8000, the payment
		// shown in the list row.
		assertEquals("已分配金额：7000.00元", text(detail, R.id.allot_money));
		assertEquals("履约保证金：400元", text(detail, R.id.cash_deposit));
		assertEquals("税金管理费：382.13元", text(detail, R.id.manager_pay));
		assertEquals("预留金额：217.87元", text(detail, R.id.fenpei_money));
		View crew = row((ListView) detail.findViewById(R.id.ban_listview), 0);
		assertEquals("刘师傅泥瓦班", text(crew, R.id.send_detail_group_name));
		assertEquals("7000元", text(crew, R.id.send_detail_group_amount));
	}

	@Test
	public void newDistributionSchemeIsSubmittedAndListed() {
		login(DEMO);
		// Opened directly rather than through the Me tab, since this screen needs only a login.
		TeamServiceSendActivity payouts = Robolectric.buildActivity(TeamServiceSendActivity.class).setup().get();
		final ListView list = pullList(payouts, R.id.listview);
		waitFor(() -> rows(list).getCount() > 0);
		// The row count before submitting, so the new scheme must add exactly one row.
		final int before = rows(list).getCount();
		((TitleBarView) payouts.findViewById(R.id.titlebar)).getRightView().performClick();
		Intent schemeIntent = waitForStarted(payouts);
		final TeamAddSchemeActivity scheme = launch(schemeIntent);
		// The bond line gets its label once the screen's starting data is in, and the drop-downs
		// are used only after that.
		waitFor(() -> text(scheme, R.id.performance_bond).startsWith("履约保证金"));
		scheme.findViewById(R.id.contractor_enterprise_layout).performClick();
		// Contractor and project are each picked from a popup list, row 0 of each.
		pick(0);
		assertEquals("中建示范总包有限公司", text(scheme, R.id.contractor_enterprise_spinner));
		scheme.findViewById(R.id.contractor_project_layout).performClick();
		pick(0);
		assertEquals("城南安置房一期", text(scheme, R.id.construction_project_spinner));
		type(scheme, R.id.ed, "10000");
		// Worked from 10000: bond 500.00 and tax and fees 477.67, so 10000 - 500 - 477.67 leaves
		// 9022.33 to distribute.
		assertEquals("履约保证金：500.00元", text(scheme, R.id.performance_bond));
		assertEquals("税金管理费：477.67元", text(scheme, R.id.tax_management_fees));
		assertEquals("可分配金额：9022.33元", text(scheme, R.id.distributable_amount));

		scheme.findViewById(R.id.particulars).performClick();
		TaxManagementFeesActivity fees = follow(scheme, TaxManagementFeesActivity.class);
		assertEquals("税金管理费总额： 477.67 元", text(fees, R.id.money));
		// VAT of 291.26 is one part of the 477.67 total listed on the fee details screen.
		View vat = row((ListView) fees.findViewById(R.id.listview), 0);
		assertEquals("增值税", text(vat, R.id.name));
		assertEquals("291.26 元", text(vat, R.id.value));

		scheme.findViewById(R.id.add_shift).performClick();
		Intent teamsIntent = waitForStarted(scheme);
		final SelectTeamActivity teams = launch(teamsIntent);
		final ListView crews = (ListView) teams.findViewById(R.id.listview);
		// Project 1 offers three crews.
		waitFor(() -> rows(crews).getCount() == 3);
		// The crews in rows 0 and 2 get 5000.5 and 3000, and row 1 stays unticked.
		share(crews, 0, "5000.5");
		share(crews, 2, "3000");
		teams.findViewById(R.id.button).performClick();
		returnResult(scheme, teamsIntent, teams);
		// Worked: 9022.33 distributable - (5000.5 + 3000) = 1021.83 held back, shown with a yuan
		// sign and grouping.
		assertEquals("￥1,021.83", text(scheme, R.id.reserved_amount));

		scheme.findViewById(R.id.button_blue).performClick();
		waitForToast("提交成功，等待审核");
		returnResult(payouts, schemeIntent, scheme);
		// The new payout is listed first, under review, with 8000.5 allocated exactly as typed.
		// The detail screen below shows the same amount with two decimals.
		waitFor(() -> rows(list).getCount() == before + 1);
		assertEquals("审核中", text(row(list, 0), R.id.status));
		assertEquals("已分配金额：8000.5元", text(row(list, 0), R.id.allot_money));
		List<JsonObject> stored = server.store().list("wallet_payouts");
		JsonObject payout = stored.get(stored.size() - 1);
		assertEquals(1, payout.get("projectId").getAsInt());
		// The server row stores project 1 and only the ticked crews, ids 1 and 3 from rows 0 and
		// 2, with the amounts as numbers.
		assertEquals("[{\"groupId\":1,\"amount\":5000.5},{\"groupId\":3,\"amount\":3000}]", payout.get("groups").toString());

		// The header count again offsets the position, and id 0 is the newest row.
		list.performItemClick(null, list.getHeaderViewsCount(), 0);
		final TeamServiceSendDetailActivity detail = follow(payouts, TeamServiceSendDetailActivity.class);
		waitFor(() -> "已分配金额：8000.50元".equals(text(detail, R.id.allot_money)));
		assertEquals("5000.5元", text(row((ListView) detail.findViewById(R.id.ban_listview), 0), R.id.send_detail_group_amount));
	}

	/** Ticks a crew on the chooser and types its share. */
	private static void share(ListView crews, int position, String amount) {
		// A crew counts only once it is ticked and has an amount, as the rules test shows, so both
		// are set here.
		View row = row(crews, position);
		((CheckBox) row.findViewById(R.id.check)).setChecked(true);
		((EditText) row.findViewById(R.id.edit)).setText(amount);
	}

	@Test
	public void jobsIAppliedForAndTheirPublisher() {
		MainActivity main = meTab(LEADER);
		main.findViewById(R.id.works_then).performClick();
		final MyThenWorkActivity mine = follow(main, MyThenWorkActivity.class);
		final ListView open = (ListView) mine.findViewById(R.id.then_not_sign_listview);
		// LEADER has one job applied for that still waits to be signed, and none signed.
		waitFor(() -> rows(open).getCount() == 1);
		assertEquals("东城区四合院修缮", text(row(open, 0), R.id.my_project_name));
		assertEquals("待签约", text(row(open, 0), R.id.my_project_state));
		assertEquals(0, rows((ListView) mine.findViewById(R.id.then_signed_listview)).getCount());

		open.performItemClick(null, 0, 0);
		final MyThenDetailActivity detail = follow(mine, MyThenDetailActivity.class);
		waitFor(() -> "东城区四合院修缮".equals(text(detail, R.id.my_then_project_name)));
		assertEquals("演示用户", text(detail, R.id.enroll_name));
		assertEquals("好评度：100%", text(detail, R.id.enroll_comment));
		assertEquals("450平米", text(detail, R.id.my_then_project_area));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.worker_layout).getVisibility());
		detail.findViewById(R.id.enroll_tel).performClick();
		// Both the call and the message go through the confirm dialog before any intent starts.
		// The publisher's number is the demo account.
		latestDialog().findViewById(R.id.alert_positive).performClick();
		Intent call = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13800000000", call.getDataString());
		detail.findViewById(R.id.enroll_message).performClick();
		latestDialog().findViewById(R.id.alert_positive).performClick();
		assertEquals("smsto:13800000000", shadowOf(detail).getNextStartedActivity().getDataString());
	}

	// ------------------------------------------------------------------ rules

	@Test
	public void withdrawalRefusesMissingAmountTooMuchWrongPasswordAndWrongCode() {
		login(DEMO);
		final TiXianActivity tixian = Robolectric.buildActivity(TiXianActivity.class).setup().get();
		// tixian_max reads 0 until the withdrawable amount loads, and the over-limit case below
		// needs the real value.
		waitFor(() -> !"0".equals(text(tixian, R.id.tixian_max)));
		tixian.findViewById(R.id.get_verification_code_btn).performClick();
		// Asking for a code with no amount is refused, and the toast is checked right after the
		// click without waiting.
		assertEquals("请输入提现金额！", ShadowToast.getTextOfLatestToast());

		// One more than the withdrawable maximum is refused on submit, even with a made-up code.
		type(tixian, R.id.money, new BigDecimal(text(tixian, R.id.tixian_max)).add(BigDecimal.ONE).toPlainString());
		type(tixian, R.id.tixian_password, "123456");
		type(tixian, R.id.code, "1234");
		tixian.findViewById(R.id.button).performClick();
		assertEquals("金额已经超过可提现余额", ShadowToast.getTextOfLatestToast());

		type(tixian, R.id.money, "10");
		type(tixian, R.id.tixian_password, "654321");
		// A wrong password is caught when the code is requested, and that toast arrives later,
		// hence waitForToast.
		tixian.findViewById(R.id.get_verification_code_btn).performClick();
		waitForToast("提现密码错误");

		type(tixian, R.id.tixian_password, "123456");
		server.store().smsCodes.remove(codeKey("withdraw", DEMO));
		tixian.findViewById(R.id.get_verification_code_btn).performClick();
		String code = smsCode(codeKey("withdraw", DEMO));
		// A wrong code built the same way as in the password test, here for a four-digit code.
		type(tixian, R.id.code, code.equals("0000") ? "1111" : "0000");
		// Lets earlier requests finish so that the balance read next is settled.
		waitForQuietNetwork();
		BigDecimal held = account(DEMO).get("balance").getAsBigDecimal();
		tixian.findViewById(R.id.button).performClick();
		waitForToast("验证码错误");
		assertFalse(tixian.isFinishing());
		// A refused code leaves the screen open and the server balance unchanged.
		assertEquals(0, held.compareTo(account(DEMO).get("balance").getAsBigDecimal()));
	}

	@Test
	public void passwordsNeedTheCodeTheRightOldOneAndTwoEqualEntries() {
		account(LEADER).addProperty("labourPassword", "111111");
		login(LEADER);
		// Launched directly with PASSWORDTYPES true, as settings does.
		TiXianPWManagerActivity manager = launch(new Intent(RuntimeEnvironment.getApplication(), TiXianPWManagerActivity.class)
				.putExtra(Constants.PASSWORDTYPES, true));
		// Submitting with an empty code is refused at once.
		manager.findViewById(R.id.button_blue).performClick();
		assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
		// The first entry arrives as the password extra. A different second entry is refused, and
		// the server keeps 111111.
		SetTiianPwAgainActivity again = launch(new Intent(RuntimeEnvironment.getApplication(), SetTiianPwAgainActivity.class)
				.putExtra("password", "222222").putExtra(Constants.PASSWORDTYPES, true));
		keyIn(again, "333333");
		waitForToast("2次密码输入不一致");
		assertEquals("111111", account(LEADER).get("labourPassword").getAsString());

		account(LEADER).addProperty("withdrawPassword", "121212");
		ChangeTiXianPwActivity old = Robolectric.buildActivity(ChangeTiXianPwActivity.class).setup().get();
		// A wrong old withdraw password shows a toast and starts no next screen.
		keyIn(old, "000000");
		waitForToast("输入密码错误，请重新输入！");
		assertNull(shadowOf(old).getNextStartedActivity());

		// A withdraw password the server refuses (here: the login ran out) leaves the screen open.
		server.store().tokens.remove(MyApplication.getInstance().getUserInfo().getTokenId());
		// There is no PASSWORDTYPES extra here, so this confirm screen sets the withdraw password.
		// The removed token makes the server refuse it.
		SetTiianPwAgainActivity withdraw = launch(new Intent(RuntimeEnvironment.getApplication(), SetTiianPwAgainActivity.class)
				.putExtra("password", "454545"));
		keyIn(withdraw, "454545");
		// The refusal shows the app's AlertDialog, and the screen stays open beneath it.
		waitFor(() -> latestDialog() instanceof AlertDialog && latestDialog().isShowing());
		assertFalse(withdraw.isFinishing());
	}

	@Test
	public void labourFeePanelWithoutPasswordLeadsToSettingOneAndAWrongOneKeepsItShut() {
		// With no labour password on the server, the fee tap sends the user to set one instead of
		// showing the popup.
		account(DEMO).remove("labourPassword");
		SPUtils.setBoolean(RuntimeEnvironment.getApplication(), "ISPASSWORD", true); // as a logout leaves it
		MainActivity main = meTab(DEMO);
		tapLabourFee(main);
		waitForToast("请设置劳务费管理密码");
		Intent set = waitForStarted(main);
		assertEquals(TiXianPWManagerActivity.class.getName(), set.getComponent().getClassName());
		assertTrue(set.getBooleanExtra(Constants.PASSWORDTYPES, false));

		account(DEMO).addProperty("labourPassword", "135790");
		// Once a password exists, the same tap shows the popup. A wrong entry keeps the panel GONE
		// and ISPASSWORD true.
		main.findViewById(R.id.hp_my_service_fee).performClick();
		waitFor(() -> popup() != null && popup().isShowing());
		keyIn(popup().getContentView(), "000000");
		waitForToast("密码错误");
		assertEquals(View.GONE, main.findViewById(R.id.team_layout).getVisibility());
		assertTrue(SPUtils.getBoolean(main, "ISPASSWORD"));
	}

	@Test
	public void schemeNeedsContractorProjectAndCrewSharesWithinTheDistributable() {
		login(DEMO);
		final TeamAddSchemeActivity scheme = Robolectric.buildActivity(TeamAddSchemeActivity.class).setup().get();
		waitFor(() -> text(scheme, R.id.performance_bond).startsWith("履约保证金"));
		// Nothing has been chosen yet, so submitting is refused with the contractor prompt.
		scheme.findViewById(R.id.button_blue).performClick();
		assertEquals("请选择总包企业", ShadowToast.getTextOfLatestToast());
		// Typing an amount before a project is chosen is refused, and the field is cleared.
		type(scheme, R.id.ed, "500");
		assertEquals("请先选择施工项目", ShadowToast.getTextOfLatestToast());
		assertEquals("", text(scheme, R.id.ed));

		scheme.findViewById(R.id.contractor_enterprise_layout).performClick();
		pick(0);
		scheme.findViewById(R.id.contractor_project_layout).performClick();
		// Project row 1 has two crews.
		pick(1);
		type(scheme, R.id.ed, "1000");
		scheme.findViewById(R.id.add_shift).performClick();
		final SelectTeamActivity teams = follow(scheme, SelectTeamActivity.class);
		final ListView crews = (ListView) teams.findViewById(R.id.listview);
		waitFor(() -> rows(crews).getCount() == 2);
		// The chooser refuses when no crew is ticked, and then when a crew is ticked but has no
		// amount.
		teams.findViewById(R.id.button).performClick();
		assertEquals("请选择一个班组支付", ShadowToast.getTextOfLatestToast());
		((CheckBox) row(crews, 0).findViewById(R.id.check)).setChecked(true);
		teams.findViewById(R.id.button).performClick();
		assertEquals("请输入选中班组金额", ShadowToast.getTextOfLatestToast());
		// 950 is more than 1000 leaves after the bond and fees, so a dialog refuses it and the
		// chooser stays open.
		share(crews, 0, "950");
		teams.findViewById(R.id.button).performClick();
		assertEquals("支付金额超出可分配金额，请重新分配!",
				text(latestDialog().getWindow().getDecorView(), R.id.alert_message));
		assertFalse(teams.isFinishing());
	}
}
