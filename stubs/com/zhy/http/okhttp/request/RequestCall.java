// Stand-in for okhttputils' RequestCall (com.zhy.http.okhttp), which no registry serves: sends
// the built request with okhttp3 and hands the outcome to the callback on the main thread.
package com.zhy.http.okhttp.request;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class RequestCall {
    private final Request request;
    private long connTimeOut;

    public RequestCall(Request request) {
        this.request = request;
    }

    public RequestCall connTimeOut(long millis) {
        connTimeOut = millis;
        return this;
    }

    public <T> void execute(final Callback<T> callback) {
        OkHttpClient client = OkHttpUtils.getInstance().getOkHttpClient();
        if (connTimeOut > 0) {
            client = client.newBuilder().connectTimeout(connTimeOut, TimeUnit.MILLISECONDS).build();
        }
        // A null callback throws here, whereas okhttputils replaces a null callback with a default
        // that does nothing.
        callback.onBefore(request);
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(callback, call, e, null);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("request failed, response code is: " + response.code());
                    }
                    deliver(callback, call, null, callback.parseNetworkResponse(response));
                } catch (Exception e) {
                    deliver(callback, call, e, null);
                } finally {
                    response.close();
                }
            }
        });
    }

    private static <T> void deliver(final Callback<T> callback, final Call call, final Exception e, final T result) {
        OkHttpUtils.getInstance().getDelivery().post(new Runnable() {
            @Override
            public void run() {
                if (e != null) {
                    callback.onError(call, e);
                } else {
                    callback.onResponse(result);
                }
                callback.onAfter();
            }
        });
    }
}
