/*
 * Lists the person types a job can be published for and opens the detail screen for the one
 * tapped. findViewById filters the cached masters into mMasters and builds a parallel list of
 * names for an ArrayAdapter, so one list position indexes both. onItemClick passes the chosen
 * master's id and name as extras. The activity registers itself with ActivityTaskManager under
 * TAG, so the later screen can close it.
 */
package com.bridador.jch.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.bridador.jch.R;
import com.bridador.jch.app.ActivityTaskManager;
import com.bridador.jch.base.BaseActivity;
import com.bridador.jch.entity.MasterStatusEntity;
import com.bridador.jch.entity.SecondaryEntity;
import com.bridador.jch.utils.JCHCache;

import java.util.ArrayList;
import java.util.List;

/**
 * 发活：选择所需人员类型（可发活的主要身份，projectflag 为 1）。点一项打开 WorkProfessionContextActivity
 * 填该类型下的工种、人数和价格；那边选好后发广播给 PublishWorkActivity，并关闭这里登记过的页面（包括本页）。
 */
public class WorkProfessionActitiy extends BaseActivity implements AdapterView.OnItemClickListener {
	/**
	 * Key under which this page is registered with ActivityTaskManager.
	 */
	public static String TAG = "workprofessionactitiy";
	private ListView mListView;
	/** 列表里的人员类型，只含有工种可选的 */
	private List<MasterStatusEntity> mMasters = new ArrayList<MasterStatusEntity>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_work_profession);
		// WorkProfessionContextActivity closes every registered page once the choice is broadcast.
		ActivityTaskManager.getInstance().putActivity(TAG, this);
		findViewById();
	}

	@Override
	public void findViewById() {
		initTitle("选择所需人员类型");
		mListView = (ListView) findViewById(R.id.work_profession_list);
		List<String> names = new ArrayList<String>();
		for (MasterStatusEntity master : JCHCache.getInstance(this).getMasters()) {
			// The next screen lists the master's professions, so a type without any is left out.
			List<SecondaryEntity> professions = JCHCache.getInstance(this).getSlavesByMaster(master.getId());
			// Keeps only types with projectflag 1 and a non-empty profession list. A null list is
			// treated as having none.
			if (master.getProjectflag() == 1 && professions != null && !professions.isEmpty()) {
				mMasters.add(master);
				names.add(master.getName());
			}
		}
		mListView.setAdapter(new ArrayAdapter<String>(this, R.layout.activity_work_profession_item,
				R.id.work_profession_name, names));
		// initClick is called here rather than from onCreate, after the adapter is set.
		initClick();
	}

	@Override
	public void initClick() {
		mListView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// mMasters and the adapter's names were filled together, so the tapped position points at
		// the same type in both.
		MasterStatusEntity master = mMasters.get(position);
		Intent intent = new Intent(this, WorkProfessionContextActivity.class);
		intent.putExtra("masterId", master.getId());
		intent.putExtra("masterName", master.getName());
		startActivity(intent);
	}
}
