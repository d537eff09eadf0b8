/*
 * Shows the current user's class-3 push messages, keeping them in the local "allmessage" table
 * through DBManager and showing them newest first in a ListView. On start it asks DBManager.maxId
 * for a value over the stored rows and sends it as maxid, stores each message the server returns,
 * then reloads the list from the table. The field data is shared by the load callback, the
 * adapter, the delete callbacks and the broadcast receiver, and every list change goes through it.
 * Tapping a row opens a screen chosen by its type, a long press deletes one message, and the
 * title's right-hand action clears all messages after the server agrees.
 */
package com.bridador.jch.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.bridador.jch.R;
import com.bridador.jch.app.MyApplication;
import com.bridador.jch.base.BaseActivity;
import com.bridador.jch.db.logcollect.DBManager;
import com.bridador.jch.entity.MessagePushEntity;
import com.bridador.jch.network.request.DeleteAllMessage;
import com.bridador.jch.network.request.DeleteMessage;
import com.bridador.jch.network.request.MessagePushRequest;
import com.bridador.jch.network.response.DeleMessageResponse;
import com.bridador.jch.network.response.DeleteAllMessageResponse;
import com.bridador.jch.network.response.MessagePushResponse;
import com.bridador.jch.utils.Constants;
import com.bridador.jch.utils.Utils;
import com.bridador.jch.utils.WebUtils;
import com.bridador.jch.view.AlertDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageOtherActivity extends BaseActivity implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    private ListView mListview;
    /**
     * Backing list for the ListView. The load callback points this field at a new list before the
     * adapter is built; after that, the receiver refills the same list object in place so the
     * adapter, which keeps its own reference, sees the change.
     */
    List<MessagePushEntity> data = new ArrayList<MessagePushEntity>();
    private MyAdapter mAdapter;
    DBManager manager;
    /**
     * Starts at "0" and is overwritten in findViewById; a null result from DBManager.maxId is sent
     * as "0" instead.
     */
    private String maxid = "0";
    /**
     * Registered in onCreate and unregistered in onDestroy, so the two calls must stay paired.
     */
    private MyRefreshReceiver mRefreshReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_other);
        manager =new DBManager(this);


        initTitle("消息中心","清空");

        //注册消息接收
        mRefreshReceiver = new MyRefreshReceiver();
        // The receiver is registered before the first load starts, but it ignores broadcasts until
        // mAdapter exists, so an early "pushmsg1" causes no refresh.
        IntentFilter ifilter = new IntentFilter();
        ifilter.addAction("pushmsg1");
        registerReceiver(mRefreshReceiver, ifilter);

        findViewById();
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    public void findViewById() {
        mListview = (ListView) findViewById(R.id.message_other_listview);

        mListview.setOnItemClickListener(this);
        mListview.setOnItemLongClickListener(this);

        // sql1 has no ORDER BY, so the order of rows has no effect on this value. Both bind
        // arguments are class "3" and the logged-in user id.
        maxid = manager.maxId(sql1, new String[]{"3", MyApplication.getInstance().getUserInfo().getUserid()});
        MessagePushRequest request = new MessagePushRequest(new Response.Listener<MessagePushResponse>() {
            @Override
            public void onResponse(MessagePushResponse response) {
                // Only status 0 is handled; any other status or a null response leaves the list as
                // it was, with no message shown.
                if (null != response && response.getStatus() == 0) {
                    if(response.getData().size() !=0) {
                        for (int i = 0; i < response.getData().size(); i++) {
                            MessagePushEntity entity = response.getData().get(i);
                            // Each returned message is stored with the current user id added, so
                            // later queries filtered on userid find it. urlparam is stored as its
                            // string form and parsed again as JSON when a row is tapped.
                            manager.updateBySQL("INSERT INTO allmessage(id,type,status,createtime,urlparam,content,title,classes," +
                                            "userid) VALUES(?,?,?, ?, ?, ? , ?, ?, ?)",
                                    new Object[]{entity.getId(), entity.getType(), entity.getStatus(), entity.getCreatetime(), entity.getUrlparam().toString(), entity.getContent(),
                                            entity.getTitle(), entity.getClasses(), MyApplication.getInstance().getUserInfo().getUserid()});
                        }
                    }
                    // Clearing empties the old list before the field is pointed at the fresh query
                    // result, and a new adapter is then built around that result.
                    data.clear();
                    //从数据库中读取数据
                    data = manager.queryPushData(sql, new String[]{"3", MyApplication.getInstance().getUserInfo().getUserid()});
                    // An empty result hides the ListView entirely instead of showing an empty
                    // list.
                    if(data.size() !=0){
                        mListview.setVisibility(View.VISIBLE);
                    }else{
                        mListview.setVisibility(View.GONE);
                    }
                    mAdapter = new MyAdapter(data);
                    mListview.setAdapter(mAdapter);
                }
            }
        }, this);
        request.setUserid(MyApplication.getInstance().getUserInfo().getUserid());
        if(maxid ==null){
            request.setMaxid("0");
        }else{
            request.setMaxid(maxid);
        }
        request.setClasses("3");
        WebUtils.doPost(request);
    }
    /**
     * Newest first by createtime. The display list and the positional lookups in onItemClick both
     * use this query, so a list position and a query index refer to the same row as long as the
     * table is unchanged in between.
     */
    String sql = "SELECT * FROM allmessage where classes = ? and userid = ? ORDER BY createtime desc";
    String sql1 = "SELECT * FROM allmessage where classes = ? and userid = ?";

    /**
     * Returns " " for null. The value is passed to Date.setTime, which reads it as milliseconds
     * since the epoch. If it is not a number, the Date keeps the current time, so "abc" is shown
     * as the time now. The result is formatted in the device's default time zone.
     */
    @SuppressLint("SimpleDateFormat")
    public static String getDateFromSeconds(String seconds) {
        if (seconds == null)
            return " ";
        Date date = new Date();
        try {
            date.setTime(Long.parseLong(seconds));
        } catch (NumberFormatException e) {

        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return format.format(date);
    }


    @Override
    public void initClick() {
    }

    @Override
    public void onClickRightComponent() {
        super.onClickRightComponent();
        final AlertDialog mDialog = new AlertDialog(this);
        mDialog.setTitle("提示").setMessage("确定要清空所有消息么？")
                .setNegativeButtonClickListener("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        })
                .setPositiveButtonClickListener("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                deleteAll();
            }
        }).show();
    }

    /**
     * 删除
     */
    private void delete(final int id,final int position) {
        // The entry is captured before the request is sent, so the later removal is by object and
        // not by an index that may have shifted by then.
        final MessagePushEntity item = data.get(position);
        // The local row and the list entry are removed only after the server reports status 0.
        // The entry is the one at the position the row had when it was long-pressed.
        DeleteMessage mess = new DeleteMessage(new Response.Listener<DeleMessageResponse>() {

            @Override
            public void onResponse(DeleMessageResponse response) {
                if (null != response && response.getStatus() ==0) {
                    // Only the row with this id is removed from the local table.
                    manager.delete("allmessage", "id=?", new String[]{""+id});
                    data.remove(item);
                    mAdapter.notifyDataSetChanged();
                    Utils.makeToastAndShow(MessageOtherActivity.this, "删除成功");
                }
            }
        }, this);
        mess.setMessageid(""+id);
        WebUtils.doPost(mess);

    }

    /**
     * 全部删除
     */
    private void deleteAll() {
        DeleteAllMessage mess1 = new DeleteAllMessage(new Response.Listener<DeleteAllMessageResponse>() {
            @Override
            public void onResponse(DeleteAllMessageResponse response) {
                // On success the ListView is hidden and the local table is emptied with a delete
                // call that passes no condition. Any other status shows the server's message.
                if (response != null && response.getStatus() == 0) {
                    Toast.makeText(MessageOtherActivity.this, "已清空", Toast.LENGTH_SHORT).show();
                    mListview.setVisibility(View.GONE);
                    manager.delete("allmessage", "", null);
                    data.clear();
                    mAdapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(MessageOtherActivity.this, response.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }, this);
        // The server-side clear is scoped to the current user and class "3".
        mess1.setUserid(MyApplication.getInstance().getUserInfo().getUserid());
        mess1.setClasses("3");
        WebUtils.doPost(mess1);

    }

    /**
     * Adapter over the list it was given; it keeps that reference, so it only updates when that
     * same list object is changed.
     */
    class MyAdapter extends BaseAdapter {

        List<MessagePushEntity> data;

        public MyAdapter(List<MessagePushEntity> data) {
            this.data = data;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position serves as the item id; the message's own id is read from the entity
            // where it is needed.
            return position;
        }

        @Override
        public View getView(int position, View convertview, ViewGroup viewGroup) {
            View view = null;
            ViewHolder viewHolder = null;
            // Rows are inflated once and then reused. The ViewHolder stored in the view's tag
            // spares repeated findViewById calls when a recycled row is bound again.
            if (convertview == null) {
                viewHolder = new ViewHolder();
                view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.message_other, null);
                viewHolder.mTitle = (TextView) view.findViewById(R.id.title);
                viewHolder.mTime = (TextView) view.findViewById(R.id.time);
                viewHolder.mContext = (TextView) view.findViewById(R.id.text);
                viewHolder.mButton = (TextView) view.findViewById(R.id.button);

                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertview.getTag();
                view = convertview;
            }

            viewHolder.mTitle.setText(data.get(position).getTitle());
            // The createtime string is turned into "yyyy-MM-dd HH:mm" form by getDateFromSeconds
            // and then passed to Utils.formatDisplayTime with that same pattern.
            viewHolder.mTime.setText(Utils.formatDisplayTime(getDateFromSeconds(data.get(position).getCreatetime()), "yyyy-MM-dd HH:mm"));
            // When the content contains the marker phrase, the last six characters are colored
            // blue (72,139,227), wherever the phrase sits. For example, content of length 20 gets
            // the span from index 14 to 20.
            if(data.get(position).getContent().contains("请立即查看")) {
                SpannableStringBuilder style = new SpannableStringBuilder(data.get(position).getContent());
                style.setSpan(new ForegroundColorSpan(Color.rgb(72, 139,227)), data.get(position).getContent().length() - 6, data.get(position).getContent().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                viewHolder.mContext.setText(style);
            }else{
                viewHolder.mContext.setText(data.get(position).getContent());
            }

            // Type 1 messages hide the row's button view.
            if(data.get(position).getType() == 1){
                viewHolder.mButton.setVisibility(View.GONE);
            }
            return view;
        }


        /**
         * Caches the four text views of one row layout.
         */
        class ViewHolder {
            TextView mTitle;
            TextView mTime;
            TextView mContext;
            TextView mButton;
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // An empty urlparam string gives a null JSON object. A value that is not valid JSON, or a
        // missing key, throws JSONException, which is caught below, so no screen opens.
        String url1 = data.get(position).getUrlparam().toString();
        JSONObject url =null;
        try{
            if(url1.equals("")){
                url = null;
            }else {
                url = new JSONObject(url1);
            }
            // Types 2, 3, 6, 7, 8, 10 and 11 each open a different screen. Any other type does
            // nothing on tap.
            switch (data.get(position).getType()){
                case 2:
                    Intent intent = new Intent();
                    intent.setClass(this, OtherInfoActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("userid", url.getString("userid"));
                    bundle.putString("applyid", url.getString("applyId"));
                    bundle.putString("otherid", url.getString("otherid"));
                    bundle.putString("avatarid", url.getString("avatarid"));
                    bundle.putString("othername", url.getString("username"));
                    // The id is read from a fresh query with the same ordered SQL, not from data.
                    // It matches the tapped row only while the table order agrees with the list on
                    // screen.
                    bundle.putString("id", ""+manager.queryPushData(sql, new String[]{"3", MyApplication.getInstance().getUserInfo().getUserid()}).get(position).getId());
                    intent.putExtras(bundle);
                    startActivity(intent);
                    break;
                case 3:
                    Intent intent1 = new Intent();
                    intent1.setClass(this, ChatActivity.class);
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("userId", url.getString("userid"));
                    bundle1.putString("nickname", url.getString("username"));
                    // The avatar id from the payload is appended to Constants.IMAGE_URL to form
                    // the header image address.
                    bundle1.putString("headIconUrl", Constants.IMAGE_URL + url.getString("avatarid"));
                    intent1.putExtras(bundle1);
                    startActivity(intent1);
                    break;
                case 6:
                    Intent intent2 = new Intent();
                    intent2.setClass(this,UpLoadIdCardActivity.class);
                    // The ID-card values come from the logged-in user's profile, not from the
                    // message payload.
                    intent2.putExtra(EditPersonMessageActivity.IDCARD,MyApplication.getInstance().getUserInfo().getIdcard());
                    intent2.putExtra(EditPersonMessageActivity.IDCARDNUM,MyApplication.getInstance().getUserInfo().getIdcardnum());
                    intent2.putExtra("flag",true);
                    intent2.putExtra("activity","MessageOtherActivity");
                    startActivity(intent2);
                    break;

                case 7:
                    Log.e(">>>>>>","签约");
                    Intent intent3 = new Intent();
                    intent3.setClass(this, MyThenWorkSignedActivity.class);
                    intent3.putExtra("projectId", "" + url.getString("projectid"));
                    startActivity(intent3);
                    break;

                case 8:
                    Log.e(">>>>>>","报名:"+manager.queryPushData(sql, new String[]{"3", MyApplication.getInstance().getUserInfo().getUserid()}).get(position).getStatus());
                    // The status is read from a fresh query at the same position. Status 4 only
                    // shows a toast; any other status opens the sign-up screen with the project,
                    // profession and message ids.
                    if(manager.queryPushData(sql, new String[]{"3", MyApplication.getInstance().getUserInfo().getUserid()}).get(position).getStatus()==4){
                        Utils.makeToastAndShow(this,"已签约");
                    }else {
                        Intent intent4 = new Intent();
                        intent4.setClass(this, MyPublishWorkStaySignActivity.class);
                        intent4.putExtra(MyPublishWorkActivity.PROJECTID, "" + url.getString("projectid"));
                        intent4.putExtra(MyPublishWorkActivity.PROFESSIONID, "" + url.getString("professionid"));
                        intent4.putExtra("id", "" + manager.queryPushData(sql, new String[]{"3", MyApplication.getInstance().getUserInfo().getUserid()}).get(position).getId());
                        startActivity(intent4);
                    }
                    break;
                case 10:
                    Intent intent5 = new Intent(this,WorkSourceDetailActivity.class);
                    intent5.putExtra("projectId",url.getString("projectid"));
                    intent5.putExtra("flag",true);
                    // These two cases add FLAG_ACTIVITY_NEW_TASK to the launch; the other cases
                    // start their screen without extra flags.
                    intent5.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent5);
                    break;
                case 11:
                    Intent intent6 = new Intent(this,TicklingActivity.class);
                    intent6.putExtra("id",url.getString("id"));
                    intent6.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent6);
                    break;
            }

        }catch (JSONException e){
            e.printStackTrace();
        }

    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        final AlertDialog mDialog = new AlertDialog(this);
        mDialog.setTitle("提示").setMessage("确定要删除这条消息么？")
                .setNegativeButtonClickListener("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        })
                .setPositiveButtonClickListener("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                // The position is the one captured at long-press time and is read again only when
                // the user confirms.
                delete(data.get(position).getId(),position);
            }
        }).show();
        // Returning true consumes the long press, so the same touch does not also trigger
        // onItemClick.
        return true;
    }

    public class MyRefreshReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Refreshes only when the action matches and the first load has already built an
            // adapter. The list is cleared and refilled in place so the existing adapter sees the
            // new rows after notifyDataSetChanged.
            if (action.equals("pushmsg1") && mAdapter != null) {
                //更新界面
                data.clear();
                //从数据库中读取数据
                data.addAll(manager.queryPushData(sql, new String[]{"3", MyApplication.getInstance().getUserInfo().getUserid()}));
                mListview.setVisibility(data.size()!=0 ? View.VISIBLE : View.GONE);
                mAdapter.notifyDataSetChanged();

            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in onCreate; without it the destroyed activity's receiver
        // would stay registered.
        unregisterReceiver(mRefreshReceiver);
    }
}
