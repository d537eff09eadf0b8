/*
 * Checks rules the screens rely on. It covers ID-card and phone validation, how CashierInputFilter
 * treats each key on an EditText, date comparison, price formatting, and how Gson maps a nested
 * work-type response. Robolectric supplies the Android context the EditText needs, and the other
 * checks call static methods directly.
 */
package com.bridador.jch;

import android.text.InputFilter;
import android.widget.EditText;

import com.bridador.jch.entity.WorkTypeListEntity;
import com.bridador.jch.network.response.WorkTypeListResponse;
import com.bridador.jch.utils.CashierInputFilter;
import com.bridador.jch.utils.IdCardUtils;
import com.bridador.jch.utils.Utils;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The rules of the model and utility classes that the jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	@Test
	public void idCardNumberNeedsDateAndCheckDigit() {
		// The first two numbers differ only in the case of the last check character, so both X and
		// x must pass.
		assertTrue(IdCardUtils.IDCardValidate("11010519491231002X"));
		assertTrue(IdCardUtils.IDCardValidate("11010519491231002x"));
		assertTrue(IdCardUtils.IDCardValidate("44030419900307123X"));
		// This has the same first 17 digits as the first case but a check digit of 1, so a wrong
		// check digit alone fails. The next case puts 13 in the month field, and the last one is a
		// digit short.
		assertFalse(IdCardUtils.IDCardValidate("110105194912310021"));
		assertFalse(IdCardUtils.IDCardValidate("110105194913310028"));
		assertFalse(IdCardUtils.IDCardValidate("11010519491231002"));
	}

	@Test
	public void phoneNumbersAreElevenDigitsStartingWithOne() {
		assertTrue(Utils.isTruePhoneNum("13800000000"));
		// Eleven digits starting with 1 are not enough, because a 2 in the second place is
		// refused. The next two cases are one digit short and one digit long.
		assertFalse(Utils.isTruePhoneNum("12800000000"));
		assertFalse(Utils.isTruePhoneNum("1380000000"));
		assertFalse(Utils.isTruePhoneNum("138000000001"));
	}

	@Test
	public void moneyInputKeepsOnePointAndTwoDecimals() {
		// An EditText needs a Context, so the Robolectric application is passed in.
		EditText amount = new EditText(RuntimeEnvironment.getApplication());
		amount.setFilters(new InputFilter[]{new CashierInputFilter()});
		// Traced key by key: after 12.34 the second decimal place is full, so 5 is dropped, and
		// the second point is refused.
		type(amount, "12.345.");
		assertEquals("12.34", amount.getText().toString());
		amount.setText("");
		// A point typed first gets a 0 in front of it.
		type(amount, ".5");
		assertEquals("0.5", amount.getText().toString());
		amount.setText("");
		// After a leading 0, further digits are refused, so 007 stays 0.
		type(amount, "007");
		assertEquals("0", amount.getText().toString());
	}

	/**
	 * Appends one character at a time so the filter sees each key as a separate edit, as typing
	 * would. A single setText would pass the whole string through the filter once.
	 */
	private static void type(EditText field, String keys) {
		for (char key : keys.toCharArray()) {
			field.append(String.valueOf(key));
		}
	}

	@Test
	public void datesAndPricesAsTheScreensShowThem() {
		// The result is -1, 1 or 0 depending on whether the first date is earlier, later or equal.
		assertEquals(-1, Utils.compareDate("2026-01-31", "2026-02-01"));
		assertEquals(1, Utils.compareDate("2026-02-01", "2026-01-31"));
		assertEquals(0, Utils.compareDate("2026-02-01", "2026-02-01"));
		// A whole value loses its .0. 1234.567 is rounded to two places as 1234.57.
		assertEquals("3000", Utils.spiltStr(3000.0));
		assertEquals("3000.5", Utils.spiltStr(3000.5));
		assertEquals("1234.57", Utils.roundMoney(1234.567));
	}

	@Test
	public void responseWithNestedListsBecomesEntities() {
		String json = "{\"status\":0,\"message\":\"成功\",\"data\":[{\"workName\":\"木工\",\"laborCategoryId\":\"2\","
				+ "\"workTypeList\":[{\"workTypeId\":7,\"workTypeName\":\"支模\",\"worker\":3},"
				+ "{\"workTypeId\":8,\"workTypeName\":\"木作\",\"worker\":0}]}]}";
		WorkTypeListResponse response = new Gson().fromJson(json, WorkTypeListResponse.class);
		WorkTypeListEntity.DataBean category = response.getData().get(0);
		assertEquals("木工", category.getWorkName());
		assertEquals(2, category.getWorkTypeList().size());
		assertEquals("支模", category.getWorkTypeList().get(0).getWorkTypeName());
		assertEquals(3, category.getWorkTypeList().get(0).getWorker());
	}
}
