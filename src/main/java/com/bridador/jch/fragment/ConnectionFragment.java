/*
 * Inflates the fragment_connection layout as this fragment's view, without attaching it to a
 * parent.
 */
package com.bridador.jch.fragment;

import android.view.LayoutInflater;
import android.view.View;

import com.bridador.jch.R;
import com.bridador.jch.base.BaseFragment;

public class ConnectionFragment extends BaseFragment {

	@Override
	public View onCreatView(LayoutInflater inflater) {
		View view=inflater.inflate(R.layout.fragment_connection, null,false);
		return view;
	}
}
