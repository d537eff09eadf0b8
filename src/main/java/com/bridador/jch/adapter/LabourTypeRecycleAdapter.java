/*
 * Shows labour-type names in a RecyclerView list, each with a checkbox, and keeps at most three of
 * them selected. checkedLabourType holds one flag per row and is written in place, while
 * maxChecked counts the selected rows through its size alone. Both the row and its checkbox take
 * clicks. Turning a row on adds to the count and sets its flag, and trying to turn a fourth one on
 * shows a tip. Turning a row off goes through a confirm dialog that clears the flag and shrinks
 * the count.
 */
package com.bridador.jch.adapter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.CheckBox;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bridador.jch.R;

import java.util.ArrayList;
import java.util.List;

public class LabourTypeRecycleAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    /**
     * Must be an ArrayList at runtime, since the constructor casts the List it is given; index i
     * is the selection flag for row i.
     */
    private ArrayList<Boolean> checkedLabourType;
    /**
     * Only the size matters: it equals the number of selected rows, e.g. flags [true, false, true]
     * start it at size 2.
     */
    private ArrayList<Boolean> maxChecked = new ArrayList<>();

    public LabourTypeRecycleAdapter(@Nullable List<String> data, List<Boolean> checkedLabourType) {
        super(R.layout.item_popup_labour_type_recycle, data);
        this.checkedLabourType = (ArrayList<Boolean>) checkedLabourType;
        for (int i = 0; i < checkedLabourType.size(); i++) {
            if (checkedLabourType.get(i))
                maxChecked.add(checkedLabourType.get(i));
        }
    }

    @Override
    protected void convert(final BaseViewHolder helper, final String item) {
        helper.setText(R.id.textView, item);
        final CheckBox checkBox = helper.getView(R.id.mLabourTypeCheck);
        // On a row click the checkbox has not changed yet, so isChecked() is the current state. An
        // unchecked box at the cap shows the tip, a checked box asks to deselect, and otherwise
        // the row is selected.
        helper.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (maxChecked.size() >= 3 && !checkBox.isChecked()) {        // 已选满3个
                    checkBox.setChecked(false);
                    showTips();
                } else {
                    if (checkBox.isChecked()) {
                        // Keeps the box at its stored flag until the dialog decides.
                        checkBox.setChecked(checkedLabourType.get(helper.getPosition()));
                        showDialog(item, checkBox, helper.getPosition());
                    } else {
                        maxChecked.add(false);
                        checkedLabourType.set(helper.getPosition(), !checkedLabourType.get(helper.getPosition()));
                        checkBox.setChecked(checkedLabourType.get(helper.getPosition()));
                    }
                }
            }
        });
        // Each bind sets the box from the stored flag, so a recycled holder shows its new row's
        // state.
        checkBox.setChecked(checkedLabourType.get(helper.getPosition()));
        // A CheckBox toggles itself before its click listener runs, so here isChecked() is the new
        // state. A box just turned on at the cap is turned back off, and a box just turned off is
        // restored and sent to the confirm dialog.
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (maxChecked.size() >= 3 && checkBox.isChecked()) {        // 已选满3个
                    checkBox.setChecked(false);
                    showTips();
                } else {
                    if (!checkBox.isChecked()) {
                        checkBox.setChecked(checkedLabourType.get(helper.getPosition()));
                        showDialog(item, checkBox, helper.getPosition());
                    } else {
                        maxChecked.add(false);
                        checkedLabourType.set(helper.getPosition(), !checkedLabourType.get(helper.getPosition()));
                    }
                }
            }
        });
    }

    /**
     * Both buttons only close the dialog; no state changes.
     */
    private void showTips() {
        new AlertDialog.Builder(mContext).setTitle("提示").setMessage("最多选择3个！").setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }).create().show();
    }

    private void showDialog(String msg, final CheckBox checkBox, final int position) {
        new AlertDialog.Builder(mContext).setTitle("提示").setMessage("取消 " + msg + "  选择?").setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The size check is needed because remove(0) on an empty list would throw.
                if (maxChecked.size() > 0) {
                    maxChecked.remove(0);
                }
                checkedLabourType.set(position, false);
                checkBox.setChecked(false);
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancelling keeps the row selected and leaves the count unchanged.
                checkBox.setChecked(true);
                checkedLabourType.set(position, true);
            }
        }).create().show();
    }

    /**
     * Returns the same list the constructor received, now holding the user's changes.
     */
    public ArrayList<Boolean> getCheckedLabourType() {
        return checkedLabourType;
    }
}
