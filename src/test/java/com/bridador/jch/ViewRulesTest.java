/*
 * Checks three custom views outside any screen: the six-digit keypad in SetTiXianPasswordView, the
 * letter index in SideBar, and section lookup in SortAdapter. Each is built on the Robolectric
 * application and driven through its listener or adapter calls.
 */
package com.bridador.jch;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import com.bridador.jch.adapter.SortAdapter;
import com.bridador.jch.entity.AreaModel;
import com.bridador.jch.view.OnPasswordInputFinish;
import com.bridador.jch.view.SetTiXianPasswordView;
import com.bridador.jch.view.SideBar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The view and adapter rules that the jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class ViewRulesTest {

	@Test
	public void passwordBoxReportsOnlyAfterSixDigits() {
		SetTiXianPasswordView box = new SetTiXianPasswordView(RuntimeEnvironment.getApplication());
		final String[] entered = new String[1];
		box.setOnFinishInput(new OnPasswordInputFinish() {
			@Override
			public void inputFinish(String password) {
				entered[0] = password;
			}
		});
		GridView keypad = (GridView) box.findViewById(R.id.pwd_keypad);
		// Positions 0 to 4 type 1 to 5, 11 removes the last digit, and 4 types 5 again, which
		// leaves five digits. Only the final position 10, the digit 0, completes six digits and
		// gives 123450.
		int[] keys = {0, 1, 2, 3, 4, 11, 4, 10};
		for (int i = 0; i < keys.length - 1; i++) {
			keypad.performItemClick(null, keys[i], keys[i]);
		}
		assertNull(entered[0]);
		keypad.performItemClick(null, 10, 10);
		assertEquals("123450", entered[0]);
	}

	@Test
	public void sideBarMapsATouchToItsLetter() {
		SideBar bar = new SideBar(RuntimeEnvironment.getApplication());
		// The bar is laid out 260 px tall with no parent, so a touch's y value maps to a letter
		// along that height.
		bar.layout(0, 0, 40, 260);
		final List<String> letters = new ArrayList<String>();
		bar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {
				letters.add(s);
			}
		});
		// y=5 near the top gives A, and y=255 near the bottom gives Z. The listener records each
		// letter in the order it is reported.
		touch(bar, MotionEvent.ACTION_DOWN, 5);
		touch(bar, MotionEvent.ACTION_MOVE, 255);
		assertEquals("[A, Z]", letters.toString());
	}

	/**
	 * Down time and event time are both now. x=10 lies inside the 40 px width, and metaState is 0.
	 */
	private static void touch(View view, int action, float y) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10, y, 0));
	}

	@Test
	public void cityListFindsTheFirstCityOfALetter() {
		List<AreaModel> cities = new Gson().fromJson("[{\"divisionName\":\"北京\",\"divisionJp\":\"beijing\"},"
						+ "{\"divisionName\":\"成都\",\"divisionJp\":\"chengdu\"},{\"divisionName\":\"重庆\",\"divisionJp\":\"chongqing\"},"
						+ "{\"divisionName\":\"广州\",\"divisionJp\":\"guangzhou\"}]",
				new TypeToken<List<AreaModel>>() {}.getType());
		SortAdapter adapter = new SortAdapter(RuntimeEnvironment.getApplication(), cities);
		// Sections match the lowercase first letter of divisionJp. chengdu at index 1 is the first
		// c, guangzhou at 3 is the first g, and no city starts with z, so that lookup gives -1.
		assertEquals(1, adapter.getPositionForSection('c'));
		assertEquals(3, adapter.getPositionForSection('g'));
		assertEquals(-1, adapter.getPositionForSection('z'));
	}
}
