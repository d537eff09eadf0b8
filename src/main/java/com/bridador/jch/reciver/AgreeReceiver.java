/*
 * Receives the agree broadcast and turns its data extra into a listener call: "1" calls afterAgree
 * and "2" calls refreshNums.
 */
package com.bridador.jch.reciver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AgreeReceiver extends BroadcastReceiver {
    private AgreeListener listener;
    /**
     * onReceive never checks the intent action, so filtering on this string is left to whoever
     * registers the receiver.
     */
    public static final String ACTION_NAME = "com.AGREE_ACTION";
    private UpDateListener mUpDateListener;


    public AgreeReceiver(AgreeListener listener) {
        this.listener = listener;

    }
    public AgreeReceiver(UpDateListener listener) {
        this.mUpDateListener = listener;

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        System.out.println("接收被别人点击 同意 完成的广播");
        // Only the AgreeListener is consulted here; when it is null the broadcast is ignored.
        if (listener == null) {
            return;
        }
        String data = "";
        if (intent != null) {
            data = intent.getStringExtra("data");
        }

        // A missing extra gives null, and null or any other value matches neither branch, so
        // nothing is called.
        if ("1".equals(data)) {
            listener.afterAgree();
        }

        else if ("2".equals(data)) {
            listener.refreshNums();
        }
    }

    public interface AgreeListener {
        void afterAgree();

        void refreshNums();
    }
    public interface UpDateListener {
        void getDate(String data);
    }


}
