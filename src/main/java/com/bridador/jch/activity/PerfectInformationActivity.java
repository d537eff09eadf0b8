/*
 * Shows a user's profile: it fetches the profile from the server and fills the header fields, the
 * primary identity text, chips for secondary identities and tags, and the working-file, publish
 * and receive lists. onCreate binds the views, decides whether the profile belongs to the
 * logged-in user, then calls perfectInformationNet. Its response handler turns the ids returned by
 * the server into names by matching them against catalogs held in JCHCache. Edit screens are
 * opened with startActivityForResult under one request code. onActivityResult then either
 * refetches the whole profile or patches the working-file list at the index saved in pos.
 */
package com.bridador.jch.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.bridador.jch.R;
import com.bridador.jch.adapter.PerfectSecondaryStatusAdapter;
import com.bridador.jch.adapter.RecordPublishAdapter;
import com.bridador.jch.adapter.RecordReceiveAdapter;
import com.bridador.jch.adapter.WorkingFileAdapter;
import com.bridador.jch.app.MyApplication;
import com.bridador.jch.base.BasePerfectInformationActivity;
import com.bridador.jch.entity.LableEntity;
import com.bridador.jch.entity.MasterStatusEntity;
import com.bridador.jch.entity.PerfectInformEntity;
import com.bridador.jch.entity.Publishes;
import com.bridador.jch.entity.Receives;
import com.bridador.jch.entity.Records;
import com.bridador.jch.entity.SecondaryEntity;
import com.bridador.jch.entity.SlaverStatusEntity;
import com.bridador.jch.entity.Tags;
import com.bridador.jch.entity.UserInfo;
import com.bridador.jch.network.request.PerfectInformationRequest;
import com.bridador.jch.network.response.PerfectInformationResponse;
import com.bridador.jch.utils.Constants;
import com.bridador.jch.utils.ImageUtils;
import com.bridador.jch.utils.JCHCache;
import com.bridador.jch.utils.Utils;
import com.bridador.jch.utils.WebUtils;
import com.bridador.jch.view.BanSlidingGridView;
import com.bridador.jch.view.BanSlidingListView;
import com.bridador.jch.view.FlowLayout;
import com.bridador.jch.view.RoundImageView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 完善信息页面
 */
public class PerfectInformationActivity extends BasePerfectInformationActivity
		implements View.OnClickListener, AdapterView.OnItemClickListener {
	private RoundImageView mAvatar;
	private TextView mName,mLevel;
	private ImageView mIdentification;
	private TextView mMedalNum;
	private TextView mRating;
	private TextView mPhoneNum;
	private TextView mWorkPlace;
	private ImageView mEditImage, mAddWorkingFiles;
	private TextView mMaster;
	private BanSlidingGridView mGridView;
	private BanSlidingListView mWorkingFileListview, mRecordPublishListview,
			mRecordReceiveListview;
	private PerfectSecondaryStatusAdapter perfectSecondaryStatusAdapter;
	private WorkingFileAdapter mWorkingFileAdapter;
	private RecordPublishAdapter mRecordPublishAdapter;
	private RecordReceiveAdapter mRecordReceiveAdapter;
	private FlowLayout mSecondaryFlow, mLabFlow;
	private RelativeLayout mMasterStatusLayout,mLayout;
	private LinearLayout mSecondaryStatusLayout;
	// 主要身份静态数据
	List<MasterStatusEntity> list = new ArrayList<MasterStatusEntity>();
	List<SecondaryEntity> secondaryentity = new ArrayList<SecondaryEntity>();
	MasterStatusEntity statusEntities = new MasterStatusEntity();
	List<MasterStatusEntity> masterStatusEntity;
	/**
	 * Primary identities from the latest response, sent as a Serializable extra to
	 * MasterStatusActivity and SecondaryStatusActivity; it is null until the first response
	 * arrives.
	 */
	List<MasterStatusEntity> masterlist;
	/**
	 * Secondary identities from the latest response, sent alongside masterlist to the same two
	 * screens; also null before the first response.
	 */
	List<SlaverStatusEntity> slaverlist;

	/**
	 * These three lists are handed to the adapters in findViewById and are only cleared and
	 * refilled in place, never reassigned; each refill is followed by notifyDataSetChanged.
	 */
	List<Records> records = new ArrayList<Records>();
	List<Publishes> publishes = new ArrayList<Publishes>();
	List<Receives> receives = new ArrayList<Receives>();

	List<Tags> tags;
	View view;
	UserInfo userinfo;
	List<SecondaryEntity> secondary;
	/**
	 * List position of the working file last clicked in onItemClick; the edit-save and delete
	 * results in onActivityResult index records with it.
	 */
	public int pos;
	/**
	 * Id of the profile being shown; it comes from the "userid" extra or is replaced by the
	 * logged-in user's id.
	 */
	String userid = null;

	/**
	 * The only request code used for every screen launched here, so onActivityResult tells the
	 * results apart by resultCode alone.
	 */
	public static final int PERFECT_INFORMATION_CODE = 0;
	public static String PERFECT_USERINFO = "perfectuserinfo";
	/**
	 * True when the page shows the logged-in user's own profile; it decides whether the response
	 * is copied into the app-wide user info and what otherid the request sends.
	 */
	boolean self = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_perfect_information_activity);
		// Must run before the sign is written to mLevel and before the request, since both use
		// views assigned there.
		findViewById();
		initTitle("我的档案");
		userid = getIntent().getStringExtra("userid");

		// A missing extra and the logged-in user's own id both count as the own profile; for
		// example, with no "userid" extra, self becomes true and userid takes the logged-in id.
		if (userid == null
				|| userid
						.equals(MyApplication.getInstance().getUserInfo()
								.getUserid())) {
			self = true;
			userid = MyApplication.getInstance().getUserInfo().getUserid();
			// The logged-in user's sign is shown only on the viewer's own profile.
			if (MyApplication.getInstance().getUserInfo().getSign() != null) {
				mLevel.setText(MyApplication.getInstance().getUserInfo()
						.getSign());
			}

		}
		// The request reads userid and self, so it has to follow the block above.
		perfectInformationNet();
	}

	/**
	 * Binds the views, builds the four adapters over the field lists, and registers listeners
	 * last, because initClick uses views assigned here.
	 */
	public void findViewById() {
		for (int i = 0; i < 10; i++) {
			statusEntities.setName("第" + i + "个");
		}
		list.add(statusEntities);

		mAvatar = (RoundImageView) findViewById(R.id.person_homepage_img);
        // Makes the root layout focusable and gives it focus when the page opens.
        mLayout = (RelativeLayout) findViewById(R.id.layout);
        mLayout.setFocusable(true) ;
        mLayout.setFocusableInTouchMode(true) ;
        mLayout.requestFocus();
		mName = (TextView) findViewById(R.id.perfectname);
		mLevel = (TextView) findViewById(R.id.mLevel);
		mIdentification = (ImageView) findViewById(R.id.identification);
		mMedalNum = (TextView) findViewById(R.id.perfect_medal);
		mRating = (TextView) findViewById(R.id.perfect_rating);
		mPhoneNum = (TextView) findViewById(R.id.perfect_phonenum);
		mWorkPlace = (TextView) findViewById(R.id.perfect_place);
		mEditImage = (ImageView) findViewById(R.id.edit_img);
		mAddWorkingFiles = (ImageView) findViewById(R.id.add_working_files);
		mMaster = (TextView) findViewById(R.id.master_text);
		mGridView = (BanSlidingGridView) findViewById(R.id.secondary_identity_lable);
		mWorkingFileListview = (BanSlidingListView) findViewById(R.id.working_files_listview);
		mRecordPublishListview = (BanSlidingListView) findViewById(R.id.record_publish_listview);
		mRecordReceiveListview = (BanSlidingListView) findViewById(R.id.record_receive_listview);
		mSecondaryFlow = (FlowLayout) findViewById(R.id.secondary_flowlayout);
		mLabFlow = (FlowLayout) findViewById(R.id.labing_flow);

		perfectSecondaryStatusAdapter = new PerfectSecondaryStatusAdapter(this,
				secondaryentity);
		mWorkingFileAdapter = new WorkingFileAdapter(records, this, true);
		mRecordPublishAdapter = new RecordPublishAdapter(publishes,
				PerfectInformationActivity.this);
		mRecordReceiveAdapter = new RecordReceiveAdapter(receives,
				PerfectInformationActivity.this);
		mGridView.setAdapter(perfectSecondaryStatusAdapter);
		mWorkingFileListview.setAdapter(mWorkingFileAdapter);
		mRecordPublishListview.setAdapter(mRecordPublishAdapter);
		mRecordReceiveListview.setAdapter(mRecordReceiveAdapter);
		mMasterStatusLayout = (RelativeLayout) findViewById(R.id.master_status_layout);
		mSecondaryStatusLayout = (LinearLayout) findViewById(R.id.secondary_identity_layout);
		initClick();
	}

	public void initClick() {

		mEditImage.setOnClickListener(this);
		mMasterStatusLayout.setOnClickListener(this);
		mSecondaryStatusLayout.setOnClickListener(this);
		mAddWorkingFiles.setOnClickListener(this);
		mWorkingFileListview.setOnItemClickListener(this);
	}

	/**
	 * Every branch launches with PERFECT_INFORMATION_CODE, and each launched screen's result code
	 * picks a branch in onActivityResult.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.edit_img:
			Intent intent = new Intent();
			intent.setClass(this, EditPersonMessageActivity.class);
			// userinfo stays null until perfectInformationNet has received a successful response.
			intent.putExtra(PERFECT_USERINFO, userinfo);
			startActivityForResult(intent, PERFECT_INFORMATION_CODE);
			break;
		case R.id.master_status_layout:
			Intent intent1 = new Intent();
			intent1.setClass(PerfectInformationActivity.this,
					MasterStatusActivity.class);
			// The primary list goes under the key "master" here, but under
			// MasterStatusActivity.MASTERS_TATUS_ID in the secondary-identity branch below.
			intent1.putExtra("master",
					(Serializable) masterlist);
			intent1.putExtra(SecondaryStatusActivity.SLAVER_ID,
					(Serializable) slaverlist);
			startActivityForResult(intent1, PERFECT_INFORMATION_CODE);
			break;
		case R.id.secondary_identity_layout:

			// mMaster holds the names built by master() from the response; empty text means no
			// primary identity matched the cache, so the user is asked to pick one first.
			if (mMaster.getText().toString() == null
					|| "".equals(mMaster.getText().toString())) {
				Utils.makeToastAndShow(PerfectInformationActivity.this,
						"请先选择主要身份");
			} else {
				Intent intent2 = new Intent();
				intent2.setClass(PerfectInformationActivity.this,
						SecondaryStatusActivity.class);
				masterStatusEntity = new ArrayList<MasterStatusEntity>();
				intent2.putExtra(MasterStatusActivity.MASTERS_TATUS_ID,
						(Serializable) masterlist);
				intent2.putExtra(SecondaryStatusActivity.SLAVER_ID,
						(Serializable) slaverlist);
				startActivityForResult(intent2, PERFECT_INFORMATION_CODE);
			}
			break;
		case R.id.add_working_files:
			Intent intent3 = new Intent();
			intent3.setClass(PerfectInformationActivity.this,
					WorkingFileActivity.class);
			startActivityForResult(intent3, PERFECT_INFORMATION_CODE);
			break;
		}
	}

	/**
	 * 完善信息接口
	 */
	public void perfectInformationNet() {
		// The lists are emptied when the request is sent and are filled again only inside a
		// successful response.
		records.clear();
		publishes.clear();
		receives.clear();
		PerfectInformationRequest request = new PerfectInformationRequest(
				new Response.Listener<PerfectInformationResponse>() {
					@Override
					public void onResponse(PerfectInformationResponse response) {
						// Status 0 is treated as success; any other status leaves every view
						// unchanged.
						if (response.getStatus() == 0 && response != null) {
							PerfectInformEntity data = response.getData();
							// Kept in a field so the edit button can pass it to
							// EditPersonMessageActivity.
							userinfo = data.getUserinfo();

							// These copies into the app-wide user info run only when the page
							// shows the logged-in user.
							if (self) {
							MyApplication.getInstance().getUserInfo()
									.setAvatarid(userinfo.getAvatarid());
							MyApplication.getInstance().getUserInfo()
									.setUsername(userinfo.getUsername());
							MyApplication.getInstance().getUserInfo()
									.setCityid(userinfo.getCityid());
							MyApplication.getInstance().getUserInfo()
									.setIdcardnum(userinfo.getIdcardnum());
							MyApplication.getInstance().getUserInfo()
									.setIdcard(userinfo.getIdcard());
							MyApplication.getInstance().getUserInfo()
									.setOpinion(userinfo.getOpinion());
							MyApplication.getInstance().getUserInfo()
									.setRealstatus(userinfo.getRealstatus());
							}
							ImageUtils.disPlayImage(userinfo.getAvatarid(),
									mAvatar);
							// 初始化个人信息
							initMessage(userinfo);
							// 主要身份
							masterlist = data.getMasterlist();

							// Besides building the text, master() marks the matching cached
							// primary entries as checked.
							mMaster.setText(master(masterlist));
							slaverlist = data.getSlavelist();
							tags = data.getTags();
							initSlaver(slaverlist, mSecondaryFlow);
							records.addAll(data.getRecords());
							mWorkingFileAdapter.notifyDataSetChanged();
							publishes.addAll(data.getPublishs());
							receives.addAll(data.getReceives());
							mRecordPublishAdapter.notifyDataSetChanged();
							mRecordReceiveAdapter.notifyDataSetChanged();
							// Heights are recomputed after the adapters change so each list is
							// sized to its new row count.
							Utils.setListViewHeightBasedOnChildren(mRecordPublishListview);
							Utils.setListViewHeightBasedOnChildren(mRecordReceiveListview);
							Utils.setListViewHeightBasedOnChildren(mWorkingFileListview);
							initLabing(tags, mLabFlow);
						}
					}
				}, PerfectInformationActivity.this);
		// For the own profile otherid stays empty; for another user's profile it carries the
		// logged-in id. For example, user A viewing B sends userid B and otherid A.
		request.setUserid(userid);
		request.setOtherid("");
		if (!self) {
			request.setOtherid(MyApplication.getInstance().getUserInfo()
					.getUserid());
		}
		// Caching is off so every refetch after an edit reaches the server instead of reusing an
		// older response.
		request.setShouldCache(false);
		WebUtils.doPost(request);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// All branches require the shared request code. A newly added working file triggers a full
		// refetch, and a toast reports the success.
		if (requestCode == PERFECT_INFORMATION_CODE && resultCode == WorkingFileActivity.WORKING_FILE_CODE) {
			Utils.makeToastAndShow(PerfectInformationActivity.this, "添加成功");
			perfectInformationNet();

		} else if (requestCode == PERFECT_INFORMATION_CODE && resultCode == WorkingFileEditActivity.WORKING_FILE_EDIT_SAVE_CODE) {
			records.get(pos).setProjectname(
					data.getStringExtra(WorkingFileEditActivity.NAME));
			records.get(pos).setStarttime(
					data.getStringExtra(WorkingFileEditActivity.STARTTIME));
			records.get(pos).setEndtime(
					data.getStringExtra(WorkingFileEditActivity.ENDTIME));
			records.get(pos).setComment(
					data.getStringExtra(WorkingFileEditActivity.DO));

			mWorkingFileAdapter.notifyDataSetChanged();

		} else if (requestCode == PERFECT_INFORMATION_CODE && resultCode == WorkingFileEditActivity.WORKING_FILE_EDIT_DELETE_CODE) {
			// A delete removes the row at pos locally, again without a request.
			records.remove(pos);
			mWorkingFileAdapter.notifyDataSetChanged();
		} else if (requestCode == PERFECT_INFORMATION_CODE && resultCode == MasterStatusActivity.RESULTCODE) {
			perfectInformationNet();
		}else if (requestCode == PERFECT_INFORMATION_CODE && resultCode == LabellingActivity.RESULTCODE) {
			perfectInformationNet();
		}else if (requestCode == PERFECT_INFORMATION_CODE && resultCode == SecondaryStatusActivity.RESULTCODE) {
			perfectInformationNet();
		}else if (requestCode == PERFECT_INFORMATION_CODE && resultCode == EditPersonMessageActivity.EDIT_RESULT_CODE) {
			perfectInformationNet();
		}
	}

	/**
	 * Copies the clicked record into extras keyed by WorkingFileActivity constants; the edited
	 * values come back under WorkingFileEditActivity keys.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent();
		intent.setClass(PerfectInformationActivity.this,
				WorkingFileEditActivity.class);
		intent.putExtra(WorkingFileActivity.RECORDID,
				records.get(position).getRecordid());
		intent.putExtra(WorkingFileActivity.NAME, records.get(position)
				.getProjectname());
		intent.putExtra(WorkingFileActivity.STARTTIME, records.get(position)
				.getStarttime());
		intent.putExtra(WorkingFileActivity.ENDTIME, records.get(position)
				.getEndtime());
		intent.putExtra(WorkingFileActivity.DO, records.get(position)
				.getComment());
		startActivityForResult(intent, PERFECT_INFORMATION_CODE);
		// Setting pos after the launch still works, because the result can only arrive once this
		// method has returned.
		pos = position;
	}

	/**
	 * 初始化个人信息
	 */
	public void initMessage(UserInfo info) {
		ImageUtils.disPlayImage(Constants.IMAGE_URL + info.getAvatarid(),
				mAvatar);
		mName.setText(info.getUsername().toString());
		// The level gets a fixed prefix; for example, a level of "3" shows as "匠3".
		mMedalNum.setText("匠" + info.getLevel().toString());
		// The opinion is shown as a percentage; for example, 95 becomes "95%".
		mRating.setText(info.getOpinion() + "%");
		// Only realstatus 1 shows the identification badge; any other value hides it.
		if (1 == info.getRealstatus()) {
			mIdentification.setVisibility(View.VISIBLE);
		} else {
			mIdentification.setVisibility(View.GONE);
		}

		mPhoneNum.setText(info.getPhonenumber());
		mWorkPlace.setText(info.getCityName());
	}

	/**
	 * 主要身份：返回已选主要身份名称，以逗号分隔
	 */
	public String master(List<MasterStatusEntity> list) {
		List<MasterStatusEntity> masters = JCHCache.getInstance(this)
				.getMasters();
		String masterString = "";
		for (int i = 0; i < list.size(); i++) {
			for (int j = 0; j < masters.size(); j++) {
				if (list.get(i).getId() == masters.get(j).getId()) {
					masters.get(j).setCheck(true);
					masterString += masters.get(j).getName() + ",";
				}
			}
		}
		// With no match the string is empty, and it is returned directly, since cutting its last
		// character would fail.
		if ("".equals(masterString)) {
			return "";
		} else {
			return masterString.substring(0, masterString.length() - 1);
		}
	}

	/**
	 * 初始化附属身份
	 */
	public void initSlaver(List<SlaverStatusEntity> list, FlowLayout layoutview) {
		secondary = JCHCache.getInstance(this).getSlaves();
		layoutview.removeAllViews();
		for (int i = 0; i < list.size(); i++) {
			for (int j = 0; j < secondary.size(); j++) {
				if (list.get(i).getId() == secondary.get(j).getId()) {
					addView(secondary.get(j).getName(), layoutview);
					secondary.get(j).setCheck(true);
				}
			}
		}
	}

	List<LableEntity> lables = new ArrayList<LableEntity>();

	/**
	 * 初始化标签
	 */
	public void initLabing(List<Tags> list, FlowLayout layoutview) {
		lables.clear();
		lables.addAll(JCHCache.getInstance(this).getTags());
		if (lables.size() != 0) {
			List<Map<String, String>> listLables = new ArrayList<Map<String, String>>();
			for (int i = 0; i < list.size(); i++) {
				for (int j = 0; j < lables.size(); j++) {
					// A map is made on every inner pass, but it is kept only when the tag id
					// matches.
					Map<String, String> map = new HashMap<String, String>();
					if (list.get(i).getTagid() == lables.get(j).getId()) {
						lables.get(j).setCheck(true);
						map.put("name", lables.get(j).getName());
						map.put("num", list.get(i).getTagnum());
						listLables.add(map);
					}
				}
			}
			// This clears mLabFlow rather than the layoutview argument; the single caller passes
			// mLabFlow, so they are the same view.
			mLabFlow.removeAllViews();
			// The add button is inserted before the tag chips, so it is always the first child.
			addLabingImg(mLabFlow);
			for (int i = 0; i < listLables.size(); i++) {
				addLabingView(listLables.get(i).get("name"), listLables.get(i)
						.get("num"), layoutview);
			}
		}

	}

	/**
	 * 添加标签
	 */
	public void addLabingView(String name, String num, FlowLayout layoutview) {
		LayoutInflater mInflater = (LayoutInflater) PerfectInformationActivity.this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = mInflater.inflate(R.layout.labing_flow_item, null);
		TextView mName = (TextView) view.findViewById(R.id.labing_name);
		TextView mNum = (TextView) view.findViewById(R.id.labing_num);
		LinearLayout mLayout = (LinearLayout) view
				.findViewById(R.id.labing_linear);
		android.widget.LinearLayout.LayoutParams lp;
		lp = (android.widget.LinearLayout.LayoutParams) mLayout
				.getLayoutParams();
		lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
		lp.width = LinearLayout.LayoutParams.WRAP_CONTENT;
		lp.rightMargin = 5;
		lp.leftMargin = 10;
		lp.topMargin = 10;

		mName.setText(name);
		mNum.setText(num);
		view.setLayoutParams(lp);
		layoutview.addView(view);
	}

	/**
	 * Adds the chip that opens LabellingActivity for userid; the result code
	 * LabellingActivity.RESULTCODE brings the user back here and triggers a refetch.
	 */
	public void addLabingImg(FlowLayout layoutview) {
		LayoutInflater mInflater = (LayoutInflater) PerfectInformationActivity.this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = mInflater.inflate(R.layout.labing_flow_add_img_item, null);
		ImageView maddImage = (ImageView) view.findViewById(R.id.labeling);
		maddImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View clicked) {
				Intent intent = new Intent();
				intent.setClass(PerfectInformationActivity.this,
						LabellingActivity.class);
				intent.putExtra("userid", userid);
				startActivityForResult(intent, PERFECT_INFORMATION_CODE);
			}
		});
		LinearLayout mLayout = (LinearLayout) view
				.findViewById(R.id.labing_img_linear);
		android.widget.LinearLayout.LayoutParams lp;
		lp = (android.widget.LinearLayout.LayoutParams) mLayout
				.getLayoutParams();
		lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
		lp.width = LinearLayout.LayoutParams.WRAP_CONTENT;
		lp.leftMargin = 5;
		lp.rightMargin = 5;
		lp.topMargin = 5;

		view.setLayoutParams(lp);
		layoutview.addView(view);
	}

	/**
	 * 添加副身份
	 */
	public void addView(String name, FlowLayout layoutview) {

		LayoutInflater mInflater = (LayoutInflater) PerfectInformationActivity.this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = mInflater.inflate(R.layout.perfect_secondary_status_item, null);
		CheckBox button = (CheckBox) view
				.findViewById(R.id.secondary_status_item_button);
		android.widget.LinearLayout.LayoutParams lp;
		lp = (android.widget.LinearLayout.LayoutParams) button
				.getLayoutParams();
		lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
		lp.width = LinearLayout.LayoutParams.WRAP_CONTENT;
		lp.leftMargin = 5;
		lp.rightMargin = 5;
		lp.topMargin = 5;
		button.setText(name);
		view.setLayoutParams(lp);
		layoutview.addView(view);
	}

	@Override
	public void onClickLeftComponent() {
		// Result code 1 tells the calling screen this page was closed through the title's left
		// button.
		setResult(1);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:

			setResult(1);
			finish();
			break;
		}
		return false;
	}
}
