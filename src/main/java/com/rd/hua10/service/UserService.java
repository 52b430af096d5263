/*
 * Sends profile, follow, album, favourite, help and feedback requests, each as one OkHttp POST
 * under the base URL from BaseService. Every method copies its arguments into form fields beside a
 * fixed from=android, sets a 10000 ms connect timeout and gives the reply only to the callback,
 * storing nothing between calls. Follow checks and follow changes share one path, most requests
 * carry the mobile and nickname, and boolean flags are turned into "1" or "0" text before sending.
 */
package com.rd.hua10.service;

import android.app.Activity;
import android.os.Build;

import com.rd.hua10.util.AppUtils;
import com.zhy.http.okhttp.OkHttpUtils;

public class UserService extends BaseService {

    //修改用户信息
    public void updateInfo(String mobile, String nickname, String email, String sex, String birthday, String memo, String province, String city, ICStringCallback callback) {

        // All eight profile fields are sent on every call, with no check on their values here.
        OkHttpUtils
                .getInstance()
                .post()
                .url(getNewBaseUrl() + "/hua10_api_appuserinfoedit")
                .addParams("mobile", mobile)
                .addParams("nickname", nickname)
                .addParams("email", email)
                .addParams("sex", sex)
                .addParams("birthday", birthday)
                .addParams("memo", memo)
                .addParams("province", province)
                .addParams("city", city)
                .addParams("from", "android")
                .build()
                .connTimeOut(10000L)
                .execute(callback);
    }

    //获取用户信息
    public void getUserInfo(String nickname, String mobile, ICStringCallback callback) {

        OkHttpUtils
                .getInstance()
                .post()
                .url(getNewBaseUrl() + "/hua10_api_appmember")
                .addParams("mobile", mobile)
                .addParams("nickname", nickname)
                .addParams("from", "android")
                .build()
                .connTimeOut(10000L)
                .execute(callback);
    }

    public void getIsFollow(String nickname, String mobile, String follow_id, ICStringCallback callback) {

        // Fixes type to "check" on the same appmemberfollowadd path that updateFollow uses with a
        // type chosen by the caller.
        OkHttpUtils
                .getInstance()
                .post()
                .url(getNewBaseUrl() + "/hua10_api_appmemberfollowadd")
                .addParams("mobile", mobile)
                .addParams("nickname", nickname)
                .addParams("type", "check")
                .addParams("follow_id", follow_id)
                .addParams("from", "android")
                .build()
                .connTimeOut(10000L)
                .execute(callback);
    }

    public void updateFollow(String type, String nickname, String mobile, String follow_id, ICStringCallback callback) {

        // type passes through unchecked, so the action requested depends wholly on the caller's
        // value.
        OkHttpUtils
                .getInstance()
                .post()
                .url(getNewBaseUrl() + "/hua10_api_appmemberfollowadd")
                .addParams("mobile", mobile)
                .addParams("nickname", nickname)
                .addParams("type", type)
                .addParams("follow_id", follow_id)
                .addParams("from", "android")
                .build()
                .connTimeOut(10000L)
                .execute(callback);
    }


    //创建专辑
    public void createAlbum(String mobile, String nickname, String albumName, boolean isPublic, ICStringCallback callback) {

        // isPublic true sends is_public=1 and false sends 0.
        OkHttpUtils
                .getInstance()
                .post()
                .url(getNewBaseUrl() + "/hua10_api_appalbumadd")
                .addParams("mobile", mobile)
                .addParams("nickname", nickname)
                .addParams("album_name", albumName)
                .addParams("is_public", isPublic ? "1" : "0")
                .addParams("from", "android")
                .build()
                .connTimeOut(10000L)
                .execute(callback);
    }

    //收藏列表
    public void getFavList(int cpage, String mobile, String nickname, ICStringCallback callback) {

        // ipage is fixed at 10 and cpage is the caller's page as text, so page 2 sends cpage=2.
        OkHttpUtils
                .getInstance()
                .post()
                .url(getNewBaseUrl() + "/hua10_api_appworkfavlist")
                .addParams("mobile", mobile)
                .addParams("nickname", nickname)
                .addParams("ipage", "10")
                .addParams("cpage", cpage + "")
                .addParams("from", "android")
                .build()
                .connTimeOut(10000L)
                .execute(callback);
    }

    //获取帮助
    public void getHelpList(int cpage, ICStringCallback callback) {

        // category_id is fixed at "2", so only that category is requested; cpage comes from the
        // caller.
        OkHttpUtils
                .getInstance()
                .post()
                .url(getNewBaseUrl() + "/hua10_api_apparticlelist")
                .addParams("category_id", "2")
                .addParams("ipage", "10")
                .addParams("cpage", cpage + "")
                .addParams("from", "android")
                .build()
                .connTimeOut(10000L)
                .execute(callback);
    }


    //意见反馈
    public void feedback(Activity activity, String nickname, String content, String mobile, ICStringCallback callback) {

        // The Activity is used only to read the app version name; the version field joins brand,
        // Android release and that name with underscores, so brand X on Android 9 with app version
        // 1.2 gives X_9_画时v1.2.
        OkHttpUtils
                .getInstance()
                .post()
                .url(getNewBaseUrl() + "/hua10_api_feedbackadd")
                .addParams("mobile", mobile)
                .addParams("nickname", nickname)
                .addParams("content", content)
                .addParams("from", "android")
                .addParams("version", Build.BRAND + "_" + Build.VERSION.RELEASE + "_画时v" + new AppUtils(activity).getVersionName())
                .build()
                .connTimeOut(10000L)
                .execute(callback);
    }


    //删除专辑
    public void delAlbum(String mobile, String nickname, String albumId, ICStringCallback callback) {

        // Sends only album_id besides the user fields; editAlbum sends the same id along with
        // album_name and is_public.
        OkHttpUtils
                .getInstance()
                .post()
                .url(getNewBaseUrl() + "/hua10_api_appalbumdel")
                .addParams("mobile", mobile)
                .addParams("nickname", nickname)
                .addParams("album_id", albumId)
                .addParams("from", "android")
                .build()
                .connTimeOut(10000L)
                .execute(callback);
    }

    //编辑专辑
    public void editAlbum(String mobile, String nickname, String albumId, String albumName, boolean isPublic, ICStringCallback callback) {

        // Uses the same is_public mapping as createAlbum, with album_id naming the album to
        // change.
        OkHttpUtils
                .getInstance()
                .post()
                .url(getNewBaseUrl() + "/hua10_api_appalbumedit")
                .addParams("mobile", mobile)
                .addParams("nickname", nickname)
                .addParams("album_id", albumId)
                .addParams("album_name", albumName)
                .addParams("is_public", isPublic ? "1" : "0")
                .addParams("from", "android")
                .build()
                .connTimeOut(10000L)
                .execute(callback);
    }
}
