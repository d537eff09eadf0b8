/*
 * Collects the fields of an intelligence post and passes them on to ConstructioningActivity, which
 * is the next step; nothing is submitted from here. A non-empty INFORMATION_ID extra puts the
 * screen in edit mode. In that mode onCreate fetches the stored record and fills the form from it.
 * City and project type come back from picker activities through onActivityResult, and the two
 * dates are set through a date-picker dialog. On Next, checkUp must pass before every field value,
 * the chosen ids and, in edit mode, the fetched entity are forwarded as extras.
 */
package com.bridador.jch.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.android.volley.Response;
import com.bridador.jch.R;
import com.bridador.jch.app.ActivityTaskManager;
import com.bridador.jch.app.MyApplication;
import com.bridador.jch.base.BaseActivity;
import com.bridador.jch.entity.GetIntelligenceEntity;
import com.bridador.jch.entity.Intelligence;
import com.bridador.jch.entity.Service;
import com.bridador.jch.entity.Specialty;
import com.bridador.jch.network.request.IntelligenceDetailRequest;
import com.bridador.jch.network.response.GetIntelligenceByIdResponse;
import com.bridador.jch.utils.Constants;
import com.bridador.jch.utils.JCHCache;
import com.bridador.jch.utils.StringUtils;
import com.bridador.jch.utils.Utils;
import com.bridador.jch.utils.WebUtils;

import java.util.List;

/**
 * 
 * Title: PublishIntelligenceActivity.java<br>
 * Description: 匠情报发布页<br>
 */
public class PublishIntelligenceActivity extends BaseActivity implements View.OnClickListener {

	// 跳转传递的数据，如果有此数据，表示是修改
	public static String ENTITY = "publish_entity";
	/**
	 * Extra key for the boolean sent to ProjectTypeActivity: true asks for
	 * professional-subcontract types, false for labour-subcontract types.
	 */
	public static String TYPE_KEY = "flag";

	private EditText mProjectName;
	private EditText mZongbao;
	private LinearLayout mCity;
	private LinearLayout mType;
	private EditText mAddress;
	private EditText mArea;
	private RadioButton mZhuanye;
	private RadioButton mLaowu;
	private Button mButton;
	private LinearLayout mStartTime;
	private LinearLayout mEndTime;

	private TextView mCityText;
	private TextView mTypeText;
	private TextView mStartTimeText;
	private TextView mEndTimeText;

	/**
	 * Both picker activities are started with this same request code, so onActivityResult tells
	 * their results apart only by resultCode.
	 */
	private int REQUESTCODE = 0;
	// 专业分包：true；劳务分包：false
	private boolean flag = false;
	// 选择的城市id
	String cityId;

	List<Service> services;
	List<Specialty> specialties;
	// 选择的工程类型id
	int mProjectId;

	// 跳转传递id
	private String id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_publish_information);
		// TAG is a field initializer, so it is already set when the instance is built and is valid
		// here even though it is declared at the end of the class.
		ActivityTaskManager.getInstance().putActivity(TAG, this);

		// 获取传递的值
		id = getIntent().getStringExtra(Constants.INFORMATION_ID);

		// Views must be bound before the detail request is sent, because its response callback
		// writes straight into them.
		findViewById();

		if (isUpdateInformation()) {
			JCHCache jchCache = JCHCache.getInstance(this);
			services = jchCache.getServiceSpecialty();
			specialties = jchCache.getSpecialtySpecialty();

			// 获取详情信息
			intelligenceDetailRequest();
		}
	}

	/**
	 * 此界面是否为修改信息，如果是返回true；
	 * 
	 * @return
	 */
	private boolean isUpdateInformation() {
		// A null or empty id means a new post; any other value is the id of an existing one.
		return !("".equals(id) || id == null);
	}

	@Override
	public void findViewById() {
		initTitle("匠情报发活");

		mButton = (Button) findViewById(R.id.button);
		// 文字改为下一步
		mButton.setText("下一步");

		mProjectName = (EditText) findViewById(R.id.p_in_project_name);
		mZongbao = (EditText) findViewById(R.id.p_in_zongbao);
		mCity = (LinearLayout) findViewById(R.id.p_in_workplace);
		mAddress = (EditText) findViewById(R.id.p_in_address);
		mArea = (EditText) findViewById(R.id.p_in_area);
		StringUtils.setPricePoint(mArea);
		mZhuanye = (RadioButton) findViewById(R.id.p_in_zhuanyefenbao);
		mLaowu = (RadioButton) findViewById(R.id.p_in_laowufenbao);
		mType = (LinearLayout) findViewById(R.id.p_in_type);
		mStartTime = (LinearLayout) findViewById(R.id.p_in_start_time);
		mEndTime = (LinearLayout) findViewById(R.id.p_in_end_time);

		mCityText = (TextView) findViewById(R.id.p_in_city);
		mTypeText = (TextView) findViewById(R.id.p_in_type_text);
		mStartTimeText = (TextView) findViewById(R.id.p_in_start_time_text);
		mEndTimeText = (TextView) findViewById(R.id.p_in_end_time_text);

		// Switching subcontract mode clears the chosen type text, because the two modes take their
		// category names from different cache maps. checkUp then forces the user to pick a type
		// again.
		mZhuanye.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					mTypeText.setText("");
				}
			}
		});
		mLaowu.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					mTypeText.setText("");
				}
			}
		});

		initClick();
	}

	@Override
	public void initClick() {
		mCity.setOnClickListener(this);
		mType.setOnClickListener(this);
		mStartTime.setOnClickListener(this);
		mEndTime.setOnClickListener(this);
		mButton.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.p_in_workplace:// 工作地点
			Intent placeIntent = new Intent();
			placeIntent.setClass(this, WorkPlaceActitiy.class);
			startActivityForResult(placeIntent, REQUESTCODE);
			break;
		case R.id.p_in_type:// 工程类别
			// The flag is read from the radio state at click time; if neither button is checked it
			// keeps its last value, which starts as false.
			if (mZhuanye.isChecked()) {// 专业分包

				flag = true;

			} else if (mLaowu.isChecked()) {// 劳务分包

				flag = false;
			}

			Intent typeIntent = new Intent();
			typeIntent.setClass(this, ProjectTypeActivity.class);
			typeIntent.putExtra(TYPE_KEY, flag);
			startActivityForResult(typeIntent, REQUESTCODE);
			break;
		case R.id.p_in_start_time:// 开工日期
			Utils.DatePickerDialog(this, mStartTimeText);
			break;
		case R.id.p_in_end_time:// 竣工日期
			Utils.DatePickerDialog(this, mEndTimeText);
			break;
		case R.id.button: {
			if (!checkUp()) {// 非空检查
				return;
			}

			// 下一步
			Intent intent = new Intent();
			intent.setClass(this, ConstructioningActivity.class);
			intent.putExtra(Constants.PROJECTNAME, mProjectName.getText().toString().trim());
			intent.putExtra(Constants.ZONGBAO, mZongbao.getText().toString());
			intent.putExtra(Constants.CITY, cityId);
			intent.putExtra(Constants.ADDRESS, mAddress.getText().toString());
			intent.putExtra(Constants.AREA, mArea.getText().toString());

			// "1" and "2" match the mode values read back in the detail response; if neither radio
			// is checked, no TYPE extra is added.
			if (mZhuanye.isChecked()) {
				intent.putExtra(Constants.TYPE, "1");
			} else if (mLaowu.isChecked()) {
				intent.putExtra(Constants.TYPE, "2");
			}

			// Stays 0 until a type is picked or loaded from the record.
			intent.putExtra(Constants.PROJECT_TYPE, mProjectId);

			intent.putExtra(Constants.STARTTIME, mStartTimeText.getText().toString());
			intent.putExtra(Constants.ENDTIME, mEndTimeText.getText().toString());
			// Sent in both modes, so it is null or empty for a new post.
			intent.putExtra(Constants.INFORMATION_ID, id);
			// entity is set only by the detail response; pressing Next before that response
			// arrives forwards null.
			if (isUpdateInformation()) {
				intent.putExtra(ENTITY, entity);
			}
			startActivity(intent);
			break;
		}

		default:
			break;
		}

	}

	/**
	 * 非空检查
	 * 
	 * @return true if 非空 else false
	 */
	public boolean checkUp() {

		// The checks run in a fixed order and only the first failure shows a toast. Area is
		// optional here but, when given, must pass isNumbericOr2DecimalPlaces.
		if ("".equals(mProjectName.getText().toString().trim())) {
			Utils.makeToastAndShow(this, "请输入活源名称");
			return false;
		}
		if ("".equals(mCityText.getText().toString().trim())) {
			Utils.makeToastAndShow(this, "请选择所在地区");
			return false;
		}
		if ("".equals(mAddress.getText().toString().trim())) {
			Utils.makeToastAndShow(this, "请输入详细地址");
			return false;
		}
		String area = mArea.getText().toString().trim();
		if (!"".equals(area)) {
			if (!(Utils.isNumbericOr2DecimalPlaces(area))) {
				Utils.makeToastAndShow(this, "建筑面积保存两位小数");
				return false;
			}
		}

		if ("".equals(mTypeText.getText().toString().trim())) {
			Utils.makeToastAndShow(this, "请选择工程类别");
			return false;
		}
		if ("".equals(mStartTimeText.getText().toString().trim())) {
			Utils.makeToastAndShow(this, "请选择开工时间");
			return false;
		}
		if ("".equals(mEndTimeText.getText().toString().trim())) {
			Utils.makeToastAndShow(this, "请选择竣工时间");
			return false;
		}

		// Only a result of -1, where the end date comes before the other date, is rejected, so an
		// end date equal to the start date or to today passes.
		if (Utils.compareDate(mEndTimeText.getText().toString(), mStartTimeText.getText().toString()) == -1) {
			Utils.makeToastAndShow(this, "竣工日期不能早于开始日期");
			return false;
		}
		if (Utils.compareDate(mEndTimeText.getText().toString(), Utils.today()) == -1) {
			Utils.makeToastAndShow(this, "竣工日期不能早于今天");
			return false;
		}

		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A picker that closes without returning an Intent leaves the previous choice as it was.
		if (data == null) {
			return;
		}
		if (requestCode == REQUESTCODE && resultCode == WorkPlaceActitiy.RESULT_CODE_WORK_PLACE) {
			String city = data.getStringExtra("city");
			cityId = data.getStringExtra("city_id");
			mCityText.setText(city);

		} else if (requestCode == REQUESTCODE && resultCode == ProjectTypeActivity.RESULT_CODE) {

			String typeName = data.getStringExtra("name");
			// Defaults to 0 when the result carries no "id".
			mProjectId = data.getIntExtra("id", 0);
			mTypeText.setText(typeName);
		}

	}

	/**
	 * Loads the record for id. On status 0 it stores the whole data object in entity for
	 * forwarding and fills every field. The region id is turned into a city name through CityMap,
	 * while cityId keeps the raw id.
	 */
	private void intelligenceDetailRequest() {
		IntelligenceDetailRequest request = new IntelligenceDetailRequest(
				new Response.Listener<GetIntelligenceByIdResponse>() {

					@Override
					public void onResponse(GetIntelligenceByIdResponse response) {
						if (response != null) {
							if (response.getStatus() == 0) {

								entity = response.getData();

								Intelligence intelligence = entity.getIntelligence();

								mProjectName.setText(intelligence.getName());
								mZongbao.setText(intelligence.getUnit());
								mCityText.setText(MyApplication.getInstance().CityMap.get(
										intelligence.getRegion()));
								cityId = intelligence.getRegion();
								mAddress.setText(intelligence.getAddress());
								// Appending "" turns the numeric area into text for the EditText.
								mArea.setText(intelligence.getArea() + "");
								mProjectId = intelligence.getCategory();

								if (1 == intelligence.getMode()) {
									// setChecked fires the listener that clears mTypeText, so the
									// type name must be set after it, as it is here; reversing the
									// two calls would leave the field blank.
									mZhuanye.setChecked(true);
									mTypeText.setText(JCHCache.getInstance(PublishIntelligenceActivity.this)
											.getSpecialtySpecialtyById()
											.get(intelligence.getCategory()));
								} else if (2 == intelligence.getMode()) {
									mLaowu.setChecked(true);
									mTypeText.setText(JCHCache.getInstance(PublishIntelligenceActivity.this)
											.getServiceSpecialtyById()
											.get(intelligence.getCategory()));
								}
								mStartTimeText.setText(intelligence.getStarttime());
								mEndTimeText.setText(intelligence.getEndtime());
							}
						}

					}
				}, PublishIntelligenceActivity.this);
		request.setIntelligenceid(id);
		WebUtils.doPost(request);
	}

	/**
	 * The full response data, kept so it can be passed on as the ENTITY extra in edit mode.
	 */
	private GetIntelligenceEntity entity;
	private String TAG = getClass().getSimpleName();
}
