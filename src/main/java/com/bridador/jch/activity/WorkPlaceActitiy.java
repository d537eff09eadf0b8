/*
 * Lets the user pick a city, either from a full list or from search results for typed text, and
 * returns the choice to the caller. Both lists are fragments in one container. Typing switches to
 * the results fragment, clearing the text switches back, and lastFragment records which one to
 * hide next. Each getCity callback puts the name and id under CITY_NAME and CITY_ID, sets
 * RESULT_CODE_WORK_PLACE and finishes.
 */
package com.bridador.jch.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bridador.jch.R;
import com.bridador.jch.base.BaseFragmentActivity;
import com.bridador.jch.entity.AreaModel;
import com.bridador.jch.fragment.CityFargment;
import com.bridador.jch.fragment.CityResultFargment;
import com.bridador.jch.myinterface.onGetCityNameListener;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WorkPlaceActitiy extends BaseFragmentActivity implements TextWatcher, onGetCityNameListener {

	public static final String CITY_NAME = "city";
	public static final String CITY_ID = "city_id";
	/** The result with a chosen city (not RESULT_CANCELED, which back gives without data). */
	public static int RESULT_CODE_WORK_PLACE = 3;
	public static int RESULT_LABOUR_ADDRESS = 1;
	public static int RESULT_LABOUR_CITY = 2;
	private EditText mSearchEdit;
	private TextView tv_hint;
	private CityFargment cityFargment;
	private CityResultFargment cityResultFargment;
	private Fragment lastFragment = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_work_place);
		setTitleView();
		findViewById();
		initCityList();
	}


	/**
	 * 初始化标题栏数据
	 */
	private void setTitleView() {
		String title = getIntent().getStringExtra("title");
		// A missing "title" extra falls back to the default heading.
		if (title == null) {
			initTitle("工作地选择");
		} else {
			initTitle(title);
		}
	}

	public void findViewById() {
		mSearchEdit = (EditText) findViewById(R.id.ed_input);
		tv_hint = (TextView) findViewById(R.id.tv_hint);
		mSearchEdit.addTextChangedListener(this);
	}


	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Any non-empty text shows results and hides the hint; empty text brings back the full
		// list and the hint.
		if (s.length() > 0) {
			tv_hint.setVisibility(View.GONE);
			initCityReslutList(s + "");
		} else {
			tv_hint.setVisibility(View.VISIBLE);
			initCityList();
		}
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	/**
	 * Hides whichever fragment was last shown, then adds the list fragment on first use or shows
	 * it again later; each step is its own committed transaction.
	 */
	private void initCityList() {
		if (lastFragment != null) {
			getFragmentTransaction().hide(lastFragment).commit();
		}
		if (cityFargment == null) {
			cityFargment = new CityFargment();
			getFragmentTransaction().add(R.id.city_farmelayout, cityFargment).commit();
		} else {
			getFragmentTransaction().show(cityFargment).commit();
		}
		lastFragment = cityFargment;
	}

	private void initCityReslutList(String content) {
		if (lastFragment != null) {
			getFragmentTransaction().hide(lastFragment).commit();
		}
		// On first creation, the trimmed search text goes in as the "content" argument; later
		// changes go to upDate after the lowercasing rule below. For example, typing "B" creates
		// the fragment with argument "B", then typing "Be" calls upDate("be").
		if (cityResultFargment == null) {
			cityResultFargment = new CityResultFargment();
			Bundle bundle = new Bundle();
			bundle.putString("content", mSearchEdit.getText().toString().trim());
			cityResultFargment.setArguments(bundle);
			getFragmentTransaction().add(R.id.city_farmelayout, cityResultFargment).commit();
		} else {

			getFragmentTransaction().show(cityResultFargment).commit();
			if (!isChaines(content)) {
				content = content.toLowerCase();
			}
			cityResultFargment.upDate(content);
		}
		lastFragment = cityResultFargment;
	}

	private FragmentTransaction getFragmentTransaction() {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		return transaction;
	}

	private boolean isChaines(String str) {
		Pattern pattern = Pattern.compile("[\u4e00-\u9fa5]");
		Matcher matcher = pattern.matcher(str);
		if (matcher.matches()) {
			return true;
		} else {
			return false;
		}

	}

	@Override
	public void getCity(AreaModel areaModel) {
		if (areaModel != null) {
			Intent i = new Intent();
			i.putExtra(CITY_NAME, areaModel.getDivisionName().toString());
			i.putExtra(CITY_ID, areaModel.getId().toString());
			WorkPlaceActitiy.this.setResult(RESULT_CODE_WORK_PLACE, i);
			finish();
		}
	}

	@Override
	public void getCity(Map<String, String> map) {
		if (map != null) {
			Intent i = new Intent();
			i.putExtra(CITY_NAME, map.get("city").toString());
			i.putExtra(CITY_ID, map.get("city_id").toString());
			WorkPlaceActitiy.this.setResult(RESULT_CODE_WORK_PLACE, i);
			finish();
		}
	}

	@Override
	public void getCity(String city, String id) {
		Intent i = new Intent();
		i.putExtra(CITY_NAME, city.toString());
		i.putExtra(CITY_ID, id.toString());
		WorkPlaceActitiy.this.setResult(RESULT_CODE_WORK_PLACE, i);
		finish();

	}

}
