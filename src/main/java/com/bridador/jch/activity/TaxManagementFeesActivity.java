/*
 * Shows a breakdown of taxes and fees: a header with the total, its amount in red, and a list
 * pairing eight fixed labels by position with amounts passed in a Bundle extra.
 */
package com.bridador.jch.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bridador.jch.R;
import com.bridador.jch.base.BaseActivity;
import com.bridador.jch.utils.Utils;
import com.bridador.jch.view.BanSlidingHeghtListview;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.text.DecimalFormat;
import java.util.List;

@ContentView(R.layout.activity_tax_management_fees)
public class TaxManagementFeesActivity extends BaseActivity {
	
	@ViewInject(R.id.listview)
	private BanSlidingHeghtListview listview;
	@ViewInject(R.id.money)
	private TextView money;
	
	List<String> values;
	
	/**
	 * Labels in display order. Entry i is shown next to values.get(i), so values needs at least
	 * this many entries in the same order.
	 */
	String[] list = new String[]{"增值税","管理费","城建税","教育费附加","地方教育费附加","企税","个税","防洪费"};
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Injection sets the content view and the annotated fields, so it must come before money
		// and listview are used.
		ViewUtils.inject(TaxManagementFeesActivity.this);
		initTitle("明细");
		// The extra named bundle must exist; otherwise getBundleExtra returns null and this call
		// throws NullPointerException.
		values = getIntent().getBundleExtra("bundle").getStringArrayList("list");
		// A missing money entry is shown as 0.
		String text = "税金管理费总额： "+(getIntent().getBundleExtra("bundle").getString("money")==null?"0":getIntent().getBundleExtra("bundle").getString("money"))+" 元";
		money.setText(Spannable(text));
		findViewById();
		initClick();
	};
	
	public SpannableString Spannable(String text){
		SpannableString str = new SpannableString(text);
		// Colours from index 8, the space after the label and colon, up to but not including the
		// final 元. For money 120 the text is 14 characters long and the span 8 to 13 covers " 120
		// ". This relies on the fixed 8-character prefix built in onCreate.
		str.setSpan(new ForegroundColorSpan(Color.parseColor("#FF0000")), 8, text.length()-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return str;
	}

	@Override
	public void findViewById() {
		listview.setAdapter(new MyAdapter());
	}

	@Override
	public void initClick() {

	}

	public class MyAdapter extends BaseAdapter {
		private LayoutInflater mInflater = LayoutInflater
				.from(getApplicationContext());

		public int getCount() {
			// Row count comes from the labels, not from values.
			return list.length;
		}

		public Object getItem(int position) {
			return list[position];
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// Rows are inflated only when no recycled view is given; the holder stored in the tag
			// spares repeated findViewById calls on reuse.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.tax_management_fees_item,
						null);
				viewHolder.mName = (TextView) convertView.findViewById(R.id.name);
				viewHolder.mValue = (TextView) convertView.findViewById(R.id.value);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.mName.setText(list[position]);
			DecimalFormat decimalFormat = new DecimalFormat(",##0.00");
			// Each amount string must parse as a double, or parseDouble throws
			// NumberFormatException. The parsed number goes through Utils.roundMoney and 元 is
			// appended.
			viewHolder.mValue.setText(Utils.roundMoney(Double.parseDouble(values.get(position))) + " 元");
			return convertView;
		}

		class ViewHolder {
			TextView mName;
			TextView mValue;
		}
	}
}
