// Stand-in for the EaseMob chat SDK's EMEventListener (the SDK is not served by any registry): told of
// chat events (a new message) on the main thread; see EMChatManager.registerEventListener.
package com.easemob;

import com.easemob.chat.EMNotifierEvent;

public interface EMEventListener {

    void onEvent(EMNotifierEvent event);
}
