// Stand-in for AndroidVideoCache (com.danikula.videocache), which no registry serves: the app
// only constructs it.
package com.danikula.videocache;

import android.content.Context;

public class HttpProxyCacheServer {
    /**
     * Starts no local proxy, unlike the library's constructor.
     */
    public HttpProxyCacheServer(Context context) {
    }
}
