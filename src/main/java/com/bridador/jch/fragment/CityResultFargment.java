/*
 * Shows the cities matching a search text passed in the "content" argument and reports a tapped
 * city to the host, which must implement onGetCityNameListener. Text with any common CJK character
 * is matched by substring against each city name; other text is turned into lowercase pinyin
 * initials and matched against each city's initials field. Empty text shows the whole city list.
 * Each filter sets list and the adapter's data together, so click positions map to the item shown.
 */
package com.bridador.jch.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bridador.jch.R;
import com.bridador.jch.adapter.ResultSortAdapter;
import com.bridador.jch.app.MyApplication;
import com.bridador.jch.entity.AreaModel;
import com.bridador.jch.myinterface.onGetCityNameListener;
import com.bridador.jch.utils.CnToSpell;
import com.bridador.jch.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CityResultFargment extends Fragment {

	private String content;
	private ListView cityresult_listview;
	private List<AreaModel> list = null;
	private ResultSortAdapter adapter=null;
	private onGetCityNameListener onget;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		onget = (onGetCityNameListener) activity;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The arguments must carry a content string before the view is created; the adapter starts
		// empty and upDate fills it before the view is returned.
		content = getArguments().getString("content");
		View view = inflater.inflate(R.layout.cityresultfargment, null);
		cityresult_listview = (ListView) view.findViewById(R.id.cityresult_listview);
		adapter = new ResultSortAdapter(getActivity(), null);
		cityresult_listview.setAdapter(adapter);
		cityresult_listview.setOnItemClickListener(listener);
		upDate(content);
		return view;
	}
	
	AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
				onget.getCity(list.get(position));
		}
	};
	 /** 
     * 根据输入框中的值来过滤数据并更新ListView 
     * @param s 输入的中文
     */  
	 private void upDateChineseChar(String s) {  
    List<AreaModel> filterDateList = new ArrayList<AreaModel>();  
            if (TextUtils.isEmpty(s)) {  
                // An empty query reuses the shared CityList itself rather than building a new
                // list.
                filterDateList = MyApplication.CityList;  
            } else {  
                filterDateList.clear();  
                for (AreaModel sortModel : MyApplication.CityList) {  
                    String name = sortModel.getDivisionName();  
                    if (name.contains(s)) {  
                        filterDateList.add(sortModel);  
                    }  
                }  
            }  
            list = filterDateList;  
            adapter.updateListView(filterDateList);  
	}  
	 public static boolean isChineseChar(String str) {
		    // True if at least one character lies in U+4E00 to U+9FA5, so mixed input such as a
		    // Chinese character followed by Latin letters takes the name path.
		    Pattern pat = Pattern.compile("[\u4e00-\u9fa5]");
		    Matcher mat = pat.matcher(str);
		    return mat.find();
	 }
	 public void upDate(String char1) {
		 Utils.logd(char1+"----------------------------");
		 if (isChineseChar(char1)) {
			 upDateChineseChar(char1);
		}else {
		  // Non-Chinese input is reduced to pinyin initials and lowercased before matching.
		  String s=	CnToSpell.getPinYinHeadChar(char1).toLowerCase();
		  Utils.logd(s);
		  filterData(s);
		}
	 }
	
	 private void filterData(String filterStr){  
	        List<AreaModel> filterDateList = new ArrayList<AreaModel>();  
	        
	        if(TextUtils.isEmpty(filterStr)){  
	        	filterDateList = MyApplication.CityList;  
	        }else{  
	        	filterDateList.clear();  
	            for(AreaModel sortModel : MyApplication.CityList){  
	                String name = sortModel.getDivisionJp();  
	                // indexOf is case sensitive, so the stored initials must be lowercase to match
	                // the lowercased query.
	                if(name.indexOf(filterStr.toString()) != -1 || name.startsWith(filterStr.toString())){  
	                	filterDateList.add(sortModel);  
	                }  
	            }  
	        }  
	        list = filterDateList;  
	        adapter.updateListView(filterDateList);  
	    }  
}
