// Stand-in for ShareSDK's QZone platform (the SDK is not served by any registry); see Platform.share.
package cn.sharesdk.tencent.qzone;

import cn.sharesdk.framework.Platform;

public class QZone extends Platform {

    public static final String NAME = "QZone";
}
