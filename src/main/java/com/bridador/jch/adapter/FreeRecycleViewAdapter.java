/*
 * Binds each work group to a header showing its name and an inner single-column RecyclerView
 * listing its work types with worker counts. It also picks the width passed on to the inner items,
 * where -1 means keep the layout's own width. Every bind builds a new GridLayoutManager and
 * FreeWorkerAdapter for the inner list.
 */
package com.bridador.jch.adapter;

import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bridador.jch.R;
import com.bridador.jch.entity.LabourDetailEntity;

import java.util.List;

public class FreeRecycleViewAdapter extends BaseQuickAdapter<LabourDetailEntity.DataBean.WorkTypeListBeanX, BaseViewHolder> {

    private int widthPixels;
    private int layoutGroupWidth = -1;
    List<LabourDetailEntity.DataBean.WorkTypeListBeanX> data;

    public FreeRecycleViewAdapter(@Nullable List<LabourDetailEntity.DataBean.WorkTypeListBeanX> data) {
        super(R.layout.free_recycle_item, data);
        this.data = data;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final LabourDetailEntity.DataBean.WorkTypeListBeanX item) {
        //计算layout的宽度
        widthPixels = (mContext.getResources().getDisplayMetrics().widthPixels) - 200;
        if (item.getWorkTypeList().size() > 0) {
            if (data.size() != 1){
                helper.setText(R.id.mFreeType, item.getWorkName());
                int i = (item.getWorkName()).length();
                // Estimates the first work type's text length as its name length, plus twice the
                // digit count of its worker number, plus 2. For a 2-character type with 10 workers
                // that is 2 + 4 + 2 = 8. A 9-character group name then takes the header's measured
                // width, while an 8-character one keeps -1.
                if (item.getWorkTypeList().size() > 0 && item.getWorkTypeList().get(0) != null && i > item.getWorkTypeList().get(0).getWorkTypeName().length() +
                        (item.getWorkTypeList().get(0).getWorker() + "").length() * 2 + 2) {
                    final TextView convertView = (TextView) helper.getView(R.id.mFreeType);
                    // The header's width is known only after layout, so it is read in a posted
                    // Runnable before the inner list is built.
                    convertView.post(new Runnable() {
                        @Override
                        public void run() {
                            int width = convertView.getWidth();
                            setRecycleWidth(helper, width, item);
                        }
                    });
                } else {
                    setRecycleWidth(helper, -1, item);
                }
            }else {
                helper.setText(R.id.mFreeType, item.getWorkName());
                setRecycleWidth(helper, widthPixels, item);
            }
        } else {
            helper.setText(R.id.mFreeType, item.getWorkName());
            setRecycleWidth(helper, -1, item);
        }
    }

    /**
     * Vertical GridLayoutManager with one span, so the work types stack in a single column.
     */
    private void setRecycleWidth(BaseViewHolder helper, int layoutWidth, LabourDetailEntity.DataBean.WorkTypeListBeanX item) {
        RecyclerView recyclerView = (RecyclerView) helper.getView(R.id.mFreeWorkerRecycleView);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 1, GridLayoutManager.VERTICAL, false));
        FreeWorkerAdapter adapter = new FreeWorkerAdapter(item.getWorkTypeList(), layoutWidth);
        recyclerView.setAdapter(adapter);
    }
}
