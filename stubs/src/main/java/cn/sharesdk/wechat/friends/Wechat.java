// Stand-in for ShareSDK's Wechat platform (the SDK is not served by any registry); see Platform.share.
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {

    public static final String NAME = "Wechat";
}
