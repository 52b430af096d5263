/*
 * Saves a remote image into the device's camera folder and reports the outcome with a toast.
 * onPreExecute shows a progress HUD, doInBackground checks write permission, loads the image
 * through Glide as a bitmap, writes it as a JPEG and registers it with the gallery, and
 * onPostExecute closes the HUD, plays a sound and shows the returned message. The returned string
 * is always the text to show, whether the save worked or failed.
 */
package com.rd.hua10.task;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.rd.hua10.R;
import com.rd.hua10.util.DialogUtils;
import com.rd.hua10.util.LogUtils;
import com.rd.hua10.util.PermissionUtil;
import com.rd.hua10.util.PlaySoundUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class SaveImageTask extends AsyncTask<String, Void, String> {

	private Context ctx;
	/**
	 * Target edge length in pixels for the decoded bitmap; zero (the one-argument constructor)
	 * falls back to 300x300.
	 */
	private int size;
	DialogUtils dialogUtils;

	public SaveImageTask(Context ctx) {
		super();
		this.ctx = ctx;
		dialogUtils = new DialogUtils(this.ctx);
	}

	public SaveImageTask(Context ctx, int size) {
		super();
		this.ctx = ctx;
		this.size = size;
		dialogUtils = new DialogUtils(this.ctx);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// Stays visible until onPostExecute calls closeProgressHUD.
		dialogUtils.showProgressHUD("正在下载……");
	}

	@Override
	protected String doInBackground(String... params) {
		// Failure text is the default result, so any path that does not reach the success
		// assignment returns it.
		String str = ctx.getResources().getString(R.string.save_picture_failed);
		Bitmap ic;
		try {
			if (!PermissionUtil.hasPermission(ctx,Manifest.permission.WRITE_EXTERNAL_STORAGE)){
				return "未获取读取sd卡路径权限，无法下载二维码！";
			}
			try {
				// Example: size 120 asks Glide for a 120x120 bitmap, and size 0 or negative asks
				// for 300x300; get() blocks, which is why this runs on the background thread.
				if (size>0) {
					ic = Glide.with(ctx).load(params[0]).asBitmap().into(size, size).get();
				} else {
					ic = Glide.with(ctx).load(params[0]).asBitmap().into(300, 300).get();
				}
			} catch (Exception e) {
				// Any load error, including a bad URL in params[0], becomes a null bitmap and the
				// failure message below.
				LogUtils.e("er1:" + e.getMessage());
				ic = null;
			}
			if (ic == null) {
				return str;
			}
			File file = new File(Environment.getExternalStorageDirectory(),
					"DCIM/Camera/");
			if (!file.exists()) {
				file.mkdirs();
			}
			// Prefix plus current milliseconds keeps successive saves from overwriting each other.
			String fileName = "hua10_"+System.currentTimeMillis() + ".jpg";
			File file2 = new File(file, fileName);
			FileOutputStream fos = new FileOutputStream(file2);
			ic.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.flush();
			fos.close();
			// Registers the written file with MediaStore, and the broadcast asks the media scanner
			// to index it so it appears in gallery apps.
			MediaStore.Images.Media.insertImage(ctx.getContentResolver(),
					file2.getAbsolutePath(), fileName, null);
			// 通知图库更新
			ctx.sendBroadcast(new Intent(
					Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://"
							+ file2.getAbsolutePath())));
			// The success text is formatted with the folder path, not the full file path.
			str = ctx.getResources().getString(
					R.string.save_picture_success,
					file.getAbsolutePath());
		} catch (FileNotFoundException e) {
			// FileNotFoundException is caught before its parent IOException; both leave str as the
			// failure message.
			LogUtils.e("er2:" + e.getMessage());
		} catch (IOException e) {
			LogUtils.e("er3:" + e.getMessage());
		}
		return str;
	}

	@Override
	protected void onPostExecute(String result) {
		dialogUtils.closeProgressHUD();
		// Sound and toast run for both success and failure results.
		PlaySoundUtil.getInstance(ctx).playPublishSound();
		Toast.makeText(ctx, result, Toast.LENGTH_SHORT).show();
	}

}
