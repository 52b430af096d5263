// Stand-in for IWXAPI (com.tencent.mm.sdk.openapi, old WeChat SDK), which is not served: the calls
// the app makes on the WeChat API object (see WXAPIFactory).
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

public interface IWXAPI {
    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    boolean sendReq(SendMessageToWX.Req req);
}
