/*
 * Reads, marks and clears a user's messages through form POSTs identified by mobile and nickname.
 * Each call has a 10-second connect timeout and delivers its result to the given ICStringCallback.
 */
package com.rd.hua10.service;

import com.zhy.http.okhttp.OkHttpUtils;

public class MessageService extends BaseService {

    /**
     * hasread is sent empty, whereas getUnreadMessage sends "no". Otherwise the two ask the same
     * endpoint for ten items sorted by create_time.
     */
    public void getMessageList(String mobile, String nickname,int page, ICStringCallback callback) {
        OkHttpUtils.getInstance();
        OkHttpUtils.post()
                .url(BaseService.getNewBaseUrl()+"/hua10_api_appmymessagelist")
                .addParams("mobile", mobile)
                .addParams("nickname", nickname)
                .addParams("keyword", "")
                .addParams("hasread", "")
                .addParams("sort", "create_time")
                .addParams("cpage", page+"")
                .addParams("ipage", "10")
                .addParams("from", "android")
                .build().connTimeOut(10 * 1000).execute(callback);
    }

    /**
     * Always requests only the first page (cpage 1) with ten items per page.
     */
    public void getUnreadMessage(String mobile,String nickname, ICStringCallback callback) {
        OkHttpUtils.getInstance();
        OkHttpUtils.post()
                .url(BaseService.getNewBaseUrl()+"/hua10_api_appmymessagelist")
                .addParams("ipage", "10")
                .addParams("cpage", 1+"")
                .addParams("mobile", mobile)
                .addParams("nickname", nickname)
                .addParams("keyword", "")
                .addParams("hasread", "no")
                .addParams("sort", "create_time")
                .addParams("from", "android")
                .build().connTimeOut(10 * 1000).execute(callback);
    }


    /**
     * Marks one message by its id; compare delMessage, which sends no id.
     */
    public void updateMessage(int id,String mobile,String nickname,ICStringCallback callback) {
        OkHttpUtils.getInstance();
        OkHttpUtils.post()
                .url(BaseService.getNewBaseUrl()+"/hua10_api_appmymessageread")
                .addParams("id", id+"")
                .addParams("mobile", mobile)
                .addParams("nickname", nickname)
                .addParams("from", "android")
                .build().connTimeOut(10 * 1000).execute(callback);
    }

    /**
     * Sends only identity and platform, with no message id to narrow the clear request to a single
     * message.
     */
    public void delMessage(String mobile,String nickname,ICStringCallback callback) {
        OkHttpUtils.getInstance();
        OkHttpUtils.post()
                .url(BaseService.getNewBaseUrl()+"/hua10_api_appmymessageclear")
                .addParams("mobile", mobile)
                .addParams("nickname", nickname)
                .addParams("from", "android")
                .build().connTimeOut(10 * 1000).execute(callback);
    }
}
