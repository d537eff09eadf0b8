// Stand-in for Baidu push's PushManager: no push server here. startWork marks push as working and binds the
// device: it broadcasts (within the app's package) a channel id, made once and kept in the app's
// SharedPreferences, to the app's PushMessageReceiver.onBind. stopWork marks push as stopped.
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.Random;

public class PushManager {

    private static volatile boolean working;

    private PushManager() {
    }

    public static void startWork(Context context, int loginType, String apiKey) {
        working = true;
        SharedPreferences prefs = context.getSharedPreferences("baidu_push_standin", Context.MODE_PRIVATE);
        String channelId = prefs.getString("channel_id", null);
        if (channelId == null) {
            channelId = String.valueOf(1000000000000000000L + (new Random().nextLong() & Long.MAX_VALUE) % 8000000000000000000L);
            prefs.edit().putString("channel_id", channelId).apply();
        }
        Intent intent = new Intent(PushConstants.ACTION_RECEIVE);
        intent.setPackage(context.getPackageName());
        intent.putExtra(PushConstants.EXTRA_APP_ID, apiKey);
        intent.putExtra(PushConstants.EXTRA_USER_ID, String.valueOf(channelId.hashCode() & Integer.MAX_VALUE));
        intent.putExtra(PushConstants.EXTRA_CHANNEL_ID, channelId);
        context.sendBroadcast(intent);
    }

    public static void stopWork(Context context) {
        working = false;
    }

    public static boolean isPushEnabled(Context context) {
        return working;
    }
}
