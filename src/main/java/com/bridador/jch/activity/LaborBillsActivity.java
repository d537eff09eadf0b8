/*
 * Shows a two-tab bill screen where each tab puts one fragment type into the ls_content container.
 * onCreate builds the tabs, then takes the support FragmentManager, then registers this activity
 * as tab listener and shows tab 0. That order matters because setTabSelection uses fManager. Each
 * selection runs one transaction that hides any fragment already held and then adds or replaces
 * the chosen one.
 */
package com.bridador.jch.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.FrameLayout;

import com.bridador.jch.R;
import com.bridador.jch.base.BaseFragmentActivity;
import com.bridador.jch.fragment.PaTtoShiftTheBillFragment;
import com.bridador.jch.fragment.ProjectToPayTheBillFragment;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_labor_bills)
public class LaborBillsActivity extends BaseFragmentActivity implements TabLayout.OnTabSelectedListener {
    @ViewInject(R.id.tabs)
    TabLayout tabLayout;
    private FragmentTransaction mTransaction;
    ProjectToPayTheBillFragment fragment1;
    PaTtoShiftTheBillFragment fragment2;
    @ViewInject(R.id.ls_content)
    private FrameLayout ls_content;
    FragmentManager fManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        initTitle("劳务费账单");
        initTabL();
        findViewById();
        initClick();

    }

    /**
     * Fixed mode spreads the two tabs across the full width; their positions 0 and 1 are the
     * indexes setTabSelection switches on.
     */
    private void initTabL() {
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.addTab(tabLayout.newTab().setText("项目支付账单"));
        tabLayout.addTab(tabLayout.newTab().setText("支付给班组账单"));
    }

    public void findViewById() {
        fManager = getSupportFragmentManager();
    }

    /**
     * The tabs were added before the listener was set, so no callback announced the first tab; the
     * explicit call shows its fragment.
     */
    public void initClick() {
        tabLayout.setOnTabSelectedListener(this);
        setTabSelection(0);
    }

    /**
     * The first visit to a tab adds a new fragment. Later visits build a fresh one and replace,
     * which removes every fragment in the container, so the tab's content is rebuilt each time. An
     * index other than 0 or 1 only hides and commits.
     */
    public void setTabSelection(int index) {
        mTransaction = fManager.beginTransaction();
        hideFragments(mTransaction);
        switch (index) {
            case 0:
                if (fragment1 == null) {
                    fragment1 = new ProjectToPayTheBillFragment();
                    mTransaction.add(R.id.ls_content, fragment1);
                } else {
                    fragment1 = new ProjectToPayTheBillFragment();
                    mTransaction.replace(R.id.ls_content, fragment1);
                }
                break;
            case 1:
                if (fragment2 == null) {
                    fragment2 = new PaTtoShiftTheBillFragment();
                    mTransaction.add(R.id.ls_content, fragment2);
                    } else {
                    fragment2 = new PaTtoShiftTheBillFragment();
                    mTransaction.replace(R.id.ls_content, fragment2);
                }
                break;
        }
        mTransaction.commitAllowingStateLoss();
    }

    /**
     * Hiding both first leaves only the fragment chosen afterwards visible in the shared
     * container.
     */
    private void hideFragments(FragmentTransaction ft) {
        if (fragment1 != null) {
            ft.hide(fragment1);
        }
        if (fragment2 != null) {
            ft.hide(fragment2);
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        int position = tab.getPosition();
        setTabSelection(position);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    /**
     * Left empty so tapping the current tab does not rebuild its fragment.
     */
    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
}
