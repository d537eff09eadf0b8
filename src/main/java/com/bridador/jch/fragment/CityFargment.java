/*
 * Shows a city picker: a list of every city in MyApplication.CityList behind a header that holds a
 * location entry and a grid of hot cities, plus a letter side bar that scrolls the list. Each tap
 * is reported to the hosting activity through onGetCityNameListener, as an AreaModel from the
 * list, a map from the grid, or a name and id pair from the location entry. The header is built in
 * onCreate and attached to the list when the view is created.
 */
package com.bridador.jch.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.bridador.jch.R;
import com.bridador.jch.adapter.SortAdapter;
import com.bridador.jch.app.MyApplication;
import com.bridador.jch.entity.AreaModel;
import com.bridador.jch.myinterface.onGetCityNameListener;
import com.bridador.jch.view.SideBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CityFargment extends Fragment {

	private String content;
	private SideBar city_sidrbar;
	private TextView city_dialog;
	private ListView city_list;
	private SortAdapter adapter;
	private onGetCityNameListener onget;
	private TextView mLocation;
	private View headview;
	private GridView mGridView;
	private TextView mLocationCity;
	private List<AreaModel> list = null;
	private String[] hotCityName= new String[]{"北京市","上海市","成都市","杭州市",
			"郑州市","武汉市","天津市","重庆市","西安市"};
	/**
	 * These ids pair by index with hotCityName, so both arrays must keep the same length and
	 * order. They are the city ids of the area data (MyApplication.CityMap), e.g. 北京 110000.
	 */
	private String[] id= new String[]{"110000","310000","510100","330100",
			"410100","420100","120000","500000","610100"};

	private List<Map<String, String>> mList = new ArrayList<Map<String, String>>();

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast throws ClassCastException if the host activity does not implement the listener.
		onget = (onGetCityNameListener) activity;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		headview = LayoutInflater.from(getActivity()).inflate(R.layout.city_headview,
				null);
		mGridView = (GridView) headview.findViewById(R.id.city_head_gridview);
		mLocationCity = (TextView) headview.findViewById(R.id.city_head_gridview_location_text);
		// The location entry always shows 北京市 and reports the fixed id 110000 when clicked.
		mLocationCity.setText("北京市");
		
		mLocationCity.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onget.getCity(mLocationCity.getText().toString(),"110000");
			}
		});
		// Each grid cell is a map with keys city and city_id; only city is bound to the cell text,
		// and the whole map is passed back on click.
		for(int i=0;i<hotCityName.length;i++) {  
			Map<String, String> maps = new HashMap<String, String>();  
			maps.put("city", hotCityName[i]);
			maps.put("city_id", id[i]);
			mList.add(maps);  
		}
		SimpleAdapter adapter = new SimpleAdapter(getActivity(), mList, R.layout.city_head_gridview_item,  
				new String[] { "city"}, new int[] {  
			R.id.city_head_gridview_text});  
		mGridView.setAdapter(adapter);
		// The adapter and the list click handler read this same list, so list positions line up
		// with adapter rows.
		list = MyApplication.CityList;

		this.adapter = new SortAdapter(getActivity(), list);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.cityfargment, null);
		initView(view);
		return view;
	}

	AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// position 0 is the header view
			if (position != 0) {
				onget.getCity(list.get(position-1));
			}
		}
	};
	AdapterView.OnItemClickListener listeners = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
				// Grid positions index mList directly because the grid has no header.
				onget.getCity( mList.get(position));
		}
	};

	private void initView(View view) {
		city_list = (ListView) view.findViewById(R.id.city_list);
		city_list.setOnItemClickListener(listener);
		mGridView.setOnItemClickListener(listeners);
		city_sidrbar = (SideBar) view.findViewById(R.id.city_sidrbar);
		city_dialog = (TextView) view.findViewById(R.id.city_dialog);
		setContent();
	}

	private void setContent() {
		
		// The header is added before setAdapter, which older Android versions require for
		// addHeaderView.
		city_list.addHeaderView(headview);
		city_list.setAdapter(adapter);
		city_sidrbar.setTextView(city_dialog);
		// 设置右侧触摸监听
		city_sidrbar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			// The side bar's letter is lowercased and its first character passed to the adapter,
			// so section letters are matched in lower case.
			@Override
			public void onTouchingLetterChanged(String s) {
				// 该字母首次出现的位置
				int position = adapter.getPositionForSection(s
						.toLowerCase().charAt(0));
				// -1 means no section matches the touched letter, so the list stays where it is. The
				// adapter counts its own rows; the list's rows start after the header view.
				if (position != -1) {
					city_list.setSelection(position + city_list.getHeaderViewsCount());
				}
			}
		});
	}
}
