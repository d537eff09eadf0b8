/*
 * Inflates the box row and a GridView keypad into itself. KeyAdapter turns KEYS into twelve key
 * views, and the item click listener edits mPassword, after which showBoxes redraws the six boxes
 * from its length. The boxes only ever show how many digits are held, never the digits. The
 * listener is read at the moment the sixth digit goes in, so setting it later still works for the
 * next completion.
 */
package com.bridador.jch.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bridador.jch.R;

/**
 * 6 位数字密码输入框：上面 6 个格子显示已输入的位数（以圆点遮住），下面是自带的数字键盘
 * （1-9、0 和删除）。输满 6 位时通过 OnPasswordInputFinish 回调整个密码；
 * 之后可以删除重输，再次输满时再回调一次。
 */
public class SetTiXianPasswordView extends LinearLayout {

	private static final int LENGTH = 6;
	/** 键盘按键：空白格为 null，"删除" 为退格键 */
	private static final String[] KEYS = {"1", "2", "3", "4", "5", "6", "7", "8", "9", null, "0", ""};
	/**
	 * Position of the delete key in KEYS. Its entry is an empty string, not null, so it counts as
	 * enabled and gets the normal key background.
	 */
	private static final int KEY_DELETE = 11;
	private static final int[] BOX_IDS = {R.id.pwd_box_1, R.id.pwd_box_2, R.id.pwd_box_3,
			R.id.pwd_box_4, R.id.pwd_box_5, R.id.pwd_box_6};

	private final TextView[] mBoxes = new TextView[LENGTH];
	private final StringBuilder mPassword = new StringBuilder();
	private OnPasswordInputFinish mListener;

	public SetTiXianPasswordView(Context context) {
		super(context);
		init(context);
	}

	public SetTiXianPasswordView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(VERTICAL);
		View view = LayoutInflater.from(context).inflate(R.layout.view_set_tixian_password, this, true);
		for (int i = 0; i < LENGTH; i++) {
			// The order of BOX_IDS fixes which box stands for the i-th digit.
			mBoxes[i] = (TextView) view.findViewById(BOX_IDS[i]);
		}
		GridView keypad = (GridView) view.findViewById(R.id.pwd_keypad);
		keypad.setAdapter(new KeyAdapter());
		keypad.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				if (position == KEY_DELETE) {
					// Delete on an empty password does nothing.
					if (mPassword.length() > 0) {
						mPassword.deleteCharAt(mPassword.length() - 1);
						showBoxes();
					}
				} else if (KEYS[position] != null && mPassword.length() < LENGTH) {
					// Digits are appended only while fewer than six are held, so taps on a full
					// password are ignored until delete is used. The null blank at position 9 is
					// never appended.
					mPassword.append(KEYS[position]);
					showBoxes();
					// Fires each time the length reaches six: typing 1 to 6 gives "123456"; then
					// delete and 7 gives "123457" and a second call.
					if (mPassword.length() == LENGTH && mListener != null) {
						mListener.inputFinish(mPassword.toString());
					}
				}
			}
		});
	}

	/** 输满 6 位时的回调 */
	public void setOnFinishInput(OnPasswordInputFinish listener) {
		mListener = listener;
	}

	private void showBoxes() {
		for (int i = 0; i < LENGTH; i++) {
			// Boxes below the current length show a dot and the rest are cleared; with 2 digits,
			// boxes 0 and 1 show dots.
			mBoxes[i].setText(i < mPassword.length() ? "●" : "");
		}
	}

	private final class KeyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return KEYS.length;
		}

		@Override
		public Object getItem(int position) {
			return KEYS[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public boolean isEnabled(int position) {
			// The null blank at position 9 is disabled, so the grid ignores taps on it.
			return KEYS[position] != null;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled key views are reused as TextViews. Each call resets text, size and
			// background, so no setting carries over from another position.
			TextView key = (TextView) convertView;
			if (key == null) {
				key = new TextView(getContext());
				key.setGravity(Gravity.CENTER);
				key.setTextColor(getResources().getColor(R.color.text_dark));
				key.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						getResources().getDimensionPixelSize(R.dimen.view_key_height)));
			}
			// The delete key shows the view_delete string at a smaller text size than the digits.
			if (position == KEY_DELETE) {
				key.setText(R.string.view_delete);
				key.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			} else {
				key.setText(KEYS[position] == null ? "" : KEYS[position]);
				key.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
			}
			if (KEYS[position] == null) {
				key.setBackgroundColor(getResources().getColor(R.color.view_keypad_background));
			} else {
				key.setBackgroundResource(R.drawable.view_set_tixian_password_key);
			}
			return key;
		}
	}
}
