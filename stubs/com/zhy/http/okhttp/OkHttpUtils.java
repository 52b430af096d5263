// Stand-in for okhttputils (com.zhy.http.okhttp), which no registry serves: the members the app
// calls, over the served okhttp3. Requests go out for real; callbacks run on the main thread.
package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.builder.PostStringBuilder;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class OkHttpUtils {
    private static OkHttpUtils instance;
    private OkHttpClient client = new OkHttpClient();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized OkHttpUtils getInstance() {
        if (instance == null) {
            instance = new OkHttpUtils();
        }
        return instance;
    }

    public static GetBuilder get() {
        return new GetBuilder();
    }

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    public static PostStringBuilder postString() {
        return new PostStringBuilder();
    }

    public OkHttpClient getOkHttpClient() {
        return client;
    }

    public Handler getDelivery() {
        return handler;
    }

    public void setConnectTimeout(long timeout, TimeUnit unit) {
        client = client.newBuilder().connectTimeout(timeout, unit).build();
    }

    public void setReadTimeout(long timeout, TimeUnit unit) {
        client = client.newBuilder().readTimeout(timeout, unit).build();
    }

    public void setWriteTimeout(long timeout, TimeUnit unit) {
        client = client.newBuilder().writeTimeout(timeout, unit).build();
    }
}
