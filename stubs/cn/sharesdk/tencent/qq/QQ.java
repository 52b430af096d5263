// Stand-in for QQ (cn.sharesdk.tencent.qq, ShareSDK 2.x), which is not served:
// only the platform name that ShareSDK.getPlatform takes.
package cn.sharesdk.tencent.qq;

public class QQ {
    public static final String NAME = "QQ";
}
