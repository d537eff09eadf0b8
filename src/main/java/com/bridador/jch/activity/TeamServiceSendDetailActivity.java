/*
 * Shows one labour-cost payment in detail. It reads the payment id from the "paymentId" extra,
 * posts a single detail request for page 0 with 15 rows, and fills the header fields from the
 * reply. Each money line is built as a label, a number and a trailing "元", and only the number is
 * coloured through Spannable. The reply's detail list then becomes the adapter of the embedded
 * list view.
 */
package com.bridador.jch.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.android.volley.Response;
import com.bridador.jch.R;
import com.bridador.jch.adapter.TeamServiceSendDetailAdapter;
import com.bridador.jch.app.MyApplication;
import com.bridador.jch.base.BaseActivity;
import com.bridador.jch.entity.LabourCostDetailEntity;
import com.bridador.jch.network.request.LabourCostDetailRequest;
import com.bridador.jch.network.response.LabourCostDetailResponse;
import com.bridador.jch.utils.Utils;
import com.bridador.jch.utils.WebUtils;
import com.bridador.jch.view.BanSlidingHeghtListview;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 队伍劳务费发放明细
 */
@ContentView(R.layout.activity_team_service_send_detail)
public class TeamServiceSendDetailActivity extends BaseActivity {

    @ViewInject(R.id.ban_listview)
    private BanSlidingHeghtListview mListview;
    @ViewInject(R.id.projectname)
    private TextView projectname;
    @ViewInject(R.id.status)
    private TextView status;
    @ViewInject(R.id.company_name)
    private TextView company_name;
    @ViewInject(R.id.time)
    private TextView time;
    @ViewInject(R.id.pay_money)
    private TextView pay_money;
    @ViewInject(R.id.allot_money)
    private TextView allot_money;
    @ViewInject(R.id.manager_pay)
    private TextView manager_pay;
    @ViewInject(R.id.cash_deposit)
    private TextView cash_deposit;
    @ViewInject(R.id.fenpei_money)
    private TextView fenpei_money;
    private TeamServiceSendDetailAdapter adapter;
    private List<LabourCostDetailEntity.DetailListBean> list;
    /**
     * Fixed at 0, so only the first page of detail rows is ever requested.
     */
    private static final int CURRENTPAGE = 0;
    private static final String PAGESIZE = "15";
    String projectId = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        initTitle("劳务费发放明细");
        // Held as a String because the list screen passes the id converted to text. It is sent as
        // the request's paymentId.
        projectId = getIntent().getStringExtra("paymentId");
        findViewById();
    }

    @Override
    public void findViewById() {
        list = new ArrayList<>();
        getDetail();
    }

    /**
     * Colours the characters from start up to, but not including, end. Both indices must lie
     * within str, and the color text must be in a form Color.parseColor accepts, such as
     * "#666666".
     */
    public SpannableString Spannable(String str, int start, int end, String color) {
        SpannableString spannableString = new SpannableString(str);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor(color)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    private void getDetail() {
        LabourCostDetailRequest laborCostDetailRequest = new LabourCostDetailRequest(new Response.Listener<LabourCostDetailResponse>() {
            @Override
            public void onResponse(LabourCostDetailResponse response) {
                // On a non-zero status the fields keep their layout defaults and no list adapter
                // is set.
                if (response.getStatus() == 0) {
                    projectname.setText(response.getData().getProjectName());
                    status.setText(response.getData().getCheckStatus());
                    company_name.setText("总包企业："+response.getData().getEnterpriseName());
                    time.setText(response.getData().getApplyTime());
                    String total=  "付款金额："+response.getData().getAmount()+"元";
                    // The label "付款金额：" is 5 characters long, so the span starts at 5, and length
                    // - 1 leaves "元" uncoloured. For example, "付款金额：100元" has length 9, so
                    // characters 5 to 8 ("100") are coloured.
                    pay_money.setText(Spannable(total, 5, total.length() - 1, "#666666"));
                    // Only the allocated amount passes through Utils.roundMoney; the other amounts
                    // are shown as the server sends them.
                    String already = "已分配金额："+ Utils.roundMoney(response.getData().getAlready())+"元";
                    // "已分配金额：" is 6 characters long, hence start 6. This amount and the reserved
                    // amount use the orange colour; the rest use grey.
                    allot_money.setText(Spannable(already, 6, already.length() - 1, "#ff6600"));
                    String guaranty =    "履约保证金："+response.getData().getGuaranty()+"元";
                    cash_deposit.setText(Spannable(guaranty, 6, guaranty.length()-1, "#666666"));
                    String taxManagement ="税金管理费："+response.getData().getTaxManagement()+"元";
                    manager_pay.setText(Spannable(taxManagement, 6, taxManagement.length() - 1, "#666666"));
                    String reserved =    "预留金额："+response.getData().getReserved()+"元";
                    fenpei_money.setText(Spannable(reserved, 5, reserved.length() - 1, "#ff6600"));
                    // A new adapter is built from the reply's detail list on every successful
                    // response; the list field created in findViewById is not handed to it.
                    adapter = new TeamServiceSendDetailAdapter(response.getData().getDetailList(), TeamServiceSendDetailActivity.this);
                    mListview.setAdapter(adapter);
                }

            }
        }, TeamServiceSendDetailActivity.this);
        laborCostDetailRequest.setPaymentId(projectId);
        // As on the list screen, an empty user id is sent when no user info is stored.
        laborCostDetailRequest.setUserId(MyApplication.getInstance().getUserInfo() == null ? "" : MyApplication.getInstance().getUserInfo().getUserid());
        laborCostDetailRequest.setCurrentPage(CURRENTPAGE + "");
        laborCostDetailRequest.setPageSize(PAGESIZE);
        WebUtils.doPost(laborCostDetailRequest);


    }

    @Override
    public void initClick() {

    }
}
