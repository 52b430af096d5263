/*
 * Builds and sends the app's feed requests for ad pictures, the followed and latest work lists and
 * the star list, each as one OkHttp call to a path under the base URL from BaseService. Every
 * method has the same shape: it adds fixed parameters, always including from=android, sets a 10000
 * ms connect timeout and hands the reply only to the caller's callback, storing nothing between
 * calls. Five of the list methods hit the same appfollowworklist path and differ only in which
 * parameters they fix or take from the caller.
 */
package com.rd.hua10.service;

import com.zhy.http.okhttp.OkHttpUtils;

public class OrganService extends BaseService {

    //获取轮播图
    //type 1首页 2关注 3探索 4同客
    public void getNewAd(String type, ICStringCallback callback) {
        // Unlike the rest of this class this is a GET, so type and from travel in the query
        // string, and type is passed through unchecked.
        OkHttpUtils
                .getInstance()
                .get()
                .url(getNewBaseUrl() + "/hua10_api_apppic")
                .addParams("type", type)
                .addParams("from", "android")
                .build()
                .connTimeOut(10000L)
                .execute(callback);
    }


    //最新作品列表
    public void getWorkList(String mobile, String nickname, ICStringCallback callback) {
        // The unpaged variant fixes cpage at "1" and ipage at "2" and sends an empty keyword, so
        // no filter text goes to the server.
        OkHttpUtils
                .getInstance()
                .post()
                .url(getNewBaseUrl() + "/hua10_api_appfollowworklist")
                .addParams("mobile", mobile)
                .addParams("nickname", nickname)
                .addParams("ipage", "2")
                .addParams("cpage", "1")
                .addParams("keyword", "")
                .addParams("sort", "create_time")
                .addParams("from", "android")
                .build()
                .connTimeOut(10000L)
                .execute(callback);
    }

    //最新作品列表
    public void getWorkList(String mobile, String nickname, int page, ICStringCallback callback) {
        // Paged form of the call above: ipage becomes "10" and cpage is the caller's page turned
        // to text, so page 3 sends cpage=3.
        OkHttpUtils
                .getInstance()
                .post()
                .url(getNewBaseUrl() + "/hua10_api_appfollowworklist")
                .addParams("mobile", mobile)
                .addParams("nickname", nickname)
                .addParams("ipage", "10")
                .addParams("cpage", page + "")
                .addParams("keyword", "")
                .addParams("sort", "create_time")
                .addParams("from", "android")
                .build()
                .connTimeOut(10000L)
                .execute(callback);
    }

    /**
     * Sends no mobile or nickname and sorts by dynamic rather than create_time, with ipage 8 on
     * page 1.
     */
    public void getLastWorkList(ICStringCallback callback) {
        OkHttpUtils
                .getInstance()
                .post()
                .url(getNewBaseUrl() + "/hua10_api_appfollowworklist")
                .addParams("ipage", "8")
                .addParams("cpage", "1")
                .addParams("keyword", "")
                .addParams("sort", "dynamic")
                .addParams("from", "android")
                .build()
                .connTimeOut(10000L)
                .execute(callback);
    }

    /**
     * Although it shares the name, this paged form sends sort=create_time, not the dynamic value
     * the unpaged form sends.
     */
    public void getLastWorkList(int page, ICStringCallback callback) {
        OkHttpUtils
                .getInstance()
                .post()
                .url(getNewBaseUrl() + "/hua10_api_appfollowworklist")
                .addParams("ipage", "10")
                .addParams("cpage", page + "")
                .addParams("keyword", "")
                .addParams("sort", "create_time")
                .addParams("from", "android")
                .build()
                .connTimeOut(10000L)
                .execute(callback);
    }

    /**
     * Sends exactly the same parameters as getWorkList(mobile, nickname, page); only the argument
     * order differs.
     */
    public void getFollow(int page, String mobile, String nickname, ICStringCallback callback) {
        OkHttpUtils
                .getInstance()
                .post()
                .url(getNewBaseUrl() + "/hua10_api_appfollowworklist")
                .addParams("mobile", mobile)
                .addParams("nickname", nickname)
                .addParams("ipage", "10")
                .addParams("cpage", page + "")
                .addParams("keyword", "")
                .addParams("sort", "create_time")
                .addParams("from", "android")
                .build()
                .connTimeOut(10000L)
                .execute(callback);
    }

    //达人列表
    public void getStarList(ICStringCallback callback) {
        // Targets appusertjlist with sort=top, always on page 1 with ipage 5.
        OkHttpUtils
                .getInstance()
                .post()
                .url(getNewBaseUrl() + "/hua10_api_appusertjlist")
                .addParams("ipage", "5")
                .addParams("cpage", "1")
                .addParams("sort", "top")
                .addParams("from", "android")
                .build()
                .connTimeOut(10000L)
                .execute(callback);
    }
}
