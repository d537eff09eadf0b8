/*
 * Lets the user pick a project category from a list and returns the choice to the caller. The
 * boolean extra TYPE_KEY (default true) selects the cached specialty list, titled 专业分包; false
 * selects the service list, titled 劳务分包. Both lists come from JCHCache. Tapping a row sends back
 * its name and id under result code 10 and closes the screen.
 */
package com.bridador.jch.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bridador.jch.R;
import com.bridador.jch.base.BaseActivity;
import com.bridador.jch.entity.IdAndNameEntity;
import com.bridador.jch.entity.Service;
import com.bridador.jch.entity.Specialty;
import com.bridador.jch.utils.JCHCache;

import java.util.List;

public class ProjectTypeActivity extends BaseActivity {

	private ListView mListView;
	
	/**
	 * Callers must check for this value in onActivityResult, not RESULT_OK.
	 */
	public static int RESULT_CODE = 10;
	
	List<Service> services;
	List<Specialty> specialties;
	
	private ProjectTypeAdapter mAdapter;
	
	boolean flag;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_project_type);
		// The same flag picks both the title here and the list in initProjectCategory.
		flag = getIntent().getBooleanExtra(PublishIntelligenceActivity.TYPE_KEY, true);
		if (flag) {
			initTitle("专业分包");
		}
		else {
			initTitle("劳务分包");
		}
		
		findViewById();
		initProjectCategory();
	}

	private void initProjectCategory(){
		JCHCache cache = JCHCache.getInstance(this);
		services = cache.getServiceSpecialty();
		specialties = cache.getSpecialtySpecialty();
		
		if (flag) {
			mAdapter = new ProjectTypeAdapter(specialties);
			mListView.setAdapter(mAdapter);
		}
		else {
			mAdapter = new ProjectTypeAdapter(services);
			mListView.setAdapter(mAdapter);
		}
	}
	
	@Override
	public void findViewById() {

		mListView = (ListView)findViewById(R.id.project_type_list);
	}

	@Override
	public void initClick() {

	}

	class ProjectTypeAdapter extends BaseAdapter {
		
		/**
		 * Accepts any list of IdAndNameEntity subtypes, so one adapter serves both specialties and
		 * services.
		 */
		List<? extends IdAndNameEntity> mList;

		public ProjectTypeAdapter(List<? extends IdAndNameEntity> list){
			mList = list;
		}
		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public Object getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			View view = convertView;
			LayoutInflater inflater = LayoutInflater.from(ProjectTypeActivity.this);
			if(view == null){
				viewHolder = new ViewHolder();
				view = inflater.inflate(R.layout.activity_project_type_item, null);
				viewHolder.mName = (TextView)view.findViewById(R.id.activity_project_type_name);
				view.setTag(viewHolder);
			}else{
				viewHolder = (ViewHolder)view.getTag();
			}
			
			viewHolder.mName.setText(mList.get(position).getName().toString().trim());
			// The listener is set again on every call because rows are recycled; the captured
			// position must match the row currently shown.
			viewHolder.mName.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					Intent intent = new Intent();
					intent.putExtra("name", mList.get(position).getName());
					intent.putExtra("id", mList.get(position).getId());
					// Sends back exactly the entry shown in that row, then finishes.
					setResult(RESULT_CODE, intent);
					finish();
				}
			});
			
			return view;
		}
		
		class ViewHolder{
			TextView mName;
		}
	}
}
