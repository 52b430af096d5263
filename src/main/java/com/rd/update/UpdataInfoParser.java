package com.rd.update;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;

/** Reads app/version_android.xml: &lt;update&gt;&lt;version/&gt;&lt;url/&gt;&lt;description/&gt;&lt;/update&gt;. */
public class UpdataInfoParser {

    public static UpdataInfo getUpdataInfo(InputStream is) throws Exception {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(is, "utf-8");
        UpdataInfo info = new UpdataInfo();
        for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
            if (type != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            if ("version".equals(name)) {
                info.setVersion(parser.nextText());
            } else if ("url".equals(name)) {
                info.setUrl(parser.nextText());
            } else if ("description".equals(name)) {
                info.setDescription(parser.nextText());
            }
        }
        return info;
    }
}
