/*
 * Fragment that only inflates the fragment_message layout without attaching it to the container;
 * it keeps no state and sets no listeners.
 */
package com.bridador.jch.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bridador.jch.R;

public class MessageFragment extends Fragment {
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View newView = inflater.inflate(R.layout.fragment_message,container, false);
        return newView;
    }

}
