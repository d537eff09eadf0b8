/*
 * Shows one line per work type with its name, its worker count and a people suffix. The text view
 * can be forced to a width chosen by the parent adapter.
 */
package com.bridador.jch.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bridador.jch.R;
import com.bridador.jch.entity.LabourDetailEntity;

import java.util.List;

public class FreeWorkerAdapter extends BaseQuickAdapter<LabourDetailEntity.DataBean.WorkTypeListBeanX.WorkTypeListBean, BaseViewHolder> {


    BaseViewHolder baseViewHolder;
    private View itemView;
    /**
     * -1 marks "no forced width". Any other value is a pixel width from FreeRecycleViewAdapter.
     */
    private int layoutWidth = -1;

    List<LabourDetailEntity.DataBean.WorkTypeListBeanX.WorkTypeListBean> data;

    public FreeWorkerAdapter(@Nullable List<LabourDetailEntity.DataBean.WorkTypeListBeanX.WorkTypeListBean> data, int layoutGroupWidth) {
        super(R.layout.item_free_worker_recycleview, data);
        this.data = data;
        layoutWidth = layoutGroupWidth;

    }

    @Override
    protected void convert(BaseViewHolder helper, LabourDetailEntity.DataBean.WorkTypeListBeanX.WorkTypeListBean item) {
        // With -1 the layout's width is left as it is. Any other value is written straight into
        // the TextView's layout params before the text is set.
        if (layoutWidth == -1) {
            helper.setText(R.id.mFreeWorker, item.getWorkTypeName() + " " + item.getWorker() + " 人");
        } else {
            TextView textView = (TextView) helper.getView(R.id.mFreeWorker);
            textView.getLayoutParams().width = layoutWidth;
            textView.setText(item.getWorkTypeName() + " " + item.getWorker() + " 人");
        }
    }
}
