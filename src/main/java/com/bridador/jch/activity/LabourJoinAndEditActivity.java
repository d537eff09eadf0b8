/*
 * Lets a user create or edit a labour team profile: a form that is filled from the server when the
 * logged-in user already has a team id, then checked and posted back. onCreate requests the
 * category list, which fills three structures kept aligned by index: the names, a name-to-id map
 * and the checked flags. The category picker and its result handler translate between those
 * indexes and a comma-separated id string. Choosing categories or loading an existing team
 * triggers a work type request whose rows feed the RecyclerView adapter, and that adapter's JSON
 * is attached on submit. City pickers, date dialogs and the avatar upload store values in fields
 * that checkInput copies into the upload entity.
 */
package com.bridador.jch.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.bumptech.glide.Glide;
import com.bridador.jch.R;
import com.bridador.jch.adapter.LabourTypeRecycleAdapter;
import com.bridador.jch.adapter.WorkTypeListAdapter;
import com.bridador.jch.app.MyApplication;
import com.bridador.jch.base.BaseActivity;
import com.bridador.jch.entity.LabourDetailEntity;
import com.bridador.jch.entity.LabourTypeEntity;
import com.bridador.jch.entity.UpLoadLabourEntity;
import com.bridador.jch.entity.WorkTypeListEntity;
import com.bridador.jch.network.UpLoadPicRequest;
import com.bridador.jch.network.request.LabourDetailRequst;
import com.bridador.jch.network.request.LabourTypeRequst;
import com.bridador.jch.network.request.LabourTypeResponse;
import com.bridador.jch.network.request.UpLoadRequst;
import com.bridador.jch.network.request.WorkTypeListRequst;
import com.bridador.jch.network.response.LabourDetailResponse;
import com.bridador.jch.network.response.UpLoadLabourTeamResponse;
import com.bridador.jch.network.response.UpLoadPicResponse;
import com.bridador.jch.network.response.WorkTypeListResponse;
import com.bridador.jch.utils.Base64;
import com.bridador.jch.utils.Constants;
import com.bridador.jch.utils.ImageUtils;
import com.bridador.jch.utils.InPutCheckUtils;
import com.bridador.jch.utils.Utils;
import com.bridador.jch.utils.WebUtils;
import com.bridador.jch.view.RoundImageView;
import com.bridador.jch.view.SelectPicPopupWindow;
import com.bridador.jch.view.TitleBarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LabourJoinAndEditActivity extends BaseActivity implements View.OnClickListener {
    private TextView mFreeEndTime;//空闲结束时间
    private TextView mFreeStartTime;//空闲开始时间
    private EditText mLabourTeamNameEdit;
    private EditText mCaptainNameEdit;
    private EditText mLabourEnterpriseNameEdit;
    private LinearLayout mLabourTypeLayout;
    private RecyclerView mWorkerTypeRecycleView;
    private EditText mLabourContactsEdit;
    private EditText mLabourContactsPhoneEdit;
    private EditText mLabourBriefEdit;
    private RoundImageView mHeaderUpLoadImage;
    private Button mJonLabourCommitBtn;
    private EditText mLabourScaleEdit;

    /**
     * Category names in server order; index i here matches index i in checkedType and in the
     * boolean array exchanged with LabourTypeCheckActivity.
     */
    private List<String> mLabourTypeNameList = new ArrayList<>();

    /**
     * Maps a category name to its id, so checked indexes can be turned into the id string sent to
     * the server.
     */
    private Map<String, Integer> mLabourTypeMap = new HashMap<>();
    //选择图片的弹出框
    public SelectPicPopupWindow pw;
    //劳务类型
    private TextView mLabourTypeText;
    private TitleBarView titlebar;
    private String type = "";
    /**
     * Comma-separated category ids sent as LabourCategoryId. A loaded team sets it as a single
     * value; each picker result rebuilds it with a trailing comma, e.g. "3,7,".
     */
    private StringBuffer laboutType;
    private RelativeLayout mLabourAddressLayout;
    private TextView mmLabourAddressEdit;
    /**
     * Rows of the work type list, shared with workTypeListAdapter; upLoadLabourForNet replaces the
     * contents in place, so the adapter sees the change after notifyDataSetChanged.
     */
    private ArrayList<WorkTypeListEntity.DataBean> mData = new ArrayList<>();

    /**
     * Request codes for WorkPlaceActitiy; onActivityResult uses them to decide whether a returned
     * city becomes the source address or the team's region.
     */
    private final int REQUST_LABOUR_ADDRESS = 1;
    private final int REQUST_LABOUR_CITY = 2;
    /**
     * Ids rather than display names, set by the city picker or by a loaded team; they stay null
     * until one of those happens, and checkInput rejects null.
     */
    private String labourCity = null;
    private String labourAddress = null;
    private TextView mLabourCityEdit;
    /**
     * Icon key returned by the avatar upload or loaded from the team; it is sent unchanged as the
     * icon on submit.
     */
    private String imageId = "";
    private RelativeLayout mLabourCityLayout;

    /**
     * Empty for a new team; set from the user's team id once the detail loads, and passed both to
     * the work type request and on submit.
     */
    private String labourTeamId = "";
    private WorkTypeListAdapter workTypeListAdapter;

    private RelativeLayout mHeaderView;
    private UpLoadLabourEntity loadLabourEntity;
    /**
     * Request code for LabourTypeCheckActivity; its answer is only handled when it also carries
     * LabourTypeCheckActivity.LABOUR_TYPE_RESULT.
     */
    public static final int LABOUR_TYPE_CHECKED_REQUEST = 3;
    /**
     * One flag per loaded category, appended in initLabourTypeData; the picker result and the
     * names of an existing team both write into it.
     */
    private ArrayList<Boolean> checkedType = new ArrayList<>();
    private LinearLayout mFreeLayout;

    /**
     * The category request is sent only here. If the picker is opened before its answer,
     * checkedType is still empty and an empty array is passed on. initView may start the team
     * detail request, whose follow-up work type request uses the adapter that initRecycle creates
     * right after.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_labour_join_and_edit);
        initLabourTypeData();
        //如果用户没有录入劳务信息则显示 劳务加入
        setTitleText();
        initView();
        initRecycle();
    }

    /**
     * 如果用户已登录且没有录入劳务信息，则显示（劳务加入），否则显示（劳务修改）
     */
    private void setTitleText() {
        // Reads the team id that upLoadForNet stores after a successful submit, so reopening the
        // screen after creating a team shows the edit title.
        if (MyApplication.getInstance().getUserInfo() != null) {//判断用户是否登录了
            //如果用户没有录入劳务信息则显示 劳务加入
            if (MyApplication.getInstance().getUserInfo().getLabourTeamId() == null) {
                initTitle("劳务加入");
            } else {//否则显示劳务修改
                initTitle("劳务修改");
            }
        } else initTitle("劳务修改");
    }

    /**
     * 页面显示之后再刷新一次工种列表
     */
    @Override
    protected void onResume() {
        super.onResume();
        // The adapter is rebuilt only when the list is empty, for example after a failed work type
        // request; a filled list is kept as it is.
        if (workTypeListAdapter != null && mData.isEmpty()) {
            mData.clear();
            initRecycle();
        }
    }

    /**
     * 加载劳务团队详情
     */
    private void loadLabourTeamDetail() {
        // The wait dialog is closed for every answer, but the form is filled only when the status
        // is 0.
        LabourDetailRequst requst = new LabourDetailRequst((Response.Listener<LabourDetailResponse>) response -> {
            Utils.closeDialog();
            if (response.getStatus() == 0) {
                setLayoutData(response.getData());
            }
        }, this);
        // Appending to an empty string turns the stored team id into text for the request.
        requst.setLabourTeamId(MyApplication.getInstance().getUserInfo().getLabourTeamId() + "");
        Utils.showDialog(this);
        WebUtils.doPost(requst);
    }

    /**
     * Category names of the loaded team, split on commas; startToLabourTypeChecked uses them once
     * to pre-check the picker and then clears this field.
     */
    private String[] split;

    /**
     * 设置布局的数据
     *
     * @param dataBean
     */
    private void setLayoutData(LabourDetailEntity.DataBean dataBean) {
        // Keeps the team id, so later work type requests and the submit refer to the existing
        // team.
        labourTeamId = "" + MyApplication.getInstance().getUserInfo().getLabourTeamId();
        split = dataBean.getLabourCategoryName().split(",");
        laboutType = new StringBuffer();
        // The loaded category id string is stored as it is and is used right away to fetch this
        // team's work type rows.
        laboutType.append(dataBean.getLabourCategoryId());
        upLoadLabourForNet(laboutType.toString(), labourTeamId);
        mFreeEndTime.setText(dataBean.getFreeTimeEnd());
        mFreeStartTime.setText(dataBean.getFreeTimeStart());
        // The server sends city and address as ids. CityMap turns them into display names, and the
        // ids themselves are stored at the end of this method for checkInput.
        mLabourCityEdit.setText(MyApplication.CityMap.get(dataBean.getLabourCity()));
        mmLabourAddressEdit.setText(MyApplication.CityMap.get(dataBean.getLabourAddress()));
        mLabourEnterpriseNameEdit.setText(dataBean.getLabourEnterpriseName());
        mLabourContactsEdit.setText(dataBean.getContacts());
        mLabourContactsPhoneEdit.setText(dataBean.getContactsPhone());
        mLabourBriefEdit.setText(dataBean.getLabourDetail());
        mLabourScaleEdit.setText("" + dataBean.getLabourScale());
        mLabourTypeText.setText(dataBean.getLabourCategoryName());
        mLabourTeamNameEdit.setText(dataBean.getLabourTeamName());
        mCaptainNameEdit.setText(dataBean.getCaptainName());
        // When there is no icon key, the default avatar drawable is shown instead of a server
        // image.
        if (dataBean.getIcon() != null && !"".equals(dataBean.getIcon())) {
            Glide.with(this).load(Constants.IMAGE_URL + dataBean.getIcon()).into(mHeaderUpLoadImage);
        } else {
            Glide.with(this).load(R.drawable.touxiang).into(mHeaderUpLoadImage);
        }
        // May be null or empty when the team has no icon; it is still copied into the upload
        // entity unchanged.
        imageId = dataBean.getIcon();
        labourAddress = dataBean.getLabourAddress();
        labourCity = dataBean.getLabourCity();

    }

    /**
     * 初始化工种列表
     */
    private void initRecycle() {


        // Each call makes a new adapter over the same mData list, so the rows survive and only the
        // adapter is replaced.
        workTypeListAdapter = new WorkTypeListAdapter(mData);
        mWorkerTypeRecycleView.setLayoutManager(new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false));
        mWorkerTypeRecycleView.setAdapter(workTypeListAdapter);
        workTypeListAdapter.notifyDataSetChanged();

    }

    private void initView() {
        findViewById();
        initClick();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //劳务来源地址的
        if (requestCode == REQUST_LABOUR_ADDRESS && resultCode == WorkPlaceActitiy.RESULT_CODE_WORK_PLACE && data != null) {
            // The picker returns "city" for display and "city_id" for the value that is submitted;
            // without "city" the previous choice stays.
            if (data.hasExtra("city")) {
                String city = data.getStringExtra("city");
                mmLabourAddressEdit.setText(city);
                labourAddress = data.getStringExtra("city_id");

            }
            //劳务所在的区域
        } else if (requestCode == REQUST_LABOUR_CITY && resultCode == WorkPlaceActitiy.RESULT_CODE_WORK_PLACE && data != null) {
            // Same contract as the branch above, but here the id goes to labourCity, the team's
            // region.
            if (data.hasExtra("city")) {
                String city = data.getStringExtra("city");
                labourCity = data.getStringExtra("city_id");
                mLabourCityEdit.setText(city);
            }

        } else if (requestCode == LABOUR_TYPE_CHECKED_REQUEST && resultCode == LabourTypeCheckActivity.LABOUR_TYPE_RESULT && data != null) {
            // Each index of this array matches the same index in mLabourTypeNameList and
            // checkedType, because startToLabourTypeChecked built it from checkedType. Example:
            // names [A, B, C] with ids 3, 5, 7 and the array [true, false, true] give laboutType
            // "3,7,", display text "A,C" and checkedType [true, false, true].
            boolean[] data1 = data.getBooleanArrayExtra("checkedType");
            laboutType = new StringBuffer();
            StringBuffer buffer = new StringBuffer();
            boolean isDefaultText = true;
            for (int i = 0; i < data1.length; i++) {
                if (data1[i]) {
                    laboutType.append(mLabourTypeMap.get(mLabourTypeNameList.get(i)) + ",");
                    buffer.append(mLabourTypeNameList.get(i) + ",");
                    // checkedType is brought in line with the returned flag, so the next picker
                    // launch starts from this choice.
                    if (!checkedType.get(i)) {
                        checkedType.set(i, !checkedType.get(i));
                    }

                    isDefaultText = false;
                } else {
                    if (checkedType.get(i)) {
                        checkedType.set(i, !checkedType.get(i));
                    }
                }
            }
            // The work type list is fetched again for the new categories; labourTeamId is empty
            // for a team that has not been created yet.
            upLoadLabourForNet(laboutType.toString(), labourTeamId);
            // Only the display text loses its trailing comma; laboutType keeps it. When nothing is
            // checked the placeholder returns, and checkInput rejects it.
            if (!isDefaultText) {
                buffer.deleteCharAt(buffer.length() - 1);
                mLabourTypeText.setText(buffer.toString());
            } else {
                mLabourTypeText.setText("点击选择专业类别");
            }

        }
    }

    /**
     * 初始化劳务类型
     */
    private void initLabourTypeData() {
        LabourTypeRequst requst = new LabourTypeRequst(new Response.Listener<LabourTypeResponse>() {
            @Override
            public void onResponse(LabourTypeResponse response) {
                // No status check is made here. Each category adds one entry to the map, the name
                // list and checkedType, which keeps the three aligned by index.
                List<LabourTypeEntity.DataBean> data = response.getData();
                for (int i = 0; i < data.size(); i++) {
                    mLabourTypeMap.put(data.get(i).getLaborCategoryName(), data.get(i).getLaborCategoryId());
                    mLabourTypeNameList.add(data.get(i).getLaborCategoryName());
                    checkedType.add(false);
                }

            }
        }, this);
        WebUtils.doPost(requst);
    }

    @Override
    public void findViewById() {
        titlebar = (TitleBarView) findViewById(R.id.titlebar);
        mLabourTypeText = (TextView) findViewById(R.id.mLabourTypeText);
        mFreeEndTime = (TextView) findViewById(R.id.mFreeEndTime);
        mmLabourAddressEdit = (TextView) findViewById(R.id.mmLabourAddressEdit);
        mLabourCityEdit = (TextView) findViewById(R.id.mLabourCityEdit);
        mFreeStartTime = (TextView) findViewById(R.id.mFreeStartTime);
        mLabourTypeText = (TextView) findViewById(R.id.mLabourTypeText);
        mLabourTeamNameEdit = (EditText) findViewById(R.id.mLabourTeamNameEdit);
        mCaptainNameEdit = (EditText) findViewById(R.id.mCaptainNameEdit);
        mLabourEnterpriseNameEdit = (EditText) findViewById(R.id.mLabourEnterpriseNameEdit);
        mLabourTypeLayout = (LinearLayout) findViewById(R.id.mLabourTypeLayout);
        mWorkerTypeRecycleView = (RecyclerView) findViewById(R.id.mWorkerTypeRecycleView);
        mLabourContactsEdit = (EditText) findViewById(R.id.mLabourContactsEdit);
        mLabourContactsPhoneEdit = (EditText) findViewById(R.id.mLabourContactsPhoneEdit);
        mLabourBriefEdit = (EditText) findViewById(R.id.mLabourBriefEdit);
        mHeaderUpLoadImage = (RoundImageView) findViewById(R.id.mHeaderUpLoadImage);
        mJonLabourCommitBtn = (Button) findViewById(R.id.mJonLabourCommitBtn);
        mLabourScaleEdit = (EditText) findViewById(R.id.mLabourScaleEdit);
        mLabourAddressLayout = (RelativeLayout) findViewById(R.id.mLabourAddressLayout);
        mLabourCityLayout = (RelativeLayout) findViewById(R.id.mLabourCityLayout);
        //登录状态下！才能执行 判断用户是否录入劳务团队信息
        if (MyApplication.getInstance().getUserInfo() != null && MyApplication.getInstance().getUserInfo().getLabourTeamId() != null) {
            //加载劳务团队详情
            loadLabourTeamDetail();
        }
        mHeaderView = (RelativeLayout) findViewById(R.id.mHeaderView);

        mFreeLayout = (LinearLayout) findViewById(R.id.mFreeLayout);
        // The free-time block stays hidden until a work type request answers with status 0.
        mFreeLayout.setVisibility(View.GONE);
    }

    @Override
    public void initClick() {
        // Clicks are routed to onClick below, which dispatches by view id.
        mHeaderUpLoadImage.setOnClickListener(this);
        mLabourTypeLayout.setOnClickListener(this);
        mFreeEndTime.setOnClickListener(this);
        mFreeStartTime.setOnClickListener(this);
        mJonLabourCommitBtn.setOnClickListener(this);
        mLabourAddressLayout.setOnClickListener(this);

        mLabourCityLayout.setOnClickListener(this);
        mHeaderView.setOnClickListener(this);

    }

    /**
     * 点击POPMENU 上传一次网络 更改工种列表
     *
     * @param type
     */
    private void upLoadLabourForNet(final String type, String labourTeamId) {
        WorkTypeListRequst requst = new WorkTypeListRequst(new Response.Listener<WorkTypeListResponse>() {
            @Override
            public void onResponse(WorkTypeListResponse response) {
                // mData is cleared first for every answer, so a failed request leaves an empty
                // list and a hidden free-time block instead of the previous rows.
                mData.clear();
                if (response.getStatus() == 0) {
                    List<WorkTypeListEntity.DataBean> dataBeen = response.getData();
                    mData.addAll(dataBeen);
                    mFreeLayout.setVisibility(View.VISIBLE);
                    workTypeListAdapter.notifyDataSetChanged();
                    Utils.closeDialog();
                } else {
                    mData.clear();
                    mFreeLayout.setVisibility(View.GONE);
                    workTypeListAdapter.notifyDataSetChanged();
                }
            }
        }, this);
        // The team id may be empty, either for a new team or from the popup commit; the category
        // ids are the comma-separated string built by the caller.
        requst.setLaborTeamId(labourTeamId);
        requst.setLabourCategoryId(type);
        WebUtils.doPost(requst);

    }

    /**
     * Builds a drop-down as wide as the anchor, listing the category names backed by checkedType,
     * with a commit button wired by initCommitClick.
     */
    private void ShowLabourTypePopMenu(View anchor, List<String> str, TextView labourTypeText) {
        final View popView = LayoutInflater.from(this).inflate(
                R.layout.labour_type_edit, null);
        final PopupWindow pop = new PopupWindow(popView, anchor.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        pop.setBackgroundDrawable(anchor.getResources().getDrawable(
                R.drawable.popmenu_background_shape));
        pop.setOutsideTouchable(true);
        RecyclerView labourTypeRecycler = (RecyclerView) popView.findViewById(R.id.mLabourTypeRecycler);
        initLabourTypePoupRecycle(labourTypeRecycler, str);
        initCommitClick(popView);
        pop.showAsDropDown(anchor, 1, anchor.getResources().getDimensionPixelSize(
                R.dimen.popmenu_yoff));
        // Focus and outside touch are set after the window is shown, so update() applies them to
        // the visible window.
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        pop.update();

    }

    /**
     * 点击提交按钮！
     *
     * @param popView
     */
    private void initCommitClick(View popView) {
        // Both buffers are created once per popup and captured by the listener. The ids go into
        // the type field with a trailing comma, while the names lose theirs for display.
        final StringBuffer upLoadTypeText = new StringBuffer();
        final StringBuffer labourTypeText = new StringBuffer();
        popView.findViewById(R.id.mLabourTypeCommitBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (int i = 0; i < checkedType.size(); i++) {
                    if (checkedType.get(i)) {
                        upLoadTypeText.append(mLabourTypeMap.get(mLabourTypeNameList.get(i)) + ",");
                        labourTypeText.append(mLabourTypeNameList.get(i) + ",");
                    }
                }
                type = upLoadTypeText.toString();
                if (labourTypeText.length() > 0) labourTypeText.deleteCharAt(labourTypeText.length() - 1);
                mLabourTypeText.setText(labourTypeText.toString());
                // Unlike the picker result path, this request always sends an empty team id.
                upLoadLabourForNet(type, "");
            }
        });
    }

    private void initLabourTypePoupRecycle(RecyclerView labourTypeRecycler, List<String> str) {
        labourTypeRecycler.setLayoutManager(new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false));
        // The adapter is given checkedType itself, the same list that initCommitClick reads.
        LabourTypeRecycleAdapter adapter = new LabourTypeRecycleAdapter(str, checkedType);
        labourTypeRecycler.setAdapter(adapter);
    }


    @Override
    public void onClick(View v) {
        // The two place rows open the same picker and differ only in title and request code; the
        // request code decides where onActivityResult stores the result.
        switch (v.getId()) {
            case R.id.mHeaderView:
                showPopuwindow();
                break;
            case R.id.mLabourTypeLayout:
                startToLabourTypeChecked();
                break;
            case R.id.mFreeEndTime:
                // The date dialog is given the TextView, and checkInput later reads the chosen
                // date from that text.
                Utils.DatePickerDialog(this, mFreeEndTime);
                break;
            case R.id.mFreeStartTime:
                Utils.DatePickerDialog(this, mFreeStartTime);
                break;
            case R.id.mJonLabourCommitBtn:
                upLoad();
                break;
            case R.id.mLabourAddressLayout:
                toCityEditActivity("请选择劳务来源地", REQUST_LABOUR_ADDRESS);
                break;
            case R.id.mLabourCityLayout:
                toCityEditActivity("请选择劳务所在区域", REQUST_LABOUR_CITY);
                break;
        }
    }

    /**
     * Names of an existing team are mapped to category indexes only once, on the first launch
     * after the detail loads. split is then cleared, so later choices in checkedType are not
     * overwritten. Example: split [A, C] with names [A, B, C] sets indexes 0 and 2; an unknown
     * name is skipped.
     */
    private void startToLabourTypeChecked() {
        Intent intent = new Intent(this, LabourTypeCheckActivity.class);
        boolean[] data = new boolean[checkedType.size()];
        if (split != null&&(split.length>0)) {
            for (int i = 0; i < split.length; i++) {
                int index = mLabourTypeNameList.indexOf(split[i]);
                // 类别列表尚未加载或名称不存在时跳过
                if (index >= 0) {
                    checkedType.set(index, true);
                }
            }
            split = null;
        }
        // The boolean array is a copy, so changes come back only through onActivityResult.
        for (int i = 0; i < checkedType.size(); i++) {
            data[i] = checkedType.get(i);
        }
        intent.putExtra("checkedType", data);
        startActivityForResult(intent, LABOUR_TYPE_CHECKED_REQUEST);
    }

    /**
     * The request code decides which branch of onActivityResult handles the answer.
     */
    private void toCityEditActivity(String title, int requestCode) {
        // The picker must answer with WorkPlaceActitiy.RESULT_CODE_WORK_PLACE; onActivityResult
        // ignores any other result code.
        Intent intent = new Intent(this, WorkPlaceActitiy.class);
        intent.putExtra("title", title);
        startActivityForResult(intent, requestCode);
    }


    /**
     * 显示popuwindow  拍照选择头像
     */
    private void showPopuwindow() {
        // pw is kept in a field because avatarClick has to dismiss it.
        pw = new SelectPicPopupWindow(this, avatarClick);
        pw.showAtLocation((View) findViewById(R.id.mHeaderUpLoadImage), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); // 设置layout在PopupWindow中显示的位置
    }

    private View.OnClickListener avatarClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The window is dismissed before the switch, so it closes whichever button was
            // pressed.
            pw.dismiss();// 隐藏窗口
            switch (v.getId()) {
                case R.id.btn_take_photo:
                    // takePhoto and selectPic are inherited with the image view as target; doPicOK
                    // below is the hook that follows a chosen picture.
                    takePhoto(1,mHeaderUpLoadImage);
                    break;
                case R.id.btn_pick_photo:
                    selectPic(1,mHeaderUpLoadImage);
                    break;
            }
        }
    };

    /**
     * 上传数据
     */
    private void upLoad() {
        // A fresh entity is made on each press, so nothing from an earlier attempt is sent;
        // checkInput fills it only after the text checks pass.
        loadLabourEntity=new UpLoadLabourEntity();
        if (checkInput()) {

            upLoadForNet();//工作条件符合
        }
    }

    /**
     * 上传劳务团队信息
     */
    private void upLoadForNet() {
        // On success the returned team id is stored in the user info, so setTitleText and
        // findViewById treat the user as having a team next time, and the screen closes. Otherwise
        // the server message is shown and the form stays open for another try.
        UpLoadRequst requst = new UpLoadRequst((Response.Listener<UpLoadLabourTeamResponse>) response -> {
            if (response.getStatus() == 0) {
                Utils.closeDialog();
                Toast.makeText(this, "提交成功!", Toast.LENGTH_SHORT).show();
                    MyApplication.getInstance().getUserInfo().setLabourTeamId(response.getLabourTeamId());
                finish();//上传成功之后 关闭窗体
            } else {
                Utils.closeDialog();
                Toast.makeText(this, response.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }, this);
        requst.setUpLoadLabourEntity(loadLabourEntity);
        Utils.showDialog(this);
        WebUtils.doPost(requst);
    }

    /**
     * 检查输入项是否正确
     */
    private boolean checkInput() {

        // Checks run from top to bottom and stop at the first failure with a toast, so only one
        // problem is reported per press.
        if (isNull(mLabourTeamNameEdit.getText().toString().trim())) {
            toastTips("请输入劳务队名称");
            return false;
        }
        if (isNull(mCaptainNameEdit.getText().toString().trim())) {
            toastTips("请输入队长姓名");
            return false;
        }
        if (isNull(mLabourEnterpriseNameEdit.getText().toString().trim())) {
            toastTips("请输入所属劳务企业");
            return false;
        }
        // The category text is also rejected while it still shows the placeholder that
        // onActivityResult sets.
        if (isNull(mLabourTypeText.getText().toString().trim()) || mLabourTypeText.getText().toString().trim().equals("点击选择专业类别")) {
            toastTips("请选择专业类别");
            return false;
        }
        // Region and source address are checked by their stored ids, not by the displayed text.
        if (isNull(labourCity)) {
            toastTips("请选择劳务所在区域");
            return false;
        }
        if (isNull(labourAddress)) {
            toastTips("请选择劳务来源地");
            return false;
        }
        if (isNull(mLabourScaleEdit.getText().toString().trim())) {
            toastTips("请输入劳务队规模");
            return false;
        }
        // A free-time text that still contains the start or end word is taken as the unfilled
        // hint.
        if (isNull(mFreeStartTime.getText().toString().trim()) || mFreeStartTime.getText().toString().contains("开始")) {
            toastTips("请选择开始时间");
            return false;
        }
        if (isNull(mFreeEndTime.getText().toString().trim()) || mFreeEndTime.getText().toString().contains("结束")) {
            toastTips("请选择结束时间");
            return false;
        }


        if (isNull(mLabourContactsEdit.getText().toString().trim())) {
            toastTips("请输入队伍联系人");
            return false;
        }

        // The single | evaluates both sides, so isPhoneNumber also runs on an empty string; either
        // failure shows the same toast.
        if (isNull(mLabourContactsPhoneEdit.getText().toString().trim()) | !InPutCheckUtils.isPhoneNumber(mLabourContactsPhoneEdit.getText().toString().trim())) {
            toastTips("请输入正确的联系方式");
            return false;
        }
        // A compareDate result of -1 means the first date is earlier. An end before the start is
        // refused first, then an end before today.
        if (Utils.compareDate(mFreeEndTime.getText().toString(), mFreeStartTime.getText().toString()) == -1) {
            Utils.makeToastAndShow(this, "结束日期不能早于开始日期");
            return false;
        }
        if (Utils.compareDate(mFreeEndTime.getText().toString(), Utils.today()) == -1) {
            Utils.makeToastAndShow(this, "结束日期不能早于今天");
            return false;
        }
        if (isNull(mLabourBriefEdit.getText().toString().trim())) {
            toastTips("请输入队伍简介");
            return false;
        }


        // From here on the entity is filled, with text fields trimmed just as they were when
        // checked.
        loadLabourEntity.setLabour_detail(mLabourBriefEdit.getText().toString().trim());
        loadLabourEntity.setContacts(mLabourContactsEdit.getText().toString().trim());
        loadLabourEntity.setContactsPhone(mLabourContactsPhoneEdit.getText().toString().trim());
        loadLabourEntity.setLabourAddress(labourAddress);
        loadLabourEntity.setLabourTeamName(mLabourTeamNameEdit.getText().toString().trim());
        loadLabourEntity.setCaptainName(mCaptainNameEdit.getText().toString().trim());
        loadLabourEntity.setLabourEnterpriseName(mLabourEnterpriseNameEdit.getText().toString().trim());
        loadLabourEntity.setUserId(MyApplication.getInstance().getUserInfo().getUserid());


        loadLabourEntity.setIcon(imageId);
        loadLabourEntity.setFreeTimeStart(mFreeStartTime.getText().toString().trim());
        loadLabourEntity.setFreeTimeEnd(mFreeEndTime.getText().toString().trim());
        // laboutType is sent as built: either the loaded id string or the picker's list with its
        // trailing comma.
        loadLabourEntity.setLabourCategoryId(laboutType.toString());
        // Text that is not an integer or is outside the int range is refused like an empty one.
        try {
            loadLabourEntity.setLabourScale(Integer.parseInt(mLabourScaleEdit.getText().toString().trim()));
        } catch (NumberFormatException e) {
            toastTips("请输入劳务队规模");
            return false;
        }
        loadLabourEntity.setmLabourCity(labourCity);
        loadLabourEntity.setLabourTeamId(labourTeamId);
        // When the adapter returns null, the work type list is left unset on the entity.
        String upLoadJson = workTypeListAdapter.getUpLoadJson();
        Log.e("TAG__", "" + upLoadJson);
        if (upLoadJson != null) loadLabourEntity.setWorkTypeList(upLoadJson);
        return true;
    }

    /**
     * Toast提示消息
     *
     * @param str
     */
    private void toastTips(String str) {
        Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
    }

    /**
     * 图片选择完毕回调
     */
    @Override
    protected void doPicOK() {
        // The picture is uploaded as soon as it is chosen, so imageId already holds the server's
        // key when the form is submitted.
        upLoadHeaderImage();
    }

    private boolean isNull(String str) {
        // The empty-string test comes first and is null-safe, since "".equals(null) is false; only
        // then is null checked.
        return "".equals(str) || str == null;
    }

    /**
     * 上传劳务队头像
     */
    public void upLoadHeaderImage() {
        // The bytes come from the view's drawing cache, that is, the picture as the round image
        // view currently draws it, and caching is switched off again right after.
        mHeaderUpLoadImage.setDrawingCacheEnabled(true);
        String img64 = Base64.encodeBytes(ImageUtils.Bitmap2Bytes(mHeaderUpLoadImage.getDrawingCache()));
        mHeaderUpLoadImage.setDrawingCacheEnabled(false);
        UpLoadPicRequest requst = new UpLoadPicRequest((Response.Listener<UpLoadPicResponse>) response -> {
            // Only a status-0 answer with data replaces imageId; on failure the previous key
            // stays, and that key is what submit sends.
            if (response != null && response.getStatus() == 0 && response.getData() != null) {
                toastTips("头像上传成功!");
                imageId = response.getData();
                Utils.closeDialog();
            } else {
                Utils.closeDialog();
                toastTips("头像上传失败!请稍后再试");
            }
        }, this);
        requst.setImagedata(img64);
        requst.setIndex("0");
        requst.setUserid(MyApplication.getInstance().getUserInfo().getUserid());
        requst.setType("2");
        Utils.showDialog(this);
        WebUtils.doPost(requst);
    }


}
