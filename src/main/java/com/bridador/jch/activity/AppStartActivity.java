/*
 * Runs the app's launch sequence: it initialises the crash handler and starts a city-loading task,
 * then on each resume checks runtime permissions and sends the user to a permissions page while
 * any are missing. With permissions in place, the privacy policy must be accepted before a
 * three-second timer starts. When the timer ends, the app requests the guide pages on the first
 * launch, opens the advert page on later launches, or opens the main screen when there is no
 * network, and it begins a location fix that is saved to shared preferences. The
 * countDownTimerStarted and resultHandled flags stop the resume and activity-result callbacks from
 * starting the sequence twice.
 */
package com.bridador.jch.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.bridador.jch.R;
import com.bridador.jch.app.DbManager;
import com.bridador.jch.app.MyApplication;
import com.bridador.jch.db.Version;
import com.bridador.jch.fragment.MainActivity;
import com.bridador.jch.handler.CrashHandler;
import com.bridador.jch.network.exception.TokenInvalid;
import com.bridador.jch.network.request.GuidanceRequest;
import com.bridador.jch.network.response.GuidanceResponse;
import com.bridador.jch.utils.AlertDialogTools;
import com.bridador.jch.utils.CityAsyncTask;
import com.bridador.jch.utils.JCHCache;
import com.bridador.jch.utils.SPUtils;
import com.bridador.jch.utils.Utils;
import com.bridador.jch.utils.WebUtils;
import com.bridador.jch.view.AlertDialog;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.List;

/**
 * app启动页
 */
public class AppStartActivity extends AppCompatActivity implements Response.ErrorListener {

	private static final int REQUEST_CODE = 0;
	private static final String tag = "AppStartActivity";

	/**
	 * Every entry must be granted; while any is missing, onResume reopens the permissions page.
	 */
	static final String[] PERMISSIONS = new String[]{
			Manifest.permission.INTERNET,
			Manifest.permission.CAMERA,
			Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE,
			Manifest.permission.ACCESS_FINE_LOCATION,
			Manifest.permission.ACCESS_COARSE_LOCATION,
			Manifest.permission.READ_PHONE_STATE,
			Manifest.permission.READ_CONTACTS
	};

	private PermissionsChecker mPermissionsChecker; // 权限检测器

	/**
	 * Set once the launch timer has been created, so repeated resumes or a second privacy
	 * acceptance do not start another.
	 */
	private boolean countDownTimerStarted;

	/**
	 * Set when onActivityResult has already continued the launch, so the onResume that follows
	 * skips its own call once.
	 */
	private boolean resultHandled;

	private CountDownTimer startTimer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CrashHandler.getInstance().init(this);
		setContentView(R.layout.activity_app_start);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		mPermissionsChecker = new PermissionsChecker(this);
		initCity();
	}

	/**
	 * Token-expiry dialog; a new one is built only when none is showing, so repeated token errors
	 * do not stack dialogs.
	 */
	public AlertDialog mDialog;

	//请求引导页图片，非首次加载时直接进入广告页
	private void GuidanceLoading() {
		//判断是否第一次加载此首页广告引导页
		boolean isFirstLoading = SPUtils.getBoolean(AppStartActivity.this, "IS_FIRST_LOADING");
		// The flag is set once the guide pages have been shown, so later starts go straight to the
		// advertisement page.
		if (isFirstLoading) {
			startActivity(new Intent(this, AdvertisementActivity.class));
			finish();
		} else {
			// Errors from this request go to this activity's onErrorResponse, which moves on to
			// the main screen for all but token errors.
			GuidanceRequest guidanceRequest = new GuidanceRequest(new Response.Listener<GuidanceResponse>() {
				@Override
				public void onResponse(GuidanceResponse response) {

					if (response != null && response.getStatus() == 0) {
						SPUtils.setString(AppStartActivity.this, "", response.getVersion());
						// Picture URLs are appended to imageUrl in server order and passed to
						// GuideActivity as a string array list.
						for (int i = 0; i < response.getData().size(); i++) {
							imageUrl.add(response.getData().get(i).getPicurl());
						}
						// The flag is stored before leaving so that later starts skip the guide
						// request and go to the advert page.
						SPUtils.setBoolean(getApplicationContext(), "IS_FIRST_LOADING", true);
						Intent intent = new Intent();
						intent.setClass(AppStartActivity.this, GuideActivity.class);
						Bundle bundle = new Bundle();
						intent.putStringArrayListExtra("image_url_list", (ArrayList<String>) imageUrl);
						intent.putExtras(bundle);
						startActivity(intent);
						finish();
					} else {
						// A non-zero status or a null response skips the guide and shows the
						// advert page.
						Intent intent = new Intent(AppStartActivity.this, AdvertisementActivity.class);
						startActivity(intent);
						finish();
					}
				}
			}, this);

			guidanceRequest.setVersion(SPUtils.getFromFileByDefault(this, "", "0"));

			WebUtils.doPost(guidanceRequest);
		}
	}

	/**
	 * Init data.init city
	 */
	public void initCity() {
		// Started on create, whatever the permission state and before the launch timer.
		new CityAsyncTask(this).execute("");
	}

	public void moveToMainActivity() {
		Utils.intent(this, MainActivity.class);
		finish();
	}

	private void doInBackGround() {
		// Looks up the dictionary version row only when the Version table exists; a database error
		// is only printed.
		DbUtils dbUtils = DbManager.getInstance(this).getDefaultDbUtils();
		try {
			if (dbUtils.tableIsExist(Version.class)) {
				Version version = dbUtils.findFirst(Selector.from(Version.class).where("module", "=", "dictionary"));
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Collects guide picture URLs; it must stay an ArrayList because it is cast to one when put
	 * into the intent.
	 */
	private List<String> imageUrl = new ArrayList<>();

	//第一次进入APP调转页面
	private void firstTime2Start() {
		if (countDownTimerStarted) {
			return;
		}
		// Three-second delay whose ticks only log the remaining seconds.
		startTimer = new CountDownTimer(3000, 1000) {

			@Override
			public void onTick(long millisUntilFinished) {
				long s = millisUntilFinished / 1000;
				Log.d(tag, "onTick " + s);
			}

			@Override
			public void onFinish() {
				// Network state picks the destination: the guide or advert flow when online, a
				// toast and the main screen when offline.
				doInBackGround();
				if (Utils.isNetworkAvailable(AppStartActivity.this)) {
					GuidanceLoading();
				} else {
					Utils.makeToastAndShow(AppStartActivity.this, "网络不可用");
					moveToMainActivity();
				}

				// Cache and location start after navigation has been requested, whichever route
				// was taken.
				JCHCache.getInstance(AppStartActivity.this);

				//声明LocationClient类
				mLocationClient = new LocationClient(getApplicationContext());
				// Registered before initLocation starts the client so that fixes reach
				// MyLocationListener.
				mLocationClient.registerLocationListener(myListener); // 注册监听函数
				initLocation();
			}
		}.start();
		countDownTimerStarted = true;
	}


	// 定位
	public LocationClient mLocationClient = null;
	public BDLocationListener myListener = new MyLocationListener();

	/**
	 * Stores the fix as decimal strings under "latitude" and "longitude", then unregisters itself
	 * and stops the client, so one fix is saved per launch.
	 */
	public class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			Log.d(AppStartActivity.class.getName(), "lng is " + location.getLongitude() + " and lat is " + location.getLatitude());
			SPUtils.setString(AppStartActivity.this.getApplicationContext(), "latitude", location.getLatitude() + "");
			SPUtils.setString(AppStartActivity.this.getApplicationContext(), "longitude", location.getLongitude() + "");
			mLocationClient.unRegisterLocationListener(this);
			mLocationClient.stop();
		}
	}

	private void initLocation() {
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式为高精度
		option.setCoorType("bd09ll");//设置返回的定位结果坐标系
		int span = 5000;
		// The listener stops the client after the first fix it stores.
		option.setScanSpan(span);//设置发起定位请求的间隔
		option.setIsNeedAddress(true);//需要地址信息
		option.setOpenGps(true);//使用gps
		option.setLocationNotify(true);//gps有效时输出GPS结果
		option.setIsNeedLocationDescribe(true);//需要位置语义化结果
		option.setIsNeedLocationPoiList(true);//需要POI结果
		option.setIgnoreKillProcess(false);//stop的时候杀死定位进程
		option.SetIgnoreCacheException(false);
		option.setEnableSimulateGps(false);//过滤GPS仿真结果
		mLocationClient.setLocOption(option);

		// The client is started on a separate thread only after its options have been set.
		new Thread(new Runnable() {
			@Override
			public void run() {
				mLocationClient.start();
			}
		}).start();
	}

	@Override
	protected void onDestroy() {
		// Cancelling keeps onFinish from navigating or starting location after the page is gone.
		if (startTimer != null) {
			startTimer.cancel();
		}
		super.onDestroy();
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		requestError(error);
		// A token error leaves the user here with the re-login dialog; every other error moves on
		// to the main screen.
		if (!(error instanceof TokenInvalid)) {
			moveToMainActivity();
		}
	}

	public void requestError(VolleyError error) {
		// Closes any progress dialog and shows a message by error type: timeouts and lost
		// connections get the network message, parse errors a parsing message, token errors the
		// dialog; other types only print the stack trace.
		Utils.closeDialog();
		if (error instanceof TimeoutError) {
			Utils.makeToastAndShow(this, "网络异常,请检查您的网络", 0);
		} else if (error instanceof ParseError) {
			Utils.makeToastAndShow(this, "解析出错", 0);
		} else if (error instanceof TokenInvalid) {
			if (mDialog == null || !mDialog.isShowing()) {
				mDialog = new AlertDialog(this);
				mDialog.setTitle("提示").setMessage("用户登录已失效,请重新登录").setNegativeButtonClickListener("取消", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mDialog.dismiss();
					}
				}).setPositiveButtonClickListener("确定", new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent();
						// Confirming clears the cached user and opens the main screen with
						// tokeninvalid set to true; NEW_TASK is added because the start goes
						// through the base context, not the activity.
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.setClass(getBaseContext(), MainActivity.class);
						intent.putExtra("tokeninvalid", true);
						Message msg = new Message();
						MyApplication.getInstance().setUserInfo(null);
						mDialog.dismiss();
						getBaseContext().startActivity(intent);
						mDialog.dismiss();
					}
				});
				mDialog.show();
			}
		} else if (error instanceof NoConnectionError) {
			Utils.makeToastAndShow(this, "网络异常,请检查您的网络");
		}
		error.printStackTrace();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 缺少权限时, 进入权限配置页面
		if (mPermissionsChecker.lacksPermissions(PERMISSIONS)) {
			startPermissionsActivity();
		} else if (resultHandled) {
			resultHandled = false;
		} else {
			gotMainActivity();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// PERMISSIONS_DENIED from the permissions page closes the start page. PERMISSIONS_GRANTED
		// (0, the same as a back-out) continues as if the permissions were granted.
		if (requestCode == REQUEST_CODE && resultCode == PermissionsActivity.PERMISSIONS_DENIED) {
			finish();
		} else if (requestCode == REQUEST_CODE && resultCode == PermissionsActivity.PERMISSIONS_GRANTED) {
			resultHandled = true;
			gotMainActivity();
		}
	}

	private void startPermissionsActivity() {
		// The result comes back to onActivityResult under REQUEST_CODE.
		PermissionsActivity.startActivityForResult(this, REQUEST_CODE, PERMISSIONS);
	}

	/**
	 * 隐私政策弹窗，不同意则退出应用
	 */
	private void showPrivacy() {
		AlertDialogTools.privacyDialog(this, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The first listener sends the user to the home screen and kills the process; the
				// second records acceptance as the string "true" and starts the launch timer.
				Intent intent = new Intent(Intent.ACTION_MAIN);
				intent.addCategory(Intent.CATEGORY_HOME);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				android.os.Process.killProcess(android.os.Process.myPid());
				finish();
			}
		}, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SPUtils.setString(AppStartActivity.this, "privacy_accepted", "true");
				firstTime2Start();
			}
		});
	}

	/**
	 * 权限允许以后执行操作，未同意隐私政策时先弹窗
	 */
	private void gotMainActivity() {
		String str = SPUtils.getString(this, "privacy_accepted");
		// Boolean.valueOf is true only for "true" in any letter case, so a missing value (null) or
		// any other text shows the privacy dialog again.
		boolean privacy = Boolean.valueOf(str);
		if (!privacy) {
			showPrivacy();
		} else {
			firstTime2Start();
		}
	}
}
