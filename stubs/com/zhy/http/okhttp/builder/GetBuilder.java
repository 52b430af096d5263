// Stand-in for okhttputils' GetBuilder (com.zhy.http.okhttp), which no registry serves: params
// go into the query string.
package com.zhy.http.okhttp.builder;

import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

public class GetBuilder extends OkHttpRequestBuilder<GetBuilder> {
    @Override
    protected Request.Builder request() {
        HttpUrl.Builder b = HttpUrl.parse(url).newBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            b.addQueryParameter(e.getKey(), e.getValue());
        }
        return new Request.Builder().url(b.build()).get();
    }
}
