/*
 * Shows a paged list of projects, each with a nested list of the group bills paid under it.
 * onCreatView resets the page counter, attaches the outer adapter and requests the first page.
 * Each pull from the bottom asks for the next page, and a non-empty reply is appended to list and
 * moves the counter on. The outer adapter builds a fresh inner adapter for every row it binds, so
 * nested rows follow the GroupBillsBean list of the project at that position.
 */
package com.bridador.jch.fragment;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.format.DateUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.bridador.jch.R;
import com.bridador.jch.app.MyApplication;
import com.bridador.jch.base.BaseFragment;
import com.bridador.jch.entity.PaTtoShiftTheBillEntity;
import com.bridador.jch.network.request.PaTtoShiftTheBillRequest;
import com.bridador.jch.network.response.PaTtoShiftTheBillResponse;
import com.bridador.jch.utils.WebUtils;
import com.bridador.jch.view.BanSlidingHeghtListview;

import java.util.ArrayList;
import java.util.List;

public class PaTtoShiftTheBillFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener<ListView> {


    /**
     * Sent to the server as the string "15", the number of projects per page.
     */
    private static final String PAGESIZE = "15";
    /**
     * Static, so all instances share it; onCreatView sets it back to 0 so each new view starts at
     * the first page. It only advances on a non-empty reply, so an empty or failed reply makes the
     * next pull ask for the same page again.
     */
    private static int CURRENTPAGE = 0;
    View emptyView;
    private PullToRefreshListView mPullToRefreshListView;
    private List<PaTtoShiftTheBillEntity> list;
    private PaTtoShiftTheBillAdapter adapter;

    @Override
    public View onCreatView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.fragment_pay_to_shift_the_bill, null, false);
        mPullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.ws_listview);
        emptyView = view.findViewById(R.id.empty);
        initPullToRefresh();
        list = new ArrayList<>();
        adapter = new PaTtoShiftTheBillAdapter();
        mPullToRefreshListView.setAdapter(adapter);
        CURRENTPAGE = 0;
        getDatas();
        return view;
    }

    private void getDatas() {
        PaTtoShiftTheBillRequest request = new PaTtoShiftTheBillRequest(new Response.Listener<PaTtoShiftTheBillResponse>() {
            @Override
            public void onResponse(PaTtoShiftTheBillResponse response) {
                if (response.getStatus() == 0) {
                    // An empty page sets the empty view, but the ListView only shows it while the
                    // adapter has no items, in practice when the very first page is empty.
                    if (response.getData().size() != 0) {
                        list.addAll(response.getData());
                        adapter.notifyDataSetChanged();
                        CURRENTPAGE++;
                    } else {
                        mPullToRefreshListView.setEmptyView(emptyView);
                    }
                }
            }
        }, PaTtoShiftTheBillFragment.this);
        request.setUserId(MyApplication.getInstance().getUserInfo().getUserid());
        request.setCurrentPage(CURRENTPAGE + "");
        request.setPageSize(PAGESIZE);
        WebUtils.doPost(request);
    }


    public void initPullToRefresh() {
        // Pulling only works from the end, so a pull always loads more and never reloads from page
        // 0.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mPullToRefreshListView.setOnRefreshListener(this);
        mPullToRefreshListView.getLoadingLayoutProxy(false, true).setLastUpdatedLabel("上拉加载");
        mPullToRefreshListView.getLoadingLayoutProxy(false, true).setPullLabel("");
        mPullToRefreshListView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载...");
        mPullToRefreshListView.getLoadingLayoutProxy(false, true).setReleaseLabel("放开以加载");

    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // The last-updated label is set to the current date and time at the start of each pull.
        String label = "更新于:" + DateUtils.formatDateTime(getActivity(),
                System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                        | DateUtils.FORMAT_SHOW_DATE
                        | DateUtils.FORMAT_ABBREV_ALL);
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        getDatas();
        // The spinner closes after a fixed 1000 ms, whether or not the reply has arrived by then.
        mPullToRefreshListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPullToRefreshListView.onRefreshComplete();
            }
        }, 1000);
    }


    public class PaTtoShiftTheBillAdapter extends BaseAdapter {

        private LayoutInflater mInflater;

        public PaTtoShiftTheBillAdapter() {
            mInflater = LayoutInflater.from(getActivity());
        }

        @Override
        public int getCount() {
            // Counts the fragment's shared list, which getDatas grows and follows with
            // notifyDataSetChanged.
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position serves as the id because the entities carry no id that is used here.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.pay_to_shift_the_bill_item, null);
                viewHolder.projectName = (TextView) convertView.findViewById(R.id.projectname);
                viewHolder.listView = (BanSlidingHeghtListview) convertView.findViewById(R.id.listview);
                viewHolder.emptyView = convertView.findViewById(R.id.empty);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.projectName.setText(list.get(position).getProjectName());
            // A new inner adapter on every bind makes a recycled row show the bills of its current
            // project instead of the previous one.
            PaTtoShiftTheBillFragment.PaTtoShiftTheBillListViewAdapter paTtoShiftTheBillListViewAdapter = new PaTtoShiftTheBillListViewAdapter(list.get(position).getGroupBills());
            viewHolder.listView.setAdapter(paTtoShiftTheBillListViewAdapter);
            // Each project row has its own empty view, shown when that project has no group bills.
            viewHolder.listView.setEmptyView(viewHolder.emptyView);
            return convertView;
        }


        public  class ViewHolder {
            private TextView projectName;
            BanSlidingHeghtListview listView;
            private View emptyView;

        }

    }

    public class PaTtoShiftTheBillListViewAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        private List<PaTtoShiftTheBillEntity.GroupBillsBean> groupBills;

        public PaTtoShiftTheBillListViewAdapter(List<PaTtoShiftTheBillEntity.GroupBillsBean> groupBills) {
            this.groupBills = groupBills;
            mInflater = LayoutInflater.from(getActivity());

        }

        @Override
        public int getCount() {
            return groupBills.size();
        }

        @Override
        public Object getItem(int i) {
            return groupBills.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;

            if (view == null) {
                holder = new ViewHolder();
                view = mInflater.inflate(R.layout.pay_to_shift_the_bill_list_item, null);
                holder.type = (TextView) view.findViewById(R.id.type);
                holder.name = (TextView) view.findViewById(R.id.name);
                holder.xieyi = (TextView) view.findViewById(R.id.xieyi);
                holder.times = (TextView) view.findViewById(R.id.times);
                holder.total_payment_amount = (TextView) view.findViewById(R.id.total_payment_amount);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            holder.name.setText(groupBills.get(i).getGroupName());
            holder.type.setText(groupBills.get(i).getGroupType());
            SpannableString ss = new SpannableString("累计支付金额：" + groupBills.get(i).getPayed() + "元");
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#ff7800"));
            // "累计支付金额：" is 7 characters, so the colour covers the amount and "元". For example,
            // payed 120 gives "累计支付金额：120元", 11 characters long, with indices 7 to 11 coloured.
            ss.setSpan(colorSpan, 7, ss.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            holder.total_payment_amount.setText(ss);
            SpannableString ss1 = new SpannableString("支付：" + groupBills.get(i).getTimes() + "次");
            ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(Color.parseColor("#ff7800"));
            // "支付：" is 3 characters, so only the count and "次" are coloured. For example, times 4
            // gives "支付：4次" with indices 3 to 5 coloured.
            ss1.setSpan(colorSpan1, 3, ss1.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            holder.times.setText(ss1);
            return view;
        }


        public class ViewHolder {
            TextView type;
            TextView name;
            TextView xieyi;
            TextView times;
            TextView total_payment_amount;
        }
    }
}
