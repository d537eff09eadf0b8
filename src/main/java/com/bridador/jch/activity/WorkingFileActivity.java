/*
 * A form for adding one work-history record: a project name, start and end dates chosen through
 * Utils.DatePickerDialog, and what was done. The button runs checkUp, and only if it passes does
 * addWorkFileNet post an AddWorkFileRequest for the logged-in user. On status 0 the entered values
 * go back to the caller under the NAME, STARTTIME, ENDTIME and DO keys with result code
 * WORKING_FILE_CODE, and the screen closes.
 */
package com.bridador.jch.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.bridador.jch.R;
import com.bridador.jch.app.MyApplication;
import com.bridador.jch.base.BaseActivity;
import com.bridador.jch.network.request.AddWorkFileRequest;
import com.bridador.jch.network.response.AddWorkFileResponse;
import com.bridador.jch.utils.Utils;
import com.bridador.jch.utils.WebUtils;

public class WorkingFileActivity extends BaseActivity implements OnClickListener {
	private String TAG=getClass().getSimpleName();
	private Button mButton;
	private EditText mName,mDo;
	private RelativeLayout mStartTimeLayout,mEndTimeLayout;
	private TextView mStartTimeText,mEndTimeText;
	/**
	 * Result code passed to setResult on a successful save; the caller reads the four extras with
	 * it.
	 */
	public static final int WORKING_FILE_CODE=1;
	/**
	 * Extra keys for the values returned to the caller; RECORDID is not used in this activity.
	 */
	public static String NAME="name",STARTTIME="starttime",ENDTIME="endtime",DO="do";
	public static String RECORDID = "record";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_working_file);
		findViewById();
	}

	@Override
	public void findViewById() {
		initTitle("从业档案");
		mButton = (Button) findViewById(R.id.button);
		mButton.setText("填好了");
		mName = (EditText) findViewById(R.id.name);
		mDo = (EditText) findViewById(R.id.do_edt);
		mStartTimeLayout = (RelativeLayout) findViewById(R.id.start_time_layout);
		mEndTimeLayout = (RelativeLayout) findViewById(R.id.end_time_layout);
		mStartTimeText = (TextView) findViewById(R.id.start_time_text);
		mEndTimeText = (TextView) findViewById(R.id.end_time_text);
		
		// Click listeners are attached here, right after the views are bound, because onCreate
		// only calls findViewById.
		initClick();
	}

	@Override
	public void initClick() {
		mStartTimeLayout.setOnClickListener(this);
		mEndTimeLayout.setOnClickListener(this);
		mButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.start_time_layout:
				// The picker writes the chosen date straight into the text view, and checkUp and
				// the request later read it from there.
				Utils.DatePickerDialog(WorkingFileActivity.this,mStartTimeText);
				break;
			case R.id.end_time_layout:
				Utils.DatePickerDialog(WorkingFileActivity.this,mEndTimeText);
				break;
			case R.id.button:
				if(!checkUp()){
					return;
				}
				addWorkFileNet();
				break;
		}
	}
	/**
	 * Checks the fields in order and stops at the first failure with a toast. Only a result of
	 * exactly -1 from Utils.compareDate(end, start) blocks an otherwise filled form.
	 */
	public boolean checkUp(){
		if("".equals(mName.getText().toString())||mName.getText().toString()==null){
			Utils.makeToastAndShow(this,"活源名称不能为空");
			return false;
		}
		if("".equals(mStartTimeText.getText().toString())||mStartTimeText.getText().toString()==null){
			Utils.makeToastAndShow(this,"请输入施工开始时间");
			return false;
		}
		if("".equals(mEndTimeText.getText().toString())|| mEndTimeText.getText().toString()==null){
			Utils.makeToastAndShow(this,"请选择施工截止时间");
			return false;
		}
		if("".equals(mDo.getText().toString())||mDo.getText().toString()==null){
			Utils.makeToastAndShow(this,"请输入你干了什么");
			return false;
		}
//		如果施工开始时间大于结束时间就提示
		if(Utils.compareDate(mEndTimeText.getText().toString(), mStartTimeText.getText().toString())==-1){

			Utils.makeToastAndShow(this, "施工结束日期不能早于施工开始日期");
			return false;
		}
		return true;
	}
	/**
	 * The request carries trimmed text, while the extras sent back on success carry the untrimmed
	 * field contents.
	 */
	public void addWorkFileNet(){
		AddWorkFileRequest request = new AddWorkFileRequest(new Response.Listener<AddWorkFileResponse>() {
			@Override
			public void onResponse(AddWorkFileResponse response) {
				Utils.closeDialog();
				// A non-zero status shows the server message and keeps the form open for
				// correction; a null response only closes the dialog.
				if(response!=null){
					if(response.getStatus()==0){
						Utils.makeToastAndShow(WorkingFileActivity.this,"添加成功");
						Intent intent=new Intent();
						intent.putExtra(NAME,mName.getText().toString());
						intent.putExtra(STARTTIME,mStartTimeText.getText().toString());
						intent.putExtra(ENDTIME,mEndTimeText.getText().toString());
						intent.putExtra(DO,mDo.getText().toString());
						setResult(WORKING_FILE_CODE,intent);
						finish();
					}else{
						Utils.makeToastAndShow(WorkingFileActivity.this,response.getMessage());
					}
				}
			}
		}, this);
		// Needs a logged-in user, since the user id is taken from the application's current
		// UserInfo.
		request.setUserid(MyApplication.getInstance().getUserInfo().getUserid());
		request.setProjectname(mName.getText().toString().trim());
		request.setComment(mDo.getText().toString().trim());
		request.setStarttime(mStartTimeText.getText().toString().trim());
		request.setEndtime(mEndTimeText.getText().toString().trim());
		// The dialog opened here is closed in onResponse.
		Utils.showDialog(this);
		WebUtils.doPost(request);
	}
}
