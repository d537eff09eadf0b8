/*
 * Lets the signed-in user choose tags for another user, whose id arrives as the userid intent
 * extra. The full tag list comes from the local JCHCache, and the tags already applied come from
 * the server. initLab draws one checkbox per cached tag, with the applied ones checked. On
 * confirm, the checked boxes become a comma list of ids, which LabelNet posts together with the
 * previously applied list. On success the activity returns RESULTCODE and closes.
 */
package com.bridador.jch.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.Response;
import com.bridador.jch.R;
import com.bridador.jch.app.MyApplication;
import com.bridador.jch.base.BaseActivity;
import com.bridador.jch.entity.LableEntity;
import com.bridador.jch.network.request.AddLabelRequest;
import com.bridador.jch.network.request.GetLabingRequest;
import com.bridador.jch.network.response.AddLabelResponse;
import com.bridador.jch.network.response.GetLabingResponse;
import com.bridador.jch.utils.JCHCache;
import com.bridador.jch.utils.Utils;
import com.bridador.jch.utils.WebUtils;
import com.bridador.jch.view.FlowLayout;

import java.util.List;

public class LabellingActivity extends BaseActivity implements
		View.OnClickListener {

	private Button mButton;

	private FlowLayout flowLayout;

	public LayoutInflater inflater;

	public View view;

	public static int RESULTCODE = 88;

	public static String TAG = "LabellingActivity";

	/**
	 * Comma list of the ids applied before editing, such as "3,7". It is sent alongside the new
	 * selection.
	 */
	private String tagoverids = "";

	String tagids = "";

	public CheckBox checkBox;

	private String tagedUserid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_labelling);
		tagedUserid = getIntent().getStringExtra("userid");
		data = JCHCache.getInstance(this).getTags();
		findViewById();
		getLabingByUserId();
	}

	@Override
	public void findViewById() {
		initTitle("贴标签");
		mButton = (Button) findViewById(R.id.button);
		mButton.setText("确定");
		flowLayout = (FlowLayout) findViewById(R.id.flow_layout);
		initClick();
	}

	/**
	 * Applied ids split from the server's string. It stays null when the server returned nothing,
	 * which leaves every box unchecked.
	 */
	String[] labs = null;

	public void initLab() {
		// Clears every check, then marks each cached tag whose id matches an applied id. For labs
		// {"3","7"} this builds "3,7,", and the trailing comma is cut below. A non-numeric id
		// makes Integer.parseInt throw NumberFormatException.
		for (int i = 0; i < data.size(); i++) {
			data.get(i).setCheck(false);
		}
		if (labs != null)
			for (int i = 0; i < labs.length; i++) {
				tagoverids = tagoverids + labs[i] + ",";
				for (int j = 0; j < data.size(); j++) {
					if (Integer.parseInt(labs[i]) == data.get(j).getId()) {
						data.get(j).setCheck(true);
					}
				}
			}
		if (labs == null) {
			tagoverids = "";
		} else {
			tagoverids = tagoverids.substring(0, tagoverids.length() - 1);
		}
		// Boxes are added in the order of data, so child i of the flow layout belongs to
		// data.get(i); onClick relies on this match.
		for (int i = 0; i < data.size(); i++) {
			addView(data.get(i).getName(), data.get(i).isCheck());
		}
	}

	@Override
	public void initClick() {
		mButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button:
			// No boxes means the applied tags never loaded; saving "" would remove them all.
			if (flowLayout.getChildCount() == 0) {
				break;
			}
			tagids = "";
			// Rebuilds the selection from the boxes. For example, checked tags with ids 2 and 5
			// give "2,5", and no checked box gives an empty list.
			for (int i = 0; i < flowLayout.getChildCount(); i++) {
				LinearLayout ll = (LinearLayout) flowLayout.getChildAt(i);
				CheckBox cb = (CheckBox) ll.getChildAt(0);
				data.get(i).setCheck(cb.isChecked());
				if (data.get(i).isCheck()) {
					tagids = tagids + data.get(i).getId() + ",";
				}
			}
			if ("".equals(tagids)) {
				tagids = "";
			} else {
				tagids = tagids.substring(0, tagids.length() - 1);
			}
			LabelNet();
			break;
		}
	}

	/**
	 * Inflates one checkbox row sized to wrap its text, sets its label and state, and appends it
	 * to the flow layout.
	 */
	public void addView(String data, boolean check) {
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = inflater.inflate(R.layout.label_checkbox, null);
		checkBox = (CheckBox) view.findViewById(R.id.check_box);
		LinearLayout.LayoutParams params = (android.widget.LinearLayout.LayoutParams) checkBox
				.getLayoutParams();
		params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
		params.width = LinearLayout.LayoutParams.WRAP_CONTENT;
		checkBox.setText(data);
		checkBox.setChecked(check);
		view.setLayoutParams(params);
		flowLayout.addView(view);
	}

	List<LableEntity> data;

	/**
	 * 加标签网络请求
	 */
	public void LabelNet() {

		AddLabelRequest request = new AddLabelRequest(
				new Response.Listener<AddLabelResponse>() {

					@Override
					public void onResponse(AddLabelResponse response) {
						Utils.closeDialog();
						// On success it stores RESULTCODE for the caller and finishes. Either way,
						// a non-null response shows the server's message.
						if (response != null && response.getStatus() == 0) {
							LabellingActivity.this.setResult(RESULTCODE);
							finish();
							Utils.makeToastAndShow(LabellingActivity.this,
									response.getMessage());
						} else if (response != null) {
							Utils.makeToastAndShow(LabellingActivity.this,
									response.getMessage());
						}

					}
				}, this);
		request.setTagedUserid(tagedUserid);
		// Without a session it only shows a toast and returns, before any dialog is shown.
		if (MyApplication.getInstance().getUserInfo() == null) {
			Toast.makeText(this, "请登录", Toast.LENGTH_SHORT).show();
			return;
		}
		request.setTaguserid(MyApplication.getInstance().getUserInfo().getUserid());
		request.setTagids(tagids);
		request.setTagoverids(tagoverids);
		request.setShouldCache(false);
		Utils.showDialog(this);
		WebUtils.doPost(request);
	}

	public void getLabingByUserId() {
		GetLabingRequest request = new GetLabingRequest(
				new Response.Listener<GetLabingResponse>() {

					@Override
					public void onResponse(GetLabingResponse response) {
						// On a failed status initLab is never called, so no boxes are drawn and
						// the confirm button does nothing.
						if (response != null && response.getStatus() == 0) {
							if (!"".equals(response.getData())
									&& response.getData() != null) {
								String labst = response.getData();

								labs = labst.split(",");
							}

							initLab();
						}
					}
				}, this);
		request.setTagedUserid(tagedUserid);

		if (MyApplication.getInstance().getUserInfo() == null) {
			Toast.makeText(this, "请登录", Toast.LENGTH_SHORT).show();
			return;
		}
		request.setTaguserid(MyApplication.getInstance().getUserInfo()
				.getUserid());

		WebUtils.doPost(request);
	}

}
