/*
 * Shows one information item fetched by id. onCreate reads the id from the launching Intent, binds
 * the views and then posts a detail request. That request's listener fills the text fields, the
 * photo grid, the interested-people list and the recommendation banner. It also stores collected,
 * collectionid, recommendId and hasFriend, which onClick later reads to choose between collecting
 * and cancelling, or between opening RecommendActivity and showing a toast. Collect and cancel
 * responses update collected and the icon only when their status is 0, so the shown state follows
 * the last successful response.
 */
package com.bridador.jch.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.bridador.jch.R;
import com.bridador.jch.adapter.HistoryGridViewAdapter;
import com.bridador.jch.adapter.InterestsAdapter;
import com.bridador.jch.app.MyApplication;
import com.bridador.jch.base.BaseActivity;
import com.bridador.jch.entity.InformationDetailsEntity;
import com.bridador.jch.entity.Interests;
import com.bridador.jch.fragment.worksourch.InformationFragment;
import com.bridador.jch.network.request.CancelCollectionRequest;
import com.bridador.jch.network.request.CollectRequest;
import com.bridador.jch.network.request.InformationDetailsRequest;
import com.bridador.jch.network.response.CancelCollectionResponse;
import com.bridador.jch.network.response.CollectResponse;
import com.bridador.jch.network.response.InformationDetailsResponse;
import com.bridador.jch.utils.Constants;
import com.bridador.jch.utils.JCHCache;
import com.bridador.jch.utils.Utils;
import com.bridador.jch.utils.WebUtils;
import com.bridador.jch.view.BanSlidingGridView;
import com.bridador.jch.view.BanSlidingListView;

import java.io.Serializable;
import java.util.List;

/**
 * 情报详情
 * 
 */
@SuppressLint("ResourceAsColor")
public class InformationDetailActivity extends BaseActivity implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	private TextView mZongbao;
	private ImageView mCollect;
	/**
	 * Only 0 means not collected; any other value shows the focused icon. It is set from the
	 * detail response and then flipped by successful collect or cancel responses.
	 */
	int collected;// 0:未关注，1:已关注
	/**
	 * Id of the server's collection record, sent by cancelCollectNet. A successful collect
	 * replaces it with the new record id, and it stays 0 until details arrive.
	 */
	int collectionid;
	private LinearLayout mShare;
	private TextView mDescription, mProjectName, mProjectTime, mArea, mNeedType;
	private TextView mConstructionProgress, mConstructionTime, mProjectType;
	private TextView mConstructionAddress;
	List<Interests> interests;
	private BanSlidingListView mListView;
	private TextView mInteresNum;
	private BanSlidingGridView mGridView;
	/**
	 * Falls back to 0 when the launching Intent lacks the extra, and that 0 is then sent as the
	 * request id and used in the share URL.
	 */
	int informationId;
	/**
	 * Extra key under which the joined recommender ids are handed to RecommendActivity.
	 */
	public static String RECOMMEND_ID = "recommend_id";
	/**
	 * Comma-joined ids of the users able to recommend, e.g. ids 3 and 8 give "3,8". It stays empty
	 * if the list is empty or details have not loaded.
	 */
	String recommendId= "" ;
	String name = "" ;
	private TextView mRecommendContext ;
	private TextView mRecommendText  ;
	View recommendLayout ;
	private RelativeLayout  mRecommendLayout ;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_information_detail);
		informationId = getIntent().getIntExtra(InformationFragment.INFORMATION_ID, 0);
		findViewById(); 
		// Must run after findViewById, because the response listener writes straight into the
		// bound views.
		InformationDetailsNet();
	}
	public void findViewById() {
		initTitle("情报详情");
		mProjectName =  (TextView)findViewById(R.id.in_detail_project_name);
		mNeedType =  (TextView)findViewById(R.id.in_detail_need_type);
		mProjectTime = (TextView)findViewById(R.id.in_detail_project_time);
		mArea = (TextView)findViewById(R.id.in_detail_area);
		mProjectType = (TextView)findViewById(R.id.in_detail_project_type);
		mConstructionProgress = (TextView)findViewById(R.id.in_detail_construction_progress);
		mConstructionTime = (TextView)findViewById(R.id.in_detail_construction_time);
		mConstructionAddress = (TextView)findViewById(R.id.in_detail_construction_address);
		mZongbao = (TextView)findViewById(R.id.in_detail_construction_zongbao);
		mDescription = (TextView)findViewById(R.id.in_detail_project_description);
		mGridView = (BanSlidingGridView)findViewById(R.id.in_detail_project_gridview);
		mCollect = (ImageView)findViewById(R.id.in_detail_project_collect);
		mShare = (LinearLayout)findViewById(R.id.in_detail_project_share);
		
		mListView  =  (BanSlidingListView)findViewById(R.id.in_detail_listview);
		mInteresNum = (TextView)findViewById(R.id.in_interes_num);
		recommendLayout = findViewById(R.id.in_detail_recommend_layout);
		mRecommendLayout = (RelativeLayout)findViewById(R.id.in_detail_recommend_context);
		// Alpha is on a 0–255 scale, so 180 leaves the banner background about 70% opaque.
		mRecommendLayout.getBackground().setAlpha(180);
		mRecommendContext = (TextView)findViewById(R.id.in_detail_recommend);
		mRecommendText = (TextView)findViewById(R.id.in_detail_recommend_text);
		
		scrollview = (ScrollView)findViewById(R.id.scrollview);
		scrollview.smoothScrollBy(0, 20);
		
		initClick();
		
	}

	public void initClick() {
		mCollect.setOnClickListener(this);
		mShare.setOnClickListener(this);
		mRecommendContext.setOnClickListener(this);
	}

	/**
	 * 情报详情
	 */
	private void InformationDetailsNet() {
		InformationDetailsRequest request = new InformationDetailsRequest(
				new Response.Listener<InformationDetailsResponse>() {
					List imgs ;
					@SuppressLint("ResourceAsColor")
					@Override
					public void onResponse(InformationDetailsResponse response) {
						if (response != null) {
							if (response.getStatus() == 0) {
								InformationDetailsEntity entity = response
										.getData();
								mProjectName.setText(entity.getName());
								mProjectTime.setText(entity.getStarttime()+ "至"+ entity.getEndtime());
								mArea.setText(entity.getArea() +"平米");
								
								// Scans every cached stage and writes the name of each one whose
								// id equals the entity's stage, so the last match wins. With no
								// match, the progress text keeps its layout value.
								for (int i = 0; i < JCHCache
										.getInstance(
												InformationDetailActivity.this)
										.getStages().size(); i++) {
									if (entity.getStage() == JCHCache
											.getInstance(InformationDetailActivity.this)
											.getStages().get(i).getId()) {
										mConstructionProgress.setText(""
												+JCHCache.getInstance(
												InformationDetailActivity.this)
												.getStages().get(i).getName());
									}
								}
								// Integer.valueOf throws NumberFormatException if profession or
								// category is not a decimal string.
								mNeedType.setText(JCHCache
										.getInstance(InformationDetailActivity.this)
										.getIntelligenceNameById(Integer.valueOf(entity.getProfession())));
								mProjectType.setText(JCHCache
										.getInstance(InformationDetailActivity.this)
										.getSpecialtyNameById(Integer.valueOf(entity.getCategory())));
								mConstructionAddress.setText(entity.getAddr());
								mConstructionTime.setText(entity.getStime()
										+ "至"+ entity.getEtime());
								mZongbao.setText(entity.getUnit());
								mDescription.setText(entity
												.getDescriptiontext());
								// Kept in the listener's field so the grid click handler below can
								// pass the same list on.
								imgs = entity.getImgs();
								HistoryGridViewAdapter adapter = new HistoryGridViewAdapter(InformationDetailActivity.this, imgs);
								mGridView.setAdapter(adapter);
								mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

									@Override
									public void onItemClick(AdapterView<?> parent,
											View view, int position, long id) {
										Intent intent  =  new Intent(InformationDetailActivity.this, GridViewPhotoActivity.class);
										intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
										intent.putExtra("ID", position);
										// The cast requires the list instance to be Serializable,
										// or putExtra fails at runtime.
										intent.putExtra("img", (Serializable)imgs);
										startActivity(intent);
										
									}
								});
								collected = entity.getCollected();
								collectionid = entity.getCollectionid();
								
								if(collected == 0){
									mCollect.setImageResource(R.drawable.collect_normal);
								}else{
									mCollect.setImageResource(R.drawable.collect_focuse);
								}
								interests = entity.getInterests();
								// The count comes from the size of the interests list, e.g. 5
								// entries give "5人感兴趣".
								mInteresNum.setText(entity.getInterests().size()+"人感兴趣");
								InterestsAdapter interestsAdapter = new InterestsAdapter(InformationDetailActivity.this, interests);
								mListView.setAdapter(interestsAdapter);
								Utils.setListViewHeightBasedOnChildren(mListView);
								
								// The banner is filled only when a user is logged in and the
								// item's userid is non-null and differs from theirs. Logged out or
								// viewing one's own item hides it.
								if(MyApplication.getInstance().getUserInfo() != null && entity.getUserid() != null && !entity.getUserid().equals(MyApplication.getInstance().getUserInfo().getUserid())){
									if(entity.getRecommendlist().size() == 0){
										 mRecommendText.setText("您人脉圈中的没有好友能帮你引荐这个活");	
										 // Makes the recommend click show a toast instead of
										 // opening RecommendActivity.
										 hasFriend =  false;
									}else{
										
										recommendId = "" ;
										name = "" ;
										for(int i = 0 ; i < entity.getRecommendlist().size() ; i ++){
											// Builds each string with a trailing comma, trimmed
											// below: ids 3 and 8 give "3,8," and then "3,8".
											recommendId  = recommendId+entity.getRecommendlist().get(i).getId()+",";
											name = name + entity.getRecommendlist().get(i).getUsername()+",";
										}
										recommendId = recommendId.substring(0, recommendId.length()-1);
										name = name.substring(0, name.length()-1);
										
										// With usernames A and B the text becomes
										// "您人脉圈中的"A,B"等2位好友能帮你引荐这个活".
										mRecommendText.setText("您人脉圈中的\""+name+"\"等"+entity.getRecommendlist().size()+"位好友能帮你引荐这个活");
									}
									
									
								}else{
									recommendLayout.setVisibility(View.GONE);
								}
								
							} else {
								// A non-zero status only toasts the server message, while a null
								// response changes nothing.
								Utils.makeToastAndShow(InformationDetailActivity.this ,  response.getMessage());
							}

						}
						
						
					}
				}, InformationDetailActivity.this);
		request.setId(""+informationId);
		// A logged-out user sends an empty userid.
		request.setUserid(MyApplication.getInstance().getUserInfo() == null?"":
				MyApplication.getInstance().getUserInfo().getUserid());
		WebUtils.doPost(request);
	}
	/**
	 * Starts true and is only set false when the recommend list comes back empty. Before details
	 * load, a recommend click therefore opens RecommendActivity with an empty recommendId.
	 */
	private boolean hasFriend = true ;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.in_detail_project_collect:
			// Both the collect and recommend actions need a login. Without one, the screen
			// broadcasts an order intent, toasts and closes itself.
			if(MyApplication.getInstance().getUserInfo() == null){
				sendBroadCast();
				Utils.makeToastAndShow(this, "请登录~");
				finish();
				return; 
			}
			// The choice follows the current collected value, so repeated taps alternate only
			// after each request succeeds.
			if(collected == 0){
				//收藏
				collectNet();
				
			}else{
				//取消收藏
				cancelCollectNet();
			}
			break;
		case R.id.in_detail_recommend:
			if(MyApplication.getInstance().getUserInfo() == null){
				sendBroadCast();
				Utils.makeToastAndShow(this, "请登录~");
				finish();
				return; 
			}
			if(!hasFriend){
				Toast.makeText(InformationDetailActivity.this, "没有好友能帮你引荐这个活", Toast.LENGTH_SHORT).show();
				
			}else{
				Intent intent = new Intent();
				intent.setClass(this, RecommendActivity.class);
				intent.putExtra(RECOMMEND_ID, recommendId);
				startActivity(intent);
			}
			
			break;
		case R.id.in_detail_project_share:
			// The share link is the base URL with the numeric id appended, e.g. id 42 gives
			// SHARED_URL + "42".
			String sharedUrl = Constants.SHARED_URL+informationId;
			Intent intent_share = new Intent() ;
			intent_share.setClass(this, ShareSoftwareActivity.class) ;
			intent_share.putExtra("sharedUrl", sharedUrl) ;
			startActivity(intent_share) ;
			break;
		
		}
	}
	
	/**
	 * 收藏
	 */
	public void collectNet(){
		CollectRequest request = new CollectRequest(new com.android.volley.Response.Listener<CollectResponse>() {

			@Override
			public void onResponse(CollectResponse response) {
				
				if(response != null){
					if(response.getStatus() == 0){
						mCollect.setImageResource(R.drawable.collect_focuse);
						Utils.makeToastAndShow(InformationDetailActivity.this, response.getMessage());
						// Stores the new record id so that a following cancel targets this
						// collection.
						collectionid = response.getData();
						collected =1 ;
					}
				}
					
			}
		}, InformationDetailActivity.this);
		//Intelligenceid 情报id
		request.setIntelligenceid(""+informationId);
		// Reads the user without a null check. onClick calls this only after its login check.
		request.setUserid(MyApplication.getInstance().getUserInfo().getUserid());
		WebUtils.doPost(request);
	}
	
	
	/**
	 * 取消收藏
	 */
	public void cancelCollectNet(){
		// Collectionid 收藏记录id
		CancelCollectionRequest request = new CancelCollectionRequest(new com.android.volley.Response.Listener<CancelCollectionResponse>() {

			@Override
			public void onResponse(CancelCollectionResponse response) {
				if(response != null){
					if(response.getStatus() == 0){
						mCollect.setImageResource(R.drawable.collect_normal);
						collected = 0 ;
						Utils.makeToastAndShow(InformationDetailActivity.this, response.getMessage());
					}
				}
				
			}
		}, InformationDetailActivity.this);
		// Uses the record id from the detail response or the last successful collect.
		request.setCollectionid(""+collectionid);
		WebUtils.doPost(request);
	}
	
	/**
	 * 收藏
	 * */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Chooses by the checkbox state rather than by collected, but calls the same two requests
		// as onClick.
		if (isChecked) {
			// 收藏
			collectNet();
		} else {
			// 取消收藏
			cancelCollectNet();
		}
	}
	private ScrollView scrollview; 
	
	
	
	/**
	 * Broadcasts action "order" with an int extra of 4, which is sent before the login toast and
	 * finish.
	 */
	public void sendBroadCast() {
		Intent intent = new Intent();
		intent.setAction("order");
		intent.putExtra("order", 4);
		sendBroadcast(intent);
	}

}
