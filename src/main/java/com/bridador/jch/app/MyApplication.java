/*
 * Application subclass that sets up the networking, chat and image-loading libraries once at
 * process start and publishes itself through a static instance. Other code reaches shared session
 * state through getInstance, including user info, status info, the main handler and cached lists.
 * Chat credentials are not stored here but passed through to the shared hxSDKHelper. It also
 * builds a user-agent string from the WebView or system agent, the app version and the stored
 * coordinates.
 */
package com.bridador.jch.app;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.support.multidex.MultiDex;
import android.util.Log;
import android.webkit.WebSettings;

import com.easemob.chat.EMChat;
import com.google.gson.Gson;
import com.bridador.jch.DemoHXSDKHelper;
import com.bridador.jch.entity.AreaModel;
import com.bridador.jch.entity.InformationProfessionEntity;
import com.bridador.jch.entity.ProjectStageEntity;
import com.bridador.jch.entity.SpecialtyEntity;
import com.bridador.jch.entity.StatusInfo;
import com.bridador.jch.entity.User;
import com.bridador.jch.entity.UserInfo;
import com.bridador.jch.fragment.MainActivity;
import com.bridador.jch.network.VolleyManager;
import com.bridador.jch.utils.SPUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.litepal.LitePalApplication;

/**
 * 自定义Application类
 *
 */
public class MyApplication extends LitePalApplication {

    /**
     * Static, so the contents last for the whole process and are shared by all callers.
     */
    public static Map<String, String> CityMap = new HashMap<>();
    public static List<AreaModel> CityList;
    public static String ID = "id";
    public static String JSONSTRING = "jsonstring";
    public static String TAG = "tag";
    private Gson gson = new Gson();
    /**
     * Stays null until onCreate runs; setInstance can replace it.
     */
    public static MyApplication instance;
    public static int SW;
    public static int SH;
    /**
     * Created when the class loads, before onCreate, but it only receives a context once onInit
     * runs.
     */
    public static DemoHXSDKHelper hxSDKHelper = new DemoHXSDKHelper();
    public List<ProjectStageEntity> stageList = new ArrayList<ProjectStageEntity>();
    public List<InformationProfessionEntity> professionList = new ArrayList<InformationProfessionEntity>();
    public List<SpecialtyEntity> specialtyList=new ArrayList<>();
    public static Context applicationContext;
    public static String currentUserNick = "";
    public List<Map<String, String>> lists = new ArrayList<Map<String, String>>();
    public StatusInfo statusinfo;
    public UserInfo userInfo;
    /**
     * Set from outside through setMyHandler; it stays null until then.
     */
    public MainActivity.MyHandlers myHandler;
    private long pageTime;

    @Override
    public void onCreate() {
        // LitePal's own setup in the superclass runs first.
        super.onCreate();
        // The Volley manager is initialised before the static instance is published.
        VolleyManager.init(this);
        instance = this;
        applicationContext = this;
        // Must follow the assignment above, because it receives applicationContext.
        hxSDKHelper.onInit(applicationContext);
        // writeDebugLogs makes the image loader log its work.
        ImageLoaderConfiguration imageloaderConfiguration = new ImageLoaderConfiguration.Builder(this).writeDebugLogs().build();
        ImageLoader.getInstance().init(imageloaderConfiguration);
        EMChat.getInstance().init(this);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        //解决方法数超过64K的问题
        MultiDex.install(base);
    }

    /**
     * Returns null if called before onCreate.
     */
    public static MyApplication getInstance() {
        return instance;
    }

    public long getPageTime() {
        return pageTime;
    }

    public void setPageTime(long pageTime) {
        this.pageTime = pageTime;
    }

    public MainActivity.MyHandlers getMyHandler() {
        return myHandler;
    }

    public void setMyHandler(MainActivity.MyHandlers myHandler) {
        this.myHandler = myHandler;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }
    public static void setInstance(MyApplication instance) {
        MyApplication.instance = instance;
    }
    public StatusInfo getStatusinfo() {
        return statusinfo;
    }
    public void setStatusinfo(StatusInfo info) {
        this.statusinfo = info;
    }
    /**
     * The contact list and HX id, password and setters all delegate to hxSDKHelper.
     */
    public Map<String, User> getContactList() {
        return hxSDKHelper.getContactList();
    }
    public String getUserName() {
        return hxSDKHelper.getHXId();
    }
    public String getPassword() {
        return hxSDKHelper.getPassword();
    }

    public void setUserName(String username) {
        hxSDKHelper.setHXId(username);
    }

    public void setPassword(String pwd) {
        hxSDKHelper.setPassword(pwd);
    }

    /**
     * Uses the WebView agent when it is present and not empty; otherwise it falls back to the
     * system http.agent property.
     */
    private String getUserAgent() {
        String userAgent;
        userAgent = getWebViewUserAgent();
        if (userAgent == null || "".equals(userAgent)) {
            userAgent = getSystemUserAgent();
        }
        return userAgent;
    }

    private String getWebViewUserAgent() {
        String userAgent = null;
        // WebSettings.getDefaultUserAgent needs API 17, so older devices return null here and take
        // the system fallback.
        if (Build.VERSION.SDK_INT < 17) {
            return userAgent;
        }

        // Any exception is logged and leaves null, which also triggers the fallback.
        try {
            userAgent = WebSettings.getDefaultUserAgent(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return userAgent;
    }

    /**
     * 获取手机系统 useragent
     */
    private String getSystemUserAgent() {
        Properties properties = System.getProperties();
        // System properties return null when the key is absent.
        String userAgent = properties.getProperty("http.agent");
        return userAgent;
    }

    public String getLatitude() {
        return SPUtils.getString(this,"latitude");
    }

    public String getLongitude() {
        return SPUtils.getString(this,"longitude");
    }

    /**
     * 获取当前应用的版本
     */
    public String getAppVersion() {
        // Stays "RCH:--" if the package lookup fails; for example, a versionName of 2.1 gives
        // "RCH:2.1".
        String versionName = "RCH:--";
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName = packageInfo.versionName;
            versionName = "RCH:"+versionName;
        } catch (Exception e) {
            Log.e(getClass().getName(), e.getMessage());
        }
        return versionName;
    }

    public String getAppUserAgent(){
        // Result shape is "<agent> ;RCH:2.1 longitude:<lng>,latitude:<lat>"; a null part appears
        // as the text "null" through string concatenation.
        String appUserAgent = getUserAgent()+" ;"+getAppVersion();
        String lat = getLatitude();
        String lng = getLongitude();
        appUserAgent += " longitude:"+lng+",latitude:"+lat;
        return appUserAgent;
    }
}
