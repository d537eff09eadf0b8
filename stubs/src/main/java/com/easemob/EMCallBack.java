// Stand-in for the EaseMob chat SDK's EMCallBack (the SDK is not served by any registry): the outcome of
// EMChatManager.login and sendMessage, reported on the main thread.
package com.easemob;

public interface EMCallBack {

    void onSuccess();

    /** code: the replacement server's status (1 failed, 4 chat login expired), or -1 when it can't be reached. */
    void onError(int code, String message);

    void onProgress(int progress, String status);
}
