// Stand-in for ShareSDK (cn.sharesdk.framework, ShareSDK 2.x), which is not served and whose share
// service can't be reached here; it answers as on a phone without the WeChat/QQ apps (see Platform).
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
    /** Nothing to set up: no platform client can be reached here. */
    public static void initSDK(Context context) {
    }

    public static Platform getPlatform(Context context, String name) {
        return new Platform(name);
    }
}
