// Stand-in for SendMessageToWX (com.tencent.mm.sdk.modelmsg, old WeChat SDK), which is not served:
// the request IWXAPI.sendReq takes.
package com.tencent.mm.sdk.modelmsg;

public class SendMessageToWX {
    public static class Req {
        public String transaction;
        public WXMediaMessage message;
        public int scene;
    }
}
