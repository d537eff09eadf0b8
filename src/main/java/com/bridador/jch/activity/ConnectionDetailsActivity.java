/*
 * Shows the relationship list for one friend. onCreate reads the friend id from the "id" extra,
 * then posts SecondRelationRequest and fills the list view with a RelationListAdapter built from
 * the returned SecondRelationshipDto list. An AsyncQueryHandler also reads the phone's contacts
 * sorted by sort key. Each contact whose cleaned number passes Utils.checkPhoneNum is appended to
 * the StringBuffer sb as JSON-like text. request must run after initView has found
 * relationListView, which the response callback uses.
 */
package com.bridador.jch.activity;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.bridador.jch.R;
import com.bridador.jch.adapter.RelationListAdapter;
import com.bridador.jch.app.MyApplication;
import com.bridador.jch.entity.Connections;
import com.bridador.jch.entity.FriendEntity;
import com.bridador.jch.entity.RelationBean;
import com.bridador.jch.entity.SecondRelationshipDto;
import com.bridador.jch.network.request.SecondRelationRequest;
import com.bridador.jch.network.response.SecondRelationResponse;
import com.bridador.jch.utils.Utils;
import com.bridador.jch.utils.WebUtils;
import com.bridador.jch.view.SideBar;
import com.bridador.jch.view.TitleBarView;

import java.util.ArrayList;
import java.util.List;

public class ConnectionDetailsActivity extends AbstractBaseActivity {

	private TitleBarView barView;
	private ListView mListView;
	private AsyncQueryHandler asyncQuery;
	private SideBar sideBarRelation;
	private RelationListAdapter relationAdapter;
	private List<FriendEntity> relationBeans = new ArrayList<FriendEntity>();
	private TextView city_dialog;
	private List<RelationBean> cacheRelationDatas = new ArrayList<RelationBean>();
	private ListView relationListView;
	List<Connections> connections;
	private String firendId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_connection_detail);
		// Callers are expected to put a serializable List of Connections under the "list" extra.
		connections = (List<Connections>) getIntent()
				.getSerializableExtra("list");
		firendId = getIntent().getStringExtra("id");
		// Built on the application's ContentResolver before init, which starts the query on it.
		asyncQuery = new MyAsyncQueryHandler(getApplicationContext()
				.getContentResolver());
		init();
		initView();
		request();

	}

	public void initView() {
		relationListView = (ListView) findViewById(R.id.connection_detail_listview);
		barView = (TitleBarView) findViewById(R.id.title);
		barView.setListener(this);

	}

	private void init() {
		Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
		// The order of this projection fixes the cursor column indexes read in onQueryComplete: 1
		// name, 2 number, 3 sort key, 4 contact id, 5 photo id, 6 lookup key.
		String[] projection = { ContactsContract.CommonDataKinds.Phone._ID,
				ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
				ContactsContract.CommonDataKinds.Phone.NUMBER,
				ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY,
				ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
				ContactsContract.CommonDataKinds.Phone.PHOTO_ID,
				ContactsContract.CommonDataKinds.Phone.LOOKUP_KEY, };
		// 按照sort_key升序查询
		asyncQuery.startQuery(0, null, uri, projection, null, null,
				"sort_key COLLATE LOCALIZED asc");
	}

	/**
	 * Receives the contact text built in onQueryComplete, where it is only appended to.
	 */
	StringBuffer sb = new StringBuffer();

	private class MyAsyncQueryHandler extends AsyncQueryHandler {

		public MyAsyncQueryHandler(ContentResolver cr) {
			super(cr);
		}

		@Override
		protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
			// With no rows nothing is appended, not even the surrounding brackets; the cursor is
			// still closed below.
			if (cursor != null && cursor.getCount() > 0) {
				sb.append("{data:[");
				cursor.moveToFirst();
				for (int i = 0; i < cursor.getCount(); i++) {
					cursor.moveToPosition(i);
					// 获取姓名
					String name = cursor.getString(1);
					// 获取号码
					String number = cursor.getString(2);
					// 获取sort_key
					String sort_key = cursor.getString(3);
					// 获取Contact ID
					int contact_id = cursor.getInt(4);
					// 获取photo ID
					Long photo_id = cursor.getLong(5);
					// 获取lookup
					String lookup_key = cursor.getString(6);
					// The number is trimmed, then every space, hyphen and "+86" is removed, e.g.
					// "+86 12-34" becomes "1234", before Utils.checkPhoneNum decides whether the
					// contact is kept.
					String trim = number.trim();
					String num = trim.replace(" ", "").replace("-", "")
							.replace("+86", "");
					if (Utils.checkPhoneNum(num)) {
						// Each kept contact is written with single-quoted fields in the order
						// cellphone, name, a fixed isHead of 1, and sort key.
						sb.append("{cellphone:'" + num + "',name:'" + name
								+ "',isHead:'1',sortKey:'" + sort_key + "'}");

					}
				}
				sb.append("]}");
			}
			// Closing here covers both the empty and the non-empty case.
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	@Override
	protected void initView(Bundle savedInstanceState) {

	}

	public void request() {
		SecondRelationRequest request = new SecondRelationRequest(
				new Response.Listener<SecondRelationResponse>() {

					@Override
					public void onResponse(SecondRelationResponse arg0) {
						// Only a non-null response with status 0 sets an adapter, and each
						// successful reply creates a new RelationListAdapter.
						if (arg0 != null && arg0.getStatus() == 0) {
							Utils.closeDialog();
							List<SecondRelationshipDto> list = arg0.getData();
							relationAdapter = new RelationListAdapter(
									getApplicationContext(), list);
							relationListView.setAdapter(relationAdapter);

						} else {
							Utils.closeDialog();
							// A null response closes the dialog without a message; any other
							// failed response toasts the server's message.
							if (arg0 != null) {
								Toast.makeText(getApplicationContext(),
										arg0.getMessage(), Toast.LENGTH_SHORT)
										.show();
							}
						}
					}
				}, this);
		request.setHandleCustomErr(false);
		request.setUserid(MyApplication.getInstance().getUserInfo().getUserid());
		// The friend id comes from the "id" extra read in onCreate.
		request.setFriendid(firendId);
		// The progress dialog is shown before posting, and every answer closes it.
		Utils.showProgressDialog(this);
		WebUtils.doPost(request);
	}

	private void showRelation() {

	}

	public void initRelationDatas() {
	}
}
