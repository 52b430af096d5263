/*
 * Sends a picture and profile fields as a form post to the /hua10_upload_pic endpoint.
 * Construction fills a file map and a parameter map from the non-null fields of UpLoadInfo,
 * onPreExecute shows a progress HUD with the given or default title, doInBackground runs
 * UploadUtils.formUpload on both maps, and onPostExecute passes the reply and the HUD helper to
 * the listener, which owns closing the HUD.
 */
package com.rd.hua10.task;

import android.app.Activity;
import android.os.AsyncTask;

import com.rd.hua10.UploadUtils;
import com.rd.hua10.entity.UpLoadInfo;
import com.rd.hua10.service.BaseService;
import com.rd.hua10.util.DialogUtils;

import java.util.HashMap;

public class UploadTask extends AsyncTask<Void, Integer, String> {
	/**
	 * Resolved once at class load from the base service URL.
	 */
	public final static String requestURL = BaseService.getNewBaseUrl()+"/hua10_upload_pic";
	private OnFinishedUploadListener finishedListener;

	HashMap<String, String> params = new HashMap<String, String>();
	HashMap<String, String> fileMap = new HashMap<String, String>();
	UpLoadInfo info;
	DialogUtils dialogUtils;
	private String title;

	/**
	 * Null fields are left out of the request; the getWxinewm value is sent as the "pic" file
	 * entry and getUserid as "mobile".
	 */
	public UploadTask(Activity context, UpLoadInfo info) {
		this.info = info;
		dialogUtils = new DialogUtils(context);
		if (this.info.getWxinewm() != null) {
			fileMap.put("pic", this.info.getWxinewm());
		}
		if (this.info.getNickname() != null) {
			params.put("nickname", this.info.getNickname());
		}
		if (this.info.getUserid() != null) {
			params.put("mobile", this.info.getUserid());
		}
	}
	public UploadTask(Activity context, UpLoadInfo info,String title) {
		this.info = info;
		dialogUtils = new DialogUtils(context);
		if (this.info.getWxinewm() != null) {
			fileMap.put("pic", this.info.getWxinewm());
		}
		if (this.info.getNickname() != null) {
			params.put("nickname", this.info.getNickname());
		}
		if (this.info.getUserid() != null) {
			params.put("mobile", this.info.getUserid());
		}
		this.title = title;
	}

	@Override
	protected void onPreExecute() {
		if (title == null){
			// Fallback HUD message when the title constructor was not used or got null.
			title = "正在上传……";
		}
		dialogUtils.showProgressHUD(title);
	}

	@Override
	protected String doInBackground(Void... unsued) {
		// Stays empty when formUpload throws, so an empty result means the upload failed.
		String ret = "";
		try {
			ret = UploadUtils.formUpload(requestURL, params, fileMap);
		} catch (Exception e) {
		}
		return ret;
	}

	public void setOnFinishedUploadListener(OnFinishedUploadListener listener) {
		this.finishedListener = listener;
	}

	public interface OnFinishedUploadListener {
		void onFinishedUpload(String result, DialogUtils dialogUtils);
	}

	@Override
	protected void onPostExecute(String result) {
		// With no listener set, nothing else runs and the HUD stays on screen.
		if (finishedListener != null) {
			finishedListener.onFinishedUpload(result, dialogUtils);
		}
	}
}
