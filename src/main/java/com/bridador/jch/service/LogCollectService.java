/*
 * Runs as a started, unbound Android service that sends locally stored session records to the
 * server and then keeps log files uploading. On creation it loads the pending UserDateInfo rows
 * through DBManager. Unless the network type is "2g", it posts each row with WebUtils.doPost and
 * deletes that row once the server answers with status 0. It then starts a Timer that calls
 * uploadLogFile at once and then every hour. onDestroy cancels that timer, which exists only when
 * the non-2g branch ran.
 */
package com.bridador.jch.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.android.volley.Response;
import com.bridador.jch.db.logcollect.CollectDateRequest;
import com.bridador.jch.db.logcollect.CollectDateResponse;
import com.bridador.jch.db.logcollect.DBManager;
import com.bridador.jch.db.logcollect.UserDateInfo;
import com.bridador.jch.entity.CollectInfomationEntity;
import com.bridador.jch.utils.Utils;
import com.bridador.jch.utils.WebUtils;
import com.bridador.jch.utils.getNetWorkType;
import com.qihoo.linker.logcollector.LogCollector;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class LogCollectService extends Service {
    Handler handler;
    List<UserDateInfo> userDateInfos;
    List<CollectInfomationEntity> collectInfomationEntities;
    Timer timer;

    @Override
    public IBinder onBind(Intent arg0) {

        // Returning null means clients cannot bind; the service only works through being started,
        // with all work kicked off in onCreate.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Declared final because each anonymous response listener captures it to delete rows
        // later, after onCreate has returned.
        final DBManager manager = new DBManager(getApplicationContext());
        userDateInfos = manager.query();

        collectInfomationEntities = manager.queryInformation();

        // Calling equals on the constant means a null network type counts as "not 2g" instead of
        // throwing, so uploads and the timer still start.
        if (!"2g".equals(getNetWorkType.getType(getApplicationContext()))) {
            for (final UserDateInfo userDateInfo : userDateInfos) {
                CollectDateRequest request = new CollectDateRequest(new Response.Listener<CollectDateResponse>() {
                    @Override
                    public void onResponse(CollectDateResponse response) {
                        // Only status 0 removes the row; any other status, or a failed request
                        // (the error listener is null), leaves it in the database so the next
                        // onCreate query sends it again.
                        if (response.getStatus() == 0) {
                            // Rows are matched by loginid, which LogUtils.collectAppData fills
                            // from the per-session UUID, so only the acknowledged session is
                            // removed.
                            manager.delete("userDateInfo", "loginid=?", new String[]{userDateInfo.getLoginid()});
                        }
                    }
                }, null);

                request.setHandleCustomErr(false);
                request.setUserid(userDateInfo.getUserid());
                request.setDates(userDateInfo.getDates());
                request.setAppkey(userDateInfo.getAppkey());
                request.setPlatform(userDateInfo.getPlatform());
                request.setSystem(userDateInfo.getSystem());
                request.setLanguage(userDateInfo.getLanguage());
                request.setDeviceid(userDateInfo.getDeviceid());
                request.setSessionid(userDateInfo.getSessionid());
                request.setResolution(userDateInfo.getResolution());
                request.setDevice(userDateInfo.getDevice());
                request.setVersion(userDateInfo.getVersion());
                request.setNetwork(userDateInfo.getNetwork());
                // The + "" turns the value into its string form for the request setter.
                request.setIsjailbroken(userDateInfo.getIsjailbroken() + "");
                request.setIp(userDateInfo.getIp());
                request.setChannel(userDateInfo.getChannel());
                request.setProvinceid(userDateInfo.getProvinceid());
                request.setCityid(userDateInfo.getCityid());
                request.setLatitude(userDateInfo.getLatitude());
                request.setLongitude(userDateInfo.getLongitude());
                request.setMessageid(userDateInfo.getMessageid());
                request.setSubdeviceid(userDateInfo.getSubdeviceid());
                request.setSdk_version(userDateInfo.getSdk_version());
                request.setLoginid(userDateInfo.getLoginid());
                request.setLogoutTime(userDateInfo.getLogoutTime());
                WebUtils.doPost(request);
            }
            timer = new Timer();
            // A period of 3600000 ms is one hour and the delay of 0 makes the first upload
            // immediate; run executes on the Timer's own background thread, not the main thread.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    uploadLogFile();
                }
            }, 0, 3600000);
        }
    }


    private void uploadLogFile() {
        boolean isWifiOnly = false;
        if (Utils.isNetworkAvailable(this)) {
            isWifiOnly = true;
        } else {
            isWifiOnly = false;
        }
        // The flag passed to LogCollector.upload is true whenever Utils.isNetworkAvailable reports
        // a network, and false otherwise.
        LogCollector.upload(isWifiOnly);
    }

    @Override
    public void onDestroy() {
        // The timer stays null when onCreate saw a "2g" network, so the null check avoids a
        // NullPointerException.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }
}
