/*
 * Lists the user's bank cards for a withdrawal, one row per CardsBean, with the bank name, a
 * shortened card number and a check mark. The mark follows each card's flag, which this adapter
 * only reads. To move the mark, the flags must be changed and the list refreshed.
 */
package com.bridador.jch.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bridador.jch.R;
import com.bridador.jch.entity.TiXianEntity;

import java.util.List;

/**
 * 提现时选择银行卡：银行名称、卡号尾号，当前选中的卡（flag 为 true）显示勾。
 */
public class TiXianBankCardAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater mInflater;
    private List<TiXianEntity.CardsBean> list;

    public TiXianBankCardAdapter(Context context, List<TiXianEntity.CardsBean> list) {
        this.context = context;
        this.list = list;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // The screen may be opened without a card list.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        TiXianEntity.CardsBean card = list.get(position);
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_tixian_bank_card, null);
            holder.bankName = (TextView) convertView.findViewById(R.id.bank_card_name);
            holder.cardNum = (TextView) convertView.findViewById(R.id.bank_card_num);
            holder.check = (ImageView) convertView.findViewById(R.id.bank_card_check);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.bankName.setText(card.getBank());
        // Only the last four digits are shown, e.g. "尾号1234储蓄卡"; a shorter number is shown whole.
        String cardNum = card.getCardNum() == null ? "" : card.getCardNum();
        String tail = cardNum.length() > 4 ? cardNum.substring(cardNum.length() - 4) : cardNum;
        holder.cardNum.setText("尾号" + tail + "储蓄卡");
        // INVISIBLE rather than GONE keeps the mark's space, so selected and unselected rows lay
        // out alike; it is set on every bind so recycled rows drop a stale mark.
        holder.check.setVisibility(card.isFlag() ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }

    class ViewHolder {
        TextView bankName;
        TextView cardNum;
        ImageView check;
    }
}
