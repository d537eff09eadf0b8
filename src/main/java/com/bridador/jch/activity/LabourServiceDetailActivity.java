/*
 * Shows a labour team's detail page and decides how its contact number may be reached. The team id
 * comes from the launching intent. initNet posts a detail request, and setViewData fills the views
 * from the answer. getVipStatus runs only for a logged-in user; it stores the user's membership
 * level and then calls setPhoneTag, which reads that level and the team id to choose between a
 * dial icon and a membership prompt. onRestart repeats both requests, so returning to this page
 * reloads it.
 */
package com.bridador.jch.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.bridador.jch.R;
import com.bridador.jch.adapter.FreeRecycleViewAdapter;
import com.bridador.jch.app.MyApplication;
import com.bridador.jch.base.BaseActivity;
import com.bridador.jch.entity.LabourDetailEntity;
import com.bridador.jch.network.request.LabourDetailRequst;
import com.bridador.jch.network.request.VipDetail;
import com.bridador.jch.network.response.LabourDetailResponse;
import com.bridador.jch.network.response.VipDetailResponse;
import com.bridador.jch.utils.Constants;
import com.bridador.jch.utils.Utils;
import com.bridador.jch.utils.WebUtils;
import com.bridador.jch.view.TitleBarView;

import java.util.ArrayList;
import java.util.List;

public class LabourServiceDetailActivity extends BaseActivity implements View.OnClickListener {
    private TitleBarView titlebar;
    private NestedScrollView layout;
    private RelativeLayout mHeaderView;
    private ImageView mHeader;
    private TextView mCaptainName;
    private TextView mLevel;
    private TextView mCaptainType;
    private TextView mObtainText;
    private TextView mEnterprise;
    private TextView mEnterpriseText;
    private TextView mScale;
    private TextView mScaleText;
    private TextView mRegion;
    private TextView mRegionText;
    private TextView mLabourFrom;
    private TextView mLabourFromText;
    private TextView mFree;
    private RecyclerView mFreeRecycleView;
    private TextView mFreeTime;
    private TextView mFreeTimeText;
    private TextView mLabourDetails;
    private TextView mLabourDetailsText;
    private RelativeLayout group;
    private Button mReserveBtn;
    private ImageView mCallPhoneIv;
    /**
     * Set from the intent in initNet. setPhoneTag parses it as an int, so it must hold a number
     * whenever setPhoneTag runs.
     */
    private String labourTeamId = "";
    /**
     * Filled from the detail answer and used by callPhone as the number to dial.
     */
    private String phoneNumber;
    private FreeRecycleViewAdapter mAdapter;
    private String vipStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_labour_service_detail);
        initTitle("劳务详情");
        findViewById();
        if (MyApplication.getInstance().getUserInfo() != null) {
            getVipStatus();
        }
        initClick();
        initNet();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // setViewData appends with addAll, so without this clear a reload would list every work
        // type twice.
        mRecycleViewData.clear();
        if (MyApplication.getInstance().getUserInfo() != null) {
            getVipStatus();
        }
        initNet();
        setPhoneTag();

    }

    private void getVipStatus() {
        // The status text is parsed with Integer.parseInt, so a non-numeric value throws.
        // setPhoneTag is called again because this answer can arrive after the page has already
        // been drawn.
        VipDetail vipDetail = new VipDetail(new Response.Listener<VipDetailResponse>() {
            @Override
            public void onResponse(VipDetailResponse Response) {
                // Only status 0 updates the stored level; any other status leaves the level and
                // the controls unchanged.
                if (Response.getStatus() == 0) {
                    MyApplication.getInstance().getUserInfo().setMemberAble(Integer.parseInt(Response.getData().getStatus()));
                    setPhoneTag();
                }
            }
        }, this);
        vipDetail.setUserId(MyApplication.getInstance().getUserInfo().getUserid());
        WebUtils.doPost(vipDetail);
    }

    /**
     * Filled and filtered by setViewData, shown through the adapter built in initRecycleView, and
     * emptied by onRestart.
     */
    private List<LabourDetailEntity.DataBean.WorkTypeListBeanX> mRecycleViewData = new ArrayList<>();

    private void initNet() {
        Intent intent = getIntent();
        // Read again on every call, so onRestart fetches the same team as onCreate.
        labourTeamId = intent.getStringExtra("labourTeamId");
        LabourDetailRequst labourDetailRequst = new LabourDetailRequst(new Response.Listener<LabourDetailResponse>() {
            @Override
            public void onResponse(LabourDetailResponse response) {
                // The loading dialog shown below is closed here on every answer.
                Utils.closeDialog();
                // A non-zero status leaves the views as they were; the dialog has still been
                // closed above.
                if (response.getStatus() == 0) {
                    LabourDetailEntity.DataBean data = response.getData();
                    setViewData(data);
                }
            }
        }, this);
        labourDetailRequst.setLabourTeamId(labourTeamId);
        Utils.showDialog(this);
        WebUtils.doPost(labourDetailRequst);

    }


    private void setViewData(LabourDetailEntity.DataBean data) {
        // The reserve button is hidden whenever details load.
        mReserveBtn.setVisibility(View.GONE);
        phoneNumber = data.getContactsPhone();
        mCaptainName.setText(data.getCaptainName());
        // An icon counts as present only when it is neither null nor empty. Present icons load
        // from Constants.IMAGE_URL plus the returned path; others fall back to the launcher
        // drawable. Both are cropped to a circle.
        if (!(data.getIcon() == null || "".equals(data.getIcon()))) {
            Glide.with(this).load(Constants.IMAGE_URL + data.getIcon()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(mHeader);
        } else {
            Glide.with(this).load(R.drawable.ic_launcher_round).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(mHeader);
        }

        // Without a grade, the level badge disappears and the category label gets the same left
        // margin as the name.
        if (data.getGrade() == null) {
            mLevel.setVisibility(View.GONE);
            ViewGroup.MarginLayoutParams typeParams = (ViewGroup.MarginLayoutParams) mCaptainType.getLayoutParams();
            ViewGroup.MarginLayoutParams nameParams = (ViewGroup.MarginLayoutParams) mCaptainName.getLayoutParams();
            typeParams.leftMargin = nameParams.leftMargin;
        } else {
            mLevel.setText(data.getGrade());
        }
        mCaptainType.setText(data.getLabourCategoryName());
        // Region and origin arrive as keys into MyApplication.CityMap; a key missing from the map
        // gives null text.
        mRegionText.setText(MyApplication.CityMap.get(data.getLabourCity()));
        if (data.getLabourEnterpriseName() == null) {
            mEnterpriseText.setVisibility(View.GONE);
            mEnterprise.setVisibility(View.GONE);
        } else {
            mEnterpriseText.setText(data.getLabourEnterpriseName());
        }
        if (data.getFreeTimeStart() == null) {
            mFreeTimeText.setVisibility(View.GONE);
            mFreeTime.setVisibility(View.GONE);
        } else {
            mFreeTimeText.setText(data.getFreeTimeStart() + " 至 " + data.getFreeTimeEnd());
        }
        mLabourFromText.setText(MyApplication.CityMap.get(data.getLabourAddress()));
        // A null detail hides both the label and the text; the setText below still runs with null.
        if (data.getLabourDetail() == null) {
            mLabourDetailsText.setVisibility(View.GONE);
            mLabourDetails.setVisibility(View.GONE);
        }
        mLabourDetailsText.setText(data.getLabourDetail());
        mScaleText.setText(data.getLabourScale() + " 人");
        setPhoneTag();
        // An empty top-level list hides the free-labour header and its list.
        if (data.getWorkTypeList().size() > 0) {
            mRecycleViewData.addAll(data.getWorkTypeList());
            // Drops entries whose own work type list is empty. num counts removals, so i - num
            // points at the same element in the shrinking list. For [A empty, B with 2, C empty]:
            // i=0 removes index 0 (num 1), i=1 keeps index 0, and i=2 removes index 1, leaving
            // [B]. If every entry is dropped, the empty list still goes to the adapter and the
            // section stays visible.
            int num = 0;
            int index = mRecycleViewData.size();
            for (int i = 0; i < index; i++) {
                if (mRecycleViewData.get(i - num).getWorkTypeList().size() <= 0) {
                    mRecycleViewData.remove(i - num);
                    num++;
                }
            }
            initRecycleView();
        } else {
            mFree.setVisibility(View.GONE);
            mFreeRecycleView.setVisibility(View.GONE);
        }
    }

    /**
     * Branches are checked in order, so on the user's own team both controls are hidden whatever
     * the level. Level 2 shows the dial icon. Levels 1 and 3 show the join prompt, which then
     * gives a toast or the resubmission dialog. With no user, taps go to onClick, which opens
     * login. Any other level keeps the prompt with whatever listener it last had.
     */
    private void setPhoneTag() {
        if (MyApplication.getInstance().getUserInfo() != null && MyApplication.getInstance().getUserInfo().isSelfTeam(Integer.parseInt(labourTeamId))) { //如果是自己的班组，就不再获取联系方式
            mObtainText.setVisibility(View.GONE);
            mCallPhoneIv.setVisibility(View.GONE);
        } else if (MyApplication.getInstance().getUserInfo() != null && MyApplication.getInstance().getUserInfo().getMemberAble() == 2) {
            mObtainText.setVisibility(View.GONE);
            mCallPhoneIv.setVisibility(View.VISIBLE);
            mCallPhoneIv.setOnClickListener(this);
        } else if (MyApplication.getInstance().getUserInfo() != null && MyApplication.getInstance().getUserInfo().getMemberAble() == 1) {
            mObtainText.setVisibility(View.VISIBLE);
            mObtainText.setText("入会获取联系方式");
            // Replaces the activity listener set in initClick, so taps no longer reach onClick
            // until a later branch sets it back.
            mObtainText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(LabourServiceDetailActivity.this, "入会申请审核中", Toast.LENGTH_SHORT).show();
                }
            });
        } else if (MyApplication.getInstance().getUserInfo() != null && MyApplication.getInstance().getUserInfo().getMemberAble() == 3) {
            mObtainText.setVisibility(View.VISIBLE);
            mObtainText.setText("入会获取联系方式");
            mObtainText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDiaLog();
                }
            });
        } else if (MyApplication.getInstance().getUserInfo() == null) {
            mObtainText.setVisibility(View.VISIBLE);
            mCallPhoneIv.setVisibility(View.GONE);
            mObtainText.setText("入会获取联系方式");
            mObtainText.setOnClickListener(this);
        } else {
            mObtainText.setVisibility(View.VISIBLE);
            mCallPhoneIv.setVisibility(View.GONE);
            mObtainText.setText("入会获取联系方式");
        }
    }

    private void showDiaLog() {
        // The positive button opens the membership form again; the negative one only lets the
        // dialog close.
        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("审核未通过")
                .setPositiveButton("重新申请", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(LabourServiceDetailActivity.this, JoinAndEditVipActivity.class);
                        startActivity(intent);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).create();
        alertDialog.show();
        // getButton returns the button only once the dialog has been shown, so the colour is set
        // after show().
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.parseColor("#00c6ff"));
    }

    @Override
    public void findViewById() {
        titlebar = (TitleBarView) findViewById(R.id.titlebar);
        layout = (NestedScrollView) findViewById(R.id.layout);
        mHeaderView = (RelativeLayout) findViewById(R.id.mHeaderView);
        mHeader = (ImageView) findViewById(R.id.mHeader);
        mCaptainName = (TextView) findViewById(R.id.mCaptainName);
        mLevel = (TextView) findViewById(R.id.mLevel);
        mCaptainType = (TextView) findViewById(R.id.mCaptainType);
        mObtainText = (TextView) findViewById(R.id.mObtainText);
        mEnterprise = (TextView) findViewById(R.id.mEnterprise);
        mEnterpriseText = (TextView) findViewById(R.id.mEnterpriseText);
        mScale = (TextView) findViewById(R.id.mScale);
        mScaleText = (TextView) findViewById(R.id.mScaleText);
        mRegion = (TextView) findViewById(R.id.mRegion);
        mRegionText = (TextView) findViewById(R.id.mRegionText);
        mLabourFrom = (TextView) findViewById(R.id.mLabourFrom);
        mLabourFromText = (TextView) findViewById(R.id.mLabourFromText);
        mFree = (TextView) findViewById(R.id.mFree);
        mFreeRecycleView = (RecyclerView) findViewById(R.id.mFreeRecycleView);
        mFreeTime = (TextView) findViewById(R.id.mFreeTime);
        mFreeTimeText = (TextView) findViewById(R.id.mFreeTimeText);
        mLabourDetails = (TextView) findViewById(R.id.mLabourDetails);
        mLabourDetailsText = (TextView) findViewById(R.id.mLabourDetailsText);

        mReserveBtn = (Button) findViewById(R.id.mReserveBtn);
        mCallPhoneIv = (ImageView) findViewById(R.id.mCallPhoneIv);
    }

    private void initRecycleView() {
        mAdapter = new FreeRecycleViewAdapter(mRecycleViewData);
        // One span with horizontal orientation lays the items out in a single row that scrolls
        // sideways.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1, GridLayoutManager.HORIZONTAL, false);
        mFreeRecycleView.setLayoutManager(gridLayoutManager);
        mFreeRecycleView.setAdapter(mAdapter);
    }

    @Override
    public void initClick() {
        mReserveBtn.setOnClickListener(this);
        mObtainText.setOnClickListener(this);
        mCallPhoneIv.setOnClickListener(this);
    }

    /**
     * Taps on mObtainText reach here only while it still has the listener from initClick or from
     * the no-user branch of setPhoneTag.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mObtainText:
                // Without a logged-in user the prompt leads to login; otherwise it leads to the
                // membership form.
                if (MyApplication.getInstance().getUserInfo() == null) {
                    Utils.makeToastAndShow(this, "请登录");
                    startActivity(new Intent(this, LoginActivity.class));
                } else {
                    Intent intent = new Intent(this, JoinAndEditVipActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.mCallPhoneIv:
                callPhone();
                break;
        }
    }

    private void sendBroadCast() {
        Intent intent = new Intent();
        intent.setAction("order");
        intent.putExtra("order", 4);
        sendBroadcast(intent);
    }

    private void callPhone() {
        // ACTION_DIAL opens the dialer with the number filled in and leaves placing the call to
        // the user.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phoneNumber);
        intent.setData(data);
        startActivity(intent);
    }
}
