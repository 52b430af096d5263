package com.rd.hua10;

import android.content.Context;

import com.qiniu.android.http.ResponseInfo;
import com.rd.hua10.util.QnUploadHelper;
import com.rd.hua10.util.SharedPreferencesUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import server.Backend;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class UploadTest {
    private final byte[] bytes = "a picture's bytes \u0000\u00ff".getBytes();

    private File picture() throws Exception {
        File file = File.createTempFile("pic", ".png");
        Files.write(file.toPath(), bytes);
        return file;
    }

    private static byte[] get(String url) throws Exception {
        InputStream in = new URL(url).openStream();
        byte[] b = in.readAllBytes();
        in.close();
        return b;
    }

    @Test
    public void formUploadPostsFieldsAndFile() throws Exception {
        Backend backend = TestServer.start();
        Map<String, String> text = new HashMap<String, String>();
        text.put("nickname", "小明");
        text.put("mobile", "13800000001");
        String body = UploadUtils.formUpload(backend.url() + "hua10_upload_pic", text,
                Collections.singletonMap("pic", picture().getPath()));
        JSONObject json = new JSONObject(body);
        assertEquals("000", json.getString("code"));
        assertArrayEquals(bytes, get(json.getString("data")));
    }

    @Test
    public void qiniuUploadGoesWhereTheSettingsSay() throws Exception {
        Backend backend = TestServer.start();
        Context ctx = RuntimeEnvironment.getApplication();
        QnUploadHelper.init();
        assertEquals(backend.url() + "qiniu/", QnUploadHelper.link);
        final String[] result = new String[1];
        QnUploadHelper.UploadCallBack callBack = new QnUploadHelper.UploadCallBack() {
            @Override
            public void success(String key) {
                result[0] = key;
            }

            @Override
            public void fail(String key, ResponseInfo info) {
                result[0] = "fail " + info.statusCode;
            }
        };
        Callable<Boolean> done = new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return result[0] != null;
            }
        };
        QnUploadHelper.uploadPic(picture().getPath(), "work1.png", callBack);
        TestServer.await(done);
        assertEquals("work1.png", result[0]);
        assertArrayEquals(bytes, get(QnUploadHelper.link + "work1.png"));

        SharedPreferencesUtils.setParam(ctx, "qn_token", ctx.getString(R.string.qn_token).replace("standin-sign", "other-sign"));
        QnUploadHelper.init();
        result[0] = null;
        QnUploadHelper.uploadPic(picture().getPath(), "work2.png", callBack);
        TestServer.await(done);
        assertEquals("fail 401", result[0]);
    }
}
