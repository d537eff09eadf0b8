/*
 * Shows one signed project and its counterpart user, loaded by the projectId taken from the
 * launching Intent. onCreate binds the views, then getSignedNet posts the user and project ids.
 * The callback stores project and projectUser in fields, fills the project and person sections,
 * reveals one of three layouts by project type and fills the contract list. The call and message
 * buttons read projectUser, so they do nothing until a successful response has set it.
 */
package com.bridador.jch.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.bridador.jch.R;
import com.bridador.jch.adapter.MyThenSignedAdapter;
import com.bridador.jch.app.MyApplication;
import com.bridador.jch.base.BaseActivity;
import com.bridador.jch.entity.Project;
import com.bridador.jch.entity.ProjectUser;
import com.bridador.jch.entity.ThenWorkEnrollinfo;
import com.bridador.jch.entity.ThenWorkSignedEntity;
import com.bridador.jch.entity.ThenWorkSignedInfo;
import com.bridador.jch.network.request.ThenWorkSignedRequest;
import com.bridador.jch.network.response.ThenWorkSignedResonse;
import com.bridador.jch.utils.Constants;
import com.bridador.jch.utils.ImageUtils;
import com.bridador.jch.utils.Utils;
import com.bridador.jch.utils.WebUtils;
import com.bridador.jch.view.AlertDialog;
import com.bridador.jch.view.RoundImageView;

import java.util.List;

public class MyThenWorkSignedActivity extends BaseActivity implements View.OnClickListener {
    private RoundImageView mAvatar;
    private LinearLayout mTeamLayout;
    private LinearLayout mWorkerLayout;
    private LinearLayout mManagerLayout;
    private TextView mName;
    private ImageView mIdentification;
    private TextView mComment;
    private ImageView mTel;
    private ImageView mMessage;
    private TextView mMedal;
    private TextView mCity;
    private TextView mProfession;
    private TextView mWorkersProfession;
    private TextView mSign;
    private TextView mProjectName;
    private TextView mProjectTime;
    private TextView mProjectPlace;
    private TextView mProjectArea;
    private TextView mProjectCompany;

    private ListView mListView;

    /**
     * String id from the launching screen's projectId extra, sent unchanged in the request.
     */
    private String projectId;
    private MyThenSignedAdapter mAdapter;
    /**
     * Set only by a successful response; onClick relies on projectUser staying null until then.
     */
    Project project;
    ProjectUser projectUser;
    List<ThenWorkEnrollinfo> enrollinfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_then_work_signed);
        // Read before getSignedNet runs, since the request carries it.
        projectId = getIntent().getStringExtra("projectId");
        findViewById();
        getSignedNet();
    }

    @Override
    public void findViewById() {
        initTitle("在线签约");
        mTeamLayout = (LinearLayout) findViewById(R.id.team_signed_layout);
        mWorkerLayout = (LinearLayout) findViewById(R.id.worker_signed_layout);
        mManagerLayout = (LinearLayout) findViewById(R.id.mananger_signed_layout);

        mName = (TextView) findViewById(R.id.my_then_signed_name);
        mIdentification = (ImageView) findViewById(R.id.my_then_signed_identification);
        mComment = (TextView) findViewById(R.id.my_then_signed_comment);
        mTel = (ImageView) findViewById(R.id.my_then_signed_tel);
        mMessage = (ImageView) findViewById(R.id.my_then_signed_message);
        mAvatar = (RoundImageView) findViewById(R.id.my_then_signed_image);

        //项目
        mProjectName = (TextView) findViewById(R.id.my_then_signed_project_name);
        mProjectTime = (TextView) findViewById(R.id.my_then_signed_project_time);
        mProjectPlace = (TextView) findViewById(R.id.my_then_signed_project_address);
        mProjectArea = (TextView) findViewById(R.id.my_then_signed_project_area);
        mProjectCompany = (TextView) findViewById(R.id.my_then_signed_project_company);

        //list
        mListView = (ListView) findViewById(R.id.my_then_signed_enroll_message_list);
        initClick();
    }

    @Override
    public void initClick() {
        mTel.setOnClickListener(this);
        mMessage.setOnClickListener(this);
    }

    /**
     * Loads the project detail; a null response or nonzero status changes nothing on screen and
     * leaves projectUser null.
     */
    public void getSignedNet() {
        ThenWorkSignedRequest request = new ThenWorkSignedRequest(new Response.Listener<ThenWorkSignedResonse>() {
            @Override
            public void onResponse(ThenWorkSignedResonse resonse) {
                if (resonse != null && resonse.getStatus() == 0) {
                    ThenWorkSignedEntity data = resonse.getData();
                    project = data.getProject();
                    projectUser = data.getProjectuser();

                    initProject(project);
                    initPerson(projectUser);

                    // Type 4, or any value outside 5 to 7, shows none of the three layouts; 5, 6
                    // and 7 each show exactly one, mTeamLayout, mWorkerLayout or mManagerLayout
                    // respectively.
                    if (project.getType() != 4) {
                        if (project.getType() == 5) {
                            mTeamLayout.setVisibility(View.VISIBLE);
                        } else if (project.getType() == 6) {
                            mWorkerLayout.setVisibility(View.VISIBLE);
                        } else if (project.getType() == 7) {
                            mManagerLayout.setVisibility(View.VISIBLE);
                        }

                    }

                    List<ThenWorkSignedInfo> contractinfo = data.getContractinfo();
                    // The adapter also receives the project type, so its rows can depend on it;
                    // the height helper is called after setAdapter so it works on the new
                    // adapter's rows.
                    mAdapter = new MyThenSignedAdapter(MyThenWorkSignedActivity.this, contractinfo, project.getType());
                    mListView.setAdapter(mAdapter);
                    Utils.setListViewHeightBasedOnChildren(mListView);

                }
            }
        }, this);

        request.setUserid(MyApplication.getInstance().getUserInfo().getUserid());
        request.setProjectid(projectId);

        WebUtils.doPost(request);
    }

    public void initProject(Project project) {
        mProjectName.setText(project.getName());
        // The period is the start time, then 至, then the end time, joined as one string.
        mProjectTime.setText(project.getCreatetime() + "至" + project.getEndtime());
        mProjectPlace.setText(MyApplication.getInstance().CityMap.get(project.getCity()));
        // Area gets the 平米 suffix, e.g. 120 becomes 120平米.
        mProjectArea.setText(project.getArea() + "平米");
        mProjectCompany.setText(project.getCompany());
    }

    public void initPerson(ProjectUser projectUser) {
        mName.setText(projectUser.getUsername());
        // Only realstatus 1 shows the identification icon; every other value hides it.
        if (projectUser.getRealstatus() == 1) {
            mIdentification.setVisibility(View.VISIBLE);
        } else {
            mIdentification.setVisibility(View.GONE);
        }
        // Opinion is printed as a percent, e.g. 98 gives 好评度：98%.
        mComment.setText("好评度：" + projectUser.getOpinion() + "%");
        // The avatar URL is Constants.IMAGE_URL with the avatar id appended.
        ImageUtils.disPlayImage(Constants.IMAGE_URL + projectUser.getAvatarid(), mAvatar);
    }


    @Override
    public void onClick(View v) {
        // Ignores taps made before a response has set projectUser, since both actions need its
        // phone number.
        if (projectUser == null) {
            return;
        }
        // A new dialog for each tap; its negative button only dismisses it.
        final AlertDialog dialog = new AlertDialog(this);
        switch (v.getId()) {
            case R.id.my_then_signed_tel:
                dialog.setTitle("提示").setMessage("拨打电话").setNegativeButtonClickListener("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                }).setPositiveButtonClickListener("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // ACTION_CALL places the call directly rather than opening the dialer, so
                        // the app needs the CALL_PHONE permission.
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + projectUser.getPhonenumber()));
                        startActivity(intent);
                        dialog.dismiss();
                    }
                }).show();
                break;
            case R.id.my_then_signed_message:
                dialog.setTitle("提示").setMessage("发送短信").setNegativeButtonClickListener("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                }).setPositiveButtonClickListener("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens an SMS to the same number with an empty body.
                        Utils.doSendSMSTo(MyThenWorkSignedActivity.this, projectUser.getPhonenumber(), "");
                        dialog.dismiss();
                    }
                }).show();
                break;
        }
    }
}
