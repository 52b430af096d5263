// Stand-in for okhttputils' FileCallBack (com.zhy.http.okhttp), which no registry serves: saves
// the body to destFileDir/destFileName, reporting progress (0 to 1) on the main thread.
package com.zhy.http.okhttp.callback;

import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import okhttp3.Response;

public abstract class FileCallBack extends Callback<File> {
    private final String destFileDir;
    private final String destFileName;

    public FileCallBack(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    public abstract void inProgress(float progress, long total);

    @Override
    public File parseNetworkResponse(Response response) throws Exception {
        final long total = response.body().contentLength();
        File dir = new File(destFileDir);
        dir.mkdirs();
        File file = new File(dir, destFileName);
        byte[] buf = new byte[8192];
        long sum = 0;
        InputStream in = response.body().byteStream();
        FileOutputStream out = new FileOutputStream(file);
        try {
            for (int len; (len = in.read(buf)) != -1; ) {
                out.write(buf, 0, len);
                sum += len;
                // An unknown length (total -1) gives progress 0 in this stub, while okhttputils
                // divides by total anyway.
                final float progress = total > 0 ? sum * 1.0f / total : 0;
                OkHttpUtils.getInstance().getDelivery().post(new Runnable() {
                    @Override
                    public void run() {
                        inProgress(progress, total);
                    }
                });
            }
        } finally {
            out.close();
            in.close();
        }
        return file;
    }
}
