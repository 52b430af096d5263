/*
 * Sends the login check and the push-notification settings as form POSTs with a 10-second connect
 * timeout, and each hands its result to the given ICStringCallback.
 */
package com.rd.hua10.service;

import com.zhy.http.okhttp.OkHttpUtils;

public class LoginService extends BaseService {

    public void login(String nickname, String password, ICStringCallback callback) {
        OkHttpUtils.getInstance();
        OkHttpUtils.post()
                .url(BaseService.getNewBaseUrl()+"/hua10_api_applogincheck")
                .addParams("pwd", password)
                .addParams("nickname", nickname)
                .addParams("from", "android")
                .build().connTimeOut(10 * 1000).execute(callback);
    }

    /**
     * isAuto is encoded as "1" for true and "0" for false; type is sent as given.
     */
    public void pushSet(String nickname,String mobile,String type,boolean isAuto,ICStringCallback callback){
        OkHttpUtils.getInstance();
        OkHttpUtils.post()
                .url(BaseService.getNewBaseUrl()+"/hua10_api_apppushalert")
                .addParams("mobile", mobile)
                .addParams("nickname", nickname)
                .addParams("type", type)
                .addParams("auto",isAuto?"1":"0")
                .addParams("from", "android")
                .build().connTimeOut(10 * 1000).execute(callback);
    }
}
