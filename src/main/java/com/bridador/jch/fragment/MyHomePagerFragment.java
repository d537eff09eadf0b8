/*
 * Builds the personal home page: it fills the header from the UserInfo held by MyApplication,
 * sends taps on the menu rows to other activities, and decides when the labour-fee panels appear.
 * onCreatView inflates the layout, wires the views, registers with EventBus and asks the server
 * whether the labour section is shown and which user type applies. That type, kept in userTypeID,
 * picks banzu_layout or team_layout whenever a panel is revealed, whether by a NetEvent, a tap on
 * the fee row or a checked password. The password path runs labourIsExist, then the popup
 * keyboard, then password() and labourRight, and the ISPASSWORD preference keeps the outcome of
 * the last check.
 */
package com.bridador.jch.fragment;

import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.bridador.jch.R;
import com.bridador.jch.activity.AccountBalanceActivity;
import com.bridador.jch.activity.BanZuLaborBillsActivity;
import com.bridador.jch.activity.CollectInfomationActivity;
import com.bridador.jch.activity.HistoryDynamicOfQuantityActivity;
import com.bridador.jch.activity.JCHWebViewActivity;
import com.bridador.jch.activity.LaborBillsActivity;
import com.bridador.jch.activity.LabourJoinAndEditActivity;
import com.bridador.jch.activity.MyPublishInfomationActivity;
import com.bridador.jch.activity.MyPublishWorkActivity;
import com.bridador.jch.activity.MyThenWorkActivity;
import com.bridador.jch.activity.PerfectInformationActivity;
import com.bridador.jch.activity.SetUpActivity;
import com.bridador.jch.activity.TeamServiceSendActivity;
import com.bridador.jch.activity.TiXianPWManagerActivity;
import com.bridador.jch.app.MyApplication;
import com.bridador.jch.base.BaseFragment;
import com.bridador.jch.entity.UserInfo;
import com.bridador.jch.network.request.LabourIsExistRequest;
import com.bridador.jch.network.request.LabourRightRequest;
import com.bridador.jch.network.request.ShowLabourRequest;
import com.bridador.jch.network.response.LabourIsExistResponse;
import com.bridador.jch.network.response.LabourRightResponse;
import com.bridador.jch.network.response.ShowLabourResponse;
import com.bridador.jch.utils.Constants;
import com.bridador.jch.utils.ImageUtils;
import com.bridador.jch.utils.NetEvent;
import com.bridador.jch.utils.SPUtils;
import com.bridador.jch.utils.Utils;
import com.bridador.jch.utils.WebUtils;
import com.bridador.jch.view.LabourPopEnterPassword;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

/**
 * Implements PopPassword so the popup keyboard can hand the entered password back to this fragment
 * through password().
 */
public class MyHomePagerFragment extends BaseFragment implements View.OnClickListener, LabourPopEnterPassword.PopPassword {

    private ImageView mIdentification;
    private ImageView mImageView;
    private ImageView mQianDao;
    private TextView mName, mOption, mLevel, mCity;
    private RelativeLayout mStateLayout;
    private RelativeLayout mPublishInformation;
    private RelativeLayout mCollectInformation;
    private RelativeLayout mRecordLayout;
    private RelativeLayout mSet;
    private RelativeLayout mWorksPublish;
    private RelativeLayout mWorksThen;
    private RelativeLayout mServiceFeeManagerLayout, mServiceFeeSendLayout, mServiceFeePayLayout, mServiceFeeTiXianLayout, hp_service_pay;
    private LinearLayout team_layout, banzu_layout, hp_service_banzu_tixian;
    private RelativeLayout mLabourEditGroup, type_layout;
    /**
     * Preference keys. ISPASSWORD is written true after a rejected password and false after an
     * accepted one, and ISSHOW mirrors the server's show flag from showLabour.
     */
    private String ISPASSWORD = "ISPASSWORD";
    private String ISSHOW = "ISSHOW";
    /**
     * Stays 0 until showLabour's reply sets it, so anything that reads it before the reply arrives
     * takes the banzu_layout branch.
     */
    private int userTypeID = 0;
    /**
     * Created anew in each showPayKeyBoard call and dismissed in labourRight's reply, which
     * expects it to exist already.
     */
    LabourPopEnterPassword popEnterPassword;
    View view;

    /**
     * Holds the value from password() until labourRight puts it into the request.
     */
    private String password;
    private TextView mLabourLevel;

    @Override
    public View onCreatView(LayoutInflater inflater) {
        view = inflater.inflate(R.layout.fragment_homepager, null, false);
        initView(view);

        // Registration is paired with the unregister in onDestroyView, so events only reach this
        // fragment while its view exists.
        EventBus.getDefault().register(this);
        showLabour();
        return view;
    }

    @Subscribe
    public void onEventMainThread(NetEvent event) {
        if (userTypeID == 0) {
            banzu_layout.setVisibility(View.VISIBLE);
        } else {
            team_layout.setVisibility(View.VISIBLE);
        }
        layout_flag = true;
    }

    private void showLabour() {
        ShowLabourRequest request = new ShowLabourRequest(new Response.Listener<ShowLabourResponse>() {
            @Override
            public void onResponse(ShowLabourResponse response) {
                // Status 0 is success. Any other status leaves type_layout hidden and userTypeID
                // unchanged.
                if (response.getStatus() == 0) {
                    // The show flag is saved even when it is false, so the stored value always
                    // follows the last successful reply.
                    SPUtils.setBoolean(getActivity(), ISSHOW, response.getData().isShow());
                    if (response.getData().isShow()) {
                        type_layout.setVisibility(View.VISIBLE);
                        // The type is also copied into the shared UserInfo, so other screens that
                        // read it get the same value.
                        userTypeID = response.getData().getUserType();
                        MyApplication.getInstance().getUserInfo().setUserType(userTypeID);
                    }
                }
            }
        }, this);
        request.setUserId(MyApplication.getInstance().getUserInfo().getUserid());
        WebUtils.doPost(request);

    }

    //判断是否存在密码
    private void labourIsExist() {
        // If the server reports an existing password, the keyboard opens. Otherwise a toast asks
        // for one and TiXianPWManagerActivity opens with PASSWORDTYPES set to true. A non-zero
        // status does nothing.
        LabourIsExistRequest request = new LabourIsExistRequest(new Response.Listener<LabourIsExistResponse>() {
            @Override
            public void onResponse(LabourIsExistResponse response) {
                if (response.getStatus() == 0) {
                    if (response.isData()) {
                        showPayKeyBoard();
                    } else {
                        Toast.makeText(getActivity(), "请设置劳务费管理密码", Toast.LENGTH_SHORT).show();
                        startActivity(new Intent().setClass(getActivity(), TiXianPWManagerActivity.class).putExtra(Constants.PASSWORDTYPES, true));
                    }
                }
            }
        }, this);
        request.setUserId(MyApplication.getInstance().getUserInfo().getUserid());
        WebUtils.doPost(request);
    }

    public void showPayKeyBoard() {
        popEnterPassword = new LabourPopEnterPassword(getActivity(), this, "");
        // The popup is anchored to the host activity's R.id.layout view at bottom centre, so the
        // hosting activity must contain that id.
        popEnterPassword.showAtLocation((View) getActivity().findViewById(R.id.layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    private void initView(View view) {
        initTitle(view, "个人主页");

        mImageView = (ImageView) view.findViewById(R.id.person_homepage_img);
        mQianDao = (ImageView) view.findViewById(R.id.home_pager_qiandao);
        mIdentification = (ImageView) view.findViewById(R.id.home_pager_identification);
        // Only realstatus 1 shows the identification badge; every other value hides it.
        if (MyApplication.getInstance().getUserInfo().getRealstatus() == 1) {
            mIdentification.setVisibility(View.VISIBLE);
        } else {
            mIdentification.setVisibility(View.GONE);
        }

        mName = (TextView) view.findViewById(R.id.home_pager_name);
        UserInfo userInfo = MyApplication.getInstance().getUserInfo();
        // The avatar URL is the image base URL with the avatar id appended.
        ImageUtils.disPlayImage(Constants.IMAGE_URL + userInfo.getAvatarid(), mImageView);
        mName.setText(userInfo.getUsername());
        hp_service_banzu_tixian = (LinearLayout) view.findViewById(R.id.hp_service_banzu_tixian);
        mOption = (TextView) view.findViewById(R.id.home_pager_comment);
        // The opinion score is shown as a percentage, e.g. 95 becomes "95%".
        mOption.setText(userInfo.getOpinion() + "%");
        mCity = (TextView) view.findViewById(R.id.home_pager_city);
        mCity.setText(MyApplication.CityMap.get(userInfo.getCityid()));

        mLevel = (TextView) view.findViewById(R.id.home_pager_level);
        // The level gets the "匠" prefix, e.g. level 3 shows "匠3".
        mLevel.setText("匠" + userInfo.getLevel());

        mLabourLevel = (TextView) view.findViewById(R.id.mLevel);
        // The sign text is set only when it is non-null; otherwise the layout's own text stays.
        if (MyApplication.getInstance().getUserInfo().getSign() != null) {
            mLabourLevel.setText(MyApplication.getInstance().getUserInfo().getSign());
        }

        mServiceFeeManagerLayout = (RelativeLayout) view.findViewById(R.id.hp_my_service_fee);
        mLabourEditGroup = (RelativeLayout) view.findViewById(R.id.mLabourEditGroup);
        mServiceFeeSendLayout = (RelativeLayout) view.findViewById(R.id.hp_my_service_send);
        mServiceFeePayLayout = (RelativeLayout) view.findViewById(R.id.hp_my_service_pay);
        mServiceFeeTiXianLayout = (RelativeLayout) view.findViewById(R.id.hp_my_service_tixian);
        team_layout = (LinearLayout) view.findViewById(R.id.team_layout);
        banzu_layout = (LinearLayout) view.findViewById(R.id.banzu_layout);
        type_layout = (RelativeLayout) view.findViewById(R.id.type_layout);
        hp_service_pay = (RelativeLayout) view.findViewById(R.id.hp_service_pay);
        mStateLayout = (RelativeLayout) view.findViewById(R.id.hp_my_feed);
        mPublishInformation = (RelativeLayout) view.findViewById(R.id.hp_publish_information);
        mRecordLayout = (RelativeLayout) view.findViewById(R.id.hp_my_record);
        mCollectInformation = (RelativeLayout) view.findViewById(R.id.collect_information);
        mSet = (RelativeLayout) view.findViewById(R.id.other_set);
        mWorksPublish = (RelativeLayout) view.findViewById(R.id.works_then);
        mWorksThen = (RelativeLayout) view.findViewById(R.id.works_s);

        // Must run after every findViewById above, because initOnClick dereferences each of these
        // fields.
        initOnClick();
    }

    private void initOnClick() {
        // Every row shares this fragment as its listener, and onClick tells them apart by view id.
        hp_service_banzu_tixian.setOnClickListener(this);
        hp_service_pay.setOnClickListener(this);
        mServiceFeeManagerLayout.setOnClickListener(this);
        mServiceFeeSendLayout.setOnClickListener(this);
        mServiceFeePayLayout.setOnClickListener(this);
        mServiceFeeTiXianLayout.setOnClickListener(this);
        mStateLayout.setOnClickListener(this);
        mPublishInformation.setOnClickListener(this);
        mCollectInformation.setOnClickListener(this);
        mRecordLayout.setOnClickListener(this);
        mWorksPublish.setOnClickListener(this);
        mWorksThen.setOnClickListener(this);
        //其他设置
        mSet.setOnClickListener(this);
        //签到
        mQianDao.setOnClickListener(this);
        mLabourEditGroup.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //签到;
            case R.id.home_pager_qiandao:
                Intent intent = new Intent();
                intent.setClass(getActivity(), JCHWebViewActivity.class);
                // The sign-in page is served by the app's server (Constants.SERVICE_URL), so the
                // address follows that setting.
                intent.putExtra("url", Constants.SERVICE_URL + "events/2016/springfestaval/events/base/springfestival/index?eventid=1");
                intent.putExtra("title", "签到");
                startActivity(intent);
                break;
            //我的信息
            case R.id.hp_my_record:
                intent = new Intent();
                intent.setClass(getActivity(), PerfectInformationActivity.class);
                // Request code 0 is the one onActivityResult checks before refreshing the header.
                startActivityForResult(intent, 0);
                break;
            //更多设置
            case R.id.other_set:
                Utils.intent(getActivity(), SetUpActivity.class);
                break;
            case R.id.hp_my_feed:
                Utils.intent(getActivity(), HistoryDynamicOfQuantityActivity.class);
                break;
            //发布的信息
            case R.id.hp_publish_information:
                Utils.intent(getActivity(), MyPublishInfomationActivity.class);
                break;
            //收藏的信息
            case R.id.collect_information:
                Utils.intent(getActivity(), CollectInfomationActivity.class);
                break;
            case R.id.works_then:
                Utils.intent(getActivity(), MyThenWorkActivity.class);
                break;
            //我的发布
            case R.id.works_s:
                Utils.intent(getActivity(), MyPublishWorkActivity.class);
                break;
            //我的（班组）劳务费管理
            case R.id.hp_my_service_fee:
                // When the stored ISPASSWORD flag reads false, the panel opens with no popup. Here
                // only types 0 and 1 reveal anything, unlike the event handler and labourRight,
                // which send every non-zero type to team_layout. When the flag is true, the
                // password check starts through labourIsExist.
                if (!SPUtils.getBoolean(getActivity(), ISPASSWORD)) {
                    if (userTypeID == 0) {
                        banzu_layout.setVisibility(View.VISIBLE);
                    } else if (userTypeID == 1) {
                        team_layout.setVisibility(View.VISIBLE);
                    }
                } else {
                    labourIsExist();
                }
                break;
            case R.id.hp_my_service_pay:
                intent = new Intent();
                intent.setClass(getActivity(), LaborBillsActivity.class);
                startActivity(intent);
                break;
            case R.id.hp_my_service_send:
                intent = new Intent();
                intent.setClass(getActivity(), TeamServiceSendActivity.class);
                startActivity(intent);
                break;
            case R.id.hp_my_service_tixian:
                // This row and hp_service_banzu_tixian below both open AccountBalanceActivity.
                intent = new Intent();
                intent.setClass(getActivity(), AccountBalanceActivity.class);
                startActivity(intent);
                break;
            //我的（班组）劳务费支付
            case R.id.hp_service_pay:
                intent = new Intent();
                intent.setClass(getActivity(), BanZuLaborBillsActivity.class);
                startActivity(intent);
                break;
            case R.id.hp_service_banzu_tixian:
                intent = new Intent();
                intent.setClass(getActivity(), AccountBalanceActivity.class);
                startActivity(intent);
                break;
            case R.id.mLabourEditGroup:
                startActivity(new Intent(getActivity(), LabourJoinAndEditActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result of 1 from request 0 refreshes the header. It re-reads the same UserInfo
        // fields as initView, except realstatus and sign.
        if (requestCode == 0 && resultCode == 1) {
            UserInfo userInfo = MyApplication.getInstance().getUserInfo();
            ImageUtils.disPlayImage(Constants.IMAGE_URL + userInfo.getAvatarid(), mImageView);
            mName.setText(userInfo.getUsername());
            mOption.setText(userInfo.getOpinion() + "%");
            mCity.setText(MyApplication.CityMap.get(userInfo.getCityid()));
            mLevel.setText("匠" + userInfo.getLevel());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroyView() {
        // Unregisters before the view goes away, so no later NetEvent touches views that no longer
        // exist.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void password(String password) {
        this.password = password;
        labourRight();
    }

    /**
     * Set true each time a labour panel is revealed.
     */
    boolean layout_flag = false;

    /**
     * Posts the user id and password. An accepted password reveals the panel for userTypeID,
     * closes the popup and stores ISPASSWORD false. A rejected one hides both panels, shows a
     * toast, stores true and closes the popup. A non-zero status leaves the popup open.
     */
    private void labourRight() {
        LabourRightRequest request = new LabourRightRequest(new Response.Listener<LabourRightResponse>() {
            @Override
            public void onResponse(LabourRightResponse response) {
                if (response.getStatus() == 0) {
                    if (response.isData()) {
                        if (userTypeID == 0) {
                            banzu_layout.setVisibility(View.VISIBLE);
                        } else {
                            team_layout.setVisibility(View.VISIBLE);
                        }
                        layout_flag = true;
                        popEnterPassword.dismiss();
                        SPUtils.setBoolean(getActivity(), ISPASSWORD, false);
                    } else {
                        banzu_layout.setVisibility(View.GONE);
                        team_layout.setVisibility(View.GONE);
                        Toast.makeText(getActivity(), "密码错误", Toast.LENGTH_SHORT).show();
                        SPUtils.setBoolean(getActivity(), ISPASSWORD, true);
                        popEnterPassword.dismiss();
                    }
                }
            }
        }, this);
        request.setUserId(MyApplication.getInstance().getUserInfo().getUserid());
        request.setPassword(password);
        WebUtils.doPost(request);
    }
}
