/*
 * Builds a payment distribution scheme: the user picks a general-contractor enterprise and a
 * project from drop-down popups, types a payment amount, optionally chooses teams with per-team
 * amounts, and submits. On creation, initData fetches the enterprises with their projects. Its
 * response points projectsBean at a default project, and init() then refreshes the fee, bond and
 * distributable labels from that bean. Team choices come back through onActivityResult and are
 * kept in three places that must stay in step: mList (shown rows), groups (same index order,
 * serialized into groupStr) and the running total reservedAmounts. Editing the amount discards all
 * three, and add() posts groupStr with the amount.
 */
package com.bridador.jch.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.bridador.jch.R;
import com.bridador.jch.adapter.CompanySpinnerAdapter;
import com.bridador.jch.adapter.PayedForTeamAdapter;
import com.bridador.jch.adapter.ProjectsSpinnerAdapter;
import com.bridador.jch.app.MyApplication;
import com.bridador.jch.base.BaseActivity;
import com.bridador.jch.entity.SelectTeamEntity;
import com.bridador.jch.entity.TeamAddEntity;
import com.bridador.jch.entity.TeamAddSchemeGroupsEntity;
import com.bridador.jch.network.request.TeamAddInitRequest;
import com.bridador.jch.network.request.TeamAddSchemeRequest;
import com.bridador.jch.network.response.TeamAddInitResponse;
import com.bridador.jch.network.response.TeamAddSchemeResponse;
import com.bridador.jch.utils.CashierInputFilter;
import com.bridador.jch.utils.ToastUtil;
import com.bridador.jch.utils.Utils;
import com.bridador.jch.utils.WebUtils;
import com.bridador.jch.view.BanSlidingHeghtListview;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * The layout is bound by the xUtils annotation and injected in onCreate; the class also serves as
 * the amount field's TextWatcher and as the row-removal callback of PayedForTeamAdapter.
 */
@ContentView(R.layout.activity_team_add_scheme)
public class TeamAddSchemeActivity extends BaseActivity implements View.OnClickListener, TextWatcher, PayedForTeamAdapter.Callback {
    @ViewInject(R.id.construction_project_spinner)
    private TextView construction_project_spinner;
    @ViewInject(R.id.ed)
    private EditText editText;
    @ViewInject(R.id.button_blue)
    private Button button;
    /**
     * Enterprises from the init response, each holding its projects; companyPosition indexes it
     * and both popups read from it.
     */
    private List<TeamAddEntity> entitys;
    @ViewInject(R.id.contractor_enterprise_spinner)
    private TextView contractor_enterprise_spinner;
    private CompanySpinnerAdapter adapter;
    private ArrayAdapter arrayAdapter;
    @ViewInject(R.id.listview)
    private BanSlidingHeghtListview listview;
    private PayedForTeamAdapter mPayedForTeamAdapter;
    /**
     * Teams chosen in SelectTeamActivity, backing the list view; index i matches groups index i.
     */
    private List<SelectTeamEntity> mList;
    @ViewInject(R.id.contractor_project_layout)
    private RelativeLayout contractor_project_layout;
    @ViewInject(R.id.contractor_enterprise_layout)
    private RelativeLayout contractor_enterprise_layout;
    PopupWindow mPopWindow;
    /**
     * The project whose amounts drive the labels and checks; null until initData's response
     * arrives, and onClick ignores every button but submit while it is null.
     */
    TeamAddEntity.ProjectsBean projectsBean;
    private ProjectsSpinnerAdapter adapter1;
    /**
     * Indexes of the chosen enterprise in entitys and of the chosen project in that enterprise's
     * list; both start at 0, so initData's response defaults to the first enterprise's first
     * project.
     */
    private int companyPosition = 0;
    private int mProjectIdPosition = 0;
    @ViewInject(R.id.add_shift)
    private LinearLayout mAddShift;
    private List<TeamAddSchemeGroupsEntity> groups = new ArrayList<>();
    /**
     * JSON of groups sent as the scheme's groups; reset to an empty string whenever the amount
     * changes.
     */
    private String groupStr = "";
    private String mEnterpriseId;
    private int mProjectId;
    @ViewInject(R.id.reserved_amount)
    private TextView mReservedAmount;
    @ViewInject(R.id.distributable_amount)
    private TextView mDistributableAmount;
    @ViewInject(R.id.particulars)
    private TextView particulars;
    /**
     * Sum of the chosen teams' prices, compared against the project's distributable amount in
     * checkInput.
     */
    private double reservedAmounts = 0;

    double distributable;
    /**
     * Eight fee components in a fixed order filled by init() and handed to the detail screen.
     */
    ArrayList<String> list;

    @ViewInject(R.id.performance_bond)
    private EditText mPerformanceBond;
    @ViewInject(R.id.tax_management_fees)
    private EditText mTaxManagementFees;
    private String mDistributableAmountStr;
    private String mPerformanceBondStr;
    private String mTaxManagementFeesStr;
    @ViewInject(R.id.my_linear)
    private LinearLayout my_linear;
    @ViewInject(R.id.group_layuot)
    private LinearLayout group_layuot;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fields must be injected before findViewById and initClick touch them.
        ViewUtils.inject(this);
        initTitle("添加分配方案");
        findViewById();
        initClick();
    }

    @Override
    public void findViewById() {
        entitys = new ArrayList<>();
        button.setText("提交");
        mList = new ArrayList<>();
        mPayedForTeamAdapter = new PayedForTeamAdapter(this, mList, this);
        listview.setAdapter(mPayedForTeamAdapter);
        initData();
    }

    @Override
    public void initClick() {
        button.setOnClickListener(this);
        mAddShift.setOnClickListener(this);
        particulars.setOnClickListener(this);
        contractor_enterprise_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCompanyPopupWindow(contractor_enterprise_layout);
            }
        });
        contractor_project_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (contractor_enterprise_spinner.getText().toString().equals("请选择")) {
                    Toast.makeText(TeamAddSchemeActivity.this, "请先选择总包企业", Toast.LENGTH_SHORT).show();
                } else {
                    showProjectPopupWindow(contractor_project_layout);
                    // Refreshes the labels from the current projectsBean while the popup is open.
                    init();
                }
            }
        });
        // The filter restricts what can be typed into the amount; the watcher then reacts to every
        // change.
        InputFilter[] filters = {new CashierInputFilter()};
        editText.setFilters(filters);
        editText.addTextChangedListener(this);
    }

    /**
     * Colours part of the label red. The span starts at index 6, just past the six-character label
     * "可分配金额：", and ends before the last character. For "可分配金额：1,000.00元" only the number turns
     * red.
     */
    public SpannableString Spannable(String str) {
        SpannableString msp = new SpannableString(str);
        msp.setSpan(new ForegroundColorSpan(Color.parseColor("#FF0000")), 6, str.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return msp;
    }

    @Override
    public void onClick(View v) {
        // Until the init response sets projectsBean, taps on add-team and details do nothing.
        // Submit still reaches checkInput, whose placeholder checks return first.
        if (projectsBean == null && v.getId() != R.id.button_blue) return;
        switch (v.getId()) {
            case R.id.add_shift://添加班组
                Bundle bundle = new Bundle();
                bundle.putSerializable("list", (Serializable) mList);
                // Request code 0 is matched in onActivityResult; the current team list and the
                // project's distributable amount go to the selection screen.
                startActivityForResult(new Intent().setClass(this, SelectTeamActivity.class).putExtra("mProjectId", mProjectId + "").putExtra("distributable", projectsBean.getDistributable()).putExtra("bundle", bundle), 0);
                break;
            case R.id.button_blue://提交
                if (checkInput()) {
                    add();
                }
                break;
            case R.id.particulars://明细
                bundle = new Bundle();
                bundle.putStringArrayList("list", list);
                bundle.putString("money", Utils.roundMoney(projectsBean.getTaxManagementFees()) + "");
                // Passes the eight fee components from init() in their fixed order plus the
                // rounded total; request code 1 has no handling in onActivityResult.
                startActivityForResult(new Intent().setClass(this, TaxManagementFeesActivity.class).putExtra("bundle", bundle), 1);
                break;
        }
    }

    /**
     * Checks run in order and stop at the first failure: enterprise, project, amount, then total.
     * Only the exact strings "" and "0" count as a missing amount. The last check compares the
     * chosen teams' total with the project's distributable amount; with no teams chosen the total
     * is 0.
     */
    private boolean checkInput() {
        if (contractor_enterprise_spinner.getText().toString().trim().equals("请选择")) {
            Toast.makeText(this, "请选择总包企业", Toast.LENGTH_SHORT).show();
            return false;
        } else if (construction_project_spinner.getText().toString().trim().equals("请选择")) {
            Toast.makeText(this, "请选择施工项目", Toast.LENGTH_SHORT).show();
            return false;
        } else if (editText.getText().toString().trim().equals("") || editText.getText().toString().trim().equals("0")) {
            Toast.makeText(this, "请输入付款金额", Toast.LENGTH_SHORT).show();
            return false;
        } else if ((projectsBean.getDistributable()) < (reservedAmounts)) {
            Toast.makeText(this, "可分配金额小于支付金额", Toast.LENGTH_SHORT).show();
            Log.e("checkInput: ", (projectsBean.getDistributable()) + "=====" + (reservedAmounts));
            return false;
        }
        return true;
    }

    /**
     * On status 0 the activity returns result code 1 and closes; any other status only shows the
     * server message and keeps the form.
     */
    private void add() {
        TeamAddSchemeRequest request = new TeamAddSchemeRequest(new Response.Listener<TeamAddSchemeResponse>() {
            @Override
            public void onResponse(TeamAddSchemeResponse response) {
                Toast.makeText(TeamAddSchemeActivity.this, response.getMessage(), Toast.LENGTH_SHORT).show();
                if (response.getStatus() == 0) {
                    TeamAddSchemeActivity.this.setResult(1);
                    TeamAddSchemeActivity.this.finish();
                }
            }
        }, this);
        request.setUserId(MyApplication.getInstance().getUserInfo().getUserid());
        // The ids are concatenated with "" because the request takes strings; groupStr is "" when
        // no team was chosen.
        request.setEnterpriseId(mEnterpriseId + "");
        request.setProjectId(mProjectId + "");
        request.setAmount(editText.getText().toString().trim());
        request.setGroups(groupStr);
        WebUtils.doPost(request);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from the team selection screen with result code 1 are handled; a missing
        // Intent leaves the current selection unchanged.
        if (requestCode == 0 && resultCode == 1) {
            if (data == null) {
                return;
            } else {
                // The total is rebuilt from scratch, so repeated selections do not add up.
                reservedAmounts = 0;
                group_layuot.setVisibility(View.VISIBLE);
                Bundle bundle = data.getBundleExtra("bundle");
                // Grouping with two fixed decimals, e.g. 1234.5 shows as "1,234.50".
                DecimalFormat df = new DecimalFormat(",##0.00");
                projectsBean.setReservedAmount(bundle.getDouble("reservedAmount"));
                mReservedAmount.setText("￥" + df.format(projectsBean.getReservedAmount()));
                // Both lists are cleared and refilled in the same order so delete(position) can
                // remove the same index from each.
                mList.clear();
                groups.clear();
                mList.addAll((List<SelectTeamEntity>) bundle.getSerializable("entity"));
                mPayedForTeamAdapter.notifyDataSetChanged();
                for (int i = 0; i < mList.size(); i++) {
                    TeamAddSchemeGroupsEntity teamAddSchemeGroupsEntity = new TeamAddSchemeGroupsEntity();
                    teamAddSchemeGroupsEntity.setId(mList.get(i).getGroupId());
                    teamAddSchemeGroupsEntity.setAmount(mList.get(i).getPrice());
                    groups.add(teamAddSchemeGroupsEntity);
                    // Prices arrive as strings and are summed as doubles, e.g. "100.50" and "200"
                    // give 300.5.
                    reservedAmounts += Double.parseDouble(mList.get(i).getPrice());
                }
                groupStr = (new Gson()).toJson(groups);
            }
        }
    }

    private void initData() {
        TeamAddInitRequest request = new TeamAddInitRequest(new Response.Listener<TeamAddInitResponse>() {
            @Override
            public void onResponse(TeamAddInitResponse response) {
                // A non-zero status or null data leaves entitys and projectsBean untouched.
                if (response.getStatus() == 0 && response.getData() != null) {
                    entitys.clear();
                    for (TeamAddEntity teamAddEntity : response.getData()) {
                        entitys.add(teamAddEntity);
                    }
                    // The first enterprise and its first project become the default ids, so the
                    // data must hold at least one enterprise with one project.
                    mEnterpriseId = entitys.get(0).getEnterpriseId() + "";
                    mProjectId = entitys.get(0).getProjects().get(0).getProjectId();
                    // Both indexes are 0 here unless a popup was used before the response arrived.
                    projectsBean = entitys.get(companyPosition).getProjects().get(mProjectIdPosition);
                    init();
                }
            }
        }, this);
        request.setUserId(MyApplication.getInstance().getUserInfo().getUserid());
        WebUtils.doPost(request);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Without a project the typed text is wiped and the user is told to pick one first.
        if (construction_project_spinner.getText().toString().equals("请选择")) {
            editText.getText().clear();
            ToastUtil.getShortToastByString(TeamAddSchemeActivity.this, "请先选择施工项目");
        } else {
            // Any amount other than empty or "0" shows the fee breakdown and recalculates it.
            if (s.toString().length() > 0 && !s.toString().equals("0")) {
                my_linear.setVisibility(View.VISIBLE);
                init();
            } else {
                my_linear.setVisibility(View.GONE);
            }
            // Every amount change drops the chosen teams, their total and groupStr, so teams must
            // be chosen again after the amount is edited.
            mList.clear();
            groups.clear();
            reservedAmounts = 0;
            group_layuot.setVisibility(View.GONE);
            mPayedForTeamAdapter.notifyDataSetChanged();
            groupStr = "";
        }
    }

    private void init() {
        list = new ArrayList<>();
        double payMoney = 0;
        // Empty text counts as 0; the amount is parsed before the null check below.
        payMoney = Double.parseDouble(editText.getText().toString().equals("") ? "0" : editText.getText().toString());
        if (projectsBean == null) {
            return;
        }
        // The amount is stored on the bean before any of its fee, bond or distributable values are
        // read.
        projectsBean.setPayMoney(payMoney);
        double bond = projectsBean.getGuaranty();
        double add = projectsBean.getAdd();
        // Order here is add, management, construction, education, local education, enterprise,
        // individual, spate; the detail screen receives the list in this order.
        list.add(String.valueOf(add));
        double management = projectsBean.getManagement();
        list.add(String.valueOf(management));
        double construction = projectsBean.getConstruction();
        list.add(String.valueOf(construction));
        double education = projectsBean.getEducation();
        list.add(String.valueOf(education));
        double localEducation = projectsBean.getLocalEducation();
        list.add(String.valueOf(localEducation));
        double enterprise = projectsBean.getEnterprise();
        list.add(String.valueOf(enterprise));
        double individual = projectsBean.getIndividual();
        list.add(String.valueOf(individual));
        double spate = projectsBean.getSpate();
        list.add(String.valueOf(spate));
        mPerformanceBond.setText("履约保证金：" + Utils.roundMoney(bond) + "元");
        mTaxManagementFees.setText("税金管理费：" + Utils.roundMoney(projectsBean.getTaxManagementFees()) + "元");
        Log.e("init: ", projectsBean.getDistributable() + "");
        mDistributableAmountStr = "可分配金额：" + Utils.roundMoney(projectsBean.getDistributable()) + "元";
        mDistributableAmount.setText(Spannable(mDistributableAmountStr));
        mReservedAmount.setText(Utils.roundMoney(projectsBean.getReservedAmount()));
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    /**
     * Called by PayedForTeamAdapter when a team row is removed.
     */
    @Override
    public void delete(int position) {
        DecimalFormat df = new DecimalFormat(",##0.00");
        mReservedAmount.setText(df.format(projectsBean.getReservedAmount() + Double.parseDouble(mList.get(position).getPrice())));
        // The removed team's amount leaves the total and the groups sent with the scheme.
        reservedAmounts -= Double.parseDouble(mList.get(position).getPrice());
        projectsBean.setReservedAmount(reservedAmounts);
        // Removing the same index from groups and mList keeps them aligned; groupStr is
        // reserialized so the submitted groups match what remains.
        groups.remove(position);
        mList.remove(position);
        groupStr = (new Gson()).toJson(groups);
        // With the last team gone, the team section is hidden.
        if (groups.size() == 0) {
            group_layuot.setVisibility(View.GONE);
        }
    }


    /**
     * The popup is as wide as the enterprise row and focusable; the background drawable together
     * with outside-touchable lets a tap outside dismiss it.
     */
    private void showCompanyPopupWindow(View v) {
        View view = LayoutInflater.from(this).inflate(R.layout.popmenu, null);
        mPopWindow = new PopupWindow(view, contractor_enterprise_layout.getWidth(), LinearLayout.LayoutParams.WRAP_CONTENT, true);
        mPopWindow.setContentView(view);
        ListView listView = (ListView) view.findViewById(R.id.listView);
        listView.setAdapter(new PopAdapter(entitys));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                contractor_enterprise_spinner.setText(entitys.get(position).getEnterpriseName());
                mEnterpriseId = entitys.get(position).getEnterpriseId() + "";
                // A new enterprise resets the project label to the placeholder, which blocks
                // amount input until a project is picked. mProjectId and projectsBean keep their
                // old values until then.
                construction_project_spinner.setText("请选择");
                companyPosition = position;
                mPopWindow.dismiss();
            }
        });
        mPopWindow.setOutsideTouchable(true);
        mPopWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopWindow.showAsDropDown(v, 1, 0);
    }

    private void showProjectPopupWindow(View v) {
        View view = LayoutInflater.from(this).inflate(R.layout.popmenu, null);
        mPopWindow = new PopupWindow(view, contractor_project_layout.getWidth(), LinearLayout.LayoutParams.WRAP_CONTENT, true);
        mPopWindow.setContentView(view);
        ListView listView = (ListView) view.findViewById(R.id.listView);
        // Lists only the projects of the enterprise at companyPosition, so the enterprise must be
        // chosen first.
        listView.setAdapter(new PopProjectAdapter(entitys.get(companyPosition).getProjects()));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                construction_project_spinner.setText(entitys.get(companyPosition).getProjects().get(position).getProjectName());
                mProjectId = entitys.get(companyPosition).getProjects().get(position).getProjectId();
                // The fee rates and amounts shown come from the chosen project.
                mProjectIdPosition = position;
                projectsBean = entitys.get(companyPosition).getProjects().get(mProjectIdPosition);
                init();
                mPopWindow.dismiss();
            }
        });
        mPopWindow.setOutsideTouchable(true);
        mPopWindow.setBackgroundDrawable(new BitmapDrawable());
        // The vertical offset comes from the popmenu_yoff dimension, unlike the enterprise popup's
        // zero offset.
        mPopWindow.showAsDropDown(v, 1, getResources().getDimensionPixelSize(R.dimen.popmenu_yoff));
    }

    /**
     * Lists enterprise names for the enterprise popup; a null list yields no rows.
     */
    private final class PopAdapter extends BaseAdapter {
        private List<TeamAddEntity> mlist;

        public PopAdapter(List<TeamAddEntity> list) {
            mlist = list;
        }

        @Override
        public int getCount() {
            return mlist == null ? 0 : mlist.size();
        }

        @Override
        public Object getItem(int position) {
            return mlist.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row's holder from its tag and inflates a new row only when none is
            // given.
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(getApplicationContext())
                        .inflate(R.layout.pomenu_items, null);
                holder = new ViewHolder();
                convertView.setTag(holder);
                holder.groupItem = (TextView) convertView
                        .findViewById(R.id.textView);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.groupItem.setText(mlist.get(position).getEnterpriseName());
            return convertView;
        }

        private final class ViewHolder {
            TextView groupItem;
        }
    }

    /**
     * Lists project names of one enterprise for the project popup, with the same row reuse as
     * PopAdapter.
     */
    private final class PopProjectAdapter extends BaseAdapter {
        private List<TeamAddEntity.ProjectsBean> ProjectsBeanList;

        public PopProjectAdapter(List<TeamAddEntity.ProjectsBean> list) {
            ProjectsBeanList = list;
        }

        @Override
        public int getCount() {
            return ProjectsBeanList == null ? 0 : ProjectsBeanList.size();
        }

        @Override
        public Object getItem(int position) {
            return ProjectsBeanList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(getApplicationContext())
                        .inflate(R.layout.pomenu_items, null);
                holder = new ViewHolder();
                convertView.setTag(holder);
                holder.groupItem = (TextView) convertView
                        .findViewById(R.id.textView);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.groupItem.setText(ProjectsBeanList.get(position).getProjectName());
            return convertView;
        }

        private final class ViewHolder {
            TextView groupItem;
        }
    }

}
