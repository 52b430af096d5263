// Stand-in for okhttputils' PostStringBuilder (com.zhy.http.okhttp), which no registry serves:
// posts the given text with the given media type.
package com.zhy.http.okhttp.builder;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public class PostStringBuilder extends OkHttpRequestBuilder<PostStringBuilder> {
    private String content;
    private MediaType mediaType;

    public PostStringBuilder content(String content) {
        this.content = content;
        return this;
    }

    public PostStringBuilder mediaType(MediaType mediaType) {
        this.mediaType = mediaType;
        return this;
    }

    @Override
    protected Request.Builder request() {
        // No text/plain default for a null media type, unlike okhttputils.
        return new Request.Builder().url(url).post(RequestBody.create(mediaType, content));
    }
}
