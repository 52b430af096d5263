/*
 * Parses a small update XML from a byte stream with getUpdataInfo and checks the version, url and
 * description it yields.
 */
package com.rd.update;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class UpdataInfoParserTest {

    @Test
    public void readsTheVersionFile() throws Exception {
        String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<update><version>1.2</version>"
                + "<url>http://127.0.0.1/download/hua10_v1.2.apk</url><description>修复已知问题 &amp; 提速</description></update>\n";
        UpdataInfo info = UpdataInfoParser.getUpdataInfo(new ByteArrayInputStream(xml.getBytes("UTF-8")));
        assertEquals("1.2", info.getVersion());
        assertEquals("http://127.0.0.1/download/hua10_v1.2.apk", info.getUrl());
        // The &amp; entity in the XML comes back as a plain &, so the parser decodes entities in
        // text.
        assertEquals("修复已知问题 & 提速", info.getDescription());
    }
}
