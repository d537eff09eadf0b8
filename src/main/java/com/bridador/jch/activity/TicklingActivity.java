/*
 * Loads one feedback entry by the id passed in the intent and fills its title, author, time and
 * body into the layout. onCreate binds the views in findViewById before getJSon posts the request,
 * because the response listener writes straight into those views.
 */
package com.bridador.jch.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.android.volley.Response;
import com.bridador.jch.R;
import com.bridador.jch.base.BaseActivity;
import com.bridador.jch.network.request.TicklingRequest;
import com.bridador.jch.network.response.TicklingResponse;
import com.bridador.jch.utils.WebUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TicklingActivity extends BaseActivity {
	private TextView mTitle;
	private TextView mName;
	private TextView mTime;
	private TextView mContent;
	String id ; 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ticking);
		id = getIntent().getStringExtra("id");
		initTitle("意见反馈");
		findViewById();
		getJSon();
	}
	
	@Override
	public void findViewById() {
		mTitle = (TextView)findViewById(R.id.title);
		mName = (TextView)findViewById(R.id.name);
		mTime = (TextView)findViewById(R.id.time);
		mContent = (TextView)findViewById(R.id.content);
	}

	@Override
	public void initClick() {
		
	}
	public void getJSon() {	
		TicklingRequest request = new TicklingRequest(new Response.Listener<TicklingResponse>() {

			@Override
			public void onResponse(TicklingResponse response) {
				if (response != null) {
					if(response.getStatus() == 0){
						mTitle.setText(response.getData().getTitle());
						mName.setText("作者："+response.getData().getAuthorname());
						// createtime is turned into a "yyyy-MM-dd HH:mm" string by
						// getDateFromSeconds below.
						mTime.setText(getDateFromSeconds(response.getData().getCreatetime()));					
						// The five leading spaces indent the first line of the body text.
						mContent.setText("     "+response.getData().getContent());						
					}
				}
							
			}
		}, this);
		request.setId(id);
		WebUtils.doPost(request);
	
	}
	 /**
	  * Returns a single space for null. Otherwise the string is parsed as milliseconds since the
	  * epoch, as Date.setTime expects, so "0" gives 1970-01-01 in the device time zone. A
	  * non-numeric string leaves the Date at the current time instead of throwing.
	  */
	 public static String getDateFromSeconds(String seconds) {
			if (seconds == null)
				return " ";
			Date date = new Date();
			try {
				date.setTime(Long.parseLong(seconds));
			} catch (NumberFormatException ex) {
			}
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			return format.format(date);
		}
}
