/*
 * Gathers analytics data for the app and configures the log collector library. collectAppData
 * builds one UserDateInfo per session from the current user, saved preferences (login time,
 * location), locale, screen size, build info, network type and the first non-loopback IPv4
 * address. It then stores that record through DBManager, which LogCollectService later reads and
 * posts. collectInformation stores one per-screen event record in the same way, and addLogs hands
 * UPLOAD_URL plus event parameters to LogCollector.init. Both collect methods replace the shared
 * static mgr, and the other methods are helpers that produce single fields.
 */
package com.bridador.jch.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;

import com.bridador.jch.app.MyApplication;
import com.bridador.jch.db.logcollect.DBManager;
import com.bridador.jch.db.logcollect.UserDateInfo;
import com.bridador.jch.entity.CollectInfomationEntity;
import com.bridador.jch.entity.UserInfo;
import com.qihoo.linker.logcollector.LogCollector;
import com.qihoo.linker.logcollector.upload.HttpParameters;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import org.apache.http.conn.util.InetAddressUtils;

public class LogUtils {
    public static final String UPLOAD_URL = "http://203.0.113.10:9080/loganalysis/mobi/LogInfo/BrowseInfo";
    /**
     * These static holders are shared across calls, and collectInformation replaces both on every
     * call, so afterwards they hold only the latest record.
     */
    static List<CollectInfomationEntity> collectInfomationEntities = new ArrayList<CollectInfomationEntity>();
    static CollectInfomationEntity collectInfomationEntity = new CollectInfomationEntity();
    public static DBManager mgr;
    /**
     * The context must be an Activity because Metrics casts it, and uuid becomes the row's
     * loginid, which LogCollectService later uses to delete the row once the server accepts it.
     */
    public static void collectAppData(Context context, UUID uuid) {
        mgr = new DBManager(context);
        UserDateInfo userDateInfo = new UserDateInfo();
        List<UserDateInfo> userDateInfos = new ArrayList<UserDateInfo>();
          /*
            userid*/
        if (MyApplication.getInstance().getUserInfo() == null) {
            // Without a logged-in user the row is still recorded, with an empty userid.
            userDateInfo.userid = "";
            UserInfo userInfo = new UserInfo();
            userInfo.setLoginid("");
        } else {
            Log.e("uuid",uuid+"");
              userDateInfo.userid = MyApplication.getInstance().getUserInfo().getUserid();
        }
            /*
            dates
            */
        String login_in_time = SharedPreferencesUtil.getFromFile(context, "login_in_time");
        userDateInfo.setDates(login_in_time);
            /*
            loginid*/
        userDateInfo.setLoginid(uuid.toString());
            /*
            appkey
        */
        userDateInfo.appkey = "";
            /*

            platform             */
        userDateInfo.platform = "";
            /*
            系统
             */
        userDateInfo.system = "1";
            /*
            语言
             */
        Configuration config = context.getResources().getConfiguration();
        Locale locale = config.locale;
        // getLanguage gives the lowercase language code only, e.g. "en" or "zh", without the
        // country.
        userDateInfo.language = locale.getLanguage();
            /*
            设备id
             */
        userDateInfo.deviceid = "";
            /*
            会话id
             */
        userDateInfo.sessionid = "";
            /*
            设备分辨率
             */
        String resolution = Metrics(context);
        // The stored resolution is the pixel count width*height, not "WxH"; a 1080 by 1920 screen
        // gives "2073600".
        userDateInfo.resolution = resolution;
            /*
            设备
             */
        userDateInfo.device = Build.MODEL + "";
            /*
            设备版本
             */
        userDateInfo.version = Build.VERSION.RELEASE;
            /*
            登陆网络
             */
        String network = getNetWorkType.getType(context);
        userDateInfo.network = network;
            /*
            是否越狱
             */
        userDateInfo.isjailbroken = "0";
            /*
            IP
             */
        String ip = getLocalHostIp();
        userDateInfo.ip = ip;
            /*
            渠道
             */
        String ChannelName = "";
        userDateInfo.channel = ChannelName;
            /*
            省ID
             */
        String provinceid = SharedPreferencesUtil.getFromFile(context, Utils.location_province);
        userDateInfo.provinceid = provinceid;
            /*
            市Id
             */
        String cityid = SharedPreferencesUtil.getFromFile(context, Utils.location_city_key);
        userDateInfo.cityid = cityid;
            /*
            纬度
             */
        String latitude = SharedPreferencesUtil.getFromFile(context, Utils.location_lat);
        userDateInfo.latitude = latitude;
            /*
            经度
             */
        String longitude = SharedPreferencesUtil.getFromFile(context, Utils.location_lon);
        userDateInfo.longitude = longitude;
            /*
            消息id
             */
        userDateInfo.messageid = "";
            /*
            子设备id
             */
        userDateInfo.subdeviceid = "";
            /*
            SDK版本号
             */
        userDateInfo.sdk_version = getAndroidOSVersion() + "";
        // Every row collected here starts with this same fixed timestamp, written in the
        // yyyy-MM-dd HH:mm:ss form that getTime also uses.
        userDateInfo.logoutTime = "1900-01-01 00:00:00";
        userDateInfos.add(userDateInfo);
        // Wrapped in a one-element list because insertAppDatas takes a list.
        mgr.insertAppDatas(userDateInfos);

    }

    private static String getIp(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiinfo = wifiManager.getConnectionInfo();
        int ipAddr = wifiinfo.getIpAddress();
        String ipStr = String.format("%d.%d.%d.%d", (ipAddr & 0xff), (ipAddr >> 8 & 0xff), (ipAddr >> 16 & 0xff),
                (ipAddr >> 24 & 0xff));//获取wifi地址
        return ipStr;
    }


    /**
     * Scans interfaces and their addresses in enumeration order and returns the first one that is
     * neither loopback nor IPv4-invalid, so IPv6 addresses are skipped. It returns "" when none
     * matches or when listing interfaces throws SocketException.
     */
    public static String getLocalHostIp() {
        String ipaddress = "";
        try {
            Enumeration<NetworkInterface> en = NetworkInterface
                    .getNetworkInterfaces();
            // 遍历所用的网络接口
            while (en.hasMoreElements()) {
                // 得到每一个网络接口绑定的所有ip
                NetworkInterface nif = en.nextElement();
                Enumeration<InetAddress> inet = nif.getInetAddresses();
                // 遍历每一个接口绑定的所有ip
                while (inet.hasMoreElements()) {
                    InetAddress ip = inet.nextElement();
                    if (!ip.isLoopbackAddress()
                            && InetAddressUtils.isIPv4Address(ip
                            .getHostAddress())) {
                        ipaddress = ip.getHostAddress();
                        return ipaddress;
                    }
                }
            }
        } catch (SocketException e) {
            Log.e("localip", "获取本地ip地址失败");
            e.printStackTrace();
        }
        return ipaddress;
    }

    public static int getAndroidOSVersion() {
        int osVersion = 0;
        try {
            // Build.VERSION.SDK is a string, so it is parsed here; if parsing fails, 0 is
            // returned.
            osVersion = Integer.valueOf(Build.VERSION.SDK);
        } catch (NumberFormatException e) {

        }
        return osVersion;
    }

    /**
     * Returns null when ctx is null, when no package manager or meta-data is available, or when
     * the package lookup throws NameNotFoundException; otherwise it returns the meta-data string
     * read below.
     */
    public static String getChannelName(Activity ctx) {
        if (ctx == null) {
            return null;
        }
        String channelName = null;
        try {
            PackageManager packageManager = ctx.getPackageManager();
            if (packageManager != null) {
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(ctx.getPackageName(),
                        PackageManager.GET_META_DATA);
                if (applicationInfo != null) {
                    if (applicationInfo.metaData != null) {
                        channelName = applicationInfo.metaData.getString("");
                    }
                }
            }

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return channelName;
    }

    public static String Metrics(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        // This cast throws ClassCastException for a non-Activity context such as the application
        // context, so callers must pass an Activity.
        Activity activity = (Activity) context;
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics); //获取分辨率
        int width = metrics.widthPixels;  //宽
        int height = metrics.heightPixels;
        int m = width * height;
        return m + "";
    }

    public static String getTime() {
        // The pattern uses the device's default locale and time zone and produces, for example,
        // "2024-05-01 13:45:09" style strings.
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String date = sDateFormat.format(new Date());
        return date;
    }

    /**
     * Each call writes exactly one event row; its loginid is read from the saved "uuid"
     * preference.
     */
    public static void collectInformation(Context context, String eventid, String activityName, String starttime, String endtime, String servertime, String loginid) {
        mgr = new DBManager(context);
        // A fresh entity and list are created each time so earlier records are not inserted again.
        collectInfomationEntity = new CollectInfomationEntity();
        collectInfomationEntities = new ArrayList<CollectInfomationEntity>();
        collectInfomationEntity.setEvent(eventid);
        collectInfomationEntity.setAcitivty(activityName);
        collectInfomationEntity.setStarttime(starttime);
        collectInfomationEntity.setEndtime(endtime);
        collectInfomationEntity.setServertime(servertime);
        collectInfomationEntity.setLoginid(SharedPreferencesUtil.getFromFile(context, "uuid"));
        collectInfomationEntities.add(collectInfomationEntity);
        mgr.insertCollectInformation(collectInfomationEntities);
    }

    public static void addLogs(
            String loginid,
            String eventid,
            String starttime,
            String endtime,
            String servertime,
            String activityName,
            String latitude,
            String longitude, Context context) {
        // These name/value pairs are passed with UPLOAD_URL to LogCollector.init below, so each
        // call re-initializes the collector with the latest event's values.
        HttpParameters params = new HttpParameters();
        params.add("loginid", loginid);
        params.add("eventid", eventid);
        params.add("starttime", starttime);
        params.add("endtime", endtime);
        params.add("servertime", servertime);
        params.add("activityName", activityName);
        params.add("latitude", latitude);
        params.add("longitude", longitude);
        // if true, print some useful message on screen.
        boolean isDebug = false;
        LogCollector.setDebugMode(isDebug);
        // Init the log collector SDK
        LogCollector.init(context, UPLOAD_URL, params);
    }
}
