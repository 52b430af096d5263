/*
 * Asks the server to send SMS verification codes for registration, password recovery and the two
 * steps of a mobile change. Each method is one OkHttp POST under the base URL from BaseService
 * with from=android and a 10000 ms connect timeout, and the result reaches only the callback. The
 * appregsms senders differ by type and by whether a nickname is sent; the appeditmobile senders
 * use type 0 and 2, while RegisterService checks the codes under type 1 and 3.
 */
package com.rd.hua10.service;

import com.zhy.http.okhttp.OkHttpUtils;

public class SmsService extends BaseService {
    //注册发送短信
    public void sendSmsCode(String mobile, ICStringCallback callback) {
        // Posts type=0 on appregsms; sendSmsCode1 sends the same request with type=1.
        OkHttpUtils
                .getInstance()
                .post()
                .url(getNewBaseUrl() + "/hua10_api_appregsms")
                .addParams("mobile", mobile)
                .addParams("type", "0")
                .addParams("from", "android")
                .build()
                .connTimeOut(10000L)
                .execute(callback);
    }

    //找回密码
    public void sendSmsCode1(String mobile, ICStringCallback callback) {
        OkHttpUtils
                .getInstance()
                .post()
                .url(getNewBaseUrl() + "/hua10_api_appregsms")
                .addParams("mobile", mobile)
                .addParams("type", "1")
                .addParams("from", "android")
                .build()
                .connTimeOut(10000L)
                .execute(callback);
    }

    //编辑手机号旧手机验证码
    public void sendSmsCode2(String mobile, String nickname, ICStringCallback callback) {
        // Overloads on argument count with the appeditmobile sender below, yet posts to appregsms
        // with type=1 like sendSmsCode1, adding only the nickname.
        OkHttpUtils
                .getInstance()
                .post()
                .url(getNewBaseUrl() + "/hua10_api_appregsms")
                .addParams("mobile", mobile)
                .addParams("nickname", nickname)
                .addParams("type", "1")
                .addParams("from", "android")
                .build()
                .connTimeOut(10000L)
                .execute(callback);
    }


    //修改手机号旧手机验证码
    public void sendSmsCode2(String mobile, ICStringCallback callback) {
        OkHttpUtils
                .getInstance()
                .post()
                .url(getNewBaseUrl() + "/hua10_api_appeditmobile")
                .addParams("mobile", mobile)
                .addParams("type", "0")
                .addParams("from", "android")
                .build()
                .connTimeOut(10000L)
                .execute(callback);
    }

    //修改手机号新手机验证码发送
    public void sendSmsCode3(String oldMobile, String newMobile, ICStringCallback callback) {
        // Sends both numbers under oldmobile and newmobile, the same names
        // RegisterService.CheckNewYzm uses.
        OkHttpUtils
                .getInstance()
                .post()
                .url(getNewBaseUrl() + "/hua10_api_appeditmobile")
                .addParams("oldmobile", oldMobile)
                .addParams("newmobile", newMobile)
                .addParams("type", "2")
                .addParams("from", "android")
                .build()
                .connTimeOut(10000L)
                .execute(callback);
    }

}
