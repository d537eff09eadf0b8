/*
 * Receives the advice broadcast and calls the listener's getAdvices when the data extra is "20".
 */
package com.bridador.jch.reciver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class GetAdvicesReceiver extends BroadcastReceiver {
    public interface refreshListener
    {
        void getAdvices();
    }
    private refreshListener listener;
    /**
     * onReceive does not check the action; matching it is left to the code that registers the
     * receiver.
     */
    public static final String ACTION_NAME="com.getadvice.action";

    public GetAdvicesReceiver(refreshListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        System.out.println("咨询 "+" 完成的广播");
        if (listener==null)
        {
            return;
        }
        // A null intent keeps the empty string and a missing extra gives null; neither equals
        // "20", so nothing is called.
        String data="";
        if (intent!=null)
        {
            data=intent.getStringExtra("data");
        }
        if ("20".equals(data))
        {
            listener.getAdvices();
        }
    }
}
