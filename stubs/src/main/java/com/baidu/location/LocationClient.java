// Stand-in for Baidu location's LocationClient, acting as the device: start() delivers a fix read from the
// Java system properties baidu.location.latitude / baidu.location.longitude (default 39.915, 116.404) to
// the registered listeners on the main looper, again every scanSpan ms (when scanSpan >= 1000) until stop().
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {

    static final double DEFAULT_LATITUDE = 39.915;
    static final double DEFAULT_LONGITUDE = 116.404;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<>();
    private volatile LocationClientOption option = new LocationClientOption();
    private volatile boolean started;

    private final Runnable deliver = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            BDLocation location = new BDLocation(
                    property("baidu.location.latitude", DEFAULT_LATITUDE),
                    property("baidu.location.longitude", DEFAULT_LONGITUDE));
            for (BDLocationListener listener : listeners) {
                listener.onReceiveLocation(location);
            }
            int span = option.scanSpan;
            if (span >= 1000 && started) {
                handler.postDelayed(this, span);
            } else {
                started = false;
            }
        }
    };

    /**
     * The context is ignored in this stub, unlike Baidu's LocationClient, which keeps and uses the
     * context it is given.
     */
    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public synchronized void start() {
        if (started) {
            return;
        }
        started = true;
        handler.post(deliver);
    }

    public synchronized void stop() {
        started = false;
        handler.removeCallbacks(deliver);
    }

    private static double property(String key, double fallback) {
        try {
            String value = System.getProperty(key);
            return value == null ? fallback : Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
