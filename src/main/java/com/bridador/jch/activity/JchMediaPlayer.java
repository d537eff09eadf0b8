/*
 * Plays one video full-screen and lets the user seek, change music volume and change screen
 * brightness by dragging. onCreate reads the source, a start position in seconds and a title from
 * the launching intent. Once the VideoView is prepared, it seeks to that position, starts playback
 * and starts a runnable that refreshes the time label and the white progress bar every second.
 * Screen drags go through a GestureDetector: horizontal drags seek, vertical drags on the right
 * edge set volume, and vertical drags on the left edge set brightness. The isVideo, isVoice and
 * isBright flags keep each drag in the first mode it entered until endGesture clears them on
 * finger-up. Back returns the last position to the caller under result code 123.
 */
package com.bridador.jch.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.bridador.jch.R;
import com.bridador.jch.base.BaseActivity;
import com.bridador.jch.utils.Utils;
import com.bridador.jch.view.AlertDialog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.concurrent.TimeUnit;

/**
 * 视频播放器，支持手势调节进度、音量和亮度
 */
@ContentView(R.layout.activity_jch_mediaplayer)
public class JchMediaPlayer extends BaseActivity implements
        MediaPlayer.OnErrorListener {

    @ViewInject(R.id.video)
    private VideoView videoView;

    MediaController controller;

    @ViewInject(R.id.video_img_pres_front)
    private ImageView img_pres_white;

    @ViewInject(R.id.video_img_center)
    private ImageView img_center;

    @ViewInject(R.id.video_img_center_speed)
    private ImageView img_center_speed;

    @ViewInject(R.id.video_txt_current_time)
    private TextView txt_current_time;

    @ViewInject(R.id.video_txt_max_time)
    private TextView txt_max_time;

    @ViewInject(R.id.video_img_start)
    private ImageView img_start;

    @ViewInject(R.id.video_videoview_pres_bg)
    private ImageView img_bg;

    /**
     * Played part of the progress bar; its width over img_bg's width tracks position over
     * duration.
     */
    @ViewInject(R.id.video_videoview_pres_front)
    private ImageView img_white;

    @ViewInject(R.id.video_img)
    private ImageView video_img;

    @ViewInject(R.id.video_name)
    private TextView videoName;

    @ViewInject(R.id.video_relative_buttom)
    private RelativeLayout buttom_relative;

    @ViewInject(R.id.video_relative_title)
    private RelativeLayout title_relative;

    /**
     * Overlay shown with img_center during volume and brightness drags; endGesture hides it.
     */
    @ViewInject(R.id.video_frame)
    private View view;

    /**
     * Gives access to STREAM_MUSIC; it is also the source of mMaxVolume, which scales the volume
     * bar.
     */
    private AudioManager mAudioManager;
    // 最大声音
    private int mMaxVolume;
    // 当前声音
    private int mVolume = -1;
    // 当前亮度
    private float mBrightness = -1f;

    /**
     * 手势检测
     */
    private GestureDetector mGestureDetector;

    /**
     * videoview播放当前时长
     */
    private long mVideo_current_length;

    /**
     * videoview播放的总时长
     */
    private long mVideo_total_length;

    /**
     * Taken from the scroll's first event, so it stays fixed for the whole drag and decides its
     * direction and edge zone.
     */
    private float downX = 0;
    private float downY = 0;

    private float moveY = 0;
    private float moveX = 0;

    /**
     * Last drag point already applied, so each step only uses the distance moved since then. A
     * value of 0 means no drag is in progress; endGesture resets it to 0.
     */
    private float OldMoveX = 0;
    private float OldMoveY = 0;

    // 屏幕宽高
    private int width;
    /**
     * Display size read once in onCreate; drag distances are divided by it to get fractions of the
     * screen.
     */
    private int height;

    // 返回值
    private static final int handKey = 123;

    // 滑动计数，用于降低音量调节速度
    private int evens = 0;

    // 手势判断
    private boolean isVideo = false;
    private boolean isVoice = false;
    private boolean isBright = false;
    /**
     * Set only after the video is prepared; horizontal seek drags are ignored until then.
     */
    private boolean isStart = false;
    private boolean isVH = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        Intent intent = getIntent();

        // Expects the intent to carry extras: "src" (path), "currentPosition" (whole seconds) and
        // "name".
        String src = intent.getExtras().getString("src");
        int currentTime = intent.getExtras().getInt("currentPosition");
        final String name = intent.getExtras().getString("name");
        // Must run before any injected view is used, such as videoName on the next line.
        ViewUtils.inject(this);
        videoName.setText(name);
        mGestureDetector = new GestureDetector(this, new MyGestureListener());
        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        mMaxVolume = mAudioManager
                .getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        WindowManager wm = this.getWindowManager();

        width = wm.getDefaultDisplay().getWidth();
        height = wm.getDefaultDisplay().getHeight();
        videoView.setVideoPath(src);
        videoView.setOnErrorListener(this);
        videoView.requestFocus();

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer arg0) {
                // Duration is in milliseconds; the bar math and time labels all use ms.
                mVideo_total_length = videoView.getDuration();
                txt_max_time.setText(length2time(mVideo_total_length));
                // Converts the start seconds to ms, e.g. 90 becomes 90000.
                mVideo_current_length = currentTime * 1000;
                txt_current_time
                        .setText(length2time(mVideo_current_length));

                // 来时播放位置设置
                ViewGroup.LayoutParams params = img_white.getLayoutParams();
                float width = img_bg.getWidth();
                // The bar starts at the same fraction as the position, e.g. 30000 of 120000 ms on
                // a 400 px track gives 100 px.
                params.width = (int) (mVideo_current_length
                        / (float) mVideo_total_length * width);
                img_white.setLayoutParams(params);
                videoView.seekTo((int) mVideo_current_length);
                videoView.start();

                isStart = true;
                // An uptime of 0 is already past, so the refresh runs on the next pass of the main
                // loop.
                handler.postAtTime(runnable, 0);
            }
        });
        initClick();
    }

    // 返回 将结果传回调用界面
    @Override
    public void onBackPressed() {
        Intent intent = getIntent();

        // Handed back as an int of whole seconds, as onCreate and the web page read it,
        // e.g. 90500 ms returns 90.
        intent.putExtra("currentPosition", (int) (mVideo_current_length / 1000));
        // The caller sees result code 123.
        setResult(handKey, intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Drops the pending refresh so it does not touch views after the activity is gone.
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }

    @Override
    public void initClick() {
        // Toggles play and pause and hides the cover image. Resuming reposts the refresh, which
        // stops itself at the end of the video and is removed during seek drags.
        img_start.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                video_img.setVisibility(View.GONE);

                if (videoView.isPlaying()) {
                    videoView.pause();
                    img_start.setImageResource(R.drawable.start_video_df);
                } else {
                    videoView.start();
                    img_start.setImageResource(R.drawable.pause_video_df);
                    handler.postAtTime(runnable, 0);
                }
            }
        });

        // 进度控制
        img_white.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Runs for every touch event on the white bar. The gap between the touch x and the
                // bar's current width, as a fraction of the track, is scaled to the duration and
                // added to the position. E.g. track 400 px, duration 120000 ms, bar 100 px, touch
                // at 200 gives +30000 ms.
                ViewGroup.LayoutParams params = img_white.getLayoutParams();
                float width_white = params.width;

                float x = event.getX();

                // 改变的值
                long video_length = (long) ((x - width_white) / img_bg.getWidth() * mVideo_total_length);
                mVideo_current_length += video_length;
                txt_current_time
                        .setText(length2time(mVideo_current_length));
                params.width = (int) x;
                img_white.setLayoutParams(params);
                videoView.seekTo((int) mVideo_current_length);

                // Returning false leaves the event unconsumed.
                return false;
            }
        });

        // Same seek math as the white bar, but x here is measured across the full track.
        img_bg.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                ViewGroup.LayoutParams params = img_white.getLayoutParams();
                float width_white = params.width;

                float x = event.getX();

                // 改变的值
                long video_length = (long) ((x - width_white) / img_bg.getWidth() * mVideo_total_length);
                mVideo_current_length += video_length;
                txt_current_time
                        .setText(length2time(mVideo_current_length));
                params.width = (int) x;
                img_white.setLayoutParams(params);
                videoView.seekTo((int) mVideo_current_length);

                return false;
            }
        });


    }

    @Override
    public void findViewById() {

    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {

        // Shows the error and closes the activity when the user taps the close button.
        new AlertDialog(this).setMessage("视频播放错误").setNegativeButtonClickListener("关闭", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }).show();
        // Returning true marks the error handled, so VideoView shows no second dialog of its own.
        return true;
    }

    /**
     * The detector handles scrolls. When it reports nothing, ACTION_UP ends the gesture, because
     * SimpleOnGestureListener gives no other up callback.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 手势里除了singleTapUp，没有其他检测up的方法
        if (mGestureDetector.onTouchEvent(event))
            return true;

        // 处理手势结束
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_UP:
                endGesture();
                break;
        }

        return super.onTouchEvent(event);
    }

    /**
     * 手势结束
     */
    private void endGesture() {
        // 手势结束 显示或者隐藏

        if (isVideo == false && isVoice == false && isBright == false) {
            // A release with no drag mode set counts as a tap and shows or hides both bars.
            if (buttom_relative.isShown()) {
                buttom_relative.setVisibility(View.GONE);
                title_relative.setVisibility(View.GONE);
            } else {
                buttom_relative.setVisibility(View.VISIBLE);
                title_relative.setVisibility(View.VISIBLE);
            }
        }

        // 隐藏
        isVideo = false;
        isVoice = false;
        isBright = false;
        OldMoveX = 0;
        OldMoveY = 0;

        // Hides every gesture overlay, whichever mode was active.
        img_center.setVisibility(View.GONE);
        img_center_speed.setVisibility(View.GONE);
        view.setVisibility(View.GONE);
    }

    private class MyGestureListener extends GestureDetector.SimpleOnGestureListener {
        // 双击
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // Reports the double tap as handled; no action is taken on it.
            return true;
        }

        // 滑动
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2,
                                float distanceX, float distanceY) {

            downX = e1.getX();
            downY = e1.getY();

            moveX = e2.getX();
            moveY = e2.getY();

            if (OldMoveX == 0) {
                OldMoveX = downX;
                OldMoveY = downY;
            }

            // Horizontal movement must exceed vertical movement since the down point, and no
            // volume or brightness drag may be active.
            if (Math.abs(moveY - downY) < Math.abs(moveX - downX)
                    && isVoice == false && isBright == false && isStart) {
                // 视频手势计算
                // 滑动时停止进度刷新
                handler.removeCallbacks(runnable);

                // The value is positive when the finger moves left, which steps back. onVideoSpeed
                // moves a fixed second per call, whatever the distance.
                onVideoSpeed((OldMoveX - moveX) / width);
                OldMoveX = moveX;
                isVideo = true;

            } else if (downX > (width * 4) / 5 && isVideo == false
                    && isBright == false) {
                // 右边滑动 声音
                setVoiceNum((OldMoveY - moveY) / height);
                OldMoveY = moveY;
                isVoice = true;

            } else if (downX < width / 5 && isVideo == false && isVoice == false) {
                // 左边边滑动 亮度
                onBrightnessSlide((OldMoveY - moveY) / height);
                OldMoveY = moveY;
                isBright = true;
            }

            return super.onScroll(e1, e2, distanceX, distanceY);
        }
    }

    private Runnable runnable = new Runnable() {

        @Override
        public void run() {
            // Position in ms from the player; it is clamped so the label and bar never pass the
            // end.
            mVideo_current_length = videoView.getCurrentPosition();
            if (mVideo_current_length >= mVideo_total_length)
                mVideo_current_length = mVideo_total_length;
            txt_current_time
                    .setText(length2time(mVideo_current_length));

            ViewGroup.LayoutParams params = img_white.getLayoutParams();
            float width = img_bg.getWidth();
            // Same fraction as in onPrepared, e.g. 60000 of 120000 ms on a 400 px track gives 200
            // px.
            params.width = (int) (width / mVideo_total_length
                    * mVideo_current_length);
            img_white.setLayoutParams(params);

            // 延迟1秒
            handler.postDelayed(runnable, 1000);

            // Reposts itself every second, then cancels that repost once playback reaches the
            // duration, which ends the loop.
            if (mVideo_current_length >= mVideo_total_length)
                handler.removeCallbacks(runnable);

        }
    };

    /**
     * 时间转换
     */
    @SuppressLint("DefaultLocale")
    private String length2time(long l) {

        // Hours are not wrapped. E.g. 3723000 ms gives 3723 s, 62 min and 1 h, then 3 s and 2 min
        // after the modulo, so "01:02:03".
        long second = TimeUnit.MILLISECONDS.toSeconds(l);
        long minute = TimeUnit.SECONDS.toMinutes(second);
        long hour = TimeUnit.MINUTES.toHours(minute);

        second = second % 60;
        minute = minute % 60;

        return String.format("%02d:%02d:%02d", hour, minute, second);
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            int what = msg.what;

        }
    };

    /**
     * 视频进度改变
     */
    private void onVideoSpeed(float percent) {

        // Starts from the player's real position, steps it by 1000 ms, clamps it to 0..duration
        // and seeks. It then reposts the refresh with no delay, which onScroll removed before the
        // call. A percent of 0 seeks without stepping.
        mVideo_current_length = videoView.getCurrentPosition();

        if (percent > 0) {
            img_center_speed.setVisibility(View.VISIBLE);
            img_center_speed.setImageResource(R.drawable.retreat_video);
            mVideo_current_length -= 1000;
        } else if (percent < 0) {
            img_center_speed.setVisibility(View.VISIBLE);
            img_center_speed.setImageResource(R.drawable.speed_video);
            mVideo_current_length += 1000;
        }

        if (mVideo_current_length >= mVideo_total_length) {
            mVideo_current_length = mVideo_total_length;
        } else if (mVideo_current_length <= 0) {
            mVideo_current_length = 0;
        }

        videoView.seekTo((int) mVideo_current_length);
        handler.postDelayed(runnable, 0);
    }

    /**
     * 声音调节
     */
    private void setVoiceNum(float ratio) {

        // Volume changes only on even-numbered calls, so it moves at half speed. The counter is
        // never reset, so it keeps alternating across drags.
        evens++;

        // Reads the current system volume each time, so changes made elsewhere are picked up.
        mVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        if (mVolume < 0)
            mVolume = 0;

        if (ratio < 0 && evens % 2 == 0) {
            mVolume--;
        } else if (ratio > 0 && evens % 2 == 0) {
            mVolume++;
        }

        if (mVolume > mMaxVolume) {
            // 右边滑动 (最大)
            mVolume = mMaxVolume;

        } else if (mVolume < 0) {
            // 右边滑动
            mVolume = 0;
        }

        // 显示
        img_center.setImageResource(R.drawable.video_voice_bg);
        img_center.setVisibility(View.VISIBLE);
        view.setVisibility(View.VISIBLE);

        // Flag 0 asks for no system volume UI; the bar below shows the level instead.
        mAudioManager.setStreamVolume(
                AudioManager.STREAM_MUSIC, mVolume, 0);

        // 进度改变
        ViewGroup.LayoutParams params = img_pres_white.getLayoutParams();
        // Integer math on a 100 dp bar, e.g. 300 px with volume 5 of 15 gives 100 px.
        params.width = (Utils.dip2px(this, 100) * mVolume)
                / mMaxVolume;
        img_pres_white.setLayoutParams(params);

    }

    /**
     * 亮度控制
     */
    private void onBrightnessSlide(float percent) {
        // Reads the window's own brightness each call and adds the drag step to it.
        WindowManager.LayoutParams lpa = getWindow().getAttributes();
        // A value below zero means the window follows the system setting, so the first slide from
        // it starts at the system brightness.
        mBrightness = lpa.screenBrightness;
        if (mBrightness < 0)
            mBrightness = Settings.System.getInt(getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS, 255) / 255f;
        img_center.setImageResource(R.drawable.video_brightness_bg);
        img_center.setVisibility(View.VISIBLE);
        view.setVisibility(View.VISIBLE);
        // The step is the vertical drag as a fraction of screen height, so dragging up a full
        // screen adds 1.0. The result is clamped to 0.01..1.0.
        lpa.screenBrightness = mBrightness + percent;
        if (lpa.screenBrightness > 1.0f)
            lpa.screenBrightness = 1.0f;
        else if (lpa.screenBrightness < 0.01f)
            lpa.screenBrightness = 0.01f;

        getWindow().setAttributes(lpa);

        // 进度改变
        ViewGroup.LayoutParams params = img_pres_white.getLayoutParams();
        // The bar is 100 dp scaled by brightness, e.g. 300 px at 0.5 gives 150 px.
        params.width = (int) (Utils.dip2px(this, 100) * lpa.screenBrightness);
        img_pres_white.setLayoutParams(params);
    }

}
