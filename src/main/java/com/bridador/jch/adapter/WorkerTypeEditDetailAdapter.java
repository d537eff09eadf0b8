/*
 * Binds one row per work type, showing its name and an editable worker count, and keeps a separate
 * list of copied entries that collects the counts. Whether the field starts filled with the item's
 * worker count or records zero depends on whether the current user info has a labour team id. Each
 * bind records a copy at most once per work type id, and a text watcher writes parsed numbers back
 * into the copy at the row's holder position. Other code reads the collected counts through
 * getmPersionNumberList.
 */
package com.bridador.jch.adapter;

import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bridador.jch.R;
import com.bridador.jch.app.MyApplication;
import com.bridador.jch.entity.WorkTypeListEntity;

import java.util.ArrayList;
import java.util.List;

class WorkerTypeEditDetailAdapter extends BaseQuickAdapter<WorkTypeListEntity.DataBean.WorkTypeListBean, BaseViewHolder> {

    /**
     * Holds one copied entry per distinct work type id, in the order rows were first bound; the
     * text watchers index into it by holder position.
     */
    private ArrayList<WorkTypeListEntity.DataBean.WorkTypeListBean> mPersionNumberList = new ArrayList<>();

    public WorkerTypeEditDetailAdapter(@Nullable List<WorkTypeListEntity.DataBean.WorkTypeListBean> data) {
        super(R.layout.item_work_edit_detail_recycle, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final WorkTypeListEntity.DataBean.WorkTypeListBean
            item) {
        helper.setText(R.id.mWorkeTypeName, item.getWorkTypeName());
        final EditText mPeopleEdit = helper.getView(R.id.mLabourPeopleEdit);
        // Requires user info to be set on MyApplication before rows bind.
        if (MyApplication.getInstance().getUserInfo().getLabourTeamId() != null) {
            editLabourView(mPeopleEdit, item, helper);
        } else {
            joinLabourView(mPeopleEdit, item,helper);
        }


    }


    private void editLabourView(EditText mPeopleEdit, WorkTypeListEntity.DataBean.WorkTypeListBean item, BaseViewHolder helper) {

        // Appending an empty string turns the int into text, for example 3 becomes "3".
        mPeopleEdit.setText(item.getWorker() + "");
        processWorker(item.getWorker(),item);
        // The text is set before this row adds its watcher, so the initial value does not pass
        // through this watcher.
        addTextChange(mPeopleEdit,helper);
    }

    /**
     * A work type that already has an entry returns early, so binding the same row again keeps the
     * recorded count, including any typed value.
     */
    private void processWorker(int worker, WorkTypeListEntity.DataBean.WorkTypeListBean bean) {
        for (WorkTypeListEntity.DataBean.WorkTypeListBean existing : mPersionNumberList) {
            // Comparing the ids as strings works for both primitive and boxed id types.
            if (String.valueOf(existing.getWorkTypeId()).equals(String.valueOf(bean.getWorkTypeId()))) {
                return;
            }
        }
        // A new object is stored so that edits change only the collected list, not the adapter's
        // own items.
        WorkTypeListEntity.DataBean.WorkTypeListBean tempEntity = new WorkTypeListEntity.DataBean
                .WorkTypeListBean();
        tempEntity.setWorkTypeId(bean.getWorkTypeId());
        tempEntity.setWorkTypeName(bean.getWorkTypeName());
        tempEntity.setWorker(worker);
        mPersionNumberList.add(tempEntity);
    }

    /**
     * With no team, the field is left as bound and the recorded count starts at 0.
     */
    private void joinLabourView(EditText mPeopleEdit, WorkTypeListEntity.DataBean.WorkTypeListBean item, BaseViewHolder helper) {
            addTextChange(mPeopleEdit, helper);
            processWorker(0, item);

    }

    private void addTextChange(final EditText mPeopleEdit, final BaseViewHolder helper) {
        mPeopleEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Expects an entry to exist at this holder's position in the collected list.
                WorkTypeListEntity.DataBean.WorkTypeListBean bean = mPersionNumberList.get(helper.getPosition());
                // Blank input keeps the previous count; for example, clearing "3" leaves 3
                // recorded.
                if (mPeopleEdit.getText().toString().trim() != null && !mPeopleEdit.getText().toString().trim()
                        .equals("")) {
                    bean.setWorker(Integer.parseInt(s.toString()));
                }
                mPersionNumberList.set(helper.getPosition(), bean);
            }
        });
    }

    /**
     * Returns the live list, so callers see later edits.
     */
    public ArrayList<WorkTypeListEntity.DataBean.WorkTypeListBean> getmPersionNumberList() {
        return mPersionNumberList;
    }
}
