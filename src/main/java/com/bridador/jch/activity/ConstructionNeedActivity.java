package com.bridador.jch.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.bridador.jch.R;
import com.bridador.jch.base.BaseActivity;
import com.bridador.jch.entity.ProjectNeedEntity;
import com.bridador.jch.utils.JCHCache;

import java.util.ArrayList;
import java.util.List;

/**
 * 所需工种选择：列出缓存里的情报需求，点一项带着 "name"、"id" 以 RESULT_CODE 返回
 * （ConstructioningActivity 按 resultCode 区分两个选择页的回传）
 */
public class ConstructionNeedActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	/** 代替 RESULT_OK 交给 setResult，与 ConstrutionStatueActiity.RESULT_CODE 不同 */
	public static int RESULT_CODE = 12;

	private ListView mListView;
	private List<ProjectNeedEntity> needs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_construction_need);
		findViewById();
		initClick();
	}

	@Override
	public void findViewById() {
		initTitle("所需工种");
		mListView = (ListView) findViewById(R.id.construction_need_list);
		needs = JCHCache.getInstance(this).getIntelligences();
		if (needs == null) {
			needs = new ArrayList<ProjectNeedEntity>();
		}
		List<String> names = new ArrayList<String>();
		for (ProjectNeedEntity need : needs) {
			names.add(need.getName());
		}
		mListView.setAdapter(new ArrayAdapter<String>(this, R.layout.activity_project_type_item,
				R.id.activity_project_type_name, names));
	}

	@Override
	public void initClick() {
		mListView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent();
		intent.putExtra("name", needs.get(position).getName());
		intent.putExtra("id", needs.get(position).getId());
		setResult(RESULT_CODE, intent);
		finish();
	}
}
