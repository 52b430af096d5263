/*
 * Walks the XML stream with a pull parser and copies the text of each version, url and description
 * start tag into a new UpdataInfo, skipping all other events. Parser and stream errors go to the
 * caller.
 */
package com.rd.update;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;

/**
 * Reads the version file: &lt;update&gt;&lt;version/&gt;&lt;url/&gt;&lt;description/&gt;&lt;/update&gt;.
 */
public class UpdataInfoParser {

    public static UpdataInfo getUpdataInfo(InputStream is) throws Exception {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(is, "utf-8");
        UpdataInfo info = new UpdataInfo();
        // Tags match by name at any depth; a repeated tag overwrites the earlier value. An empty
        // document gives an info with all fields null.
        for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
            if (type != XmlPullParser.START_TAG) {
                continue;
            }
            if ("version".equals(parser.getName())) {
                // nextText leaves the parser on the end tag, so next() moves on to the following
                // event.
                info.setVersion(parser.nextText());
            } else if ("url".equals(parser.getName())) {
                info.setUrl(parser.nextText());
            } else if ("description".equals(parser.getName())) {
                info.setDescription(parser.nextText());
            }
        }
        return info;
    }
}
