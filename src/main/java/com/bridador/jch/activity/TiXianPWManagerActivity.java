/*
 * Verifies the user by SMS code before moving on to setting a withdrawal password. Tapping the
 * code button sends one of two send-code requests, chosen by the PASSWORDTYPE extra, and starts
 * MyThread. MyThread posts a countdown to MyHandler once a second, which relabels and locks the
 * button. Tapping next checks that the field is not empty, then posts the code; the next screen
 * opens only when the server answers status 0 with data false. The volatile isCodeThreadRunning
 * field is shared between the UI thread and MyThread, and setting it true ends the countdown.
 */
package com.bridador.jch.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.bridador.jch.R;
import com.bridador.jch.app.MyApplication;
import com.bridador.jch.base.BaseActivity;
import com.bridador.jch.network.request.LaborCheckCodeRequest;
import com.bridador.jch.network.request.LaborSendCodeRequest;
import com.bridador.jch.network.request.WithdrawSendCodeRequest;
import com.bridador.jch.network.response.LaborCheckCodeResponse;
import com.bridador.jch.network.response.LaborSendCodeResponse;
import com.bridador.jch.network.response.WithdrawSendCodeResponse;
import com.bridador.jch.utils.Constants;
import com.bridador.jch.utils.WebUtils;

/**
 * ClassName: TiXianPWManagerActivity
 * @Description:提现密码管理界面
 */
public class TiXianPWManagerActivity extends BaseActivity implements View.OnClickListener{
	
	private TextView bindT;
	private EditText mCodeEdt;
	private MyHandler handler = new MyHandler();
	private Button button;
	private TextView codeButton;
	/**
	 * When true, MyThread leaves its loop at its next tick; onDestroy sets it true.
	 */
	private volatile boolean isCodeThreadRunning = false;
	/**
	 * Countdown start in seconds; MyThread counts from this value down to -1.
	 */
	private int begin = 60;
	private boolean PASSWORDTYPE = false ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tixian_pw_manager);
		// Registers this screen in the shared CacheActivity list only if it is not already there.
		if (!CacheActivity.activityList.contains(this)) {
			CacheActivity.addActivity(this);
		}
		PASSWORDTYPE = getIntent().getBooleanExtra(Constants.PASSWORDTYPES, false);
		initTitle("验证身份");
		findViewById();
		
	}

	@Override
	public void findViewById() {
		button = (Button) findViewById(R.id.button_blue);
		button.setOnClickListener(this);
		button.setText("下一步");
		codeButton = (TextView) findViewById(R.id.get_verification_code_btn);
		bindT = (TextView) findViewById(R.id.bind_phone);
		String phone = MyApplication.getInstance().getUserInfo().getPhonenumber();
		// Masks the middle digits: for 13812345678 the label shows 138****5678, keeping the first
		// three characters and everything from index 7 on.
		String text = "当前手机号："+phone.substring(0, 3)+"****"+phone.substring(7,phone.length());
		bindT.setText(text);
		mCodeEdt = (EditText) findViewById(R.id.phone_code_edt);
		codeButton.setOnClickListener(this);
	}

	@Override
	public void initClick() {
		
	}

	@Override
	protected void onDestroy() {
		// Stops the countdown thread and drops any queued ticks, so the handler does not touch
		// views after the screen is gone.
		isCodeThreadRunning = true;
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_blue:
			if(checkInput()){
				checkCode();
			}
			break;
		case R.id.get_verification_code_btn:
			doGetVerificationCode();
			break;
		default:
			break;
		}
		
	}
	/**
	 * 验证码
	 */
	private void checkCode() {
		LaborCheckCodeRequest request = new LaborCheckCodeRequest(new Response.Listener<LaborCheckCodeResponse>() {

			@Override
			public void onResponse(LaborCheckCodeResponse response) {
				
				if(response.getStatus() == 0){
					// Only a successful status with data false opens SetTiianPwActivity, and the
					// same PASSWORDTYPE is passed on; the server message is shown in every case.
					if(response.isData() == false){
						startActivity(new Intent().setClass(TiXianPWManagerActivity.this, SetTiianPwActivity.class).putExtra(Constants.PASSWORDTYPES, PASSWORDTYPE));
					}
					Toast.makeText(TiXianPWManagerActivity.this, response.getMessage(), Toast.LENGTH_SHORT)
					.show();
				}else{
					Toast.makeText(TiXianPWManagerActivity.this, response.getMessage(), Toast.LENGTH_SHORT)
					.show();
				}
			}
		}, this);
		request.setCode(mCodeEdt.getText().toString().trim());
		WebUtils.doPost(request);
	}
	public void doGetVerificationCode() {
		// Disabled at once so that repeated taps cannot send several requests before the first
		// countdown tick relabels the button.
		codeButton.setEnabled(false);
		if(PASSWORDTYPE){
			validateCode();
		}else{
			validateCode1();
		}
		new MyThread().start();
		isCodeThreadRunning = false;
	}
	private void validateCode1() {
		WithdrawSendCodeRequest request = new WithdrawSendCodeRequest(new Response.Listener<WithdrawSendCodeResponse>() {

			@Override
			public void onResponse(WithdrawSendCodeResponse response) {
				
				if(response.getStatus() == 0){
					Toast.makeText(TiXianPWManagerActivity.this, "验证码已发送！", Toast.LENGTH_SHORT)
					.show();
				}
				
			}
		}, this);
		// Both send-code variants identify the user only by the cached user id; the typed code is
		// checked later by LaborCheckCodeRequest.
		request.setUserId(MyApplication.getInstance().getUserInfo().getUserid());
		WebUtils.doPost(request);
	}
	private void validateCode() {
		LaborSendCodeRequest request = new LaborSendCodeRequest(new Response.Listener<LaborSendCodeResponse>() {

			@Override
			public void onResponse(LaborSendCodeResponse response) {
				if(response.getStatus() == 0){
					Toast.makeText(TiXianPWManagerActivity.this, "验证码已发送！", Toast.LENGTH_SHORT)
					.show();
				}
				
			}
		}, this);
		request.setUserId(MyApplication.getInstance().getUserInfo().getUserid());
		WebUtils.doPost(request);
	}
	private boolean checkInput(){
		if(TextUtils.isEmpty(mCodeEdt.getText().toString())){
			Toast.makeText(TiXianPWManagerActivity.this, "验证码不能为空", Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}
	public class MyHandler extends Handler{
		
		@Override
		public void handleMessage(Message msg) {
			// msg.what carries the remaining seconds. Values from 60 down to 0 show "N秒后重发" with
			// the button locked, and the final -1 unlocks it with the retry label.
			if (-1<Integer.parseInt(msg.what + "")) {
				
				codeButton.setEnabled(false);
				codeButton.setText(msg.what + "秒后重发");
				
			} else {
				
				codeButton.setEnabled(true);
				codeButton.setText("重新获取验证码");
			}
			super.handleMessage(msg);
		}
		
	}
	
	public class MyThread extends Thread {
		@Override
		public void run() {
			// 先获取固有时间, begin = 60
			for (int i = begin; i >= -1; i--) {
				// 获取关闭线程的标志位, 当标志位为ture时,跳出一整个线程
				if (isCodeThreadRunning) {
					break;
				}
				// 当没接受到标致位的时候开始计时
				Message message = new Message();
				// Each tick sends the current count, so a full run posts 62 messages (60 through
				// -1), about one second apart.
				message.what = i;
				handler.sendMessage(message);
				try {
					// The sleep comes after the send, so the first label appears immediately and
					// -1 arrives about 61 seconds after the run starts.
					Thread.sleep(1000l);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
