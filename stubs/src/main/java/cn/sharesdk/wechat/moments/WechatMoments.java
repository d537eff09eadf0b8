// Stand-in for ShareSDK's WechatMoments platform (the SDK is not served by any registry); see Platform.share.
package cn.sharesdk.wechat.moments;

import cn.sharesdk.framework.Platform;

public class WechatMoments extends Platform {

    public static final String NAME = "WechatMoments";
}
