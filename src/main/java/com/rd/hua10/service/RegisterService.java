/*
 * Sends the account requests for sign-up, password reset and change, nickname and mobile checks,
 * and the code checks used when changing a mobile number, each as one OkHttp POST under the base
 * URL from BaseService. Each method copies its arguments into form parameters, adds from=android,
 * sets a 10000 ms connect timeout and returns the server reply only through the callback; nothing
 * is stored. The mobile-change checks here share the appeditmobile path with two SmsService
 * senders and are told apart only by the type value: 0 and 2 are sent by SmsService, 1 and 3 by
 * this class.
 */
package com.rd.hua10.service;

import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;

public class RegisterService extends BaseService {

    //用户注册
    public void RegisterUser(String nickname, String mobile, String yzcode, String pwd, ICStringCallback callback) {
        OkHttpUtils
                .getInstance()
                .post()
                .url(getNewBaseUrl() + "/hua10_api_appreg")
                .addParams("nickname", nickname + "")
                .addParams("mobile", mobile)
                .addParams("pwd", pwd)
                .addParams("yzcode", yzcode)
                .addParams("from", "android")
                .build()
                .connTimeOut(10000L)
                .execute(callback);
    }

    //重置密码
    public void ResetPwd(String mobile, String yzcode, String pwd, ICStringCallback callback) {
        new ArrayList<>();


        OkHttpUtils
                .getInstance()
                .post()
                .url(getNewBaseUrl() + "/hua10_api_appresetpwd")
                .addParams("mobile", mobile)
                .addParams("pwd", pwd)
                .addParams("yzcode", yzcode)
                .addParams("from", "android")
                .build()
                .connTimeOut(10000L)
                .execute(callback);

    }

    //验证用户是否存在
    public void checkUserid(String nickname, ICStringCallback callback) {
        OkHttpUtils
                .getInstance()
                .post()
                .url(getNewBaseUrl() + "/hua10_api_appnicknamecheck")
                .addParams("nickname", nickname)
                .addParams("from", "android")
                .build()
                .connTimeOut(10000L)
                .execute(callback);
    }

    //验证用户存在度
    public void CheckUser(String mobile, String nickname, ICStringCallback callback) {
        // Shares appnicknamemobilecheck with CheckYzm; this form sends nickname and mobile and no
        // type parameter.
        OkHttpUtils
                .getInstance()
                .post()
                .url(getNewBaseUrl() + "/hua10_api_appnicknamemobilecheck")
                .addParams("nickname", nickname)
                .addParams("mobile", mobile)
                .addParams("from", "android")
                .build()
                .connTimeOut(10000L)
                .execute(callback);
    }

    //检查验证码是否已发送,并且验证码是否正确。
    public void CheckYzm(String mobile, String yzcode, ICStringCallback callback) {
        // Same path as CheckUser, but it swaps nickname for yzcode and adds type=1, so the two
        // requests differ only in those fields.
        OkHttpUtils
                .getInstance()
                .post()
                .url(getNewBaseUrl() + "/hua10_api_appnicknamemobilecheck")
                .addParams("yzcode", yzcode)
                .addParams("mobile", mobile)
                .addParams("type", "1")
                .addParams("from", "android")
                .build()
                .connTimeOut(10000L)
                .execute(callback);
    }

    //编辑手机号旧手机验证码的检查
    public void CheckOldYzm(String mobile, String yzcode, ICStringCallback callback) {
        // Posts type=1 on appeditmobile; SmsService.sendSmsCode2(mobile) posts type=0 to the same
        // path.
        OkHttpUtils
                .getInstance()
                .post()
                .url(getNewBaseUrl() + "/hua10_api_appeditmobile")
                .addParams("yzcode", yzcode)
                .addParams("mobile", mobile)
                .addParams("type", "1")
                .addParams("from", "android")
                .build()
                .connTimeOut(10000L)
                .execute(callback);
    }

    //编辑手机号新验证码检查
    public void CheckNewYzm(String nickname, String oldMobile, String newMobile, String yzcode, ICStringCallback callback) {
        // Posts type=3 on appeditmobile with both numbers, the nickname and the code;
        // SmsService.sendSmsCode3 posts type=2 using the same oldmobile and newmobile names.
        OkHttpUtils
                .getInstance()
                .post()
                .url(getNewBaseUrl() + "/hua10_api_appeditmobile")
                .addParams("oldmobile", oldMobile)
                .addParams("newmobile", newMobile)
                .addParams("nickname", nickname)
                .addParams("yzcode", yzcode)
                .addParams("type", "3")
                .addParams("from", "android")
                .build()
                .connTimeOut(10000L)
                .execute(callback);
    }

    //修改密码
    public void ChangePwd(String mobile, String nickname, String pwd, String newPwd, String reNewPwd, ICStringCallback callback) {
        // newPwd and reNewPwd are sent separately as newpwd and renewpwd; this method does not
        // compare them.
        OkHttpUtils
                .getInstance()
                .post()
                .url(getNewBaseUrl() + "/hua10_api_appeditpwd")
                .addParams("mobile", mobile)
                .addParams("nickname", nickname)
                .addParams("pwd", pwd)
                .addParams("newpwd", newPwd)
                .addParams("renewpwd", reNewPwd)
                .addParams("from", "android")
                .build()
                .connTimeOut(10000L)
                .execute(callback);
    }

}
