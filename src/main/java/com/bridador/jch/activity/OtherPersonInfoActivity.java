/*
 * Shows another user's profile, judged against the viewer's own login. onCreate reads the viewed
 * user's id and friend flag, binds views and adapters over empty shared lists, then posts one
 * profile request. Its callback fills the header, matches the server's id lists against the
 * master, secondary and tag catalogues cached in JCHCache, appends records into the shared lists
 * in place, and resizes the list views. The action button opens either the friend-application
 * screen or the chat screen, depending on isFriend. The tag-add image opens the labelling screen
 * for a result, and a matching result runs the same request again.
 */
package com.bridador.jch.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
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
 * 已验证 用户查看其他用户完善信息
 * 
 * 已经是好友显示发消息
 */
public class OtherPersonInfoActivity extends BasePerfectInformationActivity implements View.OnClickListener {
	private RoundImageView mAvatar;
	private RelativeLayout mLayout;
	private TextView mName;
	private ImageView mIdentification;
	private TextView mMedalNum;// 勋章数量
	private TextView mRating;// 评分
	private TextView mPhoneNum;// 手机号
	private TextView mWorkPlace;// 工作地点
	private ImageView mAddWorkingFiles;// 添加工作档案
	private BanSlidingListView mWorkingFileListview;// 工作档案的列表
	private BanSlidingListView mRecordPublishListview;// 发布档案
	private BanSlidingListView mRecordReceiveListview;// 接包档案
	private TextView mMaster;
	private BanSlidingGridView mGridView;// 副身份标签的gridview
	private WorkingFileAdapter mWorkingFileAdapter;
	private RecordPublishAdapter mRecordPublishAdapter;
	private RecordReceiveAdapter mRecordReceiveAdapter;
	private RelativeLayout mMasterStatusLayout;// 主人状态的layout
	private LinearLayout mSecondaryStatusLayout;
	private PerfectSecondaryStatusAdapter perfectSecondaryStatusAdapter;// 副身份的适配器
	private ImageView mEditImage;// 编辑的图片
	private FlowLayout mLabFlow,mSecondaryFlow;
	
	private Button button;
	
	/**
	 * Only findViewById touches list and statusEntities, adding the single placeholder entity
	 * built there.
	 */
	List<MasterStatusEntity> masterStatusEntity;
	List<MasterStatusEntity> list = new ArrayList<MasterStatusEntity>();
	List<SecondaryEntity> secondaryentity = new ArrayList<SecondaryEntity>();
	MasterStatusEntity statusEntities = new MasterStatusEntity();
	/**
	 * records, publishes and receives are the same list objects handed to the three adapters in
	 * findViewById, so the response fills them in place and only a notify is needed; assigning new
	 * lists would leave the adapters showing the old ones.
	 */
	List<Records> records = new ArrayList<Records>();
	List<Publishes> publishes = new ArrayList<Publishes>();
	List<Receives> receives = new ArrayList<Receives>();
	
	
	/**
	 * Id of the user being viewed, from the "userid" extra; it is sent as userid in the request
	 * and passed on to the friend, chat and labelling screens.
	 */
	String otherid = null;
	/**
	 * 0 shows "加好友" and opens the application screen, 1 shows "聊一聊" and opens chat; any other
	 * value keeps the layout's button text and a click does nothing.
	 */
	int isFriend;

	UserInfo userinfo;
	List<MasterStatusEntity> masterlist;
	List<SlaverStatusEntity> slaverlist;
	List<Tags> tags;//标签数据
	List<SecondaryEntity> secondary;
	/**
	 * Copy of the cached tag catalogue whose entries owned by the viewed user get check set;
	 * handed to LabellingActivity along with tags.
	 */
	List<LableEntity> lables = new ArrayList<LableEntity>();//标签信息
	
	
	/**
	 * Request code for LabellingActivity; onActivityResult reloads only for this code.
	 */
	public static final int PERFECT_INFORMATION_CODE = 0;// 完善信息的请求标识
	public static String PERFECT_USERINFO = "perfectuserinfo";// 传递个人信息的key
	
	View view;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_other_person_info);
		otherid = getIntent().getStringExtra("userid");
		isFriend = getIntent().getIntExtra("isfriend", 0);
		// Must follow the two extras above, because findViewById sets the button text from
		// isFriend.
		findViewById();
		initTitle("个人详情");
		perfectInformationNet();
	}

	@Override
	public void findViewById() {
		// 主要状态假数据
		for (int i = 0; i < 10; i++) {
			statusEntities.setName("第" + i + "个");
		}
		list.add(statusEntities);
		button=(Button)findViewById(R.id.button);
		// With nobody logged in the button is hidden, though its text is still set below.
		if(MyApplication.getInstance().getUserInfo()==null){
			button.setVisibility(View.GONE);
		}
		if(isFriend == 0){
			button.setText("加好友");
		}else if(isFriend == 1){
			button.setText("聊一聊");
		}
		mAvatar = (RoundImageView) findViewById(R.id.person_homepage_img_other);
		mLayout = (RelativeLayout) findViewById(R.id.layout_other);
		mLayout.setFocusable(true);
		mLayout.setFocusableInTouchMode(true);
		mLayout.requestFocus();
		mName = (TextView) findViewById(R.id.perfectname_other);
		mIdentification = (ImageView) findViewById(R.id.identification_other);
		mMedalNum = (TextView) findViewById(R.id.perfect_medal_other);
		mRating = (TextView) findViewById(R.id.perfect_rating_other);
		mPhoneNum = (TextView) findViewById(R.id.perfect_phonenum_other);
		mWorkPlace = (TextView) findViewById(R.id.perfect_place_other);
		mEditImage = (ImageView) findViewById(R.id.edit_img_other);
		mAddWorkingFiles = (ImageView) findViewById(R.id.add_working_files_other);
		mMaster = (TextView) findViewById(R.id.master_text_other);
		mGridView = (BanSlidingGridView) findViewById(R.id.secondary_identity_lable_other);
		mWorkingFileListview = (BanSlidingListView) findViewById(R.id.working_files_listview_other);
		mRecordPublishListview = (BanSlidingListView) findViewById(R.id.record_publish_listview_other);
		mRecordReceiveListview = (BanSlidingListView) findViewById(R.id.record_receive_listview_other);
		mSecondaryFlow = (FlowLayout) findViewById(R.id.secondary_flowlayout_other);
		mLabFlow = (FlowLayout) findViewById(R.id.labing_flow_other);
		// Each adapter gets one of the shared lists that perfectInformationNet later refills.
		perfectSecondaryStatusAdapter = new PerfectSecondaryStatusAdapter(this, secondaryentity);
		mWorkingFileAdapter = new WorkingFileAdapter(records, this,false);
		mRecordPublishAdapter = new RecordPublishAdapter(publishes, this);
		mRecordReceiveAdapter = new RecordReceiveAdapter(receives, this);
		mGridView.setAdapter(perfectSecondaryStatusAdapter);
		mWorkingFileListview.setAdapter(mWorkingFileAdapter);
		mRecordPublishListview.setAdapter(mRecordPublishAdapter);
		mRecordReceiveListview.setAdapter(mRecordReceiveAdapter);
		mMasterStatusLayout = (RelativeLayout) findViewById(R.id.master_status_layout_other);
		mSecondaryStatusLayout = (LinearLayout) findViewById(R.id.secondary_identity_layout_other);
		initClick();
		
	}

	@Override
	public void initClick() {
		button.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.button:
			if(isFriend == 0){
				Intent intent = new Intent();
				intent.setClass(OtherPersonInfoActivity.this, ApplicantValidationActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("userid", otherid);
				intent.putExtras(bundle);
				startActivity(intent);
			}else if(isFriend == 1 && userinfo != null){
				Intent intent = new Intent();
				intent.setClass(OtherPersonInfoActivity.this, ChatActivity.class);
				intent.putExtra("userId", otherid);
				intent.putExtra("headIconUrl",userinfo.getAvatarid());
				intent.putExtra("nickname",userinfo.getUsername());
				startActivity(intent);
			}
			break;
		}
	}
	public void perfectInformationNet(){
		// Cleared before each request so a reload from onActivityResult does not append a second
		// copy; the adapters are not notified until the response arrives.
		records.clear();
		publishes.clear();
		receives.clear();
		PerfectInformationRequest perfectinform = new PerfectInformationRequest(new Response.Listener<PerfectInformationResponse>() {
			@Override
			public void onResponse(PerfectInformationResponse response) {
				// Only status 0 updates the screen; a null response or any other status leaves it
				// as it was.
				if(response != null){
					if(response.getStatus() == 0){
						PerfectInformEntity inform =  response.getData();
						userinfo = inform.getUserinfo();
						ImageUtils.disPlayImage(userinfo.getAvatarid(), mAvatar);
						initMessage(userinfo);
						//身份的初始化
						masterlist = inform.getMasterlist();
						// master returns the matched names joined by commas, or "" when none
						// match.
						mMaster.setText(master(masterlist));
						slaverlist = inform.getSlavelist();
						tags = inform.getTags();
						initSlaver(slaverlist, mSecondaryFlow);
						//工作档案
						records.addAll(inform.getRecords());
						mWorkingFileAdapter.notifyDataSetChanged();
						//发布档案
						publishes.addAll(inform.getPublishs());
						//接包档案
						receives.addAll(inform.getReceives());
						
						mRecordPublishAdapter.notifyDataSetChanged();
						mRecordReceiveAdapter.notifyDataSetChanged();
						// Run after the notifications so the lists already hold the new rows.
						Utils.setListViewHeightBasedOnChildren(mRecordPublishListview);
						Utils.setListViewHeightBasedOnChildren(mRecordReceiveListview);
						Utils.setListViewHeightBasedOnChildren(mWorkingFileListview);
						//标签
						initLabing(tags, mLabFlow);
					}
				}
				
			}
		}, this);
		// The viewed user's id goes in userid. The viewer's own id goes in otherid, or "" when
		// nobody is logged in (Volley refuses a null parameter).
		perfectinform.setUserid(otherid);
		perfectinform.setOtherid(MyApplication.getInstance().getUserInfo() != null
				? MyApplication.getInstance().getUserInfo().getUserid() : "");
		WebUtils.doPost(perfectinform);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads only when the labelling screen returns LabellingActivity.RESULTCODE for
		// PERFECT_INFORMATION_CODE.
		if(requestCode == PERFECT_INFORMATION_CODE && resultCode == LabellingActivity.RESULTCODE){
			perfectInformationNet();
		}
	}
	
	/**
	 * 数据填充
	 */
	public void initMessage(UserInfo userinfo) {
		// The avatar URL is Constants.IMAGE_URL followed by the avatar id.
		ImageUtils.disPlayImage(Constants.IMAGE_URL+userinfo.getAvatarid(), mAvatar);
		mName.setText(userinfo.getUsername().toString());
		mMedalNum.setText("匠"+userinfo.getLevel().toString());
		// The opinion value is shown as a percentage, e.g. 95 becomes "95%".
		mRating.setText(String.valueOf(userinfo.getOpinion()) + "%");
		// The badge is only ever made visible here, when realstatus is 1.
		if (1 == userinfo.getRealstatus()) {
			mIdentification.setVisibility(View.VISIBLE);
		}
		// Masks the middle four of any eleven-digit run, e.g. "13812345678" becomes "138****5678";
		// a shorter number is shown unchanged.
		mPhoneNum.setText(userinfo.getPhonenumber().replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));
		mWorkPlace.setText(userinfo.getCityName());
	}
	/**
	 * 改变主人的状态列表 如和服务器返回的id数组一样，则将该项目的check设置为true
	 * 
	 * @param masterlist
	 *            服务器返回的主人状态数据
	 */
	public String master(List<MasterStatusEntity> masterlist) {
		List<MasterStatusEntity> masters;
		masters = JCHCache.getInstance(this).getMasters();
		String nameMaster = "";
		for(int i = 0; i < masterlist.size(); i++){
			for (int j=0;j<masters.size();j++){
				if (masterlist.get(i).getId()==masters.get(j).getId()){
					masters.get(j).setCheck(true);
					nameMaster = nameMaster + masters.get(j).getName()+",";
				}
			}
		}
		if ("".equals(nameMaster)){
			return "";
		}else{
			return nameMaster.substring(0, nameMaster.length()-1);
		}
	}
	/**
	 * 显示服务器返回的副身份
	 */
	public void initSlaver(List<SlaverStatusEntity> slaverlist,FlowLayout flowlayout) {
		secondary = JCHCache.getInstance(this).getSlaves();
		flowlayout.removeAllViews();
		for (int i=0;i<slaverlist.size();i++){
			for (int j=0;j<secondary.size();j++){
				if (slaverlist.get(i).getId()==secondary.get(j).getId()){
					addView(secondary.get(j).getName(),flowlayout);
					secondary.get(j).setCheck(true);
				}
			}
		}
	}
	/**
	 * 显示标签
	 */
	public void initLabing(List<Tags> tags,FlowLayout flowlayout) {
		lables.clear();
		lables.addAll(JCHCache.getInstance(this).getTags());
		if (lables.size()!=0){
			List<Map<String,String>> maps = new ArrayList<Map<String,String>>();
			for (int i=0;i<tags.size();i++){
				for (int j=0;j<lables.size();j++){
					// A map is created on every inner pass but kept only when the ids match.
					Map<String,String> map = new HashMap<String,String>();
					if (tags.get(i).getTagid()==lables.get(j).getId()){
						lables.get(j).setCheck(true);
						map.put("name", lables.get(j).getName());
						map.put("num", tags.get(i).getTagnum());
						maps.add(map);
					}
				}
			}
			// The add-tag image goes in first so it sits ahead of the tag chips.
			mLabFlow.removeAllViews();
			addLabingImg(mLabFlow);
			for (int i=0;i<maps.size();i++){
				addLabingView(maps.get(i).get("name"),maps.get(i).get("num"),flowlayout);
			}
		}
	}
	/**
	 * 动态添加标签
	 */
	public void addLabingView(String name,String num,FlowLayout flowLayout){
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.labing_flow_item, null);
		TextView lablName = (TextView)view.findViewById(R.id.labing_name);
		TextView lablNum = (TextView)view.findViewById(R.id.labing_num);
		LinearLayout mLinear = (LinearLayout)view.findViewById(R.id.labing_linear);
		// The inner layout's params are widened to wrap_content, given margins in raw pixels, and
		// set on the inflated root; the cast requires labing_linear to sit inside a LinearLayout
		// in the item layout.
		LinearLayout.LayoutParams lp=(LinearLayout.LayoutParams)mLinear.getLayoutParams();
        lp.height=LinearLayout.LayoutParams.WRAP_CONTENT;
        lp.width=LinearLayout.LayoutParams.WRAP_CONTENT;
        lp.rightMargin = 5;
        lp.leftMargin = 10;
        lp.topMargin = 10;
        lablName.setText(name);
        lablNum.setText(num);
        view.setLayoutParams(lp);
        flowLayout.addView(view);
	}
	/**
	 * 添加图片
	 */
	public void addLabingImg(FlowLayout flowlayout){
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View imgview = inflater.inflate(R.layout.labing_flow_add_img_item, null);
		ImageView img = (ImageView)imgview.findViewById(R.id.labeling);
		// The extras are put as Serializable objects, so both lists must be serializable at run
		// time. The request code ties the result back to onActivityResult, which reloads the
		// profile.
		img.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(OtherPersonInfoActivity.this, LabellingActivity.class);
				intent.putExtra("lables", (Serializable) lables);
				intent.putExtra("tags", (Serializable) tags);
				intent.putExtra("userid", otherid);
				startActivityForResult(intent,PERFECT_INFORMATION_CODE);
			}
		});
		LinearLayout imglinear = (LinearLayout)imgview.findViewById(R.id.labing_img_linear);
		LinearLayout.LayoutParams lpimg=(LinearLayout.LayoutParams)imglinear.getLayoutParams();
		lpimg.height=LinearLayout.LayoutParams.WRAP_CONTENT;
        lpimg.width=LinearLayout.LayoutParams.WRAP_CONTENT;
        lpimg.leftMargin = 5;
        lpimg.rightMargin = 5;
        lpimg.topMargin = 5;
        imgview.setLayoutParams(lpimg);
        flowlayout.addView(imgview);
	}
	/**
	 * 向flowlayout添加副身份
	 */
	public void addView(String text,FlowLayout flowlayout){
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		// Stored in the field view, which is overwritten on every call and so ends up holding the
		// last chip added.
		view = inflater.inflate(R.layout.perfect_secondary_status_item, null);
		CheckBox mButton = (CheckBox)view.findViewById(R.id.secondary_status_item_button);
		LinearLayout.LayoutParams lp=(LinearLayout.LayoutParams)mButton.getLayoutParams();
        lp.height=LinearLayout.LayoutParams.WRAP_CONTENT;
        lp.width=LinearLayout.LayoutParams.WRAP_CONTENT;
        lp.leftMargin = 5;
        lp.rightMargin = 5;
        lp.topMargin = 5;
        mButton.setText(text);
        view.setLayoutParams(lp);
        flowlayout.addView(view);
	}
}
