/*
 * Checks a fixed update URL for another app version, asks the user in a dialog, downloads the
 * package behind a progress bar and installs it only if its signing matches the installed app.
 * checkUpdate fetches JSON and, when the version text differs from the installed one, calls prop,
 * whose dialog listener starts the download. The download callback runs isSignedLikeInstalledApp
 * before handing the file to AppUtils.installApk. The Context given at construction serves the
 * toast, dialog, progress HUD and package lookups.
 */
package com.rd.hua10.service;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.rd.hua10.R;
import com.rd.hua10.util.AppUtils;
import com.rd.hua10.util.Contast;
import com.rd.hua10.util.FileUtil;
import com.rd.hua10.util.LogUtils;
import com.rd.hua10.util.ToastUtils;
import com.rd.hua10.view.IcPropmtDialog;
import com.rd.update.UpdataInfo;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.Arrays;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateService extends BaseService {

    private Context context;
    /**
     * Created anew for each download inside the dialog listener and read by the download
     * callbacks; it is null until then.
     */
    private KProgressHUD hud;
    private OnNoUpdateListener onNoUpdateListener;

    public void setOnNoUpdateListener(OnNoUpdateListener onNoUpdateListener) {
        this.onNoUpdateListener = onNoUpdateListener;
    }

    public UpdateService(Context context) {
        this.context = context;
    }

    public void checkUpdate() {
        // The toast shows before the request starts, so it appears even when the check fails.
        ToastUtils.show(context, "检查更新");
        // Uses the static post builder and Contast.updateVersion instead of getNewBaseUrl and
        // sends no parameters; tag(this) marks the call with this service.
        OkHttpUtils
                .post()
                .tag(this)
                .url(Contast.updateVersion)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // A network failure is only logged: no dialog opens and the listener is
                        // not called.
                        LogUtils.i("eerr:" + e);
                    }

                    @Override
                    public void onResponse(String response) {
                        LogUtils.i("update:" + response);
                        try {
                            JSONObject object = new JSONObject(response);
                            // optString yields an empty string for a missing key, so a reply
                            // without version still compares as "" against the installed name.
                            String version = object.optString("version");
                            String description = object.optString("description");
                            String url = object.optString("url");

                            AppUtils appUtils = new AppUtils(context);
                            UpdataInfo updataInfo = new UpdataInfo();
                            updataInfo.setVersion(version + "");
                            updataInfo.setUrl(url);
                            updataInfo.setDescription(description);
                            String curVersion = appUtils.getVersionName();
                            boolean isUpdate = false;
                            // Plain text inequality, not an ordering: server "1.2" against
                            // installed "1.3" also prompts, and only an exact match such as "1.3"
                            // against "1.3" skips the dialog.
                            if (!version.equals(curVersion)) {
                                isUpdate = true;
                                prop(updataInfo);
                            }
                            if (onNoUpdateListener != null) {
                                // Receives true when the dialog was shown and false on an exact
                                // match; it is skipped when parsing throws.
                                onNoUpdateListener.onNoUpdate(isUpdate);
                            }
                        } catch (JSONException e) {
                            LogUtils.i("rrr:" + e.getMessage());
                            e.printStackTrace();
                        }

                    }
                });
    }

    private void prop(UpdataInfo updataInfo) {
        final String url = updataInfo.getUrl();
        final String version = updataInfo.getVersion();
        final IcPropmtDialog propmtDialog = new IcPropmtDialog(context, R.style.CustomDialog);
        propmtDialog.setMessage(updataInfo.getDescription());
        propmtDialog.setCancelable(false);
        propmtDialog.setArgs(new boolean[]{true, false});
        propmtDialog.setBtnNames(new String[]{"更新", "取消"});
        propmtDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                propmtDialog.dismiss();
                // Determinate style with a maximum of 100, so the download fraction can be shown
                // as a percentage.
                hud = KProgressHUD.create(context)
                        .setStyle(KProgressHUD.Style.BAR_DETERMINATE)
                        .setMaxProgress(100);
                hud.setCancellable(false);
                hud.setLabel("新版本下载...");
                hud.setProgress(0);
                hud.show();

                String destFileDir = FileUtil.SDPATH + "version/";
                try {
                    // A failure to create the folder is swallowed and the download still starts.
                    FileUtil.createSDDir(destFileDir);
                } catch (Exception e) {
                }

                //下载安装包,文件名带版本号和时间戳
                OkHttpUtils.get()
                        .url(url)
                        .build()
                        .execute(new FileCallBack(destFileDir, "hua10_v" + version + "_" + System.currentTimeMillis() + ".apk") {
                            @Override
                            public void inProgress(float progress, long total) {
                                // progress is a fraction scaled to the 0..100 range, e.g. 0.42
                                // becomes 42.
                                hud.setProgress((int) (progress * 100));
                            }

                            @Override
                            public void onError(Call call, Exception e) {
                                hud.dismiss();
                                LogUtils.i("update download error:" + e);
                                ToastUtils.show(context, "下载失败");
                            }

                            @Override
                            public void onResponse(File response) {
                                hud.dismiss();
                                // A package that cannot be parsed or is signed differently is
                                // deleted, and the user sees no message, only the log line.
                                if (!isSignedLikeInstalledApp(response.getPath())) {
                                    LogUtils.i("update: package signature mismatch");
                                    response.delete();
                                    return;
                                }
                                AppUtils appUtils = new AppUtils(context);
                                appUtils.installApk(response.getPath());
                            }
                        });
            }
        });

        propmtDialog.show();
    }

    private boolean isSignedLikeInstalledApp(String apkPath) {
        try {
            PackageManager pm = context.getPackageManager();
            // getPackageArchiveInfo returns null for a file it cannot parse, which the check below
            // treats as a mismatch.
            PackageInfo archive = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            // The archive must also name this app's own package, so a package signed the same way
            // under another name fails.
            if (archive == null || archive.signatures == null || installed.signatures == null
                    || !context.getPackageName().equals(archive.packageName)) {
                return false;
            }
            // Arrays.equals compares the signatures pairwise in order, so both the count and each
            // signature must match.
            return Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public interface OnNoUpdateListener {
        void onNoUpdate(boolean isUpdate);
    }


}
