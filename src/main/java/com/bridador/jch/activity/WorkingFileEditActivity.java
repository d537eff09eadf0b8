/*
 * Shows an editing screen for one work-history record, prefilled from the launching intent's
 * extras, where the user can change the dates and text and then either delete the record or save
 * the edits through POST requests. onCreate reads the extras first and then calls findViewById,
 * which binds the views, fills them and calls initClick, so the fields hold their values before
 * any listener is attached. A progress dialog is shown before each post and closed first thing in
 * the response listener. A status-0 response sets result code 2 (delete) or 3 (save, with the
 * edited values in an intent) and finishes the activity. Any other non-null response only shows
 * the server message.
 */
package com.bridador.jch.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.bridador.jch.R;
import com.bridador.jch.base.BaseActivity;
import com.bridador.jch.network.request.DeleteWorkFileRequest;
import com.bridador.jch.network.request.EditWorkFileRequest;
import com.bridador.jch.network.response.DeleteWorkFileResponse;
import com.bridador.jch.network.response.EditWorkFileResponse;
import com.bridador.jch.utils.Utils;
import com.bridador.jch.utils.WebUtils;

public class WorkingFileEditActivity extends BaseActivity implements
		View.OnClickListener {

	private Button mDelete;
	private Button mSave;
	private EditText mName;
	private EditText mDo;
	private TextView mStartTimeText;
	private TextView mEndTimeText;

	private RelativeLayout mStartTimeLayout;
	private RelativeLayout mEndTimeLayout;

	private String mNameStr;
	private String mDoStr;
	private String mStartTimeStr;
	private String mEndTimeStr;
	private String mRecordId;

	/**
	 * Result code set after a successful delete; no data intent goes with it.
	 */
	public static final int WORKING_FILE_EDIT_DELETE_CODE = 2;
	/**
	 * Keys for the extras in the save result intent; they are this class's own constants, while
	 * the input extras are read with WorkingFileActivity's keys.
	 */
	public static String NAME = "name";
	public static String STARTTIME = "starttime";
	public static String ENDTIME = "endtime";
	public static String DO = "do";
	public static final int WORKING_FILE_EDIT_SAVE_CODE = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_working_file_edit);
		Intent intent = getIntent();
		// A missing extra leaves the matching string null.
		mNameStr = intent.getStringExtra(WorkingFileActivity.NAME);
		mStartTimeStr = intent.getStringExtra(WorkingFileActivity.STARTTIME);
		mEndTimeStr = intent.getStringExtra(WorkingFileActivity.ENDTIME);
		mDoStr = intent.getStringExtra(WorkingFileActivity.DO);
		// The record id is the only value the delete request carries, and the edit request sends
		// it too.
		mRecordId = intent.getStringExtra(WorkingFileActivity.RECORDID);
		// A no-argument method declared by BaseActivity, separate from the framework's
		// findViewById(int) used inside it.
		findViewById();
	}

	@Override
	public void findViewById() {
		initTitle("从业档案");
		mDelete = (Button) findViewById(R.id.delete);
		mSave = (Button) findViewById(R.id.save);

		mName = (EditText) findViewById(R.id.name);
		mDo = (EditText) findViewById(R.id.do_edt);

		mStartTimeLayout = (RelativeLayout) findViewById(R.id.start_time_layout);
		mEndTimeLayout = (RelativeLayout) findViewById(R.id.end_time_layout);

		mStartTimeText = (TextView) findViewById(R.id.start_time_text);
		mEndTimeText = (TextView) findViewById(R.id.end_time_text);

		mName.setText(mNameStr);
		mStartTimeText.setText(mStartTimeStr);
		mEndTimeText.setText(mEndTimeStr);
		mDo.setText(mDoStr);

		initClick();
	}

	@Override
	public void initClick() {
		mStartTimeLayout.setOnClickListener(this);
		mEndTimeLayout.setOnClickListener(this);
		mDelete.setOnClickListener(this);
		mSave.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.start_time_layout:
			// The start and end TextViews passed here are the same views that checkUp and
			// editWorkFileNet later read the dates from.
			Utils.DatePickerDialog(WorkingFileEditActivity.this, mStartTimeText);
			break;
		case R.id.end_time_layout:
			Utils.DatePickerDialog(WorkingFileEditActivity.this, mEndTimeText);
			break;
		// Delete posts at once, with no confirmation and no checkUp call.
		case R.id.delete:
			deleteWorkFileNet();
			break;
		case R.id.save:
			if (!checkUp()) {
				break;
			}
			editWorkFileNet();
			break;
		default:
			break;
		}
	}

	/**
	 * Checks run in a fixed order: name, start date, end date, description, then date order. The
	 * first failure shows a toast and returns false, so only one message appears per tap.
	 */
	public boolean checkUp() {
		if ("".equals(mName.getText().toString())
				|| mName.getText().toString() == null) {
			Utils.makeToastAndShow(WorkingFileEditActivity.this, "活源名称不能为空");
			return false;
		}
		if ("".equals(mStartTimeText.getText().toString())
				|| mStartTimeText.getText().toString() == null) {
			Utils.makeToastAndShow(WorkingFileEditActivity.this, "请输入施工开始时间");
			return false;
		}
		if ("".equals(mEndTimeText.getText().toString())
				|| mEndTimeText.getText().toString() == null) {
			Utils.makeToastAndShow(WorkingFileEditActivity.this, "请选择施工截止时间");
			return false;
		}
		if ("".equals(mDo.getText().toString())
				|| mDo.getText().toString() == null) {
			Utils.makeToastAndShow(WorkingFileEditActivity.this, "请输入你干了什么");
			return false;
		}

		// 施工结束时间晚于开始时间
		if (Utils.compareDate(mEndTimeText.getText().toString(),
				mStartTimeText.getText().toString()) == -1) {
			Utils.makeToastAndShow(WorkingFileEditActivity.this, "施工结束日期不能早于施工开始日期");
			return false;
		}
		return true;
	}

	/**
	 * 删除从业档案
	 */
	public void deleteWorkFileNet() {
		DeleteWorkFileRequest request = new DeleteWorkFileRequest(
				new Response.Listener<DeleteWorkFileResponse>() {
					@Override
					public void onResponse(DeleteWorkFileResponse response) {
						// The dialog is closed before the branch, so it goes away on success, on
						// failure and on a null response alike.
						Utils.closeDialog();
						if (response != null && response.getStatus() == 0) {
							Utils.makeToastAndShow(
									WorkingFileEditActivity.this,
									response.getMessage());
							setResult(WORKING_FILE_EDIT_DELETE_CODE);
							finish();
						} else if (response != null) {
							Utils.makeToastAndShow(
									WorkingFileEditActivity.this,
									response.getMessage());
						}
					}
				}, WorkingFileEditActivity.this);
		// The listener is bound when the request is built and the record id is set afterwards; the
		// post itself happens only in doPost.
		request.setRecordid(mRecordId);
		// The dialog is shown before posting so that closeDialog in the listener has one to
		// dismiss.
		Utils.showDialog(WorkingFileEditActivity.this);
		WebUtils.doPost(request);
	}

	/**
	 * 编辑从业档案
	 */
	public void editWorkFileNet() {
		EditWorkFileRequest request = new EditWorkFileRequest(
				new Response.Listener<EditWorkFileResponse>() {
					@Override
					public void onResponse(EditWorkFileResponse response) {
						Utils.closeDialog();
						if (response != null && response.getStatus() == 0) {
							Utils.makeToastAndShow(
									WorkingFileEditActivity.this,
									response.getMessage());
							// The result extras are read from the views as they are, untrimmed,
							// while the request below sends trimmed copies.
							Intent intent = new Intent();
							intent.putExtra(NAME, mName.getText().toString());
							intent.putExtra(STARTTIME, mStartTimeText.getText()
									.toString());
							intent.putExtra(ENDTIME, mEndTimeText.getText()
									.toString());
							intent.putExtra(DO, mDo.getText().toString());
							setResult(WORKING_FILE_EDIT_SAVE_CODE, intent);
							finish();
						} else if (response != null) {
							Utils.makeToastAndShow(
									WorkingFileEditActivity.this,
									response.getMessage());
						}
					}
				}, WorkingFileEditActivity.this);
		request.setRecordid(mRecordId);
		// Each field is trimmed before it is sent; for example, " Bridge A " is sent as "Bridge
		// A".
		request.setProjectname(mName.getText().toString().trim());
		request.setComment(mDo.getText().toString().trim());
		request.setStarttime(mStartTimeText.getText().toString().trim());
		request.setEndtime(mEndTimeText.getText().toString().trim());
		Utils.showDialog(WorkingFileEditActivity.this);
		WebUtils.doPost(request);
	}
}
