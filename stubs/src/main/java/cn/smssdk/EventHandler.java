// Stand-in for SMSSDK's EventHandler (the SDK is not served by any registry): receives the results of
// SMSSDK's calls (event, result, data).
package cn.smssdk;

public abstract class EventHandler {

    public abstract void afterEvent(int event, int result, Object data);
}
