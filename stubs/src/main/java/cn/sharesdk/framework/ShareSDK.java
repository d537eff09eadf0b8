// Stand-in for ShareSDK's ShareSDK (the SDK is not served by any registry): hands out the share platforms
// by name. Nothing is sent anywhere; see Platform.share.
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareSDK {

    private ShareSDK() {
    }

    /** Nothing to set up: there are no app keys or platform clients here. */
    public static void initSDK(Context context) {
    }

    /** The platform with this NAME (QQ, QZone, Wechat, WechatMoments), or null for another name. */
    public static Platform getPlatform(String name) {
        if (QQ.NAME.equals(name)) {
            return new QQ();
        } else if (QZone.NAME.equals(name)) {
            return new QZone();
        } else if (Wechat.NAME.equals(name)) {
            return new Wechat();
        } else if (WechatMoments.NAME.equals(name)) {
            return new WechatMoments();
        }
        return null;
    }
}
