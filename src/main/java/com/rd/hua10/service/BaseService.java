/*
 * Shared HTTP helpers for service classes. They provide a base URL that prefers one saved in
 * shared preferences, a millisecond timestamp, a JSON encoder for the protected params map, and a
 * form-POST sender. postMeth adds channel and, when absent, timestamp entries to the caller's
 * list. It then URL-encodes the values into a name=value& body and posts it asynchronously through
 * OkHttpUtils, which reports back through the given callback.
 */
package com.rd.hua10.service;

import com.rd.hua10.application.MyApplication;
import com.rd.hua10.util.LogUtils;
import com.rd.hua10.util.SharedPreferencesUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostStringBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseService {
    public static String BaseUrl = "http://mo.service.example/";
    public static String newBaseUrl = "http://service.example:8080/";
    protected Map<String, Object> params;

    public static String getNewBaseUrl() {
        // Reads the "ym" preference; an empty stored value falls through to the static newBaseUrl.
        String ym = SharedPreferencesUtils.getParam(MyApplication.getInstance().getApplicationContext(),"ym","").toString();
        if(ym!=null&&!ym.equals("")){
            return ym;
        }
        return newBaseUrl;
    }

    public static String getTimestamp() {
        // Produces 17 digits, from the year down to milliseconds, with no separators.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        Date date = new Date(System.currentTimeMillis());
        return formatter.format(date);
    }

    protected String getJson() {
        if (params == null) {
            params = new HashMap<String, Object>();
        }
        JSONObject json = new JSONObject();
        String result = "";
        try {
            // Values are put as-is, and the whole JSON text is then URL-encoded in UTF-8; either
            // exception yields an empty string.
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                json.put(entry.getKey(), entry.getValue());
            }
            result = json.toString();
            result = URLEncoder.encode(result, "utf-8");
        } catch (JSONException e) {
            result = "";
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            result = "";
            e.printStackTrace();
        } finally {
            // Clearing in finally empties params even on failure, so subclasses must refill it
            // before each call.
            params.clear();
        }
        return result;
    }

    public void postMeth(List<HashMap<String, String>> list, String url, StringCallback callback) {
        OkHttpUtils.getInstance();
        PostStringBuilder postStringBuilder = OkHttpUtils.postString();
        String content = "";
        boolean haveTime = false;

        for (HashMap<String, String> map : list) {
            // Every map needs a non-null "name" entry, since equals is called on it.
            if (map.get("name").equals("timestamp")) {
                haveTime = true;
            }
        }
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("name", "channel");
        map.put("val", "android");
        // Mutates the caller's list, so reusing one list adds channel again on each call.
        list.add(map);
        if (haveTime == false) {
            HashMap<String, String> timestamp = new HashMap<String, String>();
            timestamp.put("name", "timestamp");
            timestamp.put("val", BaseService.getTimestamp());
            list.add(timestamp);
        }
        try {
            for (HashMap<String, String> item : list) {
                // Only values are encoded; a missing "val" becomes the text "null" through
                // String.valueOf.
                content += item.get("name") + "=" + URLEncoder.encode(String.valueOf(item.get("val")), "utf-8") + "&";
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Drops the trailing '&'; the list always holds at least the channel entry.
        content = content.substring(0, content.length() - 1);
        LogUtils.i(content);
        if (!url.startsWith("http")) {
            // Relative paths get the static newBaseUrl, not the preference value from
            // getNewBaseUrl.
            url = newBaseUrl + url;
        }
        postStringBuilder.url(url).mediaType(MediaType.parse("application/x-www-form-urlencoded; charset=utf-8")).content(content).build().execute(callback);
    }
}
