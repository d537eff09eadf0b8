/*
 * Hosts three tabs, chosen by radio buttons, that share one content container, plus a search icon
 * that opens SearchActivity. Each tab click goes through setTabSelection, which opens a
 * transaction, hides whichever tab fragments already exist, then puts a newly built fragment for
 * the chosen tab into the container and commits. The first pick of a tab adds its fragment; any
 * later pick builds a fresh instance and replaces what the container holds, so a tab's earlier
 * state is not kept. The fragment manager must be set in onCreatView before any tab is selected.
 */
package com.bridador.jch.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.bridador.jch.R;
import com.bridador.jch.activity.SearchActivity;
import com.bridador.jch.base.BaseFragment;
import com.bridador.jch.fragment.worksourch.InformationFragment;
import com.bridador.jch.fragment.worksourch.SourceFragment;

/**
 * 智能通讯/信息/劳务
 *
 */
public class WorkSourceFragment extends BaseFragment implements View.OnClickListener{
    /**
     * 智能通讯录Fragment
     */
    private SourceFragment mSourceFragment;
    /**
     * Tab indexes accepted by setTabSelection: 0 for SourceFragment, 1 for InformationFragment, 2
     * for LabourServiceFragmnet. Any other value only hides the existing fragments and shows
     * nothing new.
     */
    public static final int SOURCH_FRAGMENT = 0;
    /**
     * 信息Fragment
     */
    private InformationFragment mInformationFragment;
    public static final int INFORMATION = 1;
    
    /**
     * 劳务Fragment
     */
    private LabourServiceFragmnet mLabourServiceFragment;
    
    public static final int LABOURSERVICE = 2;
    private RelativeLayout mLayout;
    /**
     * 智能通讯录、信息、劳务 控件
     */
    private RadioButton mSourceRadioButton, mInformationRadioButton, mLabourServiceRadioButton;
    /**
     * The host activity's support fragment manager, so the tab fragments are placed through the
     * activity's manager into the R.id.ls_content container from this fragment's layout.
     */
    FragmentManager fManager;
    /**
     * 用于对Fragment进行管理
     */
    private FragmentTransaction mTransaction;
    /**
     * 搜索
     */
    private ImageView mSearImageView;
    View view;
    @Override
    public View onCreatView(LayoutInflater inflater) {
       view = inflater.inflate(R.layout.fragment_work_source, null, false);
        // Must be assigned before initView, because initView's first step selects tab 0 and opens
        // a transaction on this manager.
        fManager = getActivity().getSupportFragmentManager();
       initView(view);
        return view;
    }

    
    @Override
    public void onStart() {
    	super.onStart();
    }


	public void initView(View view) {
        // Runs before the buttons are looked up; setTabSelection needs only fManager and the
        // content container, not the radio buttons.
        setTabSelection(0);
        mSourceRadioButton = (RadioButton) view.findViewById(R.id.tab_live_source);
        mLayout = (RelativeLayout) view.findViewById(R.id.ls_title);
        mLayout.setBackgroundColor(Color.rgb(48, 68, 123));
        mInformationRadioButton = (RadioButton) view.findViewById(R.id.tab_information);
        mLabourServiceRadioButton = (RadioButton) view.findViewById(R.id.tab_labourService);
        mSearImageView = (ImageView) view.findViewById(R.id.ls_search);
        mSourceRadioButton.setOnClickListener(this);
        mSearImageView.setOnClickListener(this);
        mSourceRadioButton.setEnabled(true);
        mInformationRadioButton.setOnClickListener(this);
        mLabourServiceRadioButton.setOnClickListener(this);
    }
    /**
     * 根据传入的index参数来设置选中的fragment
     *
     * @param index
     *            每个Tab页对应的下标。0表示智能通讯录，1表示信息，2表示劳务。
     */
    public void setTabSelection(int index) {
        // 开启一个Fragment事务
        mTransaction = fManager.beginTransaction();
        // Hiding comes first in the same transaction, so fragments that stay attached are not
        // shown next to the one being added.
        hideFragments(mTransaction);
        switch (index) {
            case SOURCH_FRAGMENT:
            	if( mSourceFragment == null ) {
	                mSourceFragment = new SourceFragment();
	                mTransaction.add(R.id.ls_content, mSourceFragment);
            	} else {
	                // A repeat pick discards the old instance: replace removes every fragment
	                // currently in ls_content and inserts the new one, so that tab loads its data
	                // again.
	                mSourceFragment = new SourceFragment();
	                mTransaction.replace(R.id.ls_content, mSourceFragment);
            	}
                break;
            case INFORMATION:
            	if( mInformationFragment == null ) {
	            	mInformationFragment = new InformationFragment();
	                mTransaction.add(R.id.ls_content, mInformationFragment);
            	} else {
            		mInformationFragment = new InformationFragment();
	                mTransaction.replace(R.id.ls_content, mInformationFragment);
            	}
                break;
            case LABOURSERVICE:
            	if( mLabourServiceFragment == null ) {
            		mLabourServiceFragment = new LabourServiceFragmnet();
                    mTransaction.add(R.id.ls_content, mLabourServiceFragment);
            	} else {
            		mLabourServiceFragment = new LabourServiceFragmnet();
	                mTransaction.replace(R.id.ls_content, mLabourServiceFragment);
            	}
                break;
            default:
                break;
        }
        // commitAllowingStateLoss lets the switch run even after the activity has saved its state,
        // at the cost that the change may not be restored if the activity is recreated.
        mTransaction.commitAllowingStateLoss();
    }

    /**
     * 将智能通讯录、信息和劳务Fragment置为隐藏状态。
     *
     * @param transaction
     *            用于对Fragment执行操作的事务
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (mSourceFragment != null) {
            transaction.hide(mSourceFragment);
        }
        if (mInformationFragment != null) {
            transaction.hide(mInformationFragment);
        }
        if (mLabourServiceFragment != null) {
            transaction.hide(mLabourServiceFragment);
        }
    }
    
    /**
     * Public marker set true when the first tab is clicked and false for the other two; the search
     * icon leaves it unchanged. Its initial value matches tab 0 being selected at start.
     */
    public boolean flag = true;
    
    
    @Override
    public void onClick(View v) {
    	  switch (v.getId()) {
          case R.id.tab_live_source:
        	  flag = true;
              // Clicking the tab already shown still goes through setTabSelection, which rebuilds
              // that tab's fragment.
              setTabSelection(SOURCH_FRAGMENT);
              break;
          case R.id.tab_information:
        	  flag = false;
              setTabSelection(INFORMATION);
              break;
          case R.id.tab_labourService:
        	  flag = false;
              setTabSelection(LABOURSERVICE);
              break;
              
           case R.id.ls_search:
        	   // Opens the search screen from the host activity; the tab selection is left as it
        	   // is.
        	   getActivity().startActivity(new Intent(getActivity(), SearchActivity.class));
        	   break;
          default:
              break;
          }
    }
}
