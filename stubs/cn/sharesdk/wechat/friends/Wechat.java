// Stand-in for Wechat (cn.sharesdk.wechat.friends, ShareSDK 2.x), which is not served:
// only the platform name that ShareSDK.getPlatform takes.
package cn.sharesdk.wechat.friends;

public class Wechat {
    public static final String NAME = "Wechat";
}
