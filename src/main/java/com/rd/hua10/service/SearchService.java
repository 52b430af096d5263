/*
 * Runs work search and user search as GET requests with sort=rank and the caller's keyword and
 * page, plus a POST for the user list tied to one work by its work_id. Every request adds
 * from=android and a 10000 ms connect timeout and delivers the reply only to the callback.
 */
package com.rd.hua10.service;

import com.zhy.http.okhttp.OkHttpUtils;

public class SearchService extends BaseService {
    /**
     * Uses the same appfollowworklist path as the feed lists in OrganService, but as a GET with
     * sort=rank and the caller's keyword.
     */
    public void searchWork(String keyword, int page, ICStringCallback callback) {
        OkHttpUtils
                .getInstance()
                .get()
                .url(getNewBaseUrl() + "/hua10_api_appfollowworklist")
                .addParams("ipage", "10")
                .addParams("cpage", page + "")
                .addParams("keyword", keyword)
                .addParams("sort", "rank")
                .addParams("from", "android")
                .build()
                .connTimeOut(10000L)
                .execute(callback);
    }

    public void searchFriend(String keyword, int page, ICStringCallback callback) {
        // ipage is 30 here against 10 for work search; cpage is the page number as text.
        OkHttpUtils
                .getInstance()
                .get()
                .url(getNewBaseUrl() + "/hua10_api_appuserlist")
                .addParams("ipage", "30")
                .addParams("cpage", page + "")
                .addParams("keyword", keyword)
                .addParams("sort", "rank")
                .addParams("from", "android")
                .build()
                .connTimeOut(10000L)
                .execute(callback);
    }

    //获取作品点赞用户列表
    public void getWorkFriend(String workId, ICStringCallback callback) {
        OkHttpUtils
                .getInstance()
                .post()
                .url(getNewBaseUrl() + "/hua10_api_appworkpraiseuserlist")
                .addParams("work_id", workId)
                .addParams("from", "android")
                .build()
                .connTimeOut(10000L)
                .execute(callback);
    }
}
