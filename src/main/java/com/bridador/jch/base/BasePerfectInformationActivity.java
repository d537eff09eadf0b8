/*
 * BaseActivity subclass that adds nothing: onCreate only calls super, and initClick and
 * findViewById are empty.
 */
package com.bridador.jch.base;

import android.os.Bundle;

public class BasePerfectInformationActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initClick() {

	}

	@Override
	public void findViewById() {

	}
}
