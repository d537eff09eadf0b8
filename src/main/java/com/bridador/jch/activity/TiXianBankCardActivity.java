/*
 * Shows the bank cards passed in through the launching intent and hands the one the user taps back
 * to the caller. onCreate sets each card's flag to mark the currently chosen card before
 * findViewById builds the adapter, so the marks are in place when the list first draws.
 */
package com.bridador.jch.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bridador.jch.R;
import com.bridador.jch.adapter.TiXianBankCardAdapter;
import com.bridador.jch.base.BaseActivity;
import com.bridador.jch.entity.TiXianEntity;

import java.util.List;

public class TiXianBankCardActivity extends BaseActivity {
	private ListView listview;
	private TiXianBankCardAdapter adapter; 
	List<TiXianEntity.CardsBean> bankCardList;
	private String bankCardID;
	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tixian_bankcard);
		// The list arrives as a Serializable under key "list" inside the "bundle" extra; when it
		// is null the marking loop below is skipped.
		bankCardList = (List<TiXianEntity.CardsBean>) getIntent().getBundleExtra("bundle").getSerializable("list");
		bankCardID = getIntent().getStringExtra("bankCardID");
		if(bankCardList != null){
			for (int i = 0; i < bankCardList.size(); i++) {
				// Card ids are compared as strings, so a card with id 12 matches a bankCardID
				// extra of "12"; every non-matching card has its flag cleared.
				if(String.valueOf(bankCardList.get(i).getCardId()).equals(bankCardID)){
					bankCardList.get(i).setFlag(true);
				}else{
					bankCardList.get(i).setFlag(false);
				}
			}
		}
		
		initTitle("选择银行卡");
		findViewById();
	}

	@Override
	public void findViewById() {
		listview = (ListView) findViewById(R.id.listview);
		adapter = new TiXianBankCardAdapter(this,bankCardList);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				// The tapped card goes back under key "result" inside a "bundle" extra, the same
				// layout the list came in with, using result code 0.
				bundle.putSerializable("result", bankCardList.get(position));
				intent.putExtra("bundle", bundle);
				setResult(0, intent);
				finish();
			}
		});
		
	}

	@Override
	public void initClick() {
		
	}

}
