// Stand-in for the EaseMob chat SDK's EMChat (the SDK is not served by any registry):
// the entry point that the application initialises once with its context.
package com.easemob.chat;

import android.content.Context;

public class EMChat {

    private static final EMChat INSTANCE = new EMChat();
    private Context appContext;

    public static EMChat getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        appContext = context.getApplicationContext();
    }

    /** The application context given to init (null before): EMChatManager keeps its chat database there. */
    Context getAppContext() {
        return appContext;
    }
}
