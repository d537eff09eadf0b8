/*
 * Renders labour categories in a RecyclerView, each with its heading and a nested list of its work
 * types, and gathers the nested lists into JSON for upload. convert binds one category, hides it
 * when its work-type list is empty, and otherwise gives it a fresh WorkerTypeEditDetailAdapter
 * that it records under the category id. getUpLoadJson walks the recorded adapters and serialises
 * one entry per category with Gson.
 */
package com.bridador.jch.adapter;

import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.bridador.jch.R;
import com.bridador.jch.entity.WorkTypeListEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：工种列表Adapter
 */

public class WorkTypeListAdapter extends BaseQuickAdapter<WorkTypeListEntity.DataBean, BaseViewHolder> {
    /**
     * These three lists are updated together in convert, so index i in each refers to the same
     * category. getUpLoadJson relies on that alignment.
     */
    private List<String> mLabourTypeName = new ArrayList<>();
    private List<String> mLabourTypeId = new ArrayList<>();
    private List<WorkerTypeEditDetailAdapter> adapters = new ArrayList<>();
    private ArrayList<WorkTypeListEntity.DataBean> mWorkerNumberList = new ArrayList<>();
    private WorkerTypeEditDetailAdapter workerTypeEditDetailAdapter;

    public WorkTypeListAdapter(@Nullable List<WorkTypeListEntity.DataBean> data) {
        super(R.layout.item_work_type_list, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, WorkTypeListEntity.DataBean item) {
        RecyclerView mWorkerTypeEditDetailRecycle = holder.getView(R.id.mWorkerTypeEditDetailRecycle);
        TextView mTypeName = holder.getView(R.id.mTypeName);
        View mView = holder.getConvertView();

        if (item.getWorkTypeList().size() > 0) {
            mView.setVisibility(View.VISIBLE);
            mTypeName.setVisibility(View.VISIBLE);
            mTypeName.setText(item.getWorkName());
            // Looking up the id decides the update: a rebind replaces the stored name and adapter
            // at the same index, a first bind appends, so scrolling back to a category never
            // duplicates it.
            int index = mLabourTypeId.indexOf(item.getLaborCategoryId());
            mWorkerTypeEditDetailRecycle.setVisibility(View.VISIBLE);
            mWorkerTypeEditDetailRecycle.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
            // A new nested adapter is built on each bind over the item's own work-type list, so
            // the stored adapter for a category is always the latest one.
            workerTypeEditDetailAdapter = new WorkerTypeEditDetailAdapter(item.getWorkTypeList());
            if (index >= 0) {
                mLabourTypeName.set(index, item.getWorkName());
                adapters.set(index, workerTypeEditDetailAdapter);
            } else {
                mLabourTypeName.add(item.getWorkName());
                mLabourTypeId.add(item.getLaborCategoryId());
                adapters.add(workerTypeEditDetailAdapter);
            }
            mWorkerTypeEditDetailRecycle.setAdapter(workerTypeEditDetailAdapter);
        } else {
            // Categories with no work types are hidden and never recorded, so they do not appear
            // in the upload.
            mView.setVisibility(View.GONE);
            mTypeName.setVisibility(View.GONE);
            mWorkerTypeEditDetailRecycle.setVisibility(View.GONE);
        }
    }

    /**
     * 获取上传用的JSON字符串
     */
    public String getUpLoadJson() {
        // Cleared first so repeated calls do not pile up entries; the output lists only categories
        // that convert has bound, in the order they were first bound.
        mWorkerNumberList.clear();

        for (int i = 0; i < adapters.size(); i++) {
            WorkTypeListEntity.DataBean dataBean = new WorkTypeListEntity.DataBean();
            dataBean.setWorkTypeList(adapters.get(i).getmPersionNumberList());
            dataBean.setWorkName(mLabourTypeName.get(i));
            dataBean.setLaborCategoryId(mLabourTypeId.get(i));
            mWorkerNumberList.add(dataBean);
        }
        return new Gson().toJson(mWorkerNumberList);
    }
}
