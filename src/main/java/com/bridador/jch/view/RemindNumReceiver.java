/*
 * Turns a broadcast into a callback: onReceive logs, ignores the intent's content, and calls
 * onComplete on the listener passed to the constructor.
 */
package com.bridador.jch.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 接收完成广播，并通知监听器
 */

public class RemindNumReceiver extends BroadcastReceiver {
    public  static  final  String ACTION_NAME = "com.bridador.jch.view";

    private RemindNumListener listener;

    public RemindNumReceiver(RemindNumListener listener){
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        System.out.println("接收完成的广播");
        // A null listener leaves the broadcast with only the log line.
        if (listener ==null)return ;
        listener.onComplete();
    }

    public interface RemindNumListener{
        void onComplete();
    }
}
