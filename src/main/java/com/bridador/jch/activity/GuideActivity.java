/*
 * Shows onboarding pages in a ViewPager, one page per URL in the launching intent's
 * "image_url_list" extra. Each page is a RelativeLayout holding a stretched image loaded by
 * showImageByImageloader. The last page also gets a "立即体验" button that stores IS_FIRST_LOADING in
 * SPUtils, opens AdvertisementActivity and closes the guide. findViewById builds the adapter over
 * the views list, initData then fills that list and only afterwards attaches the adapter, so the
 * two must run in that order.
 */
package com.bridador.jch.activity;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bridador.jch.R;
import com.bridador.jch.adapter.ViewPagerAdapter;
import com.bridador.jch.base.BaseActivity;
import com.bridador.jch.utils.SPUtils;
import com.bridador.jch.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity {
    // 界面上的ViewPager
    private ViewPager mViewPager;

    /**
     * Built over the views list in findViewById, and set on the pager only after initData has
     * filled that list.
     */
    private ViewPagerAdapter mAdapter;

    // 要显示图片的View
    private List<View> views = new ArrayList<View>();

    // 引导图的地址
    private List<String> imageUrl;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_guide);

        findViewById();
        initData();
    }

    @Override
    public void findViewById() {
        mViewPager = (ViewPager) findViewById(R.id.guide_viewpager);
        mAdapter = new ViewPagerAdapter(this, views);
    }

    @Override
    public void initClick() {

    }

    public void initData() {
        Bundle bundle = getIntent().getExtras();

        if(bundle != null) {
            imageUrl = bundle.getStringArrayList("image_url_list");
        }

        for (int i = 0; i < imageUrl.size(); i++) {

            RelativeLayout re = new  RelativeLayout(this);
            // Used only by the last page's button: pinned bottom-centre with a 40dp bottom margin.
            RelativeLayout.LayoutParams reParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
            reParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,RelativeLayout.TRUE);
            reParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            reParams.setMargins(0, 0, 0, Utils.dip2px(this, 40));

            ImageView iv = new ImageView(this);

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

            iv.setLayoutParams(params);

            // FIT_XY stretches the image to fill the page without keeping its aspect ratio.
            iv.setScaleType(ImageView.ScaleType.FIT_XY);

            showImageByImageloader(imageUrl.get(i),iv);

            re.addView(iv);

            // Only the last index gets the button; with three URLs that is i == 2.
            if (i == imageUrl.size()-1) {

                TextView tv = new TextView(this);
                tv.setText("立即体验");
                tv.setTextColor(Color.rgb(255,255,255));
                tv.setGravity(Gravity.CENTER);
                tv.setLayoutParams(reParams);
                Drawable drawable = getResources().getDrawable(R.drawable.right_btn);
                // setCompoundDrawables uses the drawable's current bounds, so they are set to its
                // minimum size first or it would not show.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tv.setCompoundDrawables(null,null,drawable,null);
                tv.setCompoundDrawablePadding(Utils.dip2px(this,5));
                tv.setBackgroundResource(R.drawable.guide_btn_bg);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);

                tv.setPadding(Utils.dip2px(this, 20),Utils.dip2px(this,8),Utils.dip2px(this,20),Utils.dip2px(this,8));

                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Stores true under IS_FIRST_LOADING before moving on; finish() then takes
                        // the guide off the back stack.
                        SPUtils.setBoolean(GuideActivity.this,"IS_FIRST_LOADING",true);
                        Utils.intent(GuideActivity.this,AdvertisementActivity.class);
                        finish();
                    }
                });
                re.addView(tv);
            }
            views.add(re);
        }

        // Attached after the loop so the pager sees every page when it first lays out.
        mViewPager.setAdapter(mAdapter);
    }
}
