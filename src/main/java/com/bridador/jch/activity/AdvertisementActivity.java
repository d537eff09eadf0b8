/*
 * Shows one startup advert, then leaves for the main screen when the user skips it, when a
 * five-second countdown ends, or at once when there is no advert. getAds runs on create; when the
 * server returns an advert with an image, the image is loaded and a CountDownTimer updates the
 * countdown text once a second. Tapping the image cancels the countdown and opens the advert's
 * link in a web view. The skip button, the end of the countdown and most failed fetches go through
 * autoLogin, which tries a silent login with remembered credentials before calling
 * moveToMainActivity.
 */
package com.bridador.jch.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bridador.jch.R;
import com.bridador.jch.app.MyApplication;
import com.bridador.jch.base.BaseFragmentActivity;
import com.bridador.jch.entity.PagerImageBean;
import com.bridador.jch.fragment.MainActivity;
import com.bridador.jch.network.request.LoginRequest;
import com.bridador.jch.network.request.PagerImageRequest;
import com.bridador.jch.network.response.LoginResponse;
import com.bridador.jch.network.response.PagerImageResponse;
import com.bridador.jch.utils.Constants;
import com.bridador.jch.utils.SPUtils;
import com.bridador.jch.utils.StringUtils;
import com.bridador.jch.utils.Utils;
import com.bridador.jch.utils.WebUtils;

import java.util.List;

/**
 * 启动广告页
 */
public class AdvertisementActivity extends BaseFragmentActivity implements View.OnClickListener {

    private ImageView image;
    private TextView interval;
    private View timerView;
    /**
     * Created only after an advert image is shown and null until then, so every place that cancels
     * it checks for null first.
     */
    private CountDownTimer timer;
    /**
     * First advert from the server, kept for the image click; until getAds succeeds with data it
     * stays null and image taps are ignored.
     */
    private PagerImageBean bean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.advertisement);

        // Views must be bound before initClick attaches listeners to them and before the getAds
        // callback writes to them.
        findViewById();
        initClick();

        getAds();
    }

    public void findViewById() {
        timerView = findViewById(R.id.timer_view);
        interval = (TextView) findViewById(R.id.interval);
        image = (ImageView) findViewById(R.id.image);
    }

    /**
     * 设置点击
     */
    public void initClick() {
        timerView.setOnClickListener(this);
        image.setOnClickListener(this);
    }

    /**
     * onclick listener
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        // The countdown is cancelled before skipping so its onFinish cannot start a second
        // autoLogin and a second navigation.
        if (v.getId() == R.id.timer_view) {
            if (timer != null) {
                timer.cancel();
            }
            autoLogin();
        } else if (v.getId() == R.id.image) {
            if (bean == null) {
                return;
            }
            // Cancelling here stops the countdown from moving on to the main screen while the web
            // view is open.
            if (timer != null) {
                timer.cancel();
            }
            Intent intent = new Intent(this, JCHWebViewActivity.class);
            intent.putExtra("url", bean.getUri());
            intent.putExtra("title", bean.getTitle());
            startActivity(intent);
        }
    }

    public void moveToMainActivity() {
        Utils.intent(this, MainActivity.class);
        // Finishing takes the advert page off the back stack, so Back from the main screen does
        // not return here.
        finish();
    }

    @Override
    protected void onDestroy() {
        // Stopping the timer keeps onFinish from calling autoLogin after the activity has been
        // destroyed.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    private void autoLogin() {

        final String loginName = SPUtils.getString(getApplicationContext(), "LOGIN_NAME ");
        final String password = SPUtils.getString(getApplicationContext(), "PASSWORD");
        final String isRemember = SPUtils.getString(this, "IS_REMBER_PASSWORD");

        // Login is attempted only when both stored values pass areNotEmpty and the remember flag
        // is exactly "1"; otherwise the main screen opens straight away.
        if (!StringUtils.areNotEmpty(loginName, password)) {
            moveToMainActivity();
            return;
        }

        if (!"1".equals(isRemember)) {
            moveToMainActivity();
            return;
        }

        LoginRequest loginRequest = new LoginRequest(new Response.Listener<LoginResponse>() {
            @Override
            public void onResponse(LoginResponse response) {
                // Status 0 is success: the user info is cached app-wide and the user id joined to
                // the password with ",,," is saved under HUANXIN_USER, e.g. id 42 and password abc
                // give "42,,,abc". Both branches open the main screen.
                if (response != null && response.getStatus() == 0) {
                    MyApplication.getInstance().setUserInfo(response.getData());
                    SPUtils.setString(AdvertisementActivity.this, Constants.HUANXIN_USER, response.getData().getUserid() + ",,," + password);
                    moveToMainActivity();
                } else {
                    moveToMainActivity();
                }
            }
        }, this);
        loginRequest.setLoginname(loginName);
        loginRequest.setPassword(password);

        WebUtils.doPost(loginRequest);
    }

    private void getAds() {
        PagerImageRequest pagerImageRequest = new PagerImageRequest(
                PagerImageRequest.ADVERTISMENT,
                new Response.Listener<PagerImageResponse>() {
                    @Override
                    public void onResponse(PagerImageResponse response) {
                        // For this request status 1 means success; any other status or a null
                        // response falls through to the silent login.
                        if (response != null && response.getStatus() == 1) {
                            Utils.closeDialog();
                            List<PagerImageBean> data = response.getData();
                            // An empty or missing list still tries the silent login before
                            // leaving.
                            if (data == null || data.size() == 0) {
                                autoLogin();
                            } else {
                                bean = data.get(0);
                                if (bean != null && bean.getImg() != null) {
                                    String img = bean.getImg();
                                    if (img.indexOf("https://") == -1 && img.indexOf("http://") == -1) {
                                        img = Constants.SERVICE_URL + img;
                                    }
                                    showImageUsingImageLoader(img, image);
                                    // Five seconds in one-second ticks; the shown value is the
                                    // remaining milliseconds divided by 1000, so 3999 ms shows 3.
                                    timer = new CountDownTimer(5000, 1000) {

                                        @Override
                                        public void onTick(long millisUntilFinished) {
                                            long second = millisUntilFinished / 1000;
                                            Log.d("AdvertisementActivity", "onTick " + second);
                                            interval.setText(String.valueOf(second));
                                        }

                                        @Override
                                        public void onFinish() {
                                            autoLogin();
                                        }
                                    };

                                    timer.start();
                                } else {
                                    // An entry without an image skips the login attempt and opens
                                    // the main screen directly.
                                    moveToMainActivity();
                                }
                            }
                        } else {
                            autoLogin();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On a network error the login attempt is skipped and the main screen
                        // opens.
                        moveToMainActivity();
                    }
                });
        pagerImageRequest.setHandleCustomErr(false);

        WebUtils.doPost(pagerImageRequest);
    }
}
