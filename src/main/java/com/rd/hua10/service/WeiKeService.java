/*
 * Requests course lists, search results, banners and the type and class menus from the
 * hua_interface endpoints, each as one OkHttp POST with from=android and a 10000 ms connect
 * timeout, the reply going only to the callback. Unlike the other services, these paths have no
 * leading slash and are appended straight to the base URL from BaseService, and paging uses a page
 * field instead of cpage.
 */
package com.rd.hua10.service;

import com.zhy.http.okhttp.OkHttpUtils;

public class WeiKeService extends BaseService {

    //内容类型 analysis:分析课堂 teach:商业技巧 news:行业资讯 latest:微课最新 hot:热门推荐 essence:精华分析
    //分类：weike:微课 cloud:微课云
    public void getWeiKeList(String memberId, int page, String contentType, String contentClass, ICStringCallback callback) {
        // All four values are sent as given; page is the caller's number turned to text, so 2
        // becomes "2".
        OkHttpUtils
                .getInstance()
                .post()
                .url(getNewBaseUrl() + "hua_interface/interface/vk_list")
                .addParams("content_type", contentType)
                .addParams("content_class", contentClass)
                .addParams("page", page + "")
                .addParams("member_id", memberId)
                .addParams("from", "android")
                .build()
                .connTimeOut(10000L)
                .execute(callback);
    }

    public void getAd(String code, ICStringCallback callback) {
        // Only code and from are sent.
        OkHttpUtils
                .getInstance()
                .post()
                .url(getNewBaseUrl() + "hua_interface/interface/getBannerList")
                .addParams("code", code)
                .addParams("from", "android")
                .build()
                .connTimeOut(10000L)
                .execute(callback);
    }

    //任务类型下拉列表查看
    public void getVkType(ICStringCallback callback) {
        // Sends nothing but from, so every call asks for the same list.
        OkHttpUtils
                .getInstance()
                .post()
                .url(getNewBaseUrl() + "hua_interface/interface/vk_type")
                .addParams("from", "android")
                .build()
                .connTimeOut(10000L)
                .execute(callback);
    }

    /**
     * content_type	false	string	内容类型 analysis:分析课堂 teach:商业技巧 news:行业资讯 latest:微课最新 hot:热门推荐 essence:精华分析
     */
    public void getContentClass(String content_type, ICStringCallback callback) {
        OkHttpUtils
                .getInstance()
                .post()
                .url(getNewBaseUrl() + "hua_interface/interface/vk_class")
                .addParams("content_type", content_type)
                .addParams("from", "android")
                .build()
                .connTimeOut(10000L)
                .execute(callback);
    }

    /**
     * 搜索
     */
    public void search(String memberId, int page, String search, ICStringCallback callback) {
        // Shares vk_list with getWeiKeList but sends search in place of content_type and
        // content_class.
        OkHttpUtils
                .getInstance()
                .post()
                .url(getNewBaseUrl() + "hua_interface/interface/vk_list")
                .addParams("search", search)
                .addParams("page", page + "")
                .addParams("member_id", memberId)
                .addParams("from", "android")
                .build()
                .connTimeOut(10000L)
                .execute(callback);
    }

}
