/*
 * Lets the logged-in user accept a friend application. onCreate reads the application's ids from
 * the extras, then requests the user's circle groups and keeps their ids and names. Tapping the
 * circle row shows a popup to pick one, but only after a non-empty list has arrived. The title
 * bar's right component sends the agree request with the picked group id. On success it opens the
 * new friend's profile as a friend, rewrites the stored message row and finishes.
 */
package com.bridador.jch.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.bridador.jch.R;
import com.bridador.jch.app.MyApplication;
import com.bridador.jch.base.BaseActivity;
import com.bridador.jch.db.logcollect.DBManager;
import com.bridador.jch.network.request.AgreeApplyRequest;
import com.bridador.jch.network.request.GetGroupsByIdRequest;
import com.bridador.jch.network.response.AgreeApplyResponse;
import com.bridador.jch.network.response.GetGroupsByIdResponse;
import com.bridador.jch.utils.Utils;
import com.bridador.jch.utils.WebUtils;
import com.bridador.jch.view.TitleBarView;
import com.bridador.jch.widget.PopMenu;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.Arrays;

@ContentView(R.layout.activity_pass_verification)
public class PassVerificationActivity extends BaseActivity {
	private final static String tag = "PassVerificationActivity";
	/**
	 * Becomes true only after a successful response carrying data, and gates the circle popup.
	 */
	private Boolean saveflag = false;
	
	@ViewInject(R.id.titlebar)
	private TitleBarView titlebar;
	@ViewInject(R.id.circle_classify)
	private TextView circle_classify_text;

	/**
	 * Set once a circle is picked; while false the request sends "" as the group id.
	 */
	private Boolean is_circle_classify = false;
	private String friendId;
	private String otherId,otherName;
	private String applyid;//申请id
	/**
	 * Key of the local "allmessage" row that is rewritten once the application is accepted.
	 */
	private String maxid;//消息记录id
	private String applyusertype;
	private int circle_classify_number;
	/**
	 * One [id, name] row per group, e.g. three groups give a 3×2 array; circle_classify_name holds
	 * the same names in the same order, so a popup position indexes both arrays.
	 */
	private String[][] circle_classify;
	private String[] circle_classify_name;
	DBManager manager;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Injection fills titlebar and the other annotated fields, so it must run before they are
		// used.
		ViewUtils.inject(this);
		manager = new DBManager(this);
		titlebar.setListener(this);
		titlebar.addLeftComponent(R.drawable.common_left_back, "加好友");
		Bundle bundle = this.getIntent().getExtras();
		friendId = bundle.getString("userid");
		applyid = bundle.getString("applyid");
		otherId = bundle.getString("otherid");
		otherName = bundle.getString("othername");
		maxid = bundle.getString("id");
		applyusertype = bundle.getString("applyusertype");
		GetGroupsByIdRequest grouprequest = new GetGroupsByIdRequest(new Response.Listener<GetGroupsByIdResponse>() {
			@Override
			public void onResponse(GetGroupsByIdResponse response) {
				// Closes the progress dialog shown before the post, whatever the status.
				Utils.closeDialog();
				if(response != null && response.getStatus() == 0){
					Log.d(tag, "获取圈子列表信息成功");
					if(response.getData()!=null){
						saveflag = true;
						circle_classify = new String[response.getData().size()][2];
						circle_classify_name = new String[response.getData().size()];
						for(int i = 0;i < response.getData().size();i++){
							circle_classify[i][0]=response.getData().get(i).getId();
							circle_classify[i][1]=response.getData().get(i).getName();
							circle_classify_name[i]=response.getData().get(i).getName();
						}
					}else{
						saveflag = false;
					}
				}else if(response != null && response.getStatus() == 1){
					Log.d(tag, "获取圈子列表信息失败");
				}else if(response != null && response.getStatus() == 2){
					Log.d(tag, "查询结果为空");
				}
			}
		}, this);
		// Calls getUserid on the current user directly, so a user must be logged in.
		grouprequest.setId(MyApplication.getInstance().getUserInfo().getUserid());
		Utils.showProgressDialog(this);
		WebUtils.doPost(grouprequest);
		
	}

	@Override
	public void findViewById() {
	}

	@Override
	public void initClick() {
	}

	@OnClick(R.id.circle_classify_ly)
	public void doCircleClassify(View view){
		// Taps before the list arrives, or after a failed request, do nothing.
		if(saveflag){
			Log.d(tag, "你单击了圈子分类");
			ShowPopMenu(view,circle_classify_name);
			
		}
		
	}

	private void ShowPopMenu(View view,final String[] items) {  
        final PopMenu popMenu = new PopMenu(this,view);  
        popMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
				// The position is kept and used later to pick the group id from circle_classify.
				circle_classify_number = position;
				is_circle_classify = true;
				circle_classify_text.setText(getString(R.string.applicant_validation_circle_classify)+" "+circle_classify_name[position]);
				popMenu.dismiss();
				
			}
		});
        //添加items  
        popMenu.addItem(Arrays.asList(items));  
        //显示  
        popMenu.showAsDropDown(view);  
	} 
	
	@Override
	public void onClickRightComponent() {
		super.onClickRightComponent();
		Log.d(tag, "你单击了标题右边完成按钮");
		AgreeApplyRequest request = new AgreeApplyRequest(new Response.Listener<AgreeApplyResponse>() {

			@Override
			public void onResponse(AgreeApplyResponse response) {
				Utils.closeDialog();
				// On success it opens the profile with isfriend 1 so that screen offers chat. It
				// then marks the message row as type 3 with the friend text, and finishes so this
				// screen leaves the back stack.
				if(response != null && response.getStatus() == 0){
					Toast.makeText(getApplicationContext(), "同意好友申请消息已发送", Toast.LENGTH_SHORT).show();
					Intent intent = new Intent();
					intent.setClass(PassVerificationActivity.this, OtherPersonInfoActivity.class);
					intent.putExtra("userid", friendId);
					intent.putExtra("isfriend",1);
					PassVerificationActivity.this.startActivity(intent);
					ContentValues values = new ContentValues();
					values.put("type", "3");
					values.put("title", "好友申请");
					values.put("content", otherName + "已经是您的好友了");
					manager.updata("allmessage", values, "id=?", new String[]{maxid});
					finish();
				}else if(response != null && response.getStatus() == 1){
					Toast.makeText(getApplicationContext(), "同意好友申请失败", Toast.LENGTH_SHORT).show();
				}else if(response != null){
					Toast.makeText(getApplicationContext(), response.getMessage(), Toast.LENGTH_SHORT).show();
				}
			}
		}, this);
		request.setUserid(MyApplication.getInstance().getUserInfo().getUserid());
		request.setFriendid(friendId);
		request.setApplyid(applyid);
		// The circle picked for the new friend, or "" (the default group) when none was picked.
		request.setChatgroupid(is_circle_classify ? circle_classify[circle_classify_number][0] : "");
		Utils.showProgressDialog(PassVerificationActivity.this);
		WebUtils.doPost(request);
	}
}
