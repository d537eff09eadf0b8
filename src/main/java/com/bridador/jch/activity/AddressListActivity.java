/*
 * Fetches the user's server-side contact list every time the screen comes to the front. It then
 * shows the list through a new ContactListAdapter, or a no-data text when the list is empty.
 */
package com.bridador.jch.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.bridador.jch.R;
import com.bridador.jch.adapter.ContactListAdapter;
import com.bridador.jch.app.MyApplication;
import com.bridador.jch.base.BaseActivity;
import com.bridador.jch.entity.ContactBean;
import com.bridador.jch.network.request.GetContactsRequest;
import com.bridador.jch.network.response.GetContactsResponse;
import com.bridador.jch.utils.Utils;
import com.bridador.jch.utils.WebUtils;

import java.util.List;

/**
 * 通讯录：同步到服务器的手机联系人，按拼音首字母分组。已注册的可以加好友（ApplicantValidationActivity），
 * 没注册的可以发短信邀请（ConstructionInviteActivity），已是好友的显示“已添加”
 */
public class AddressListActivity extends BaseActivity {

	private ListView mListView;
	private TextView mNoData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_address_list);
		initTitle("通讯录");
		findViewById();
	}

	@Override
	protected void onResume() {
		// Also runs on first start, right after onCreate, which is why onCreate does not load
		// anything itself.
		super.onResume();
		// 从加好友、邀请回来时状态可能变了
		getContacts();
	}

	@Override
	public void findViewById() {
		mListView = (ListView) findViewById(R.id.address_list);
		mNoData = (TextView) findViewById(R.id.address_list_nodata);
	}

	@Override
	public void initClick() {
	}

	private void getContacts() {
		GetContactsRequest request = new GetContactsRequest(new Response.Listener<GetContactsResponse>() {
			@Override
			public void onResponse(GetContactsResponse response) {
				// Closes the progress dialog before the status check, so a failed reply does not
				// leave it open.
				Utils.closeDialog();
				// On failure the old adapter and the no-data state stay as they were.
				if (response == null || response.getStatus() != 0) {
					return;
				}
				List<ContactBean> contacts = response.getData();
				// Null and empty both show the no-data text. The adapter still receives contacts,
				// which may be null.
				boolean empty = contacts == null || contacts.isEmpty();
				mNoData.setVisibility(empty ? View.VISIBLE : View.GONE);
				// A new adapter replaces the old one on each load instead of updating it in place.
				mListView.setAdapter(new ContactListAdapter(AddressListActivity.this, contacts));
			}
		}, this);
		request.setId(MyApplication.getInstance().getUserInfo().getUserid());
		Utils.showProgressDialog(this);
		WebUtils.doPost(request);
	}
}
