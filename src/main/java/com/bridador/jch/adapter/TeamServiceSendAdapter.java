/*
 * Adapter for a list of labour-settlement records: each row shows the project, status,
 * main-contractor company, apply time, and the paid and allocated amounts. When checkStatus is 0 a
 * reason link is shown that opens a dialog with the rejection reason. Both amounts are colored
 * with Spannable.
 */
package com.bridador.jch.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bridador.jch.R;
import com.bridador.jch.entity.LabourCostEntity;
import com.bridador.jch.view.AlertDialog;

import java.util.List;

/**
 * 劳务结算大厅一条记录的信息
 *
 */
public class TeamServiceSendAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater mInflater;
	/**
	 * Read on every bind and click and never modified here; positions index straight into it.
	 */
	private List<LabourCostEntity> list;

	public TeamServiceSendAdapter(List<LabourCostEntity> list, Context context) {
		this.list = list;
		this.context = context;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.team_service_send_item,null);
			holder.projectnames = (TextView) convertView.findViewById(R.id.projectnames);
			holder.reson_layout = (LinearLayout) convertView.findViewById(R.id.reson_layout);
			holder.reson = (TextView) convertView.findViewById(R.id.reson);
			holder.status = (TextView) convertView.findViewById(R.id.status);
			holder.company_name = (TextView) convertView.findViewById(R.id.company_name);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.pay_money = (TextView) convertView.findViewById(R.id.pay_money);
			holder.allot_money = (TextView) convertView.findViewById(R.id.allot_money);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.projectnames.setText(list.get(position).getProjectName());
		holder.status.setText( list.get(position).getStatus());
		// Only checkStatus 0 shows the reason link; every other value hides it, and the else
		// branch resets recycled rows.
		if (list.get(position).getCheckStatus() == 0 ) {
			holder.reson_layout.setVisibility(View.VISIBLE);
		} else {
			holder.reson_layout.setVisibility(View.GONE);
		}
		// A new listener is set on every bind so the dialog reads the reason of the row now bound,
		// not of the row the view first showed.
		holder.reson.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				final AlertDialog mDialog = new AlertDialog(context);
				mDialog.setTitle("未通过原因").setMessage(list.get(position).getReason())
						.setNegativeButtonClickListener("我知道了", new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								mDialog.dismiss();
							}
						}).show();

			}
		});
		holder.company_name.setText("总包企业：" + list.get(position).getEnterpriseName());
		holder.time.setText( list.get(position).getApplyTime());
		String paymoney = "付款金额：" + list.get(position).getAmount()+"元";
		// Start 5 is the length of the "付款金额：" prefix and end length-1 leaves out the trailing
		// "元". For an amount of 120 the text has 9 characters and characters 5 to 8, "120", are
		// colored.
		holder.pay_money.setText(Spannable(paymoney, 5, paymoney.length()-1));
		String allotmoney = "已分配金额：" + list.get(position).getAlready()+"元";
		// Same scheme with a 6-character "已分配金额：" prefix, so only the number between the prefix
		// and "元" is colored.
		holder.allot_money.setText(Spannable(allotmoney, 6, allotmoney.length()-1));
		
		return convertView;
	}
	
	/**
	 * 将指定区间的文字高亮显示
	 * 
	 * @param target
	 *            原文本
	 * @param begin
	 *            高亮起始位置
	 * @param aim
	 *            高亮结束位置
	 * @return spannable 处理完后的结果，记得不要toString()，否则没有效果
	 */
	public SpannableString Spannable(String target, int begin, int aim) {
		// The span runs from begin to aim with aim excluded. The flag 33 is
		// Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text typed at either edge is not colored. Indices
		// outside the text make setSpan throw.
		SpannableString spannable = new SpannableString(target);
		spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#ff6600")), begin, aim, 33);
		return spannable;
	}

	class ViewHolder {
		public TextView projectnames;
		public TextView status;
		public LinearLayout reson_layout;
		public TextView reson;
		public TextView company_name;
		public TextView time;
		public TextView pay_money;
		public TextView allot_money;
	}
}
