// Stand-in for WXWebpageObject (com.tencent.mm.sdk.modelmsg, old WeChat SDK), which is not served:
// the link of a web page message.
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject {
    public String webpageUrl;
}
