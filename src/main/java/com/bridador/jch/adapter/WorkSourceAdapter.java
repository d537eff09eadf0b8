/*
 * Binds a list of project listings to ListView rows. Each row shows the project's name, city,
 * start-to-end dates, enrolment count, recommend and verified badges, and up to two of its
 * profession requirements. getView inflates or recycles a row, caches its child views in a
 * ViewHolder and resets the fields that differ per listing. It then picks a fill method by the
 * project's type code: 4 goes to initTroop, 5 and 6 to initTeamAndWorker, 7 to initManager. Each
 * fill method reads the first two entries of the listing's profession list, resolves their names
 * through JCHCache, and shows a "more" hint when there are more than two. Tapping a row opens
 * WorkSourceDetailActivity for that project.
 */
package com.bridador.jch.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bridador.jch.R;
import com.bridador.jch.activity.WorkSourceDetailActivity;
import com.bridador.jch.entity.worksouce.source.ProjectProfessionsList;
import com.bridador.jch.entity.worksouce.source.SourceInfo;
import com.bridador.jch.utils.JCHCache;
import com.bridador.jch.utils.Utils;

import java.util.List;

public class WorkSourceAdapter extends BaseAdapter {
    /**
     * Holds the row's child views so a recycled row skips findViewById; one instance is stored as
     * each row view's tag and read back by getView.
     */
    public class ViewHolder {
        TextView mProjectName;// 工程名称
        ImageView iv_image;
        TextView tv_goodpercent;
        TextView tv_needcount;
        TextView mFabao;
        TextView mFabao2;
        TextView tv_needcount2;
        TextView tv_price;
        TextView tv_price2;
        TextView mType;
        TextView mRecommend;// 推荐
        TextView mCheckUp;// 核实
        TextView mCity;// 工作地址
        TextView mTime;// 起止时间
        TextView mNumber;
        TextView mMore;// 显示查看更多
        TextView tv_jobs;
        TextView tv_jobs2;
        TextView tv_receive_area;
        LinearLayout mLayout; // 第二个工种的布局
        LinearLayout mLayoutClick;// 整个布局的点击
    }

    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Kept by reference, so getCount, getView and the click handler all read the list's current
     * contents; the adapter never copies or changes it.
     */
    private List<SourceInfo> infos;

    public WorkSourceAdapter(Context mContext,
            List<SourceInfo> infos) {
        this.mContext = mContext;
        this.infos = infos;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return infos.size();
    }

    @Override
    public Object getItem(int position) {
        return infos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position itself is the id, so an id is not tied to a listing and shifts when entries
        // are inserted or removed.
        return position;
    }

    /**
     * Lint's InflateParams warning is suppressed because the row is inflated with a null parent,
     * so the layout params on the XML root are not applied.
     */
    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView,
            ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no row is available for reuse: inflate one, look up each child
        // once and keep them in a new holder as the view's tag; otherwise the holder comes back
        // from the tag of the recycled row.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.ws_listview_item,
                    null);
            holder.mProjectName = (TextView) convertView
                    .findViewById(R.id.ws_project_name);
            holder.tv_needcount = (TextView) convertView
                    .findViewById(R.id.tv_needcount);
            holder.mFabao = (TextView) convertView
                    .findViewById(R.id.fabao_text);
            holder.mFabao2 = (TextView) convertView
                    .findViewById(R.id.tv_price_2_l);
            holder.mType = (TextView) convertView.findViewById(R.id.type);
            holder.mCity = (TextView) convertView
                    .findViewById(R.id.tv_city);
            holder.mTime = (TextView) convertView
                    .findViewById(R.id.iv_time);
            holder.tv_jobs = (TextView) convertView
                    .findViewById(R.id.tv_jobs);
            holder.tv_jobs2 = (TextView) convertView
                    .findViewById(R.id.tv_jobs2);
            holder.mCheckUp = (TextView) convertView
                    .findViewById(R.id.tv_checkup);
            holder.mRecommend = (TextView) convertView
                    .findViewById(R.id.tv_recommend);
            holder.mNumber = (TextView) convertView
                    .findViewById(R.id.tv_number);
            holder.mMore = (TextView) convertView
                    .findViewById(R.id.more_text);
            holder.tv_needcount2 = (TextView) convertView
                    .findViewById(R.id.tv_needcount2);
            holder.tv_price = (TextView) convertView
                    .findViewById(R.id.tv_price);
            holder.tv_price2 = (TextView) convertView
                    .findViewById(R.id.tv_price2);
            holder.mLayout = (LinearLayout) convertView
                    .findViewById(R.id.tv_linear);
            holder.mLayoutClick = (LinearLayout) convertView
                    .findViewById(R.id.layout_click);
            holder.tv_receive_area = (TextView) convertView
                    .findViewById(R.id.tv_receive_area);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // mList is the same list the fill methods null-check through getProfessionis(), so it may
        // be null; they only call size() or get() on it after that check.
        SourceInfo msourcesInfo = infos.get(position);
        List<ProjectProfessionsList> mList = msourcesInfo
                .getProfessionis();
        msourcesInfo.getProject().getReceive();
        // 起止时间：开始时间至结束时间
        String label = "起止时间：";
        // Joins the label, the project's start value, 至 and its end value exactly as the getters
        // return them, with no date formatting here.
        String time = label
                + msourcesInfo.getProject().getStarttime() + "至"
                + msourcesInfo.getProject().getEndtime();
        holder.mTime.setText(time);

        // 工程名称
        String mProjectName = msourcesInfo.getProject().getName();
        holder.mProjectName.setText(mProjectName);
        holder.mCity.setText(msourcesInfo.getProject().getCityName());

        holder.tv_receive_area
                .setText(msourcesInfo.getProject().getCreatetime());
        // A recycled row may last have shown a team, whose counts and prices initTroop hides.
        holder.tv_needcount.setVisibility(View.VISIBLE);
        holder.mFabao.setVisibility(View.VISIBLE);
        holder.tv_price.setVisibility(View.VISIBLE);
        holder.tv_needcount2.setVisibility(View.VISIBLE);
        holder.mFabao2.setVisibility(View.VISIBLE);
        holder.tv_price2.setVisibility(View.VISIBLE);
        // Blanking the first profession's text and hiding the second-profession block and the
        // "more" hint means a listing with an empty profession list, or a type outside 4 to 7,
        // shows none of the previous listing's values, because then no fill method writes them.
        holder.mType.setText("");
        holder.tv_jobs.setText("");
        holder.tv_needcount.setText("");
        holder.tv_price.setText("");
        holder.mFabao.setText("");
        holder.mLayout.setVisibility(View.GONE);
        holder.mMore.setVisibility(View.GONE);
        // 根据type的类型设置mType的内容
        // 4.队伍 5.班组 6.工人 7.管理人员
        if(msourcesInfo.getProject().getType()==4){
            // Only the fill method changes between types: 4 hides counts and prices, 5 and 6 share
            // one method that picks the price label from the max price, and 7 always labels prices
            // as wages.
            holder.mType.setText("队伍");
            initTroop(holder, msourcesInfo, mList);
        }else if(msourcesInfo.getProject().getType()==5){
            holder.mType.setText("班组");
            initTeamAndWorker(holder, msourcesInfo, mList);
        }else if(msourcesInfo.getProject().getType()==6){
            holder.mType.setText("工人");
            initTeamAndWorker(holder, msourcesInfo, mList);
        }else if(msourcesInfo.getProject().getType()==7){
            holder.mType.setText("管理人员");
            initManager(holder, msourcesInfo, mList);
        }
        // 报名人数
        holder.mNumber.setText("已报名" + msourcesInfo.getEnrollnum()
                + "人");

        // 整个布局的点击
        holder.mLayoutClick.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The handler reads infos.get(position) when tapped, not the listing bound here,
                // so it opens whatever entry sits at that position at click time; the project id
                // goes in as a string extra named projectId.
                Intent intent = new Intent(mContext,
                        WorkSourceDetailActivity.class);
                intent.putExtra("projectId",
                        infos.get(position).getProject().getId()
                                + "");
                intent.putExtra("flag", true);
                // FLAG_ACTIVITY_NEW_TASK lets startActivity succeed when mContext is not an
                // Activity, such as an application context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        });
        // Both badges are set on every bind and shown only for a value of exactly 1; any other
        // value, including 0 or 2, hides them, and a recycled row never keeps the previous
        // listing's badge.
        if (msourcesInfo.getRecommend() == 1) {
            holder.mRecommend.setVisibility(View.VISIBLE);
        } else {
            holder.mRecommend.setVisibility(View.GONE);
        }

        if (msourcesInfo.getValidate() == 1) {
            holder.mCheckUp.setVisibility(View.VISIBLE);
        } else {
            holder.mCheckUp.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Fills the profession block for type 7. Each shown entry gets the fixed 工资: label and a
     * min-max range, e.g. min 3000 and max 5000 give spiltStr(3000) + "-" + spiltStr(5000) + 元;
     * unlike initTeamAndWorker, a max of 0 is still shown as a range. Two or more entries fill
     * both blocks from entries 0 and 1, exactly one hides the second block, and an empty list
     * leaves the fields as getView reset them.
     */
    private void initManager(ViewHolder holder,
                                           SourceInfo msourcesInfo, List<ProjectProfessionsList> mList) {
        if (msourcesInfo.getProfessionis() != null) {
            // Only the first two entries fit in the row, so the hint shows from three up: size 3
            // shows the hint and both blocks, size 2 shows both blocks without it.
            if (mList.size() > 2) {
                holder.mMore.setVisibility(View.VISIBLE);
            } else {
                holder.mMore.setVisibility(View.GONE);
            }
            if (mList.size() > 1) {
                holder.mLayout.setVisibility(View.VISIBLE);
                // 显示第一个的工资和人数
                holder.mFabao.setText("工资:");
                holder.mFabao2.setText("工资:");
                // 拿到第一个人的工种

                holder.tv_jobs.setText(JCHCache.getInstance(mContext)
                        .getSlaveNameById(Integer.valueOf(mList.get(0).getProfessionid())));

                holder.tv_needcount
                        .setText(mList.get(0).getNum() + "人");
                double mPriceFristLower = mList.get(0)
                        .getMinprice();
                double mPriceFristSenor = mList.get(0)
                        .getMaxprice();
                holder.tv_price.setText(Utils
                        .spiltStr(mPriceFristLower)
                        + "-"
                        + Utils.spiltStr(mPriceFristSenor)
                        + "元");

                holder.tv_jobs2.setText(JCHCache.getInstance(mContext)
                        .getSlaveNameById(Integer.valueOf(mList.get(1).getProfessionid())));
                holder.tv_needcount2
                        .setText(mList.get(1).getNum() + "人");
                double mPriceSecondLower = mList.get(1)
                        .getMinprice();
                double mPriceSecondSenor = mList.get(1)
                        .getMaxprice();
                holder.tv_price2.setText(Utils
                        .spiltStr(mPriceSecondLower)
                        + "-"
                        + Utils.spiltStr(mPriceSecondSenor)
                        + "元");
            } else if (mList.size() == 1) {
                // With exactly one entry only the first block is written; the second block is
                // hidden as a whole, so its labels keep whatever text they had.
                holder.mLayout.setVisibility(View.GONE);
                // 显示第一个的工资和人数
                holder.mFabao.setText("工资:");

                // 拿到第一个人的工种

                holder.tv_jobs.setText(JCHCache.getInstance(mContext)
                        .getSlaveNameById(Integer.valueOf(mList.get(0).getProfessionid())));
                holder.tv_needcount
                        .setText(mList.get(0).getNum() + "人");
                double mPriceFristLower = mList.get(0)
                        .getMinprice();
                double mPriceFristSenior = mList.get(0)
                        .getMaxprice();
                holder.tv_price.setText(Utils
                        .spiltStr(mPriceFristLower)
                        + "-"
                        + Utils.spiltStr(mPriceFristSenior)
                        + "元");
            }
        }
    }

    /**
     * 队伍信息初始化
     */
    private void initTroop(ViewHolder holder,
                           SourceInfo msourcesInfo, List<ProjectProfessionsList> mList) {
        // Team rows show only profession names: counts, price labels and prices are hidden for
        // every shown entry, and nothing here writes their text, which getView has already blanked
        // for the first block.
        if (msourcesInfo.getProfessionis() != null) {
            if (mList.size() > 2) {
                holder.mMore.setVisibility(View.VISIBLE);
            } else {
                holder.mMore.setVisibility(View.GONE);
            }
            if (mList.size() > 1) {
                holder.mLayout.setVisibility(View.VISIBLE);
                // 队伍不显示人数和工资
                holder.tv_needcount.setVisibility(View.GONE);
                holder.mFabao.setVisibility(View.GONE);
                holder.tv_price.setVisibility(View.GONE);
                holder.tv_needcount2.setVisibility(View.GONE);
                holder.mFabao2.setVisibility(View.GONE);
                holder.tv_price2.setVisibility(View.GONE);

                // 拿到第一个人的工种
                holder.tv_jobs.setText(JCHCache.getInstance(mContext)
                        .getSlaveNameById(Integer.valueOf(mList.get(0).getProfessionid())));

                holder.tv_jobs2.setText(JCHCache.getInstance(mContext)
                        .getSlaveNameById(Integer.valueOf(mList.get(1).getProfessionid())));

            } else if (mList.size() == 1) {
                // With one entry only the first block's count and price views are hidden; the
                // second block disappears as a whole through mLayout.
                holder.tv_needcount.setVisibility(View.GONE);
                holder.mFabao.setVisibility(View.GONE);
                holder.tv_price.setVisibility(View.GONE);
                holder.mLayout.setVisibility(View.GONE);
                // 拿到第一个人的工种
                holder.tv_jobs.setText(JCHCache.getInstance(mContext)
                        .getSlaveNameById(Integer.valueOf(mList.get(0).getProfessionid())));
            }
        }
    }

    /**
     * Fills the profession block for types 5 and 6. For each shown entry a max price of 0.0 means
     * a single fixed amount: the label becomes 包活金额 and only the min is shown, e.g. min 8000 and
     * max 0 give spiltStr(8000) + 元. Any other max gives the 工日单价 label and a range, e.g. min 200
     * and max 300 give spiltStr(200) + "-" + spiltStr(300) + 元. Both branches set the label's
     * visibility and text, so neither carries over from a recycled row.
     */
    public void initTeamAndWorker(ViewHolder holder,
            SourceInfo msourcesInfo, List<ProjectProfessionsList> mList) {
        if (msourcesInfo.getProfessionis() != null) {
            if (mList.size() > 2) {
                holder.mMore.setVisibility(View.VISIBLE);
            } else {
                holder.mMore.setVisibility(View.GONE);
            }
            if (mList.size() > 1) {
                holder.mLayout.setVisibility(View.VISIBLE);
                // 显示第一个的工资和人数
                // 拿到第一个人的工种
                holder.tv_jobs.setText(JCHCache.getInstance(mContext)
                        .getSlaveNameById(Integer.valueOf(mList.get(0).getProfessionid())));

                holder.tv_needcount
                        .setText(mList.get(0).getNum() + "人");
                double mPriceFristLower = mList.get(0)
                        .getMinprice();
                double mPriceFristSenor = mList.get(0)
                        .getMaxprice();
                // Exact comparison with 0.0: any nonzero max, however small, takes the range
                // branch.
                if (mPriceFristSenor == 0.0) {
                    holder.tv_price.setText(Utils
                            .spiltStr(mPriceFristLower) + "元");
                    holder.mFabao.setVisibility(View.VISIBLE);
                    holder.mFabao.setText("包活金额");

                } else {
                    holder.mFabao.setVisibility(View.VISIBLE);
                    holder.mFabao.setText("工日单价");
                    holder.tv_price.setText(Utils
                            .spiltStr(mPriceFristLower)
                            + "-"
                            + Utils.spiltStr(mPriceFristSenor)
                            + "元");
                }

                // The second entry follows the same zero-max rule, writing into the second block's
                // own label and price views.
                holder.tv_jobs2.setText(JCHCache.getInstance(mContext)
                        .getSlaveNameById(Integer.valueOf(mList.get(1).getProfessionid())));
                holder.tv_needcount2
                        .setText(mList.get(1).getNum() + "人");
                double mPriceSecondLower = mList.get(1)
                        .getMinprice();
                double mPriceSecondSenor = mList.get(1)
                        .getMaxprice();
                if (mPriceSecondSenor == 0.0) {
                    holder.tv_price2.setText(Utils
                            .spiltStr(mPriceSecondLower) + "元");
                    holder.mFabao2.setVisibility(View.VISIBLE);
                    holder.mFabao2.setText("包活金额");
                } else {
                    holder.mFabao2.setVisibility(View.VISIBLE);
                    holder.mFabao2.setText("工日单价");
                    holder.tv_price2
                            .setText(Utils
                                    .spiltStr(mPriceSecondLower)
                                    + "-"
                                    + Utils
                                    .spiltStr(mPriceSecondSenor)
                                    + "元");
                }
            } else if (mList.size() == 1) {
                // One entry: the second block is hidden and the first entry is labelled and priced
                // by the same zero-max rule as above.
                holder.mLayout.setVisibility(View.GONE);
                // 显示第一个的工资和人数

                // 拿到第一个人的工种
                holder.tv_jobs.setText(JCHCache.getInstance(mContext)
                        .getSlaveNameById(Integer.valueOf(mList.get(0).getProfessionid())));
                holder.tv_needcount
                        .setText(mList.get(0).getNum() + "人");
                double mPriceFristLower = mList.get(0)
                        .getMinprice();
                double mPriceFristSenor = mList.get(0)
                        .getMaxprice();
                if (mPriceFristSenor == 0.0) {
                    holder.mFabao.setVisibility(View.VISIBLE);
                    holder.mFabao.setText("包活金额");
                    holder.tv_price.setText(Utils
                            .spiltStr(mPriceFristLower) + "元");
                } else {
                    holder.mFabao.setVisibility(View.VISIBLE);
                    holder.mFabao.setText("工日单价");
                    holder.tv_price.setText(Utils
                            .spiltStr(mPriceFristLower)
                            + "-"
                            + Utils.spiltStr(mPriceFristSenor)
                            + "元");
                }
            }
        }
    }

}
