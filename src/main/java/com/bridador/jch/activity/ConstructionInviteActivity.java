/*
 * Sends an SMS invitation to the number passed in the "phone" extra. onCreate pre-fills an
 * editable message that names the signed-in user. A click on the title bar's right component posts
 * a SendMessageRequest with the edited text and that number. A status 0 reply shows a confirmation
 * dialog whose button closes the screen.
 */
package com.bridador.jch.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Response;
import com.bridador.jch.R;
import com.bridador.jch.app.MyApplication;
import com.bridador.jch.base.BaseActivity;
import com.bridador.jch.network.request.SendMessageRequest;
import com.bridador.jch.network.response.GetFriendsResponse;
import com.bridador.jch.utils.StringUtils;
import com.bridador.jch.utils.WebUtils;
import com.bridador.jch.view.CustomDialog;
import com.bridador.jch.view.TitleBarView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_invite)
public class ConstructionInviteActivity extends BaseActivity {
	private ConstructionInviteActivity mContext;
	@ViewInject(R.id.titlebar)
	private TitleBarView titleBar;
	private String phone;
	private CustomDialog dialog;
	@ViewInject(R.id.ed)
	private EditText ed;
	@Override
	public void findViewById() {
	}

	@Override
	public void initClick() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		titleBar.setListener(this);
		titleBar.addLeftComponent(R.drawable.common_left_back, "通讯录");
		// May be null if the extra is absent; it is sent without a check.
		phone=this.getIntent().getStringExtra("phone");
		ed.setText("您的好友"+MyApplication.getInstance()
				.getUserInfo().getUsername()+",邀请您一起使用匠才汇平台,平台帮您认识更多的人,找更多的活,挣更多的钱,快快加入吧！！");
		mContext=this;
	}
	
	@Override
	public void onClickRightComponent() {
		// Only an empty message is rejected; the phone number is not checked here.
		if(StringUtils.isEmpty(ed.getText().toString())){
			Toast.makeText(mContext, "短信内容不能为空", Toast.LENGTH_SHORT).show();
		}else{
		SendMessageRequest mSendMessageRequest = new SendMessageRequest(
				new Response.Listener<GetFriendsResponse>() {

					@Override
					public void onResponse(GetFriendsResponse response) {

						if (response != null) {
							if (response.getStatus() == 0) {
								 // A null response or any other status shows nothing and leaves
								 // the user on this screen.
								 CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
					             builder.setTitle("提示").setMessage("邀请信息已发送").setLineGONE(View.GONE).setNegativeButton("确定",
					                     new DialogInterface.OnClickListener() {
					                         @Override
					                         public void onClick(DialogInterface dialog, int which) {
					                             // Dismisses the dialog whose button was clicked,
					                             // then finish closes the invite screen.
					                             dialog.dismiss();
					                             finish();
					                         }
					                     });
					             dialog = builder.create();
					             dialog.show();
							}
						}
					}

				}, this);
		mSendMessageRequest.setMessage(ed.getText().toString());
		mSendMessageRequest.setPhone(phone);
		WebUtils.doPost(mSendMessageRequest);
		}
	}

}
