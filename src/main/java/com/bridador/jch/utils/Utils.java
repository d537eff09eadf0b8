/*
 * Static helpers for toasts, a single progress dialog, activity launches, connectivity and dp
 * conversion, regex checks, ListView height fixes, date picking, comparison and friendly
 * formatting, money rounding, id-to-name lookups, an SMS intent and debug logging. The progress
 * dialog is the only mutable shared state; showProgressDialog closes the previous dialog before
 * creating one, so the field holds at most one. Date helpers use "yyyy-MM-dd" with Locale.CHINA,
 * and money helpers round half-up to two places through BigDecimal.
 */
package com.bridador.jch.utils;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bridador.jch.app.MyApplication;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * 常用工具方法：提示、进度框、跳转、网络、日期、金额、号码校验
 */
public class Utils {

	private static final String TAG = "JCH";
	/**
	 * The dialog currently shown; set by showProgressDialog and cleared by closeDialog.
	 */
	private static ProgressDialog progressDialog;

	public static void makeToastAndShow(Context context, String text) {
		makeToastAndShow(context, text, Toast.LENGTH_SHORT);
	}

	public static void makeToastAndShow(Context context, String text, int duration) {
		// A null context is skipped without showing anything instead of throwing.
		if (context != null) {
			Toast.makeText(context, text, duration).show();
		}
	}

	public static void showProgressDialog(Context context) {
		// Closing first means repeated calls never leave an earlier dialog on screen with no
		// reference left to dismiss it.
		closeDialog();
		// A ProgressDialog needs an Activity window; a non-activity or finishing context results
		// in no dialog, with the field left null by the close above.
		if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
			return;
		}
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage("加载中...");
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
	}

	public static void showDialog(Context context) {
		showProgressDialog(context);
	}

	public static void closeDialog() {
		if (progressDialog != null) {
			try {
				// dismiss can throw once the owning activity's window is gone; the exception is
				// logged and the reference is cleared either way.
				progressDialog.dismiss();
			} catch (RuntimeException e) {
				Log.w(TAG, "closeDialog", e);
			}
			progressDialog = null;
		}
	}

	public static void intent(Context context, Class<?> cls) {
		context.startActivity(new Intent(context, cls));
	}

	public static void moveTo(Context context, Class<?> cls) {
		Intent intent = new Intent(context, cls);
		// Starting an activity from a non-Activity context such as the application requires
		// FLAG_ACTIVITY_NEW_TASK, otherwise startActivity throws.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		// getActiveNetworkInfo returns null when there is no default network, which counts as
		// unavailable.
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static int dip2px(Context context, float dpValue) {
		// Adding 0.5 before truncation rounds to nearest: 10 dp at density 2.75 is 27.5, plus 0.5
		// gives 28 px.
		return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/** 定位信息在 SharedPreferences 里的键名（经纬度由启动页写入） */
	public static final String location_province = "location_province";
	public static final String location_city_key = "location_city";
	public static final String location_lat = "latitude";
	public static final String location_lon = "longitude";

	/**
	 * A 1, then a digit from 3 to 9, then nine more digits, 11 in all: "13800000000" passes and
	 * "12800000000" fails.
	 */
	private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");
	private static final Pattern LETTER_DIGIT = Pattern.compile("^[a-zA-Z0-9]+$");
	/**
	 * Digits with an optional point followed by one or two digits: "12", "12.5" and "12.50" pass,
	 * "12." and ".5" fail.
	 */
	private static final Pattern TWO_DECIMALS = Pattern.compile("^\\d+(\\.\\d{1,2})?$");

	/** 11 位手机号：1 开头，第二位 3-9 */
	public static boolean isTruePhoneNum(String phone) {
		return phone != null && PHONE.matcher(phone).matches();
	}

	/** 通讯录号码（已去掉空格、横线和 +86）是否为手机号 */
	public static boolean checkPhoneNum(String phone) {
		return isTruePhoneNum(phone);
	}

	/** 只由字母和数字组成时为 true */
	public static boolean isLetterDigit(String str) {
		return str != null && LETTER_DIGIT.matcher(str).matches();
	}

	/** 数字，最多两位小数 */
	public static boolean isNumbericOr2DecimalPlaces(String str) {
		return str != null && TWO_DECIMALS.matcher(str).matches();
	}

	/** ListView 高度撑开到全部行 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		setListViewHeightBasedOnChildren(listView, listView.getAdapter());
	}

	public static void setListViewHeightBasedOnChildren(ListView listView, ListAdapter adapter) {
		// Integer.MAX_VALUE as the row cap means every row the adapter reports is measured.
		setListViewHeight(listView, adapter, Integer.MAX_VALUE);
	}

	/** ListView 高度只显示前 3 行（“查看更多”收起时） */
	public static void setHeight(ListView listView, ListAdapter adapter) {
		setListViewHeight(listView, adapter, 3);
	}

	private static void setListViewHeight(ListView listView, ListAdapter adapter, int maxRows) {
		if (listView == null || adapter == null) {
			return;
		}
		// Example: an adapter with 5 items and maxRows 3 measures rows 0 to 2 only.
		int rows = Math.min(adapter.getCount(), maxRows);
		// Before the first layout getWidth() is 0, so rows are measured with unlimited width and
		// wrapping text may come out shorter than when laid out.
		int widthSpec = listView.getWidth() > 0
				? View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.EXACTLY)
				: View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int totalHeight = 0;
		for (int i = 0; i < rows; i++) {
			// A fresh view per row (null convertView) so each one is measured on its own rather
			// than through recycled views.
			View item = adapter.getView(i, null, listView);
			// UNSPECIFIED height lets each row report its natural height.
			item.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			totalHeight += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		if (params == null) {
			return;
		}
		// Dividers sit only between rows: 3 rows of 100 px, 1 px dividers and 10 px top and bottom
		// padding give 300 + 2 + 20 = 322.
		params.height = totalHeight + listView.getDividerHeight() * Math.max(rows - 1, 0)
				+ listView.getPaddingTop() + listView.getPaddingBottom();
		listView.setLayoutParams(params);
	}

	/** 弹出日期选择框，选好后把 "yyyy-MM-dd" 写进 textView；textView 已有日期时从该日期开始 */
	public static void DatePickerDialog(Context context, final TextView textView) {
		Calendar calendar = Calendar.getInstance();
		try {
			// SimpleDateFormat is lenient by default, so a month of 13 rolls into the following
			// year instead of failing.
			calendar.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(textView.getText().toString().trim()));
		} catch (ParseException e) {
			// 占位文字（如“选择日期”）时从今天开始
		}
		new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
				// DatePicker months are 0-based, hence month + 1; the format zero-pads, so month
				// index 0 and day 5 give "-01-05".
				textView.setText(String.format(Locale.CHINA, "%04d-%02d-%02d", year, month + 1, dayOfMonth));
			}
		}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
	}

	/** 今天，"yyyy-MM-dd" */
	public static String today() {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
	}

	/**
	 * 比较两个 "yyyy-MM-dd" 日期：s 晚于 e 返回 1，早于返回 -1，相同或无法解析返回 0
	 */
	public static int compareDate(String s, String e) {
		// A new SimpleDateFormat per call avoids sharing a non-thread-safe instance between
		// callers.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
		try {
			long d1 = format.parse(s).getTime();
			long d2 = format.parse(e).getTime();
			// Both strings become midnight instants in the default time zone; parse reads only the
			// leading date, so any trailing text is ignored.
			return d1 > d2 ? 1 : (d1 < d2 ? -1 : 0);
		} catch (ParseException ex) {
			Log.w(TAG, "compareDate", ex);
			return 0;
		}
	}

	/**
	 * 把 pattern 格式的时间显示得更友好：今天 "今天 HH:mm"，昨天 "昨天 HH:mm"，今年 "MM-dd HH:mm"，
	 * 更早 "yyyy-MM-dd HH:mm"；无法解析时原样返回
	 */
	public static String formatDisplayTime(String time, String pattern) {
		if (time == null) {
			return "";
		}
		Date date;
		try {
			// Parses with the caller's pattern; on failure the input string is returned unchanged.
			date = new SimpleDateFormat(pattern, Locale.CHINA).parse(time.trim());
		} catch (ParseException e) {
			return time;
		}
		Calendar target = Calendar.getInstance();
		target.setTime(date);
		Calendar today = Calendar.getInstance();
		// Truncating to local midnight makes day boundaries: today covers [today, tomorrow) and
		// yesterday covers [yesterday, today).
		today.set(Calendar.HOUR_OF_DAY, 0);
		today.set(Calendar.MINUTE, 0);
		today.set(Calendar.SECOND, 0);
		today.set(Calendar.MILLISECOND, 0);
		Calendar yesterday = (Calendar) today.clone();
		yesterday.add(Calendar.DAY_OF_MONTH, -1);
		Calendar tomorrow = (Calendar) today.clone();
		tomorrow.add(Calendar.DAY_OF_MONTH, 1);
		if (!target.before(today) && target.before(tomorrow)) {
			return "今天 " + new SimpleDateFormat("HH:mm", Locale.CHINA).format(date);
		}
		if (!target.before(yesterday) && target.before(today)) {
			return "昨天 " + new SimpleDateFormat("HH:mm", Locale.CHINA).format(date);
		}
		// A time later than tomorrow's midnight in the current year also ends up here and shows as
		// "MM-dd HH:mm".
		if (target.get(Calendar.YEAR) == today.get(Calendar.YEAR)) {
			return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(date);
		}
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(date);
	}

	/** 金额四舍五入到分 */
	public static double roundDoubleMoney(double money) {
		// BigDecimal.valueOf goes through Double.toString, so 2.675 rounds half-up to 2.68 instead
		// of hitting the binary error new BigDecimal(double) would keep.
		return BigDecimal.valueOf(money).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
	}

	/** 金额显示为两位小数，如 1000 显示 "1000.00" */
	public static String roundMoney(double money) {
		// toPlainString never uses exponent form; 1000 gives "1000.00" and 0.005 gives "0.01".
		return BigDecimal.valueOf(money).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
	}

	/** 价格去掉多余的小数位，如 3000.0 显示 "3000"，12.50 显示 "12.5" */
	public static String spiltStr(double price) {
		// Rounds first, then strips zeros: 12.345 becomes "12.35", and 3000.0 becomes 3000.00,
		// then 3E+3, which toPlainString prints as "3000".
		return BigDecimal.valueOf(price).setScale(2, BigDecimal.ROUND_HALF_UP).stripTrailingZeros().toPlainString();
	}

	/** 数字字符串按 spiltStr 显示；空值为 ""，不是数字时原样返回 */
	public static String getFloat(String value) {
		if (value == null || value.trim().length() == 0) {
			return "";
		}
		try {
			// "12.50" gives "12.5"; "abc" throws NumberFormatException and comes back as "abc".
			return spiltStr(Double.parseDouble(value.trim()));
		} catch (NumberFormatException e) {
			return value;
		}
	}

	/** 发布找活的类别名：4 队伍、5 班组长、6 工人、7 管理人员 */
	public static String type(int masterId) {
		switch (masterId) {
			case 4:
				return "队伍";
			case 5:
				return "班组长";
			case 6:
				return "工人";
			case 7:
				return "管理人员";
			default:
				return "";
		}
	}

	/** 用户身份（主身份 id）的名称，取自缓存的主身份列表；未知时为 "" */
	public static String getPower(String job) {
		try {
			// Integer.valueOf throws NumberFormatException for null or non-numeric input, which
			// turns into "".
			String name = JCHCache.getInstance(MyApplication.applicationContext).getMasterNameById(Integer.valueOf(job));
			return name == null ? "" : name;
		} catch (NumberFormatException e) {
			return "";
		}
	}

	/** 打开短信编辑界面给 phoneNumber 发短信 */
	public static void doSendSMSTo(Context context, String phoneNumber, String message) {
		if (phoneNumber == null || phoneNumber.trim().length() == 0) {
			return;
		}
		// The smsto: URI plus the sms_body extra opens a messaging screen with the number and text
		// filled in; the user still sends it.
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phoneNumber.trim()));
		intent.putExtra("sms_body", message);
		context.startActivity(intent);
	}

	public static void logd(String... parts) {
		StringBuilder sb = new StringBuilder();
		// Parts are joined with no separator; a null part appends "null".
		for (String p : parts) {
			sb.append(p);
		}
		Log.d(TAG, sb.toString());
	}
}
