// Stand-in for WXMediaMessage (com.tencent.mm.sdk.modelmsg, old WeChat SDK), which is not served:
// a message holding a web page object and a thumbnail.
package com.tencent.mm.sdk.modelmsg;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class WXMediaMessage {
    public WXWebpageObject mediaObject;
    public byte[] thumbData;

    public WXMediaMessage(WXWebpageObject mediaObject) {
        this.mediaObject = mediaObject;
    }

    /** Keeps the thumbnail as JPEG bytes. */
    public void setThumbImage(Bitmap thumb) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        thumb.compress(Bitmap.CompressFormat.JPEG, 85, out);
        thumbData = out.toByteArray();
    }
}
