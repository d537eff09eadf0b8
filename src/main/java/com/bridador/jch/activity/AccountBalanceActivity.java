/*
 * Fetches the user's balance from the server on create and shows it. The withdraw button opens
 * TiXianActivity with request code 0. When that screen returns result code 1, the balance is
 * fetched again. Both the request and the result check rely on the same code values.
 */
package com.bridador.jch.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.Response;
import com.bridador.jch.R;
import com.bridador.jch.app.MyApplication;
import com.bridador.jch.base.BaseActivity;
import com.bridador.jch.network.request.TiXianRequest;
import com.bridador.jch.network.response.TiXianResponse;
import com.bridador.jch.utils.WebUtils;

/**
 * 账户余额：显示可提现余额，点“提现”进 TiXianActivity；提现成功（结果 1）回来后重新读余额。
 */
public class AccountBalanceActivity extends BaseActivity implements View.OnClickListener {

	private TextView mBalance;
	private Button mButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_balance);
		initTitle("账户余额");
		findViewById();
		initClick();
		// Loads once here; afterwards it reloads only after a withdrawal.
		loadBalance();
	}

	@Override
	public void findViewById() {
		mBalance = (TextView) findViewById(R.id.account_balance);
		mButton = (Button) findViewById(R.id.button_blue);
		mButton.setText("提现");
	}

	@Override
	public void initClick() {
		mButton.setOnClickListener(this);
	}

	private void loadBalance() {
		TiXianRequest request = new TiXianRequest(new Response.Listener<TiXianResponse>() {
			@Override
			public void onResponse(TiXianResponse response) {
				// Only status 0 with data updates the text. Any other answer leaves the previous
				// balance showing, with no message to the user.
				if (response.getStatus() == 0 && response.getData() != null) {
					mBalance.setText(response.getData().getBalance());
				}
			}
		}, this);
		// Expects a logged-in user, since getUserInfo() is dereferenced directly.
		request.setUserId(MyApplication.getInstance().getUserInfo().getUserid());
		WebUtils.doPost(request);
	}

	@Override
	public void onClick(View v) {
		// Request code 0 is what onActivityResult checks for.
		startActivityForResult(new Intent(this, TiXianActivity.class), 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 1 marks a finished withdrawal. A cancel (0) or any other code keeps the
		// shown balance without a reload.
		if (requestCode == 0 && resultCode == 1) {
			loadBalance();
		}
	}
}
