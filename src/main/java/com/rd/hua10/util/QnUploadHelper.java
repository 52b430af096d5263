package com.rd.hua10.util;

import android.content.Context;

import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.rd.hua10.R;
import com.rd.hua10.application.MyApplication;

import org.json.JSONObject;

import java.util.List;

/**
 * Uploads files to the Qiniu bucket. Upload host, public address prefix (link) and upload token
 * come from the settings "qn_host", "qn_link", "qn_token", else from res/values/upload.xml.
 * Callbacks arrive on the main thread.
 */
public class QnUploadHelper {
    public static String link;
    private static String token;
    private static UploadManager uploadManager;

    /**
     * Must run before any upload, since uploadManager and token are set only here; later changes
     * to the settings need another call.
     */
    public static void init() {
        Context ctx = MyApplication.getInstance();
        link = setting(ctx, "qn_link", R.string.qn_link);
        token = setting(ctx, "qn_token", R.string.qn_token);
        // The SDK sends no usage logs of its own.
        com.qiniu.android.collect.Config.isRecord = false;
        com.qiniu.android.collect.Config.isUpload = false;
        Configuration config = new Configuration.Builder()
                .zone(new FixedZone(new String[]{setting(ctx, "qn_host", R.string.qn_host)})).build();
        uploadManager = new UploadManager(config);
    }

    private static String setting(Context ctx, String key, int defRes) {
        return SharedPreferencesUtils.getParam(ctx, key, ctx.getString(defRes)).toString();
    }

    /** Uploads one file under key; success gets the key (the public address is link + key). */
    public static void uploadPic(String path, String key, final UploadCallBack callBack) {
        uploadManager.put(path, key, token, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                if (info.isOK()) {
                    callBack.success(key);
                } else {
                    callBack.fail(key, info);
                }
            }
        }, null);
    }

    /** Uploads the files one after another; success gets their public addresses joined by ",". */
    public void uploadPics(List<String> paths, UploadCallBack callBack) {
        // Keys are the stamp, "_", the index and the extension, e.g. files a.JPG and b get keys
        // ending "_0.jpg" and "_1".
        uploadNext(paths, 0, DateUtils.getUnixStamp() + "_", new StringBuilder(), callBack);
    }

    private void uploadNext(final List<String> paths, final int index, final String prefix, final StringBuilder urls,
                            final UploadCallBack callBack) {
        // An empty list succeeds at once with an empty string.
        if (index == paths.size()) {
            callBack.success(urls.toString());
            return;
        }
        String path = paths.get(index);
        int dot = path.lastIndexOf('.');
        // The extension counts only when its dot follows the last "/", so "dir.v2/photo" gets
        // none.
        String ext = dot > path.lastIndexOf('/') ? path.substring(dot).toLowerCase() : "";
        uploadPic(path, prefix + index + ext, new UploadCallBack() {
            @Override
            public void success(String key) {
                // A comma goes before every address but the first, keeping list order.
                urls.append(index > 0 ? "," : "").append(link).append(key);
                uploadNext(paths, index + 1, prefix, urls, callBack);
            }

            @Override
            public void fail(String key, ResponseInfo info) {
                // The first failure ends the run: later files are not sent and addresses gathered
                // so far are not passed on.
                callBack.fail(key, info);
            }
        });
    }

    public interface UploadCallBack {
        void success(String url);

        void fail(String key, ResponseInfo info);
    }
}
