/*
 * Shows another user's profile. onCreate reads the intent extras and binds the views and adapters
 * in findViewById, then perfectInformationNet posts a request. Its success callback fills the
 * header, the master and secondary status text, the work records, the two transaction lists and
 * the tag chips. The three record lists are created once and given to their adapters, so a reload
 * clears and refills those same instances and then notifies the adapters. Status and tag names
 * come from JCHCache: ids from the response are matched against cached entries, and each match is
 * marked checked. The add-tag image opens LabellingActivity for a result, and a matching result
 * reloads the profile.
 */
package com.bridador.jch.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.bridador.jch.R;
import com.bridador.jch.adapter.PerfectSecondaryStatusAdapter;
import com.bridador.jch.adapter.RecordPublishAdapter;
import com.bridador.jch.adapter.RecordReceiveAdapter;
import com.bridador.jch.adapter.WorkingFileAdapter;
import com.bridador.jch.app.MyApplication;
import com.bridador.jch.base.BasePerfectInformationActivity;
import com.bridador.jch.entity.LableEntity;
import com.bridador.jch.entity.MasterStatusEntity;
import com.bridador.jch.entity.PerfectInformEntity;
import com.bridador.jch.entity.Publishes;
import com.bridador.jch.entity.Receives;
import com.bridador.jch.entity.Records;
import com.bridador.jch.entity.SecondaryEntity;
import com.bridador.jch.entity.SlaverStatusEntity;
import com.bridador.jch.entity.Tags;
import com.bridador.jch.entity.UserInfo;
import com.bridador.jch.network.request.PerfectInformationRequest;
import com.bridador.jch.network.response.PerfectInformationResponse;
import com.bridador.jch.utils.Constants;
import com.bridador.jch.utils.ImageUtils;
import com.bridador.jch.utils.JCHCache;
import com.bridador.jch.utils.Utils;
import com.bridador.jch.utils.WebUtils;
import com.bridador.jch.view.BanSlidingGridView;
import com.bridador.jch.view.BanSlidingListView;
import com.bridador.jch.view.FlowLayout;
import com.bridador.jch.view.RoundImageView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OtherInfoActivity extends BasePerfectInformationActivity
        implements View.OnClickListener {

    /**
     * Request code used when starting LabellingActivity; onActivityResult only reloads for this
     * code.
     */
    public static final int PERFECT_INFORMATION_CODE = 0;
    public static String PERFECT_USERINFO = "perfectuserinfo";

    private Button button;

    private RoundImageView mAvatar; // 我的头像

    private RelativeLayout mLayout;

    private TextView mName; // 我的名字

    private ImageView mIdentification; // 是否认证

    private TextView mMedalNum; // 我的勋章

    private TextView mRating; // 我的好评

    private TextView mPhoneNum; // 我的电话

    private TextView mWorkPlace; // 我的工作地点

    private ImageView mEditImage; // 编辑按钮

    private ImageView mAddWorkingFiles; // 添加工作档案

    private TextView mMaster; // 主状态

    private BanSlidingGridView mGridView; // 副状态

    private BanSlidingListView mWorkingFileListview; // 工作档案listview

    private BanSlidingListView mRecordPublishListview; // 交易记录listview

    private BanSlidingListView mRecordReceiveListview; // 交易记录listview

    private PerfectSecondaryStatusAdapter perfectSecondaryStatusAdapter;// 副状态适配器

    private WorkingFileAdapter mWorkingFileAdapter; // 工作档案适配器

    private RecordPublishAdapter mRecordPublishAdapter; // 交易记录适配器

    private RecordReceiveAdapter mRecordReceiveAdapter; // 交易记录适配器

    private FlowLayout mSecondaryFlow; // 副状态flowlayout


    private FlowLayout mLabFlow;// 标签容器
    List<MasterStatusEntity> masterStatusEntity;
    List<MasterStatusEntity> masterlist;
    UserInfo userinfo;
    List<SecondaryEntity> secondary;
    List<SlaverStatusEntity> slaverlist;
    /**
     * records, publishes and receives are created in onCreate before the adapters that wrap them,
     * and are only cleared and refilled afterwards; assigning a new list here would leave the
     * adapters showing the old one.
     */
    List<Records> records;
    List<Publishes> publishes;
    List<Receives> receives;
    List<Tags> tags;

    List<MasterStatusEntity> list = new ArrayList<MasterStatusEntity>();
    List<SecondaryEntity> secondaryentity = new ArrayList<SecondaryEntity>();
    MasterStatusEntity statusEntities = new MasterStatusEntity();

    private RelativeLayout mMasterStatusLayout;

    private LinearLayout mSecondaryStatusLayout;

    private String friendId;
    private String applyid;
    private String otherId;
    private String otherName;
    private String maxid;
    String otherid = null;
    private String applyusertype;
    boolean self = false;
    /**
     * Copy of the cached tag catalogue, rebuilt on each initLabing call with matching entries
     * marked checked, and passed as is to LabellingActivity.
     */
    List<LableEntity> lables = new ArrayList<LableEntity>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_person_info);
        // Every id read here is later forwarded unchanged; friendId is the profile being shown and
        // is sent as the request's userid.
        Bundle bundle = getIntent().getExtras();
        friendId = bundle.getString("userid");
        applyid = bundle.getString("applyid");
        otherId = bundle.getString("otherid");
        otherName = bundle.getString("othername");
        maxid = bundle.getString("id");
        applyusertype = bundle.getString("applyusertype");
        // These lists must exist before findViewById runs, because the adapters built there keep
        // references to them.
        records = new ArrayList<Records>();
        publishes = new ArrayList<Publishes>();
        receives = new ArrayList<Receives>();
        findViewById();
        initTitle("个人详情");
        // The load starts only after findViewById, since the response callback writes into views
        // and adapters created there.
        perfectInformationNet();
    }

    @Override
    public void findViewById() {
        // The same entity object is renamed on each pass, so after the loop it holds only the last
        // name, and the list below gets that single object.
        for (int i = 0; i < 10; i++) {
            statusEntities.setName("第" + i + "个");
        }
        list.add(statusEntities);
        button = (Button) this.findViewById(R.id.button);
        // With no logged-in user the accept button is hidden, so its click path is reachable only
        // with a user in MyApplication.
        if (MyApplication.getInstance().getUserInfo() == null) {
            button.setVisibility(View.GONE);
        }
        button.setText("同意");
        mAvatar = (RoundImageView) this.findViewById(R.id.person_homepage_img_other);
        mLayout = (RelativeLayout) this.findViewById(R.id.layout_other);
        // Making the container focusable and requesting focus gives it the initial focus instead
        // of one of its child views.
        mLayout.setFocusable(true);
        mLayout.setFocusableInTouchMode(true);
        mLayout.requestFocus();
        mName = (TextView) this.findViewById(R.id.perfectname_other);
        mIdentification = (ImageView) this
                .findViewById(R.id.identification_other);
        mMedalNum = (TextView) this.findViewById(R.id.perfect_medal_other);
        mRating = (TextView) this.findViewById(R.id.perfect_rating_other);
        mPhoneNum = (TextView) this.findViewById(R.id.perfect_phonenum_other);
        mWorkPlace = (TextView) this.findViewById(R.id.perfect_place_other);
        mEditImage = (ImageView) this.findViewById(R.id.edit_img_other);
        mAddWorkingFiles = (ImageView) this
                .findViewById(R.id.add_working_files_other);
        mMaster = (TextView) this.findViewById(R.id.master_text_other);
        mGridView = (BanSlidingGridView) this
                .findViewById(R.id.secondary_identity_lable_other);
        mWorkingFileListview = (BanSlidingListView) this
                .findViewById(R.id.working_files_listview_other);
        mRecordPublishListview = (BanSlidingListView) this
                .findViewById(R.id.record_publish_listview_other);
        mRecordReceiveListview = (BanSlidingListView) this
                .findViewById(R.id.record_receive_listview_other);
        mSecondaryFlow = (FlowLayout) this.findViewById(R.id.secondary_flowlayout_other);
        mLabFlow= (FlowLayout) this.findViewById(R.id.labing_flow_other);
        perfectSecondaryStatusAdapter = new PerfectSecondaryStatusAdapter(this,
                secondaryentity);
        mWorkingFileAdapter = new WorkingFileAdapter(records, this, false);
        mRecordPublishAdapter = new RecordPublishAdapter(publishes, this);
        mRecordReceiveAdapter = new RecordReceiveAdapter(receives, this);
        mGridView.setAdapter(perfectSecondaryStatusAdapter);
        mWorkingFileListview.setAdapter(mWorkingFileAdapter);
        mRecordPublishListview.setAdapter(mRecordPublishAdapter);
        mRecordReceiveListview.setAdapter(mRecordReceiveAdapter);
        mMasterStatusLayout = (RelativeLayout) this
                .findViewById(R.id.master_status_layout_other);
        mSecondaryStatusLayout = (LinearLayout) this
                .findViewById(R.id.secondary_identity_layout_other);

        // Listeners are attached last, after the button reference above has been assigned.
        initClick();
    }

    @Override
    public void initClick() {
        button.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button:
                // Forwards the same ids this screen received; "" + maxid turns a missing id into
                // the text "null" instead of a null extra. Finishing afterwards removes this
                // screen from the back stack.
                Intent intent = new Intent();
                intent.setClass(this, PassVerificationActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("userid", friendId);
                bundle.putString("applyid", applyid);
                bundle.putString("otherid", otherId);
                bundle.putString("othername", otherName);
                bundle.putString("id", "" + maxid);
                intent.putExtras(bundle);
                startActivity(intent);
                this.finish();
                break;

            default:
                break;
        }
    }

    public void perfectInformationNet() {
        // Clearing first means a repeated load, such as after labelling, replaces rows instead of
        // appending duplicates.
        records.clear();
        publishes.clear();
        receives.clear();

        PerfectInformationRequest request = new PerfectInformationRequest(
                new Response.Listener<PerfectInformationResponse>() {

                    @Override
                    public void onResponse(PerfectInformationResponse response) {
                        // Only a non-null response with status 0 is applied; any other outcome
                        // leaves the screen as it was.
                        if (response != null && response.getStatus() == 0) {
                            PerfectInformEntity entity = response.getData();
                            userinfo = entity.getUserinfo();
                            //头像
                            ImageUtils.disPlayImage(userinfo.getAvatarid(), mAvatar);
                            initMessage(userinfo);
                            // 初始化主状态
                            masterlist = entity.getMasterlist();
                            mMaster.setText(master(masterlist));
                            // 初始化副状态
                            slaverlist = entity.getSlavelist();
                            // tags is stored on the activity because the add-tag click listener
                            // sends it to LabellingActivity later.
                            tags= entity.getTags();
                            initSlaver(slaverlist,mSecondaryFlow);
                            // 工作档案
                            records.addAll(entity.getRecords());
                            mWorkingFileAdapter.notifyDataSetChanged();
                            // 交易记录
                            publishes.addAll(entity.getPublishs());
                            receives.addAll(entity.getReceives());
                            // The adapters are notified before the list heights are recalculated,
                            // so the new heights count the newly added rows.
                            mRecordPublishAdapter.notifyDataSetChanged();
                            mRecordReceiveAdapter.notifyDataSetChanged();

                            Utils.setListViewHeightBasedOnChildren(mRecordPublishListview);
                            Utils.setListViewHeightBasedOnChildren(mRecordReceiveListview);
                            Utils.setListViewHeightBasedOnChildren(mWorkingFileListview);

                            initLabing(tags,mLabFlow);
                        }
                    }
                }, this);
        request.setUserid(friendId);
        // The other id sent with the request is the logged-in user's own id, read from the
        // application, or "" when no user is logged in (Volley refuses a null parameter).
        UserInfo viewer = MyApplication.getInstance().getUserInfo();
        request.setOtherid(viewer != null ? viewer.getUserid() : "");
        WebUtils.doPost(request);

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result from the labelling screen with LabellingActivity.RESULTCODE triggers a
        // reload; other codes are ignored.
        switch (requestCode){
            case PERFECT_INFORMATION_CODE:
                if(resultCode==LabellingActivity.RESULTCODE){
                    perfectInformationNet();
                }
                break;
        }
    }
    public void initMessage(UserInfo userinfo) {

        // The avatar id is prefixed with Constants.IMAGE_URL here, after the callback has already
        // displayed it once with the bare id.
        ImageUtils.disPlayImage(Constants.IMAGE_URL+userinfo.getAvatarid(),mAvatar);
        // 名字
        mName.setText(userinfo.getUsername().toString());
        // 勋章
        mMedalNum.setText("匠" + userinfo.getLevel().toString());
        // 好评
        mRating.setText(userinfo.getOpinion()+"%");
        // 认证
        if (1 == userinfo.getRealstatus()) {
            mIdentification.setVisibility(View.VISIBLE);
        }
        // 电话
        mPhoneNum.setText(userinfo.getPhonenumber().replaceAll(
                "(\\d{3})\\d{4}(\\d{4})", "$1****$2"));
        // 工作地点
        mWorkPlace.setText(userinfo.getCityName());
    }

    /**
     * Builds a comma-joined name list by matching each id in list against the cached master
     * statuses. For ids [2, 5] with cached names "A" (2) and "B" (5), str grows to "A,B," and the
     * trailing comma is cut, giving "A,B". Names follow the order of list, an empty list returns
     * "", and a cache holding the same id twice adds that name twice.
     */
    public String master(List<MasterStatusEntity> list) {
        JCHCache app = JCHCache.getInstance(this);
        List<MasterStatusEntity> masterStatusEntity = app.getMasters();
        String str = "";
        for (int i = 0; i < list.size(); i++) {
            for (int j = 0; j < masterStatusEntity.size(); j++) {
                // Ids are compared with ==, and each match also marks the cached entry as checked.
                if (list.get(i).getId() == masterStatusEntity.get(j).getId()) {
                    masterStatusEntity.get(j).setCheck(true);
                    str += masterStatusEntity.get(j).getName() + ",";
                }
            }
        }
        if ("".equals(str)) {
            return "";
        }
        str = str.substring(0, str.length() - 1);
        return str;
    }

    /**
     * Rebuilds the flow with one chip for each response id that also appears in the cached
     * secondary statuses, in response order; ids missing from the cache add no chip.
     */
    public void initSlaver(List<SlaverStatusEntity> list, FlowLayout flowLayout) {
        JCHCache app = JCHCache.getInstance(this);
        secondary = app
                .getSlaves();

        // Clearing first keeps a reload from stacking a second set of chips.
        flowLayout.removeAllViews();
        for (int i=0;i<list.size();i++){
            for (int j=0;j<secondary.size();j++){
                if (list.get(i).getId()==secondary.get(j).getId()){
                    addView(secondary.get(j).getName(),flowLayout);
                    secondary.get(j).setCheck(true);
                }
            }
        }
    }


    /**
     * Matches each response tag id to the cached tag list and collects name/count pairs, then
     * redraws the flow with the add-tag image first and one chip per pair. When the cache has no
     * tags the whole method does nothing, and the flow keeps whatever it showed before.
     */
    public void initLabing(List<Tags> list, FlowLayout flowLayout) {
            JCHCache app = JCHCache.getInstance(this);
            lables.clear();
            lables.addAll(app.getTags());
        if(lables.size()!=0){
            // Each map holds the cached tag name under "name" and the count from the response
            // under "num".
            List<Map<String, String>> tag = new ArrayList<Map<String, String>>();
            for (int i = 0; i < list.size(); i++) {
                for (int j = 0; j < lables.size(); j++) {
                    Map<String, String> map = new HashMap<String, String>();
                    if (list.get(i).getTagid() == lables.get(j).getId()) {
                        lables.get(j).setCheck(true);
                        map.put("name", lables.get(j).getName());
                        map.put("num", list.get(i).getTagnum());
                        tag.add(map);
                    }
                }
            }
            // The clear and the add image use mLabFlow while the chips use the parameter; the only
            // call passes mLabFlow, so all three go to the same container.
            mLabFlow.removeAllViews();
            addLabingImg(mLabFlow);
            for (int i = 0; i < tag.size(); i++) {
                addLabingView(tag.get(i).get("name"), tag.get(i).get("num"), flowLayout);
            }

        }


    }

    public void addLabingView(String name, String num, FlowLayout labingFlow) {
        // Inflated with a null parent, the root view has no layout params of its own, so the
        // params of the inner LinearLayout are reused for it.
        final LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View vs = inflater.inflate(R.layout.labing_flow_item, null);
        TextView tv_name = (TextView) vs.findViewById(R.id.labing_name);
        TextView tv_num = (TextView) vs.findViewById(R.id.labing_num);
        LinearLayout linearLayout = (LinearLayout) vs.findViewById(R.id.labing_linear);
        LinearLayout.LayoutParams Params = (LinearLayout.LayoutParams) linearLayout.getLayoutParams();
        Params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        Params.width = LinearLayout.LayoutParams.WRAP_CONTENT;
        // 设置空间大小
        Params.rightMargin = 5;
        Params.leftMargin = 10;
        Params.topMargin = 10;
        tv_name.setText(name);
        tv_num.setText(num);
        vs.setLayoutParams(Params);
        labingFlow.addView(vs);
    }

    /**
     * Adds the tappable image that opens LabellingActivity. It sends the current lables list with
     * its checked marks, the response tags and friendId, and waits for the result handled in
     * onActivityResult.
     */
    public void addLabingImg(FlowLayout flayout) {
        final LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View vs = inflater.inflate(R.layout.labing_flow_add_img_item, null);
        ImageView imageView = (ImageView) vs.findViewById(R.id.labeling);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent();
                intent.setClass(OtherInfoActivity.this, LabellingActivity.class);
                // Both lists travel as Serializable extras; lables is an ArrayList, and tags is
                // whatever list the response supplied.
                intent.putExtra("lables", (Serializable) lables);
                intent.putExtra("tags", (Serializable) tags);
                intent.putExtra("userid",friendId);
                startActivityForResult(intent,PERFECT_INFORMATION_CODE);
            }
        });
        LinearLayout linearLayout = (LinearLayout) vs.findViewById(R.id.labing_img_linear);
        LinearLayout.LayoutParams Params = (LinearLayout.LayoutParams) linearLayout.getLayoutParams();
        Params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        Params.width = LinearLayout.LayoutParams.WRAP_CONTENT;
        // 设置空间大小
        Params.leftMargin = 5;
        Params.rightMargin = 5;
        Params.topMargin = 5;
        vs.setLayoutParams(Params);
        flayout.addView(vs);
    }
    /**
     * Holds the most recently inflated secondary-status chip; each addView call replaces it.
     */
    View view;
    /**
     * Inflates one secondary-status chip labelled with name and appends it to flowLayout,
     * borrowing the CheckBox's layout params for the root view in the same way as addLabingView.
     */
    public void addView(String name,FlowLayout flowLayout) {
        final LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.perfect_secondary_status_item, null);
        CheckBox button = (CheckBox) view.findViewById(R.id.secondary_status_item_button);
        LinearLayout.LayoutParams Params = (LinearLayout.LayoutParams) button.getLayoutParams();
        Params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        Params.width = LinearLayout.LayoutParams.WRAP_CONTENT;
        // 设置空间大小
        Params.leftMargin = 5;
        Params.rightMargin = 5;
        Params.topMargin = 5;
        button.setText(name);
        view.setLayoutParams(Params);
        flowLayout.addView(view);
    }
}
