/*
 * Covers the endpoints for works and albums: listing followed works, albums and a user's works,
 * reading a work's details, praise and comments, checking and setting likes and favourites,
 * commenting, reporting, and adding, editing or deleting works. Each method builds one form POST
 * against BaseService.getNewBaseUrl() plus a fixed path, appends from=android, sets a connect
 * timeout and delivers the result to the supplied ICStringCallback. The class has no fields, so
 * calls are independent and need no particular order. Identity travels with each request as a
 * mobile and nickname pair, and paged calls send cpage for the page number and ipage for the page
 * size.
 */
package com.rd.hua10.service;

import com.zhy.http.okhttp.OkHttpUtils;

public class GoodsService extends BaseService {

    /**
     * sort is passed through untouched and keyword is always empty. This is the only call in the
     * class with a 20-second connect timeout (20 * 1000 ms).
     */
    public void getNewsList(int page, String sort, ICStringCallback callback) {
        OkHttpUtils.getInstance();
        OkHttpUtils.post()
                .url(BaseService.getNewBaseUrl()+"/hua10_api_appfollowworklist")
                .addParams("ipage", "10")
                .addParams("cpage", page+"")
                .addParams("keyword", "")
                .addParams("sort", sort)
                .addParams("from", "android")
                .build().connTimeOut(20 * 1000).execute(callback);
    }

    /**
     * Fetches only the first page of ten albums sorted by is_default, which is exactly what
     * getAlbumsList(1, mobile, nickname, callback) sends.
     */
    public void getAlbums(String mobile, String nickname, ICStringCallback callback) {
        OkHttpUtils.getInstance();
        OkHttpUtils.post()
                .url(BaseService.getNewBaseUrl()+"/hua10_api_appalbumlist")
                .addParams("ipage", "10")
                .addParams("cpage", 1+"")
                .addParams("keyword", "")
                .addParams("mobile", mobile)
                .addParams("nickname", nickname)
                .addParams("sort", "is_default")
                .addParams("from", "android")
                .build().connTimeOut(10 * 1000).execute(callback);
    }

    /**
     * Paged form of getAlbums, with the same fixed page size of 10 and the same sort.
     */
    public void getAlbumsList(int page, String mobile, String nickname, ICStringCallback callback) {
        OkHttpUtils.getInstance();
        OkHttpUtils.post()
                .url(BaseService.getNewBaseUrl()+"/hua10_api_appalbumlist")
                .addParams("ipage", "10")
                .addParams("cpage", page+"")
                .addParams("keyword", "")
                .addParams("mobile", mobile)
                .addParams("nickname", nickname)
                .addParams("sort", "is_default")
                .addParams("from", "android")
                .build().connTimeOut(10 * 1000).execute(callback);
    }

    /**
     * 上传作品
     */
    public void postWork(String mobile, String nickname, String title, String url, String description, String author,
                         int albumid, String location, int isIcon, String timedate, ICStringCallback callback) {
        // Several parameters are sent under different form names: albumid becomes album_id, isIcon
        // becomes face and timedate becomes work_create_date. Ints are sent as decimal text, so
        // albumid 3 becomes "3". updateWork sends the same set plus work_id.
        OkHttpUtils.getInstance();
        OkHttpUtils.post()
                .url(BaseService.getNewBaseUrl()+"/hua10_api_appworkadd")
                .addParams("mobile", mobile)
                .addParams("nickname", nickname)
                .addParams("title", title)
                .addParams("url", url)
                .addParams("description", description)
                .addParams("author", author)
                .addParams("album_id", albumid+"")
                .addParams("location", location)
                .addParams("face", isIcon+"")
                .addParams("work_create_date", timedate)
                .addParams("from", "android")
                .build().connTimeOut(10 * 1000).execute(callback);
    }


    /**
     * id is already a String, so appending "" changes nothing, except that a null id is sent as
     * the text "null".
     */
    public void getPriseList(String id,ICStringCallback callback) {
        OkHttpUtils.getInstance();
        OkHttpUtils.post()
                .url(BaseService.getNewBaseUrl()+"/hua10_api_appworkpraise")
                .addParams("work_id", id+"")
                .addParams("from", "android")
                .build().connTimeOut(10 * 1000).execute(callback);
    }

    /**
     * Fixes pid at "0". getCommentList2 differs only in taking pid from its parentId argument.
     * Note the argument order: nickname comes before mobile here, unlike most methods in this
     * class.
     */
    public void getCommentList(String nickname,String mobile,String sort,int top,String workId,int page, ICStringCallback callback) {
        OkHttpUtils.getInstance();

        OkHttpUtils.post()
                .url(BaseService.getNewBaseUrl()+"/hua10_api_appworkcommentlist")
                .addParams("work_id", workId+"")
                .addParams("pid", "0")
                .addParams("top", top+"")
                .addParams("sort", sort+"")
                .addParams("mobile", mobile+"")
                .addParams("nickname", nickname+"")
                .addParams("ipage", "10")
                .addParams("cpage", page+"")
                .addParams("from", "android")
                .build().connTimeOut(10 * 1000).execute(callback);
    }

    /**
     * Same request as getCommentList but with pid set to parentId. A parentId of 0 gives an
     * identical form.
     */
    public void getCommentList2(String nickname,String mobile,String sort,int parentId,int top,String workId,int page, ICStringCallback callback) {
        OkHttpUtils.getInstance();

        OkHttpUtils.post()
                .url(BaseService.getNewBaseUrl()+"/hua10_api_appworkcommentlist")
                .addParams("work_id", workId+"")
                .addParams("pid", parentId+"")
                .addParams("top", top+"")
                .addParams("sort", sort+"")
                .addParams("mobile", mobile+"")
                .addParams("nickname", nickname+"")
                .addParams("ipage", "10")
                .addParams("cpage", page+"")
                .addParams("from", "android")
                .build().connTimeOut(10 * 1000).execute(callback);
    }

    /**
     * type is sent as given. mobile and nickname are appended to "", so null values are sent as
     * the text "null".
     */
    public void getFriendList(int page,String type,String mobile,String nickname, ICStringCallback callback) {
        OkHttpUtils.getInstance();
        OkHttpUtils.post()
                .url(BaseService.getNewBaseUrl()+"/hua10_api_appmemberfollow")
                .addParams("type", type)
                .addParams("mobile", mobile+"")
                .addParams("nickname", nickname+"")
                .addParams("ipage", "10")
                .addParams("cpage", page+"")
                .addParams("from", "android")
                .build().connTimeOut(10 * 1000).execute(callback);
    }

    /**
     * Sorts by create_time with a fixed page size of 12. It is equivalent to the overload below
     * called with pageSize 12.
     */
    public void getUserWorkList(int page,String nickname,String mobile, ICStringCallback callback) {
        OkHttpUtils.getInstance();
        OkHttpUtils.post()
                .url(BaseService.getNewBaseUrl()+"/hua10_api_appworklist")
                .addParams("mobile", mobile+"")
                .addParams("nickname", nickname+"")
                .addParams("keyword", "")
                .addParams("ipage", "12")
                .addParams("cpage", page+"")
                .addParams("sort", "create_time")
                .addParams("from", "android")
                .build().connTimeOut(10 * 1000).execute(callback);
    }

    /**
     * Overload that lets the caller choose ipage; everything else matches the 12-per-page version.
     */
    public void getUserWorkList(int page,int pageSize,String nickname,String mobile, ICStringCallback callback) {
        OkHttpUtils.getInstance();
        OkHttpUtils.post()
                .url(BaseService.getNewBaseUrl()+"/hua10_api_appworklist")
                .addParams("mobile", mobile+"")
                .addParams("nickname", nickname+"")
                .addParams("keyword", "")
                .addParams("ipage", pageSize+"")
                .addParams("cpage", page+"")
                .addParams("sort", "create_time")
                .addParams("from", "android")
                .build().connTimeOut(10 * 1000).execute(callback);
    }

    /**
     * Uses the same endpoint as getNewsList, but adds album_id, omits keyword and uses a 10-second
     * timeout instead of 20.
     */
    public void getAlbumsWorkList(int page,String albumId,String sort, ICStringCallback callback) {
        OkHttpUtils.getInstance();
        OkHttpUtils.post()
                .url(BaseService.getNewBaseUrl()+"/hua10_api_appfollowworklist")
                .addParams("album_id", albumId)
                .addParams("ipage", "10")
                .addParams("cpage", page+"")
                .addParams("sort", sort)
                .addParams("from", "android")
                .build().connTimeOut(10 * 1000).execute(callback);
    }

    /**
     * Identifies the work by its numeric id under the field name id, not work_id.
     */
    public void getWorkDetail(int id, ICStringCallback callback) {
        OkHttpUtils.getInstance();
        OkHttpUtils.post()
                .url(BaseService.getNewBaseUrl()+"/hua10_api_appwork")
                .addParams("id", id+"")
                .addParams("from", "android")
                .build().connTimeOut(10 * 1000).execute(callback);
    }

    /**
     * Posts to the praise-check endpoint. The matching write call is submitZan, which sends the
     * same identity and work_id fields.
     */
    public void getIsZan(int id,String mobile,String nickname, ICStringCallback callback) {
        OkHttpUtils.getInstance();
        OkHttpUtils.post()
                .url(BaseService.getNewBaseUrl()+"/hua10_api_appworkpraiselikecheck")
                .addParams("mobile", mobile)
                .addParams("nickname", nickname)
                .addParams("work_id", id+"")
                .addParams("from", "android")
                .build().connTimeOut(10 * 1000).execute(callback);
    }

    /**
     * Favourite counterpart of getIsZan. The writes go through submitFav and submitUnFav.
     */
    public void getIsFav(int id,String mobile,String nickname, ICStringCallback callback) {
        OkHttpUtils.getInstance();
        OkHttpUtils.post()
                .url(BaseService.getNewBaseUrl()+"/hua10_api_appfavcheck")
                .addParams("mobile", mobile)
                .addParams("nickname", nickname)
                .addParams("work_id", id+"")
                .addParams("from", "android")
                .build().connTimeOut(10 * 1000).execute(callback);
    }

    /**
     * Overload of getPriseList that sends no work_id, so the endpoint receives only the platform
     * marker.
     */
    public void getPriseList(ICStringCallback callback) {
        OkHttpUtils.getInstance();
        OkHttpUtils.post()
                .url(BaseService.getNewBaseUrl()+"/hua10_api_appworkpraise")
                .addParams("from", "android")
                .build().connTimeOut(10 * 1000).execute(callback);
    }

    /**
     * 赞
     * @param callback
     */
    public void submitZan(int workId,String mobile,String nickname,String zan, ICStringCallback callback) {
        // zan is forwarded unchanged as the praise field, so the caller decides which value is
        // sent through this single method.
        OkHttpUtils.getInstance();
        OkHttpUtils.post()
                .url(BaseService.getNewBaseUrl()+"/hua10_api_appworkpraiselike")
                .addParams("mobile", mobile)
                .addParams("nickname", nickname)
                .addParams("work_id", workId+"")
                .addParams("praise", zan)
                .addParams("from", "android")
                .build().connTimeOut(10 * 1000).execute(callback);
    }

    /**
     * 收藏
     * @param callback
     */
    public void submitFav(int workId,String mobile,String nickname, ICStringCallback callback) {
        // Adding and removing a favourite use two endpoints, appworkfav here and appworkfavdel in
        // submitUnFav, with identical forms.
        OkHttpUtils.getInstance();
        OkHttpUtils.post()
                .url(BaseService.getNewBaseUrl()+"/hua10_api_appworkfav")
                .addParams("mobile", mobile)
                .addParams("nickname", nickname)
                .addParams("work_id", workId+"")
                .addParams("from", "android")
                .build().connTimeOut(10 * 1000).execute(callback);
    }

    /**
     * 取消收藏
     * @param callback
     */
    public void submitUnFav(int workId,String mobile,String nickname, ICStringCallback callback) {
        // Same form as submitFav; only the endpoint path differs.
        OkHttpUtils.getInstance();
        OkHttpUtils.post()
                .url(BaseService.getNewBaseUrl()+"/hua10_api_appworkfavdel")
                .addParams("mobile", mobile)
                .addParams("nickname", nickname)
                .addParams("work_id", workId+"")
                .addParams("from", "android")
                .build().connTimeOut(10 * 1000).execute(callback);
    }

    /**
     * 评论点赞
     * @param callback
     */
    public void submitCommentZan(int workId,String mobile,String nickname,String comentId, ICStringCallback callback) {
        // Sends both the work id and the comment id, the latter under the field name id; comentId
        // is passed through unchanged.
        OkHttpUtils.getInstance();
        OkHttpUtils.post()
                .url(BaseService.getNewBaseUrl()+"/hua10_api_appworklike")
                .addParams("mobile", mobile)
                .addParams("nickname", nickname)
                .addParams("work_id", workId+"")
                .addParams("id", comentId)
                .addParams("from", "android")
                .build().connTimeOut(10 * 1000).execute(callback);
    }

    /**
     * 评论
     * @param callback
     */
    public void submitComment(int workId,String mobile,String nickname,String parentId,String content, ICStringCallback callback) {
        // parentId is sent as pid, the same field that getCommentList and getCommentList2 send
        // when reading comments. content is sent as entered.
        OkHttpUtils.getInstance();
        OkHttpUtils.post()
                .url(BaseService.getNewBaseUrl()+"/hua10_api_appworkcomment")
                .addParams("mobile", mobile)
                .addParams("nickname", nickname)
                .addParams("work_id", workId+"")
                .addParams("pid", parentId)
                .addParams("content", content)
                .addParams("from", "android")
                .build().connTimeOut(10 * 1000).execute(callback);
    }

    /**
     * 举报
     * @param callback
     */
    public void submitReport(int workId,String mobile,String nickname,String content, ICStringCallback callback) {
        // The work is sent as item_id rather than work_id. A detail-page link is built by
        // appending workId to a fixed prefix, so workId 42 gives a link ending in /id/42.
        OkHttpUtils.getInstance();
        OkHttpUtils.post()
                .url(BaseService.getNewBaseUrl()+"/hua10_api_appworkreport")
                .addParams("mobile", mobile)
                .addParams("nickname", nickname)
                .addParams("item_id", workId+"")
                .addParams("content", content)
                .addParams("url", "http://art-portal.example/work/detail/id/"+workId)
                .addParams("from", "android")
                .build().connTimeOut(10 * 1000).execute(callback);
    }

    /**
     * index is sent as work_id, so the value passed must be the work's id, not a list position.
     */
    public void delWork(int index, String mobile, String nickname, ICStringCallback callback) {
        OkHttpUtils.getInstance();
        OkHttpUtils.post()
                .url(BaseService.getNewBaseUrl()+"/hua10_api_appworkdel")
                .addParams("mobile", mobile)
                .addParams("nickname", nickname)
                .addParams("work_id", index+"")
                .addParams("from","android")
                .build().connTimeOut(10 * 1000).execute(callback);
    }

    public void updateWork(String id,String mobile,String nickname,String title,String imgurl,String descriptin,
                           String author, int albumid,String location,int toicon,String timedate,ICStringCallback callback){
        // Mirrors postWork field for field against the edit endpoint, plus work_id taken from id.
        // timedate + "" sends a null date as the text "null".
        OkHttpUtils.getInstance();
        OkHttpUtils.post()
                .url(BaseService.getNewBaseUrl()+"/hua10_api_appworkedit")
                .addParams("work_id",id)
                .addParams("mobile",mobile)
                .addParams("nickname",nickname)
                .addParams("title",title)
                .addParams("url",imgurl)
                .addParams("description",descriptin)
                .addParams("author",author)
                .addParams("album_id",albumid+"")
                .addParams("location",location)
                .addParams("face",toicon+"")
                .addParams("work_create_date",timedate+"")
                .addParams("from","android")
                .build().connTimeOut(10 * 1000)     .execute(callback);
    }

}
