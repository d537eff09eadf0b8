/*
 * Base screen that lists names from a list of id/name entities supplied by a subclass. When a row
 * is tapped, it returns that entity's name and id under the subclass's result code and closes.
 * Subclasses provide only the layout, list id, title, items and code.
 */
package com.bridador.jch.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.bridador.jch.R;
import com.bridador.jch.base.BaseActivity;
import com.bridador.jch.entity.IdAndNameEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 从缓存的一组 id/名称里选一项：点一项带着 "name"、"id" 以子类的结果码返回
 * （ConstructioningActivity 按结果码区分各选择页的回传）
 */
public abstract class IdAndNamePickerActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private ListView mListView;
	/**
	 * Kept so that a tapped position can be mapped back to its entity; the displayed names are
	 * built from it in the same order.
	 */
	private List<? extends IdAndNameEntity> items;

	protected abstract int layoutId();

	protected abstract int listId();

	protected abstract String pickerTitle();

	/** 可选的项；缓存还没有时为 null */
	protected abstract List<? extends IdAndNameEntity> pickerItems();

	protected abstract int resultCode();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(layoutId());
		findViewById();
		initClick();
	}

	@Override
	public void findViewById() {
		// Called from findViewById, after setContentView has already set the subclass layout.
		initTitle(pickerTitle());
		mListView = (ListView) findViewById(listId());
		items = pickerItems();
		// A null list, such as an empty cache, becomes an empty list so the screen still opens.
		if (items == null) {
			items = new ArrayList<IdAndNameEntity>();
		}
		List<String> names = new ArrayList<String>();
		for (IdAndNameEntity item : items) {
			names.add(item.getName());
		}
		// Every picker uses the same row layout and text view id, whatever its own list layout is.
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
		// position indexes items directly, because names was built from items in the same order.
		intent.putExtra("name", items.get(position).getName());
		intent.putExtra("id", items.get(position).getId());
		// Uses the subclass code instead of RESULT_OK, so the caller can tell which picker
		// replied.
		setResult(resultCode(), intent);
		finish();
	}
}
