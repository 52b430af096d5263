/*
 * Checks a server for a newer app version and, if one exists, offers to download and install it.
 * doInBackground fetches update info from Contast.updateVersion, parses it into info and compares
 * its version with the installed version name; onPostExecute then either reports "up to date" or
 * shows a dialog whose button downloads the APK with OkHttpUtils. The downloaded package is
 * installed only if its package name and signature set match the running app. isShow decides
 * whether the progress dialog and the up-to-date toast appear, so a silent check shows nothing
 * unless an update is found.
 */
package com.rd.hua10.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.AsyncTask;
import android.view.View;

import com.rd.hua10.R;
import com.rd.hua10.util.AppUtils;
import com.rd.hua10.util.Contast;
import com.rd.hua10.util.FileUtil;
import com.rd.hua10.util.ToastUtils;
import com.rd.hua10.view.LscMsgDialog;
import com.rd.update.UpdataInfo;
import com.rd.update.UpdataInfoParser;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;

import okhttp3.Call;

public class UpdateCheckTask extends
		AsyncTask<String, Void, Boolean> {

	/**
	 * Path of the last completed download, set in onResponse; null until a download finishes.
	 */
	private String fileUrl;
	private Context context;
	private ProgressDialog progressDialog;
	private UpdataInfo info;
	/**
	 * True for a user-started check: shows a progress dialog and reports when no update exists.
	 */
	private boolean isShow = false;

	public UpdateCheckTask(Context context, boolean isShow) {
		this.context = context;
		this.isShow = isShow;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (isShow) {
			progressDialog = new ProgressDialog(context);
			progressDialog.setMessage("正在检测中...");
			progressDialog.show();
		}
	}

	@Override
	protected Boolean doInBackground(String... strings) {
		// Stays false on any exception (network, parsing, missing package info), so failures look
		// like "no update".
		boolean result = false;
		try {
			String path = Contast.updateVersion;
			String localVers = getVersionName();
			URL url = new URL(path);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			// Two-second connect timeout; no read timeout is set here.
			conn.setConnectTimeout(2000);
			InputStream is = conn.getInputStream();
			info = UpdataInfoParser.getUpdataInfo(is);
			// Any difference counts as an update, not only a higher version: remote "1.2" against
			// local "1.3" still returns true.
			if (!info.getVersion().equals(localVers)) {
				result = true;
			}

		} catch (Exception e) {
		}
		return result;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		if (isShow) {
			// progressDialog is only created when isShow is true, hence the same guard here.
			progressDialog.dismiss();
		}
		if (!result) {
			// 不更新
			if (isShow) {
				ToastUtils.show(context, "您当前已经是最新版本了！");
			}

		} else {
			// 更新
			final LscMsgDialog dialog = new LscMsgDialog(context,
					"下载更新",
					R.style.CustomDialog, "提示",
					info.getDescription(), true, false, 0);

			dialog.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Switches the dialog to its progress view before the download starts.
					dialog.setProShow();
					try {
						String path = FileUtil.SDPATH + "version/";
						try {
							// Failure to create the folder is ignored; the download then reports
							// its own error if the path is unusable.
							FileUtil.createSDDir(path);
						} catch (Exception e) {
						}

						// The file is named from the remote version plus current milliseconds, so
						// repeated downloads of one version do not collide.
						OkHttpUtils.get()//
								.url(info.getUrl())//
								.build()//
								.execute(new FileCallBack(path,
										"hua10_v"
												+ info.getVersion()
                                                + "_"+System.currentTimeMillis()
												+ ".apk") {

									@Override
									public void onError(Call call, Exception e) {
										dialog.dismiss();
										ToastUtils.show(context, "下载失败，请稍后重试！");
									}

									@Override
									public void onResponse(
											File response) {
										fileUrl = response.getPath();
										dialog.dismiss();

										// Verification runs before install; a mismatched file is
										// deleted and the user is told to retry.
										if (!isSignedLikeThisApp(response.getPath())) {
											response.delete();
											ToastUtils.show(context, "安装包校验失败，请稍后重试！");
											return;
										}

										AppUtils appUtils = new AppUtils(
												context);
										appUtils.installApk(response.getPath());
									}

									@Override
									public void inProgress(float progress,
											long total) {
										// progress is a 0 to 1 fraction; for example 0.375 becomes
										// 37 percent.
										int sdis = (int) (progress * 100);
										dialog.setProgress(sdis); // 更新"下载进度"
									}

								});
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			});
			dialog.show();

		}
	}

	/**
	 * Reads this app's own versionName for comparison with the server's version string.
	 */
	private String getVersionName() {
		PackageManager packageManager = context.getPackageManager();
		PackageInfo packInfo = null;
		try {
			packInfo = packageManager.getPackageInfo(context.getPackageName(),
					0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return packInfo.versionName;
	}

	public String getFileUrl() {
		return fileUrl;
	}

	/**
	 * True only when the archive parses, carries at least one signature, declares this app's
	 * package name, and its signature set equals the installed one; any exception yields false.
	 */
	private boolean isSignedLikeThisApp(String apkPath) {
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(apkPath,
					PackageManager.GET_SIGNATURES);
			PackageInfo installed = pm.getPackageInfo(context.getPackageName(),
					PackageManager.GET_SIGNATURES);
			if (archive == null || archive.signatures == null
					|| archive.signatures.length == 0
					|| installed.signatures == null
					|| !context.getPackageName().equals(archive.packageName)) {
				return false;
			}
			// Compared as sets, so signature order and duplicates do not matter.
			return new HashSet<Signature>(Arrays.asList(archive.signatures))
					.equals(new HashSet<Signature>(Arrays.asList(installed.signatures)));
		} catch (Exception e) {
			return false;
		}
	}

}
