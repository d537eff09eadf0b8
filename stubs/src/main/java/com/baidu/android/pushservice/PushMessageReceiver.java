// Stand-in for Baidu push's PushMessageReceiver: a BroadcastReceiver (declared in the manifest with
// PushConstants.ACTION_RECEIVE) whose onBind gets the channel id after PushManager.startWork, and whose
// onMessage gets each pushed message (the same broadcast with PushConstants.EXTRA_PUSH_MESSAGE).
package com.baidu.android.pushservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (PushConstants.ACTION_RECEIVE.equals(intent.getAction()) && intent.hasExtra(PushConstants.EXTRA_PUSH_MESSAGE)) {
            onMessage(context, intent.getStringExtra(PushConstants.EXTRA_PUSH_MESSAGE),
                    intent.getStringExtra(PushConstants.EXTRA_CUSTOM_CONTENT));
        } else if (PushConstants.ACTION_RECEIVE.equals(intent.getAction())) {
            onBind(context, 0, intent.getStringExtra(PushConstants.EXTRA_APP_ID),
                    intent.getStringExtra(PushConstants.EXTRA_USER_ID),
                    intent.getStringExtra(PushConstants.EXTRA_CHANNEL_ID), "");
        }
    }

    /** errorCode 0 means the device is bound; channelId is what the app uploads to its server. */
    public abstract void onBind(Context context, int errorCode, String appid, String userId, String channelId,
                                String requestId);

    /** A message pushed to this device: its text and the custom content sent with it. */
    public abstract void onMessage(Context context, String message, String customContentString);
}
