/*
 * Collects the phone numbers of a project's responsible people, a project description and up to
 * nine photos, then either publishes a new item or updates an existing one. onCreate reads the
 * project details from the Intent extras and clears the shared static image state in Bimp. When an
 * existing GetIntelligenceEntity is passed in, it fills the fields from that entity and loads the
 * item's remote images. Photos come from the camera (handled here) or the gallery
 * (TestPicActivity), both feeding Bimp.drr. GridAdapter.loading turns new drr entries into bitmaps
 * on a worker thread. The button validates the phone fields, then calls publishNet when no entity
 * was given and updataInformation otherwise.
 */
package com.bridador.jch.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.android.volley.Response;
import com.bridador.jch.R;
import com.bridador.jch.app.ActivityTaskManager;
import com.bridador.jch.app.MyApplication;
import com.bridador.jch.base.BaseActivity;
import com.bridador.jch.entity.GetIntelligenceEntity;
import com.bridador.jch.entity.Images;
import com.bridador.jch.entity.Intelligence;
import com.bridador.jch.network.request.AlterInformationRequest;
import com.bridador.jch.network.request.CreateInformationRequest;
import com.bridador.jch.network.response.AlterInformationResponse;
import com.bridador.jch.network.response.CreateInformationResponse;
import com.bridador.jch.utils.Base64;
import com.bridador.jch.utils.Bimp;
import com.bridador.jch.utils.Constants;
import com.bridador.jch.utils.ImageUtils;
import com.bridador.jch.utils.Utils;
import com.bridador.jch.utils.WebUtils;
import com.bridador.jch.view.BanSlidingGridView;

import java.io.File;
import java.io.IOException;
import java.util.List;

import static com.bridador.jch.view.widget.MyDialigPicture.getUriForFile;

public class PrincipalActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	/**
	 * Key for registering this activity with ActivityTaskManager, and also the broadcast action
	 * that publishNet sends after a successful publish.
	 */
	public static String TAG = "PrincipalActivity";

	private Button mButton;
	private EditText mEmployer;//发包项目经理
	private EditText mContractor;//承包项目经理
	private EditText mTechnicalDirecto;//技术负责人
	private EditText mSpreadSuperintendent;//施工队长
	private EditText mQualityInspector;//质检员
	private EditText mConstructionWorker;//施工工人
	private EditText mSafetyOfficer;//安全员
	private EditText mProjectProfile;//项目简介
	private GridAdapter adapter;// 自定义的适配器
	private BanSlidingGridView noScrollgridview;
	String projectname;//项目名称
	String zongbao;//项目总包单位
	String city;// 城市
	String address;
	String area;// 区域
	String type;// 合同类型
	String project_type;// 工程类型
	String starttime;// 开始时间
	String endtime;// 结束时间
	String construction_stage;//施工阶段
	String construction_need;//需求工种
	String construction_starttime;//施工开始时间
	String construction_endtime;// 施工结束时间
	/**
	 * Server id of the item being edited; only updataInformation sends it.
	 */
	String informationId;//当更新信息时，需要用到
	
	// 接参
	private GetIntelligenceEntity entity;

	/**
	 * Request code for the camera Intent, matched in onActivityResult.
	 */
	private static final int TAKE_PICTURE = 0x000000;
	/**
	 * Full path of the file the camera is told to write; photo() sets it and onActivityResult
	 * reads it, so it must survive until the result arrives.
	 */
	private String path = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_principal);
		ActivityTaskManager.getInstance().putActivity(TAG, this);
		Intent intent = getIntent();
		projectname = intent.getStringExtra(Constants.PROJECTNAME);//项目名称
		zongbao = intent.getStringExtra(Constants.ZONGBAO);
		city = intent.getStringExtra(Constants.CITY);
		address = intent.getStringExtra(Constants.ADDRESS);
		area = intent.getStringExtra(Constants.AREA);
		type = intent.getStringExtra(Constants.TYPE);
		project_type = intent.getStringExtra(Constants.PROJECT_TYPE);
		starttime = intent.getStringExtra(Constants.STARTTIME);
		endtime = intent.getStringExtra(Constants.ENDTIME);
		construction_stage = intent.getStringExtra(Constants.CONSTRUCTION_STAGE);
		construction_need = intent.getStringExtra(Constants.CONSTRUCTION_NEED);
		construction_starttime=intent.getStringExtra(Constants.CONSTRUCTION_STARTTIME);
		construction_endtime = intent.getStringExtra(Constants.CONSTRUCTION_ENDTIME);
		informationId = intent.getStringExtra(Constants.INFORMATION_ID);
		entity = (GetIntelligenceEntity) intent.getSerializableExtra(PublishIntelligenceActivity.ENTITY);
		// Must run before initEntity, which writes into the EditTexts and the grid adapter created
		// here.
		findViewById();
		// Bimp holds static lists that outlive any one screen, so they are emptied first;
		// otherwise images left from an earlier publish or edit would show in this grid.
		Bimp.bmp.clear();
		Bimp.drr.clear();
		Bimp.max = 0;
		Bimp.addImgLists.clear();
		Bimp.deleteImgLists.clear();
		initEntity(entity);
	}

	@Override
	public void findViewById() {
		initTitle("负责人");

		mEmployer = (EditText)findViewById(R.id.principal_employer);
		mContractor = (EditText)findViewById(R.id.principal_contractor);
		mTechnicalDirecto = (EditText)findViewById(R.id.principal_technical_directo);
		mSpreadSuperintendent = (EditText)findViewById(R.id.principal_spreadSuperintendent);
		mQualityInspector = (EditText)findViewById(R.id.principal_qualityInspector);
		mConstructionWorker = (EditText)findViewById(R.id.principal_constructionworker);
		mSafetyOfficer = (EditText)findViewById(R.id.principal_safe_officer);
		mProjectProfile = (EditText)findViewById(R.id.principal_project_profile);

		mButton = (Button) findViewById(R.id.button);
		noScrollgridview = (BanSlidingGridView) findViewById(R.id.principal_project_profile_noScrollgridview);

		noScrollgridview.setSelector(new ColorDrawable(0));
		adapter = new GridAdapter(this);
		noScrollgridview.setAdapter(adapter);
		mButton.setText("发布");
		
		initClick();
	}
	
	/**
	 * With no entity this is a new item and the form stays empty. Otherwise the text fields are
	 * copied from the Intelligence, and the images are fetched on a background thread.
	 */
	private void initEntity(GetIntelligenceEntity entity) {

		if (entity == null) {
			return;
		}
		final Intelligence intelligence = entity.getIntelligence();
		final List<Images> images = entity.getImages();
		
		mEmployer.setText(intelligence.getCreate());
		mContractor.setText(intelligence.getContract());
		mTechnicalDirecto.setText(intelligence.getTechnology());
		mSpreadSuperintendent.setText(intelligence.getTeam());
		mQualityInspector.setText(intelligence.getInspector());
		mConstructionWorker.setText(intelligence.getWorker());
		mSafetyOfficer.setText(intelligence.getSafety_officer());
		mProjectProfile.setText(intelligence.getDescriptionText());

		new Thread(new Runnable() {
			public void run() {
				// Locks the same class object as GridAdapter.loading, so the two threads never
				// change drr, bmp and max at the same time.
				synchronized (PrincipalActivity.class) {
					for (int i = 0; i < images.size(); i++) {
						// Remote images are stored in drr by their server id, not by a local path.
						Bimp.drr.add(images.get(i).getId());
						Bitmap bmp = Bimp.getBitmap(Constants.IMAGE_URL
								+ images.get(i).getId());
						Bimp.bmp.add(bmp);
						// Raising max with each fetched image keeps max equal to drr.size().
						// loading then sees nothing pending and never tries to decode a server id
						// as a file path.
						Bimp.max += 1;
					}
				}
				// Runs once the lock is released; loading finds max == drr.size() and only posts a
				// refresh message.
				adapter.update();
			}
		}).start();

		// A fresh adapter is attached so the grid is rebuilt from Bimp, whatever the worker thread
		// has added so far.
		adapter = new GridAdapter(this);
		adapter.update();
		noScrollgridview.setAdapter(adapter);
	}
	
	/**
	 * Each role field may be empty, or else must pass Utils.isTruePhoneNum. The checks run in form
	 * order and stop at the first bad field, showing a toast that names that role. For example, a
	 * valid employer plus "abc" as contractor returns false with the contractor message, and later
	 * fields are not checked.
	 */
	private boolean checkUp() {
		if (!"".equals(mEmployer.getText().toString()) && !Utils.isTruePhoneNum(mEmployer.getText().toString())) {
			Utils.makeToastAndShow(this, "发包项目经理请输入手机号");
			return false;
		}
		else if (!"".equals(mContractor.getText().toString()) && !Utils.isTruePhoneNum(mContractor.getText().toString())) {
			Utils.makeToastAndShow(this, "承包项目经理请输入手机号");
			return false;
		}
		else if (!"".equals(mTechnicalDirecto.getText().toString()) && !Utils.isTruePhoneNum(mTechnicalDirecto.getText().toString())) {
			Utils.makeToastAndShow(this, "技术负责人请输入手机号");
			return false;
		}
		else if (!"".equals(mSpreadSuperintendent.getText().toString()) && !Utils.isTruePhoneNum(mSpreadSuperintendent.getText().toString())) {
			Utils.makeToastAndShow(this, "施工队长请输入手机号");
			return false;
		}
		else if (!"".equals(mQualityInspector.getText().toString()) && !Utils.isTruePhoneNum(mQualityInspector.getText().toString())) {
			Utils.makeToastAndShow(this, "质检员请输入手机号");
			return false;
		}
		else if (!"".equals(mConstructionWorker.getText().toString()) && !Utils.isTruePhoneNum(mConstructionWorker.getText().toString())) {
			Utils.makeToastAndShow(this, "施工员请输入手机号");
			return false;
		}
		else if (!"".equals(mSafetyOfficer.getText().toString()) && !Utils.isTruePhoneNum(mSafetyOfficer.getText().toString())) {
			Utils.makeToastAndShow(this, "安全员请输入手机号");
			return false;
		}
		return true;
	}

	@Override
	public void initClick() {

		mButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Nothing is sent unless every filled-in role field holds a phone number.
				if (!checkUp()) {
					return;
				}
				if (entity == null) {
					Utils.logd("publish intelligence");
					publishNet();
				} else {
					Utils.logd("update intelligence");
					updataInformation();
				}
			}
		});
		noScrollgridview.setOnItemClickListener(this);
	}

	@SuppressLint("HandlerLeak")
	public class GridAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private int selectedPosition = -1;
		private boolean shape;

		public boolean isShape() {
			return shape;
		}

		public void setShape(boolean shape) {
			this.shape = shape;
		}

		public GridAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		public void update() {
			loading();
		}

		public int getCount() {
			// The extra cell is the add tile: with 3 bitmaps the count is 4 and position 3 is the
			// add tile.
			int count = Bimp.bmp.size() + 1;
			return count;
		}

		public Object getItem(int arg0) {
			return null;
		}

		public long getItemId(int arg0) {
			return 0;
		}

		public void setSelectedPosition(int position) {
			selectedPosition = position;
		}

		public int getSelectedPosition() {
			return selectedPosition;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_principal_grida,
						parent, false);
				holder = new ViewHolder();
				holder.image = (ImageView) convertView
						.findViewById(R.id.item_grida_image);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.image.setVisibility(View.VISIBLE);
			// The cell just past the last bitmap is the add tile; onItemClick uses the same test
			// to open the photo-source popup.
			if (position == Bimp.bmp.size()) {
				holder.image
						.setImageBitmap(BitmapFactory.decodeResource(
								getResources(), R.drawable.icon_addpic_unfocused));
				// With nine bitmaps the add tile would sit at position 9, so it is hidden there
				// and no more photos can be added from the grid.
				if (position == 9) {
					holder.image.setVisibility(View.GONE);
				}
				
				
			} else {
				holder.image.setImageBitmap(Bimp.bmp.get(position));
			}

			return convertView;
		}

		public class ViewHolder {
			public ImageView image;
		}

		/**
		 * Created when the adapter is constructed; both constructions happen in lifecycle methods
		 * on the UI thread, so worker threads can post here to refresh the grid.
		 */
		Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					adapter.notifyDataSetChanged();
					break;
				}
				super.handleMessage(msg);
			}
		};

		/**
		 * Decodes every path in drr from index max onward, one at a time. Each decoded bitmap is
		 * appended to bmp, max is raised, and a refresh message is posted. The loop ends when max
		 * catches up with drr.size(), so calling this again with no new paths just refreshes once.
		 */
		public void loading() {
			new Thread(new Runnable() {
				public void run() {
					synchronized (PrincipalActivity.class) {
					while (true) {
						if (Bimp.max == Bimp.drr.size()) {
							Message message = new Message();
							message.what = 1;
							handler.sendMessage(message);
							break;
						} else {
							try {
								// max is the index of the first path not yet decoded, because bmp
								// and drr grow in step.
								String path = Bimp.drr.get(Bimp.max);
								Bitmap bm = Bimp.revitionImageSize(path);
								Bimp.bmp.add(bm);
								Bimp.max += 1;
								Message message = new Message();
								message.what = 1;
								handler.sendMessage(message);
							} catch (Exception e) {
								e.printStackTrace();
								// A path that fails to decode is dropped from drr, so the next
								// pass tries the entry that moved into its index instead of
								// looping on the same one.
								Bimp.drr.remove(Bimp.max);
							}
						}
					}
					}
				}
			}).start();
		}
	}

	public class PopupWindows extends PopupWindow {

		/**
		 * Shows itself at once as a full-screen popup anchored to the bottom of the parent,
		 * offering camera, gallery and cancel.
		 */
		public PopupWindows(Context mContext, View parent) {

			View view = View
					.inflate(mContext, R.layout.item_popupwindows, null);
			view.startAnimation(AnimationUtils.loadAnimation(mContext,
					R.anim.fade_ins));
			LinearLayout ll_popup = (LinearLayout) view
					.findViewById(R.id.ll_popup);
			ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext,
					R.anim.push_bottom_in_2));

			setWidth(ViewGroup.LayoutParams.FILL_PARENT);
			setHeight(ViewGroup.LayoutParams.FILL_PARENT);
			// A background drawable is set together with setOutsideTouchable, so touches outside
			// the content close the popup.
			setBackgroundDrawable(new BitmapDrawable());
			setFocusable(true);
			setOutsideTouchable(true);
			setContentView(view);
			showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			update();

			Button bt1 = (Button) view
					.findViewById(R.id.item_popupwindows_camera);
			Button bt2 = (Button) view.findViewById(R.id.item_popupwindows_Photo);
			Button bt3 = (Button) view
					.findViewById(R.id.item_popupwindows_cancel);
			// The camera path continues in photo() and returns through onActivityResult.
			bt1.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					 photo();
					 dismiss();
				}
			});
			// The gallery screen adds its picks to Bimp.drr; onRestart then loads them when this
			// activity comes back.
			bt2.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent(PrincipalActivity.this,
							TestPicActivity.class);
					startActivity(intent);
					dismiss();
				}
			});
			bt3.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dismiss();
				}
			});

		}
	}

	public void photo() {
		// Builds a unique file under MyPicture on external storage if it is mounted, or under the
		// system root directory if not. The camera app is asked to write the photo there.
		Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		openCameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);// 添加这一句表示对目标应用临时授权该Uri所代表的文件
		StringBuffer sb = new StringBuffer();
		if(hasSDcard()){
			sb.append(Environment.getExternalStorageDirectory() + "/MyPicture/");
		}else{
			sb.append(Environment.getRootDirectory().getPath() + "/MyPicture/");
		}
		File file = new File(sb.toString());
		if (!file.exists()) {
			file.mkdirs();
		}
		// Naming the file by the current time in milliseconds keeps successive shots from
		// overwriting each other.
		File tempFile = new File(file,  String.valueOf(System.currentTimeMillis()) + ".jpg");
		path = tempFile.getPath();
		// Turns the file into a Uri via MyDialigPicture.getUriForFile; together with the
		// read-permission flag above, this lets the camera app reach it.
		Uri u = getUriForFile(this, tempFile);
		openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, u);
		startActivityForResult(openCameraIntent, TAKE_PICTURE);
	}

	/**
	 * True only when the external storage state is MEDIA_MOUNTED.
	 */
	public static boolean hasSDcard() {
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		switch (requestCode) {
		// 拍照返回
		case TAKE_PICTURE:
			// Cancelled shots are ignored, and nothing is added once
			// nine paths exist. The path goes into drr for display and into addImgLists for upload
			// on update. This runs after onRestart, so the grid loads the photo here.
			if (Bimp.drr.size() < 9 && resultCode == RESULT_OK) {
				Bimp.drr.add(path);
				Bimp.addImgLists.add(path);
				adapter.update();
			}
			break;
		}
	}

	/**
	 * Back from gallery or preview: loads any paths added to drr since the last load.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		adapter.update();
	}

	/**
	 * The add tile (position == bmp.size()) opens the photo-source popup. Any other cell opens
	 * PhotoActivity with its grid index as "ID".
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (position == Bimp.bmp.size()) {
			new PopupWindows(PrincipalActivity.this, noScrollgridview);
		} else {
			Intent intent = new Intent(PrincipalActivity.this,
					PhotoActivity.class);
			// SINGLE_TOP reuses a PhotoActivity already at the top of the task instead of stacking
			// another one.
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent.putExtra("ID", position);
			startActivity(intent);
		}
	}

	/**
	 * Posts a new item. Each bitmap in Bimp.bmp is converted with Bimp.bitmapToString, and the
	 * results are joined with commas: three images give "a,b,c" once the trailing comma is cut.
	 * The bitmaps are recycled once the server accepts the item.
	 */
	public void publishNet() {

		//将bitmap转化成字符串，以逗号拼接
		
		String imgString = "";
		// Uses the bitmaps already decoded for the grid, including any fetched remotely, so the
		// upload matches what the user sees.
		for(int i=0;i<Bimp.bmp.size();i++){
			if(Bimp.bmp.size() == 0){
				return;
			}
			imgString +=Bimp.bitmapToString(Bimp.bmp.get(i)) +",";
			
		}
		if (!"".equals(imgString)) {
			imgString = imgString.substring(0, imgString.length() - 1);
		}
		
		// The bitmaps stay in the grid until the server accepts the item.
		CreateInformationRequest request = new CreateInformationRequest(
				new Response.Listener<CreateInformationResponse>() {
					@Override
					public void onResponse(CreateInformationResponse response) {
						Utils.closeDialog();
						// On status 0, all static image state is reset, every registered activity
						// is closed, an "order" broadcast carrying 0 is sent, and TAG is broadcast so
						// that the intelligence and labour lists reload.
						if (response.getStatus() == 0) {
							if (response != null) {
								Utils.makeToastAndShow(PrincipalActivity.this,
										response.getMessage());
								for (int i = 0; i < Bimp.bmp.size(); i++) {
									//回收Bitmap
									Bimp.bmp.get(i).recycle();
								}
								Bimp.bmp.clear();
								Bimp.drr.clear();
								Bimp.max = 0;
								Bimp.act_bool = true;
								ActivityTaskManager.getInstance().closeAllActivity();
								Intent intent = new Intent();
								intent.setAction("order");
								intent.putExtra("order", 0);
								sendBroadcast(intent);
								sendBroadcast(new Intent(TAG));
							}
						}
					}
				}, this);

		// Concatenating with "" turns a missing extra into the text "null" rather than a null
		// field.
		request.setUser(MyApplication.getInstance().getUserInfo().getUserid());
		request.setName("" + projectname);// 项目名称
		request.setUnit("" + zongbao);// 项目总包单位
		request.setRegion("" + city);// 城市
		request.setAddress("" + address);
		request.setArea("" + area);
		request.setMode("" + type);// 合同类型
		request.setCategory("" + project_type);// 工程类型
		request.setStarttime("" + starttime);// 计划时间
		request.setEndtime("" + endtime);// 发布到期时间
		request.setStage("" +construction_stage);// 施工阶段
		request.setProfession("" + construction_need);// 所需工种
		request.setStime("" + construction_starttime);// 施工时间
		request.setEtime("" + construction_endtime);// 工程结束
		
		request.setCreate(""+mEmployer.getText().toString().trim());// 发包项目
		request.setContract(""+mContractor.getText().toString().trim());// 总包
		request.setTechnology(""+mTechnicalDirecto.getText().toString().trim());// 技术负责人
		request.setTeam(""+mSpreadSuperintendent.getText().toString().trim());// 施工队长
		request.setInspector(""+mQualityInspector.getText().toString().trim());// 质检员
		// The worker and description fields are sent untrimmed, unlike the other role fields.
		request.setWorker(""+mConstructionWorker.getText().toString());// 另包工人
		request.setSafety_officer(""+mSafetyOfficer.getText().toString().trim());// 安全员
		request.setDescriptionText(""+ mProjectProfile.getText().toString());// 项目简介
		request.setImgs(""+imgString);//提交图片
		
		
		// The progress dialog is closed in the response listener.
		Utils.showDialog(this);
		WebUtils.doPost(request);
	}
	
	/**
	 * Sends the edited item with its server id. The request carries two image lists: the server
	 * ids the user removed (deleteImgLists) and the local paths added since the screen opened
	 * (addImgLists). Images that were already on the server and kept are not sent again.
	 */
	public void updataInformation(){
		
		String ids = "";
		// Joins the removed ids with commas: removed ids 12 and 15 give "12,15" once the trailing
		// comma is cut.
		for (int i = 0; i < Bimp.deleteImgLists.size(); i++) {
			if (Bimp.deleteImgLists.size() == 0) {
				return;
			}
			ids += Bimp.deleteImgLists.get(i) + ",";

		}
		if (!"".equals(ids)) {
			ids = ids.substring(0, ids.length() - 1);
		}
		
		String imgString = "";
		for (int i = 0; i < Bimp.addImgLists.size(); i++) {
			if (Bimp.addImgLists.size() == 0) {
				return;
			}
			try {
				// New photos are decoded again from their local path, turned into bytes and
				// Base64-encoded, instead of reusing the grid bitmaps.
				imgString += Base64.encodeBytes(ImageUtils
						.Bitmap2Bytes(Bimp.revitionImageSize(Bimp.addImgLists.get(i)))) + ",";
			} catch (IOException e) {
				e.printStackTrace();
			}
			
		}
		if (!"".equals(imgString)) {
			imgString = imgString.substring(0,
					imgString.length() - 1);
		}
		AlterInformationRequest request = new AlterInformationRequest(
				new Response.Listener<AlterInformationResponse>() {
					@Override
					public void onResponse(AlterInformationResponse response) {
						Utils.closeDialog();
						// On status 0, all Bimp state is cleared and every registered activity is
						// closed. Any other status just shows the server's message and leaves the
						// form as it is.
						if (response.getStatus() == 0) {
							if (response != null) {
								Bimp.bmp.clear();
								Bimp.drr.clear();
								Bimp.max = 0;
								Bimp.deleteImgLists.clear();
								Bimp.addImgLists.clear();
								adapter.notifyDataSetChanged();//刷新adapter
								Utils.makeToastAndShow(PrincipalActivity.this,
										response.getMessage());
								//退出该界面
								ActivityTaskManager.getInstance().closeAllActivity();
							}
						} else {
							Utils.makeToastAndShow(PrincipalActivity.this, response.getMessage());
						}
					}
				}, this);

		request.setId(""+informationId);// 项目id
		request.setUser(MyApplication.getInstance().getUserInfo().getUserid());
		request.setName("" + projectname);// 项目名称
		request.setUnit("" + zongbao);// 项目总包单位
		request.setRegion("" + city);// 城市
		request.setAddress("" + address);
		request.setArea("" + area);
		request.setMode("" + type);// 合同类型
		request.setCategory("" + project_type);// 工程类型
		request.setStarttime("" + starttime);// 计划时间
		request.setEndtime("" + endtime);// 发布到期时间
		request.setStage("" +construction_stage);// 施工阶段
		// Unlike publishNet, these three values are passed without the "" prefix, so a missing
		// extra stays null.
		request.setProfession(construction_need);// 所需工种
		request.setStime(construction_starttime);// 施工时间
		request.setEtime(construction_endtime);// 工程结束
		
		request.setCreate(""+mEmployer.getText().toString().trim());// 发包项目
		request.setContract(""+mContractor.getText().toString().trim());// 总包
		request.setTechnology(""+mTechnicalDirecto.getText().toString().trim());// 技术负责人
		request.setTeam(""+mSpreadSuperintendent.getText().toString().trim());// 施工队长
		request.setInspector(""+mQualityInspector.getText().toString().trim());// 质检员
		request.setWorker(""+mConstructionWorker.getText().toString());// 另包工人
		request.setSafety_officer(""+mSafetyOfficer.getText().toString().trim());// 安全员
		request.setDescriptionText(""+ mProjectProfile.getText().toString());// 项目简介
		request.setImgids(ids);//需要删除的照片是服务器的id
		request.setImgs(""+imgString);//提交图片
		
		Utils.showDialog(this);
		WebUtils.doPost(request);
	}

}
