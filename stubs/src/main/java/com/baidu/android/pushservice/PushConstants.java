// Stand-in for Baidu push's PushConstants: the login type startWork takes, and the broadcast action by
// which PushManager reaches the app's PushMessageReceiver (its manifest intent-filter names this action).
// A pushed message reaches the receiver by the same broadcast, carrying EXTRA_PUSH_MESSAGE (the message
// text) and EXTRA_CUSTOM_CONTENT; sending it is the push service's part (no push server here).
package com.baidu.android.pushservice;

public class PushConstants {

    public static final int LOGIN_TYPE_API_KEY = 0;

    public static final String ACTION_RECEIVE = "com.baidu.android.pushservice.action.RECEIVE";

    static final String EXTRA_APP_ID = "appid";
    static final String EXTRA_USER_ID = "user_id";
    static final String EXTRA_CHANNEL_ID = "channel_id";
    public static final String EXTRA_PUSH_MESSAGE = "message";
    public static final String EXTRA_CUSTOM_CONTENT = "custom_content";

    private PushConstants() {
    }
}
