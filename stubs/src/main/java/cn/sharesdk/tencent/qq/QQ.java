// Stand-in for ShareSDK's QQ platform (the SDK is not served by any registry); see Platform.share.
package cn.sharesdk.tencent.qq;

import cn.sharesdk.framework.Platform;

public class QQ extends Platform {

    public static final String NAME = "QQ";
}
