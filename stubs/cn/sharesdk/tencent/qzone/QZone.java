// Stand-in for QZone (cn.sharesdk.tencent.qzone, ShareSDK 2.x), which is not served:
// only the platform name that ShareSDK.getPlatform takes.
package cn.sharesdk.tencent.qzone;

public class QZone {
    public static final String NAME = "QZone";
}
