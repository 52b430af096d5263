package com.rd.hua10.service;

import com.zhy.http.okhttp.OkHttpUtils;

public class ActService extends BaseService {
    /**
     * 活动列表
     */
    public void getActList(int page, ICStringCallback iCStringCallback) {
        OkHttpUtils.getInstance();
        // Uses getNewBaseUrl(), so a stored "ym" value changes the host. The 10 s timeout is half
        // that of the association calls.
        OkHttpUtils.post().url(getNewBaseUrl() + "hua_interface/interface/getActList")
                .addParams("code", "app_act")
                .addParams("page", page + "")
                .addParams("from","android")
                .build()
                .connTimeOut(10000L)
                .execute(iCStringCallback);
    }
}
