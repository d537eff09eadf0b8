/*
 * Shows a paged list of talent posts and lets the user filter it and comment on posts. Pages are
 * fetched from the server, or when offline a cached JSON copy is read. City and master-category
 * filters are picked from popup menus. Each filter change clears the list and reloads from page
 * zero. The list adapter gets MyHandler and drives the comment UI through message arg1 values.
 * Value 1 opens the comment box for a post and records its ids, so it must come before the send
 * button's dynamiccomment call. The static view fields let the static onKeyDown close the comment
 * UI on the back key.
 */
package com.bridador.jch.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.bridador.jch.R;
import com.bridador.jch.activity.MyFeedActivity;
import com.bridador.jch.adapter.ExpressionAdapter;
import com.bridador.jch.adapter.ExpressionPagerAdapter;
import com.bridador.jch.adapter.TalentDynamicOfQuantityAdapter;
import com.bridador.jch.app.MyApplication;
import com.bridador.jch.base.BaseFragment;
import com.bridador.jch.entity.CityEntity;
import com.bridador.jch.entity.Comments;
import com.bridador.jch.entity.TalentDynamicEntity;
import com.bridador.jch.entity.TalentDynamicInfo;
import com.bridador.jch.network.request.CraftCityRequest;
import com.bridador.jch.network.request.DynamiccommentRequest;
import com.bridador.jch.network.request.TalentDynamicRequest;
import com.bridador.jch.network.response.CraftCityResponse;
import com.bridador.jch.network.response.DynamiccommentResponse;
import com.bridador.jch.network.response.TalentDynamicResponse;
import com.bridador.jch.utils.Constants;
import com.bridador.jch.utils.JCHCache;
import com.bridador.jch.utils.MyWebUtils;
import com.bridador.jch.utils.SPUtils;
import com.bridador.jch.utils.SmileUtils;
import com.bridador.jch.utils.Utils;
import com.bridador.jch.view.ExpandGridView;
import com.bridador.jch.widget.PasteEditText;
import com.bridador.jch.widget.PopMenu;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 匠才 碎片
 */
public class CraftManFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener<ListView>, View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Parallel lists, shared by every instance because they are static: index 0 is "" with "全国"
     * (no city filter), and craftCityNet fills the rest.
     */
    public static List<String> citynamelist = new ArrayList();
    public static List<String> cityidlist = new ArrayList();
    /**
     * Passed to the list adapter, which posts arg1 messages here to reload, redraw, open or close
     * the comment box.
     */
    public MyHandler handler;
    List<View> views;
    /**
     * Set by an arg1 1 message and sent with the next comment; it also picks pos.
     */
    String dynamicid;     // 动态id
    /**
     * Id of the user being replied to, taken from the same arg1 1 message bundle and stored on the
     * new local comment.
     */
    String responsedid;
    /**
     * Written both by list item clicks and by arg1 1 messages.
     */
    int position;
    String resposeName;
    WindowManager wm;
    private TextView mCraftsendFeed, sort, place; // 要晒
    private PullToRefreshListView mListView;
    private TalentDynamicOfQuantityAdapter mAdapter;
    /**
     * Zero-based page index sent to the server. It goes up only when an online page returns posts,
     * and is reset to 0 when a filter changes or an arg1 0 message arrives.
     */
    private int currentPage = 0;
    /**
     * Backing list shared with mAdapter. It is changed in place and followed by
     * notifyDataSetChanged, so it must never be replaced.
     */
    private List<TalentDynamicInfo> info;
    /**
     * "" means no city filter; the request's city is then left unset.
     */
    private String city = "";
    /**
     * "" means all categories; it is sent as is.
     */
    private String master = "";
    private String slaver = "";
    private TalentDynamicEntity data;
    /**
     * Static so onKeyDown can hide the comment box without an instance.
     */
    private static RelativeLayout mReviewContainer; //  评论的容器
    private PasteEditText mContextEdt; // 评论的文本框
    //底部下拉箭头下边的按钮
    private View buttonSetModeKeyboard;
    private LinearLayout mCityLayout, mWorkTypeLayout; // 筛选匠才条件的容器
    private TextView mSend; // 评论的发送按键
    View view;
    /**
     * 表情相关控件
     */
    private ImageView iv_emoticons_checked;
    private ImageView iv_emoticons_normal;
    private static LinearLayout emojiIconContainer;
    /**
     * Its window token is what onKeyDown uses to hide and show the keyboard.
     */
    static LinearLayout linear;
    private InputMethodManager manager;
    private View more;
    private static ViewPager expressionViewpager;
    static InputMethodManager inputMethodManager;
    /**
     * Emoji names ee_1 to ee_35, split across the two emoji pages.
     */
    private List<String> reslist;

    /**
     * Only ever set to true, so after the first comment box has opened, every arg1 3 message hides
     * it.
     */
    private boolean isShow = false;
    private MyApplication app;
    /**
     * Index in info of the post being commented on, found by id match. The successful-send
     * callback adds the new comment to this post.
     */
    private int pos;

    /**
     * Parallel with pidlist. Index 0 is "全部" with id "", so a popup position maps straight to both
     * lists.
     */
    private List<String> pnameList = new ArrayList<>();
    private List<String> pidlist = new ArrayList<>();

    @Override
    public View onCreatView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.fragment_looking_for_fun, null, false);

        wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);

        manager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // initView must run first: it creates info, mAdapter and the views that both network calls
        // use.
        initView(view);
        initPullToRefresh();
        // 获取数据
        talentDynamicNetWork();

        // Until this response arrives, the city popup shows whatever the static lists hold, which
        // may be empty or left over from an earlier instance.
        craftCityNet();
        return view;
    }

    private static void hideInput(Context context, View view) {
        // Stores the manager in a static field and hides the keyboard for the given view's window.
        inputMethodManager = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0); //强制隐藏键盘
    }

    private void initView(View view) {
        initTitle(view, "匠才");
        // Builds the category filter lists from the cached masters. Each id is turned into a
        // string, and its display name is looked up by that id.
        for (int i = 0; i < JCHCache.getInstance(getActivity()).getMasters().size(); i++) {
            pidlist.add(JCHCache.getInstance(getActivity()).getMasters().get(i).getId() + "");
            pnameList.add(JCHCache.getInstance(getActivity()).getMasterNameById(JCHCache.getInstance(getActivity()).getMasters().get(i).getId()));
        }
        // The entries are inserted after the loop, so position 0 is always the "all" choice and
        // the cached entries shift up by one.
        pidlist.add(0, "");
        pnameList.add(0, "全部");
        more = view.findViewById(R.id.more);
        emojiIconContainer = (LinearLayout) view.findViewById(R.id.ll_face_container);
        expressionViewpager = (ViewPager) view.findViewById(R.id.vPager);
        // With 35 names, page 1 gets ee_1 to ee_20 and page 2 gets ee_21 to ee_35.
        int count = 35;
        reslist = getExpressionRes(count);

        buttonSetModeKeyboard = view.findViewById(R.id.btn_set_mode_keyboard);
        iv_emoticons_checked = (ImageView) view.findViewById(R.id.iv_emoticons_checked);
        iv_emoticons_normal = (ImageView) view.findViewById(R.id.iv_emoticons_normal);
        // 筛选匠才的按钮
        mCityLayout = (LinearLayout) view.findViewById(R.id.ws_city_linear);
        mWorkTypeLayout = (LinearLayout) view.findViewById(R.id.ws_work_type_linear);
        mCityLayout.setOnClickListener(this);

        iv_emoticons_normal.setOnClickListener(this);
        iv_emoticons_checked.setOnClickListener(this);
        mWorkTypeLayout.setOnClickListener(this);
        // 评论框
        mReviewContainer = (RelativeLayout) view.findViewById(R.id.reviewcontainer);
        mContextEdt = (PasteEditText) view.findViewById(R.id.conedit);
        // Tapping the text box closes the emoji panel and brings back the smiley icon before
        // typing.
        mContextEdt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                more.setVisibility(View.GONE);
                iv_emoticons_normal.setVisibility(View.VISIBLE);
                iv_emoticons_checked.setVisibility(View.INVISIBLE);
                emojiIconContainer.setVisibility(View.GONE);

                Message message = new Message();
                message.arg1 = 0;
                // Tells the application-wide handler the emoji panel is closed. Its meaning of
                // arg1 0 is decided there.
                MyApplication.getInstance().getMyHandler().sendMessage(message);
            }
        });
        mSend = (TextView) view.findViewById(R.id.sendreview);
        // 要晒
        mCraftsendFeed = (TextView) view.findViewById(R.id.craft_send_feed);

        mListView = (PullToRefreshListView) view.findViewById(R.id.talent_listview);
        place = (TextView) view.findViewById(R.id.tv_btn_city);
        sort = (TextView) view.findViewById(R.id.tv_btn_type);
        mSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank or whitespace-only text is ignored. Otherwise the trimmed text is posted,
                // and the box is cleared and the keyboard toggled right away, whatever the server
                // later answers.
                if (!"".equals(mContextEdt.getText().toString().trim())) {
                    String comment = mContextEdt.getText().toString().trim();
                    dynamiccomment(comment);
                    mContextEdt.setText("");
                    toggleSoftKeybord();
                }
            }
        });
        // Created before the adapter so that the adapter and this fragment share the same list
        // object.
        info = new ArrayList<TalentDynamicInfo>();
        handler = new MyHandler();
        mAdapter = new TalentDynamicOfQuantityAdapter(info, getActivity(),
                handler);
        linear = (LinearLayout) view.findViewById(R.id.linear_all);
        mListView.setAdapter(mAdapter);
        initClick();
		/*
		 * 定义表情的页卡和页卡内容
		 */
        views = new ArrayList<View>();
        // 添加一个表情
        View childOne = getGridChildView(1);
        View childTwo = getGridChildView(2);
        // 添加到内容
        views.add(childOne);
        views.add(childTwo);
        // 填充数据
        //	初始化表情的ViewPager
        expressionViewpager.setAdapter(new ExpressionPagerAdapter(views));
    }

    public void initClick() {
        mCraftsendFeed.setOnClickListener(this);
        mListView.setOnRefreshListener(this);
        mListView.setOnItemClickListener(this);
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // 更新数据
        String label = "更新于:"
                + DateUtils
                .formatDateTime(
                        getActivity(),
                        System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
        // Update the LastUpdatedLabel
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        // currentPage is not reset here, so a pull asks for the next page and appends it.
        talentDynamicNetWork();

        // Ends the refresh animation after one second, whether or not the request has answered.
        mListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mListView.onRefreshComplete();
            }
        }, 1000);
    }

    public void initPullToRefresh() {
        // Only pulling from the bottom is enabled, so refresh works as "load more". The (false,
        // true) proxy sets labels on the end (footer) layout only.
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mListView.getLoadingLayoutProxy(false, true).setLastUpdatedLabel("上拉加载");
        mListView.getLoadingLayoutProxy(false, true).setPullLabel("");
        mListView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载...");
        mListView.getLoadingLayoutProxy(false, true).setReleaseLabel("放开以加载");
    }

    /**
     * 动态评论
     */
    public void dynamiccomment(final String comment) {
        // Read before the request so the callback can build the local comment with the same user
        // id and name.
        final String userid = MyApplication.getInstance().getUserInfo().getUserid();
        final String userName = MyApplication.getInstance().getUserInfo().getUsername();
        DynamiccommentRequest request = new DynamiccommentRequest(new Response.Listener<DynamiccommentResponse>() {
            @Override
            public void onResponse(DynamiccommentResponse response) {
                // Only a non-null response with status 0 counts as success; anything else leaves
                // the UI unchanged.
                if (!(response == null || response.getStatus() != 0)) {
                    Utils.makeToastAndShow(getActivity(), response.getMessage());
                    mReviewContainer.setVisibility(View.GONE);
                    expressionViewpager.setVisibility(View.GONE);
                    emojiIconContainer.setVisibility(View.GONE);
                    hideKeyboard();
                    // Adds the comment locally to the post at pos so it shows without a reload.
                    // The server's returned data is kept as the comment's last field.
                    info.get(pos).getComments().add(new Comments(comment, userid,
                            userName, responsedid, resposeName, response.getData()));
                    mAdapter.notifyDataSetChanged();

                    Message message = new Message();
                    message.arg1 = 1;
                    MyApplication.getInstance().getMyHandler().sendMessage(message);

                }
            }

        }, this);
        request.setDynamicid(dynamicid);
        request.setUserid(userid);
        request.setResponsedid(responsedid);
        request.setComment(comment);
        MyWebUtils.doPost(request);

    }

    public void talentDynamicNetWork() {
        // Offline path. The last saved response is read from preferences under a key built from
        // the service URL and the history path; "" means nothing was saved.
        if (!Utils.isNetworkAvailable(getActivity())) {
            String data = SPUtils.getString(getActivity(), Constants.SERVICE_URL + "2.0/dynamic/history/talent");
            if ("".equals(data)) {
                return;
            }
            Gson gson = new Gson();
            TalentDynamicResponse response = gson.fromJson(data, TalentDynamicResponse.class);
            TalentDynamicEntity entity = response.getData();
            if (entity.getInfo() == null)
                return;
            // Cached posts fill only an empty list, and currentPage does not advance offline.
            if (info.isEmpty()) {
                info.addAll(entity.getInfo());
                mAdapter.notifyDataSetChanged();
            }
        } else {

            // Online path. It asks for page currentPage, 10 per page, with the current filters.
            TalentDynamicRequest request = new TalentDynamicRequest(new Response.Listener<TalentDynamicResponse>() {
                @Override
                public void onResponse(TalentDynamicResponse response) {
                    // The progress dialog from below is closed on any response, even a failed one.
                    Utils.closeDialog();
                    if (!(response == null || response.getStatus() != 0)) {

                        data = response.getData();
                        // A null or empty page returns early, so currentPage stays put and the
                        // next pull asks for the same page again.
                        if (data.getInfo() == null) {
                            return;
                        } else if (data.getInfo().size() == 0) {
                            return;
                        }
                        // For example, a first page of 10 posts fills rows 0 to 9 and currentPage
                        // becomes 1, so the next pull asks for page "1".
                        info.addAll(data.getInfo());
                        mAdapter.notifyDataSetChanged();
                        currentPage++;
                    }
                }
            }, this);
            // Users who are not logged in send an empty user id.
            request.setUserid(MyApplication.getInstance().getUserInfo() == null ? "" : MyApplication.getInstance().getUserInfo().getUserid());
            if (!city.equals("")) {
                request.setCity(city);
            }
            request.setMaster(master + "");
            request.setCurrentPage(currentPage + "");
            request.setSizePerPage("10");
            Utils.showProgressDialog(getActivity());
            MyWebUtils.doPost(request);

        }
    }

    /**
     * 隐藏软键盘
     */
    public void hideSystemKeyBoard(View view) {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 显示软键盘
     */
    public void toggleSoftKeybord() {
        // toggleSoftInput flips the keyboard, showing it if hidden and hiding it if shown. The
        // same call is used after sending and when opening the comment box.
        InputMethodManager imm;
        imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive())
            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT,
                    InputMethodManager.HIDE_NOT_ALWAYS);
    }


    @Override
    public void onClick(View v) {
        // Dispatches by view id: the two filter bars, the post button, and the two emoji icon
        // states.
        switch (v.getId()) {
            case R.id.ws_city_linear:
                ShowPopMenu(v, citynamelist, null);
                break;
            case R.id.ws_work_type_linear:
                ShowPopMenu(v, pnameList, null);
                break;
            case R.id.craft_send_feed: // 匠才 要晒
                // Without user info, the user gets a login prompt and a broadcast; otherwise the
                // new-post screen opens.
                if (MyApplication.getInstance().getUserInfo() == null) {
                    Utils.makeToastAndShow(getActivity(), "请登录");
                    sendBroadCast();
                } else {
                    Utils.intent(getActivity(), MyFeedActivity.class);
                }
                break;
            case R.id.iv_emoticons_normal:
                // Opens the emoji panel. The "checked" icon becoming visible is also the flag the
                // emoji grid checks before it inserts anything.
                expressionViewpager.setVisibility(View.VISIBLE);
                more.setVisibility(View.VISIBLE);
                iv_emoticons_normal.setVisibility(View.GONE);
                iv_emoticons_checked.setVisibility(View.VISIBLE);
                emojiIconContainer.setVisibility(View.VISIBLE);

                Message msf = new Message();
                msf.arg1 = 1;
                MyApplication.getInstance().getMyHandler().sendMessage(msf);
                // 隐藏键盘
                hideKeyboard();

                break;
            case R.id.iv_emoticons_checked:
                // Closes the emoji panel and brings back the keyboard through the toggle.
                iv_emoticons_normal.setVisibility(View.VISIBLE);
                iv_emoticons_checked.setVisibility(View.INVISIBLE);
                emojiIconContainer.setVisibility(View.GONE);
                more.setVisibility(View.GONE);
                expressionViewpager.setVisibility(View.GONE);
                Message ms = new Message();
                ms.arg1 = 0;
                MyApplication.getInstance().getMyHandler().sendMessage(ms);
                toggleSoftKeybord();
                break;
            default:
                break;
        }
    }


    /**
     * The id of the tapped bar decides which filter to update. Any choice clears the list, resets
     * the page to 0 and then reloads with the new filter.
     */
    private void ShowPopMenu(final View v, List<String> list, final TextView textView) {
        final PopMenu popMenu = new PopMenu(getActivity(), v);
        popMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                info.clear();
                mAdapter.notifyDataSetChanged();
                currentPage = 0;
                switch (v.getId()) {
                    case R.id.ws_city_linear:
                        // The position indexes cityidlist, which lines up with citynamelist.
                        // Position 0 gives city "" and the label "全国"; other positions show the
                        // name from CityMap.
                        city = cityidlist.get(position);
                        if (position == 0) {
                            place.setText("全国");
                        } else {
                            place.setText(MyApplication.CityMap.get(city));
                        }
                        break;
                    case R.id.ws_work_type_linear:
                        // Position 0 keeps master "" and skips parseInt, which would throw on an
                        // empty string.
                        master = pidlist.get(position);
                        if (position == 0) {
                            sort.setText("全部");
                        } else {
                            sort.setText(JCHCache.getInstance(getActivity()).getMasterNameById(Integer.parseInt(master)));
                        }
                        break;
                }
                // Called only after the filter, page and list are reset, so the request uses the
                // new values.
                talentDynamicNetWork();
                popMenu.dismiss();
            }
        });
        popMenu.addItem(list);
        popMenu.showAsDropDown(v);
    }

    public void craftCityNet() {
        // true when there is no network.
        boolean model = !Utils.isNetworkAvailable(getActivity());
        CraftCityRequest request = new CraftCityRequest(new Response.Listener<CraftCityResponse>() {
            @Override
            public void onResponse(CraftCityResponse response) {
                Utils.closeDialog();
                if (response != null) {
                    if (response.getStatus() == 0) {
                        List<CityEntity> entities = response.getData();
                        // Both lists are cleared before rebuilding, so repeated responses don't
                        // pile up entries. The "" / "全国" entry is put back at index 0 after the
                        // loop.
                        cityidlist.clear();
                        citynamelist.clear();
                        for (int i = 0; i < entities.size(); i++) {
                            // Names come from CityMap by city id; an id missing from that map adds
                            // a null name.
                            citynamelist.add(MyApplication.CityMap.get(entities.get(i).getCityid()));
                            cityidlist.add(entities.get(i).getCityid());
                        }
                        cityidlist.add(0, "");
                        citynamelist.add(0, "全国");
                    }
                }
            }
        }, this);
        Utils.showDialog(getActivity());
        request.setShouldCache(true);
        // The last call decides, so caching is on only when there is no network.
        request.setShouldCache(model);
        MyWebUtils.doPost(request);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        this.position = position;
    }

    /**
     * Acts on msg.arg1: 0 clears and reloads from page 0, 1 opens the comment box for a post, 2
     * only redraws, and 3 hides the comment UI.
     */
    public class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.arg1 == 0) {
            /*清空并重新加载*/
                info.clear();
                mAdapter.notifyDataSetChanged();
                currentPage = 0;
                talentDynamicNetWork();

            } else if (msg.arg1 == 2) {
            /*刷新列表*/
                mAdapter.notifyDataSetChanged();

            } else if (msg.arg1 == 1) {
            /*显示隐藏的发评论界面*/
                isShow = true;
                // The bundle carries dynamicid, responsedid, userName and position from the
                // adapter.
                Bundle bundle = msg.getData();
                dynamicid = bundle.getString("dynamicid");
                responsedid = bundle.getString("responsedid");

                // Keeps the last index whose id matches. If nothing matches, pos keeps its earlier
                // value.
                for (int i = 0; i < info.size(); i++) {
                    if (dynamicid.equals(info.get(i).getId() + "")) {
                        pos = i;
                    }
                }
                resposeName = bundle.getString("userName");
                //  当前点击的position
                position = bundle.getInt("position");

                iv_emoticons_normal.setVisibility(View.VISIBLE);
                iv_emoticons_checked.setVisibility(View.GONE);
                mReviewContainer.setVisibility(View.VISIBLE);  // 展示评论的框框
                mContextEdt.setVisibility(View.VISIBLE);
                mContextEdt.requestFocus();
                // Replying to another user sets the hint "回复name:". A null name or the user's own
                // name gives "写评论".
                if (resposeName != null && !resposeName.equals(MyApplication.getInstance().getUserInfo().getUsername())) {
                    mContextEdt.setHint("回复" + resposeName + ":");
                } else {
                    mContextEdt.setHint("写评论");
                }
                toggleSoftKeybord(); // 显示软键盘
                Message ms = new Message();
                ms.arg1 = 0;
                MyApplication.getInstance().getMyHandler().sendMessage(ms);
            } else if (msg.arg1 == 3) {
            /*隐藏输入法和评论框*/
                if (isShow) {
                    // Hides the keyboard using the list's window token before hiding the comment
                    // views.
                    hideSystemKeyBoard(mListView);
                    mReviewContainer.setVisibility(View.GONE);
                    expressionViewpager.setVisibility(View.GONE);
                    emojiIconContainer.setVisibility(View.GONE);
                    Message ms = new Message();
                    ms.arg1 = 1;
                    MyApplication.getInstance().getMyHandler().sendMessage(ms);
                }
            }
        }
    }

    /**
     * Static back-key hook. It needs initView to have set the static views first. If hiding the
     * keyboard succeeded, the comment UI is closed and true is returned to use up the key.
     * Otherwise false lets the back key go on as normal.
     */
    public static boolean onKeyDown(Context context, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            InputMethodManager inputMethodManager = (InputMethodManager) context
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            boolean isClose = inputMethodManager.hideSoftInputFromWindow(
                    linear.getWindowToken(), 0); //强制隐藏键盘
            if (isClose) {

                inputMethodManager.showSoftInput(linear, 0);
                // 隐藏评论框
                mReviewContainer.setVisibility(View.GONE);
                expressionViewpager.setVisibility(View.GONE);
                emojiIconContainer.setVisibility(View.GONE);
                Message ms = new Message();
                ms.arg1 = 1;
                MyApplication.getInstance().getMyHandler().sendMessage(ms);
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * 隐藏键盘
     */
    private void hideKeyboard() {
        // Hides only when the window's soft input mode isn't SOFT_INPUT_STATE_HIDDEN and some view
        // has focus, since the focused view's token is needed.
        if (getActivity().getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getActivity().getCurrentFocus() != null)
                manager.hideSoftInputFromWindow(getActivity()
                                .getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /** 对各种表情的实现 **/
    /**
     * 生成第 i 页表情的视图
     */
    private View getGridChildView(int i) {
        // 实例化view
        View view = View.inflate(getActivity(), R.layout.expression_gridview,
                null);
        // Page 1 holds items 0 to 19 and page 2 holds item 20 to the end, each followed by a
        // delete key. With 35 names that is 21 cells and then 16 cells.
        ExpandGridView gv = (ExpandGridView) view.findViewById(R.id.gridview);
        List<String> list = new ArrayList<String>();
        if (i == 1) {
            List<String> list1 = reslist.subList(0, 20);
            list.addAll(list1);
        } else if (i == 2) {
            list.addAll(reslist.subList(20, reslist.size()));
        }
        list.add("delete_expression");
        final ExpressionAdapter expressionAdapter = new ExpressionAdapter(getActivity(), 1, list);
        gv.setAdapter(expressionAdapter);

        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String filename = expressionAdapter.getItem(position);
                // Any exception from the reflection or editing is caught and dropped, so a tap
                // that fails does nothing.
                try {
                    // Taps act only while the emoji panel is open, that is, while the checked icon
                    // is visible.
                    if (iv_emoticons_checked.getVisibility() == View.VISIBLE) {
                        if (filename != "delete_expression") { // 不是删除键，显示表情
                            // 这里用的反射，所以混淆的时候不要混淆SmileUtils这个类
                            Class clz = Class.forName("com.bridador.jch.utils.SmileUtils");
                            // Looks up the public static field named after the tapped cell and
                            // turns its string value into emoji text. The result is appended at
                            // the end of the box, not at the cursor.
                            Field field = clz.getField(filename);
                            mContextEdt.append(SmileUtils.getSmiledText(getActivity(), (String) field.get(null)));
                        } else { // 删除文字或者表情
                            if (!TextUtils.isEmpty(mContextEdt.getText())) {

                                // Delete key. For text "ab[x]" with the cursor at 5, "[" is last
                                // found at 2. If SmileUtils knows "[x]", all five-to-two
                                // characters go and "ab" is left; otherwise only "]" is deleted.
                                int selectionStart = mContextEdt.getSelectionStart();// 获取光标的位置
                                if (selectionStart > 0) {
                                    String body = mContextEdt.getText().toString().substring(0, selectionStart);
                                    int i = body.lastIndexOf("[");// 获取最后一个表情的位置
                                    if (i != -1) {
                                        CharSequence cs = body.substring(i, selectionStart);
                                        if (SmileUtils.containsKey(cs.toString()))
                                            mContextEdt.getEditableText().delete(i, selectionStart);
                                        else
                                            mContextEdt.getEditableText().delete(selectionStart - 1, selectionStart);
                                    } else {
                                        mContextEdt.getEditableText().delete(selectionStart - 1, selectionStart);
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }
        });
        return view;

    }

    /**
     * 生成一定数量的表情，arg: 将要生成表情的个数
     */
    public List<String> getExpressionRes(int getSum) {
        // Builds 1-based names: getSum 3 gives ee_1, ee_2, ee_3, and 0 gives an empty list.
        List<String> reslist = new ArrayList<String>();
        for (int x = 1; x <= getSum; x++) {
            String filename = "ee_" + x;
            reslist.add(filename);
        }
        return reslist;
    }

}
