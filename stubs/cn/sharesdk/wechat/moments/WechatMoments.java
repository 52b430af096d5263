// Stand-in for WechatMoments (cn.sharesdk.wechat.moments, ShareSDK 2.x), which is not served:
// only the platform name that ShareSDK.getPlatform takes.
package cn.sharesdk.wechat.moments;

public class WechatMoments {
    public static final String NAME = "WechatMoments";
}
