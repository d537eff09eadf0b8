/*
 * Shows the user's relation list fetched from the server and syncs the phone's contacts to the
 * server as one JSON-like string. initView registers three broadcast receivers, which onDestroy
 * unregisters, then wires the header buttons and calls initRelationDatas. initRelationDatas starts
 * an asynchronous contacts query and posts the relation request. The shared buffer sb is filled by
 * MyAsyncQueryHandler.onQueryComplete and read by uploadAddress, so an upload only carries
 * contacts once a query has completed. onAttach must run before initView, because every
 * registration and request goes through mActivity.
 */
package com.bridador.jch.fragment;

import android.app.Activity;
import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.bridador.jch.R;
import com.bridador.jch.activity.AddressListActivity;
import com.bridador.jch.activity.ConstructionAddFriends;
import com.bridador.jch.activity.FriendListActivity;
import com.bridador.jch.adapter.ConnectionListAdapter;
import com.bridador.jch.app.MyApplication;
import com.bridador.jch.entity.FriendEntity;
import com.bridador.jch.entity.TeamInfo;
import com.bridador.jch.network.request.GetRelationRequest;
import com.bridador.jch.network.request.UploadAddressRequest;
import com.bridador.jch.network.response.AddressListResponse;
import com.bridador.jch.network.response.GetRelationResponse;
import com.bridador.jch.reciver.AgreeReceiver;
import com.bridador.jch.reciver.GetAdvicesReceiver;
import com.bridador.jch.utils.Constants;
import com.bridador.jch.utils.MyWebUtils;
import com.bridador.jch.utils.SPUtils;
import com.bridador.jch.utils.SharedPreferencesUtil;
import com.bridador.jch.utils.Utils;
import com.bridador.jch.view.AlertDialog;
import com.bridador.jch.view.BadgeView;
import com.bridador.jch.view.RemindNumReceiver;
import com.bridador.jch.view.ScrollDisabledListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 类名:FourthFragment.java
 * 包名:com.bridador.jch.fragment
 */
public class FourthFragment extends AbstractBaseFragment implements
        View.OnClickListener, RemindNumReceiver.RemindNumListener, AgreeReceiver.AgreeListener,
        GetAdvicesReceiver.refreshListener, AdapterView.OnItemClickListener {

    /**
     * Set in onAttach; all receiver registration, unregistration and request listeners use this
     * activity as their context.
     */
    private MainActivity mActivity;

    private String isUploaded;

    private ConnectionListAdapter mConnectionListAdapter;

    private BadgeView redNums, addNums;

    private LinearLayout mAddFriend, mFriendList, mAddressList;

    private ScrollDisabledListView mConnectionListView;

    private LayoutInflater inflater;

    private LinearLayout view;

    protected AlertDialog mToastDialog;

    private ScrollView relationsContainer;

    private TextView nodatalabel;

    /**
     * Replaced as a whole, never merged, either by the server response or by the stored JSON read
     * while offline.
     */
    private List<FriendEntity> relationBeans = new ArrayList<FriendEntity>();

    private List<TeamInfo> groupArray = new ArrayList<TeamInfo>();

    private List<TeamInfo> searchDatas = new ArrayList<TeamInfo>();
    // 获取通讯录异步线程
    private AsyncQueryHandler asyncQuery;

    /**
     * Contacts JSON is rebuilt by each completed MyAsyncQueryHandler query and sent by the
     * address-book sync.
     */
    StringBuffer sb = new StringBuffer();

    private String addNum;

    private RemindNumReceiver mReceiver;

    private AgreeReceiver mAgreeReceiver;

    /**
     * Last server time from a non-null relation response, also written to shared preferences under
     * "service_time".
     */
    String serverTime;

    private GetAdvicesReceiver getAdviceListener;

    @Override
    public View onCreatView(LayoutInflater layoutInflater) {
        return initView(layoutInflater);
    }

    @Override
    public void onDestroy() {
        // Each receiver created in initView is unregistered here; the null checks cover a fragment
        // destroyed before initView ran.
        super.onDestroy();
        if (mReceiver != null)
            mActivity.unregisterReceiver(mReceiver);
        if (mAgreeReceiver != null)
            mActivity.unregisterReceiver(mAgreeReceiver);
        if (getAdviceListener != null)
            mActivity.unregisterReceiver(getAdviceListener);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the host is not a MainActivity.
        mActivity = (MainActivity) activity;
    }

    /**
     * Registers the receivers before any data loads, so broadcasts sent during loading already
     * reach this fragment; views are looked up before setClick and initRelationDatas, which both
     * dereference them.
     */
    public View initView(LayoutInflater layoutInflater) {
        inflater = layoutInflater;
        view = (LinearLayout) inflater.inflate(R.layout.fragment_fourth, null);
        mReceiver = new RemindNumReceiver(this);
        // Each receiver only gets intents broadcast with exactly this action string; the other two
        // filters work the same way.
        mActivity.registerReceiver(mReceiver, new IntentFilter(
                "com.bridador.jch.view"));
        mAgreeReceiver = new AgreeReceiver(this);
        mActivity.registerReceiver(mAgreeReceiver, new IntentFilter(
                "com.AGREE_ACTION"));
        getAdviceListener = new GetAdvicesReceiver(this);
        mActivity.registerReceiver(getAdviceListener, new IntentFilter(
                "com.getadvice.action"));
        initFindHeadViewId(view);
        findViewId(view);
        initRelationDatas();
        setClick();
        return view;
    }

    public void findViewId(View view) {
        relationsContainer = (ScrollView) view
                .findViewById(R.id.relations_container);
        mConnectionListView = (ScrollDisabledListView) view
                .findViewById(R.id.connection_listview);
        nodatalabel = (TextView) view.findViewById(R.id.nodatalabel);
    }

    public void initFindHeadViewId(View view) {
        mAddFriend = (LinearLayout) view.findViewById(R.id.connect_add_friend);
        mFriendList = (LinearLayout) view.findViewById(R.id.connect_friend_list);
        mAddressList = (LinearLayout) view.findViewById(R.id.connect_address_list);
        boolean isAdvice = Constants.isAdvice;

	}

    public void setClick() {
        mAddFriend.setOnClickListener(this);
        mFriendList.setOnClickListener(this);
        mAddressList.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Only the three header layouts are registered with this listener, so default is reached
        // only if another view is wired to it.
        switch (view.getId()) {
            case R.id.connect_add_friend:
                Utils.moveTo(getActivity(), ConstructionAddFriends.class);
                break;
            case R.id.connect_friend_list:
                Intent intent = new Intent();
                intent.setClass(getActivity(), FriendListActivity.class);
                startActivity(intent);
                break;
            case R.id.connect_address_list:
                isUploaded = SharedPreferencesUtil.getFromFile(getActivity(),
                        "isuploadaddress");
                // Nothing is synced until the user confirms; cancelling just closes the dialog.
                showTipDialog("确定要同步通讯录吗？", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The contact query runs again only when the buffer holds fewer than 15
                        // characters. startQuery returns at once, so the upload is sent from
                        // onQueryComplete once sb is filled.
                        if (sb.toString().length() < 15) {
                            // Replaces the handler created by initRelationDatas so this query's
                            // completion also triggers the upload. For example, a finished query
                            // that matched no valid numbers leaves "{data:[]}", which is 9
                            // characters, so confirming queries the contacts again.
                            asyncQuery = new MyAsyncQueryHandler(
                                    getActivity().getContentResolver()) {
                                @Override
                                protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
                                    super.onQueryComplete(token, cookie, cursor);
                                    uploadAddress();
                                }
                            };
                            init();
                            return;
                        }
                        uploadAddress();
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Posts the current contents of sb for the logged-in user. The progress dialog is closed on
     * any response, but the saved "isuploadaddress"="1" flag and the jump to AddressListActivity
     * happen only when the status is 0.
     */
    private void uploadAddress() {
        UploadAddressRequest re = new UploadAddressRequest(
                new Response.Listener<AddressListResponse>() {
                    @Override
                    public void onResponse(
                            AddressListResponse response) {
                        Utils.closeDialog();
                        if (response != null
                                && response.getStatus() == 0) {
                            Toast.makeText(mActivity, "同步成功", Toast.LENGTH_SHORT).show();
                            SharedPreferencesUtil.saveToFile(
                                    mActivity,
                                    "isuploadaddress", "1");
                            Intent intent = new Intent();
                            intent.setClass(getActivity(),
                                    AddressListActivity.class);
                            startActivity(intent);
                        }
                    }
                }, mActivity);
        // Whatever sb holds at this moment is sent; if no query has completed yet it is empty.
        re.setJsonString(sb.toString());
        re.setId(MyApplication.getInstance().getUserInfo()
                .getUserid());
        Utils.showProgressDialog(getActivity());
        MyWebUtils.doPost(re);
    }

    /**
     * A value runs to its closing quote with no escapes, so one holding ' is sent in double
     * quotes.
     */
    private static String quoteValue(String value) {
        // A value holding no quote, such as Ann, becomes 'Ann'; O'Brien becomes "O'Brien". A null
        // value concatenates to 'null'.
        return value != null && value.indexOf('\'') >= 0 ? "\"" + value + "\"" : "'" + value + "'";
    }

    /**
     * The column order matters: onQueryComplete reads name, number, sort key, contact id, photo id
     * and lookup key by index 1 to 6. Rows come sorted by sort_key in locale collation order.
     */
    private void init() {
        Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
        String[] projection = {"_id", "display_name",
                "data1", "sort_key", "contact_id",
                "photo_id", "lookup"};
        asyncQuery.startQuery(0, null, uri, projection, null, null,
                "sort_key COLLATE LOCALIZED asc");
    }

    /**
     * 〈初始化本地关系数据信息〉
     */
    private void initRelationDatas() {
        // Started when the view is built so sb is usually filled before the user taps sync. This
        // handler's completion only fills sb and uploads nothing.
        asyncQuery = new MyAsyncQueryHandler(mActivity.getContentResolver());
        init();
        // Offline, the stored JSON is parsed into relationBeans, but no adapter is built, so the
        // list view stays unpopulated and only the toast is shown.
        if (!Utils.isNetworkAvailable(getActivity())) {
            String serverTime = SPUtils.getString(
                    getActivity(),
                    Constants.SERVICE_URL + "2.0/mobi/relationNet/getGroupRelationship2nd");
            GetRelationResponse object = new Gson().fromJson(serverTime,
                    GetRelationResponse.class);
            // nothing cached yet when the relations were never loaded online
            if (object != null) {
                relationBeans = object.getData();
            }
            Utils.makeToastAndShow(getActivity(), "网络异常，请检查您的网络");
            return;
        }
        // The progress dialog shown below is closed first in the listener, whatever the response
        // holds.
        GetRelationRequest re = new GetRelationRequest(
                new Response.Listener<GetRelationResponse>() {
                    @Override
                    public void onResponse(GetRelationResponse response) {
                        Utils.closeDialog();
                        if (response == null) {
                            return;
                        }
                        serverTime = response.getServerTime();
                        SharedPreferencesUtil.saveToFile(getActivity(),
                                "service_time", response.getServerTime());
                        if (response.getStatus() == 0) {
                            relationBeans = response.getData();
                            // An empty or missing list shows the no-data label and leaves any
                            // earlier adapter in place.
                            if (relationBeans == null
                                    || relationBeans.size() == 0) {
                                nodatalabel.setVisibility(View.VISIBLE);
                                return;
                            }
                            nodatalabel.setVisibility(View.GONE);
                            mConnectionListAdapter = new ConnectionListAdapter(
                                    getActivity(), relationBeans);
                            // The height is fixed before the adapter is attached, so the list
                            // shows every row at full height without scrolling itself.
                            setHeight(mConnectionListView, false,
                                    mConnectionListAdapter);
                            mConnectionListView
                                    .setAdapter(mConnectionListAdapter);
                            relationsContainer.smoothScrollTo(0, 20);
                        }

                    }
                }, mActivity);
        re.setId(MyApplication.getInstance().getUserInfo().getUserid());
        Utils.showProgressDialog(mActivity);
        MyWebUtils.doPost(re);
    }

    @Override
    public void refreshNums() {
    }

    public void updateNum() {
    }

    @Override
    public void afterAgree() {
    }

    @Override
    public void onComplete() {


    }


    @Override
    public void getAdvices() {
        // Shows the badge only if it exists; the global flag is set either way.
        if (redNums != null)
            redNums.show();
        Constants.isAdvice = true;
    }

    /**
     * 动态设置listview的高度
     *
     * @param listview
     */
    public void setHeight(ListView listview, boolean flag, BaseAdapter baseAdapter) {
        // The adapter must be non-null; with it null the list keeps its current height.
        if (baseAdapter == null) { // pre-condition
            return;
        }
        int totalHeight = 0;

        // Each row is built and measured with unspecified constraints, so its natural height is
        // used.
        for (int i = 0; i < baseAdapter.getCount(); i++) {
            View listItem = baseAdapter.getView(i, null, listview);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
            int dd = listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listview.getLayoutParams();

        // Total height is the row heights plus one divider between each pair of rows; three 50px
        // rows with a 2px divider give 150 + 2*2 = 154. The margin cast below requires the list's
        // layout params to be MarginLayoutParams, or it throws ClassCastException.
        params.height = totalHeight
                + (listview.getDividerHeight() * (baseAdapter.getCount() - 1));

        ((ViewGroup.MarginLayoutParams) params).setMargins(10, 10, 10, 10);
        listview.setLayoutParams(params);

    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
    }


    public void showTipDialog(String msg, final View.OnClickListener okClickListener) {
        // A dialog is built only when none is showing, so a repeated tap while one is visible does
        // nothing.
        if (mToastDialog == null || !mToastDialog.isShowing()) {
            mToastDialog = new AlertDialog(getActivity());
            mToastDialog.setTitle("提示").setMessage(msg)
                    .setNegativeButtonClickListener("取消", new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (mToastDialog != null && mToastDialog.isShowing()) {
                                mToastDialog.dismiss();
                            }
                        }
                    })
                    .setPositiveButtonClickListener("确定", new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // The dialog is dismissed before the callback runs, so a callback that
                            // opens another dialog passes the guard above.
                            if (mToastDialog != null && mToastDialog.isShowing()) {
                                mToastDialog.dismiss();
                            }
                            if (okClickListener != null) {
                                okClickListener.onClick(v);
                            }
                        }
                    }).show();
        }

    }

    /**
     * Turns the contacts cursor into the string in sb; subclasses override onQueryComplete and
     * call super first so sb is complete before they act.
     */
    private class MyAsyncQueryHandler extends AsyncQueryHandler {


        public MyAsyncQueryHandler(ContentResolver cr) {
            super(cr);
        }

        @Override
        protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
            // A null or empty cursor leaves sb exactly as it was, including content from an
            // earlier query.
            if (cursor != null && cursor.getCount() > 0) {
                // Cleared only here, so each non-empty query result replaces the previous string
                // instead of appending to it.
                sb.setLength(0);
                sb.append("{data:[");
                boolean first = true;
                cursor.moveToFirst(); // 游标移动到第一项
                for (int i = 0; i < cursor.getCount(); i++) {
                    cursor.moveToPosition(i);
                    String name = cursor.getString(1);
                    String number = cursor.getString(2);
                    String sortKey = cursor.getString(3);
                    int contactId = cursor.getInt(4);
                    Long photoId = cursor.getLong(5);
                    String lookUpKey = cursor.getString(6);
                    // Spaces, dashes and every "+86" are removed; "+86 138-0000 0000" becomes
                    // "13800000000". Only numbers accepted by Utils.checkPhoneNum are added.
                    number = number.trim();
                    number = number.replace(" ", "");
                    number = number.replace("-", "");
                    number = number.replace("+86", "");
                    if (Utils.checkPhoneNum(number)) {
                        // first stays true until a number is accepted, so commas fall only between
                        // entries, even when rejected rows come first or last.
                        if (!first) {
                            sb.append(",");
                        }
                        first = false;
                        // The number goes in single quotes without any check, while name and sort
                        // key pass through quoteValue; isHead is always '1'.
                        sb.append("{cellphone:'" + number + "',name:" + quoteValue(name)
                                + ",isHead:'1',sortKey:" + quoteValue(sortKey) + "}");
                    }
                }
                sb.append("]}");
            }
            if (cursor != null) {
                // The cursor is closed here, so subclasses that call super first must not read it
                // afterwards.
                cursor.close();
            }
        }

    }
}
