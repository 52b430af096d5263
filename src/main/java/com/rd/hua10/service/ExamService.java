/*
 * Sends form POST requests for a quiz feature: listing question groups and their questions,
 * submitting answers and final scores, and reading rankings, personal results and wrongly answered
 * questions. Each method builds one request from BaseService.getNewBaseUrl() plus a fixed path,
 * adds its parameters and a from=android marker, and hands the request to the given
 * ICStringCallback, which receives the response text or the error. No state is kept between calls,
 * and the user is identified on each request by the mobile and nickname passed in.
 */
package com.rd.hua10.service;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;

public class ExamService extends BaseService
{

    /**
     * Sends no user identity, only the platform marker, with a 10-second connect timeout (10 *
     * 1000 ms).
     */
    public void getMainList(ICStringCallback callback) {
        OkHttpUtils.getInstance();
        OkHttpUtils.post()
                .url(BaseService.getNewBaseUrl()+"/hua10_api_appquestionfactorylist")
                .addParams("from", "android")
                .build().connTimeOut(10 * 1000).execute(callback);
    }

    /**
     * parentId is sent as question_factory_id; int values become form text by appending "", so 7
     * is sent as "7".
     */
    public void getExamListByParentId(String mobile, String nickname, int parentId, ICStringCallback callback) {
        OkHttpUtils.getInstance();
        OkHttpUtils.post()
                .url(BaseService.getNewBaseUrl()+"/hua10_api_appquestionlist")
                .addParams("question_factory_id", parentId+"")
                .addParams("mobile", mobile)
                .addParams("nickname", nickname)
                .addParams("from", "android")
                .build().connTimeOut(10 * 1000).execute(callback);
    }

    /**
     * answerId is sent as given. removeError reuses this endpoint with a type flag in place of an
     * answer.
     */
    public void submitQuestion(String mobile, String nickname, int questionId, String answerId, ICStringCallback callback) {
        OkHttpUtils.getInstance();
        OkHttpUtils.post()
                .url(BaseService.getNewBaseUrl()+"/hua10_api_appanswersubmit")
                .addParams("question_id", questionId+"")
                .addParams("answer_id", answerId)
                .addParams("mobile", mobile)
                .addParams("nickname", nickname)
                .addParams("from", "android")
                .build().connTimeOut(10 * 1000).execute(callback);
    }

    /**
     * score and usetime are sent as decimal text. No per-call connect timeout is set here, so the
     * client's own default applies.
     */
    public void submitScore(String mobile, String nickname, int question_factory_id,  int score,int usetime, ICStringCallback callback) {
        OkHttpUtils.getInstance();
        OkHttpUtils.post()
                .url(BaseService.getNewBaseUrl()+"/hua10_api_appanswerresultsubmit")
                .addParams("question_factory_id", question_factory_id+"")
                .addParams("score", score+"")
                .addParams("mobile", mobile)
                .addParams("nickname", nickname)
                .addParams("usetime",usetime+"")
                .addParams("from", "android")
                .build().execute(callback);
    }

    /**
     * Pages the ranking ten entries at a time, because ipage is fixed at "10", and sends page as
     * cpage.
     */
    public void getRank(int page, Integer question_factory_id, ICStringCallback callback) {
        OkHttpUtils.getInstance();
        PostFormBuilder postFormBuilder = OkHttpUtils.post()
                .url(BaseService.getNewBaseUrl()+"/hua10_api_appanswerresulttoplist");

        // The Integer is unboxed for this comparison, so a null id throws NullPointerException
        // before anything is sent. An id of 0 or below leaves question_factory_id out of the form.
        if(question_factory_id > 0)
            postFormBuilder.addParams("question_factory_id", question_factory_id+"");

        postFormBuilder.addParams("cpage", page+"");
        postFormBuilder.addParams("ipage", "10");
        postFormBuilder.addParams("from", "android");
        postFormBuilder.build().execute(callback);
    }

    /**
     * Uses the same endpoint as getHistory, ten per page, with no group filter and no checkpassed
     * flag.
     */
    public void getScore(int page, String mobile,String nickname, ICStringCallback callback) {
        OkHttpUtils.getInstance();
        OkHttpUtils.post()
                .url(BaseService.getNewBaseUrl()+"/hua10_api_appanswerresultmylist")
                .addParams("mobile", mobile)
                .addParams("nickname", nickname)
                .addParams("cpage", page+"")
                .addParams("ipage", "10")
                .addParams("from", "android")
                .build().execute(callback);
    }

    public void getErrorCount( String mobile,String nickname, ICStringCallback callback) {
        OkHttpUtils.getInstance();
        OkHttpUtils.post()
                .url(BaseService.getNewBaseUrl()+"/hua10_api_appanswerwronglist")
                .addParams("mobile", mobile)
                .addParams("nickname", nickname)
                .addParams("from", "android")
                .build().execute(callback);
    }


    /**
     * Requests page 1 with ipage 100, so it asks for one large page instead of paging, and adds
     * checkpassed=1. question_factory_id is a String here and is sent unchanged.
     */
    public void getHistory( String mobile, String nickname, String question_factory_id, ICStringCallback callback) {
        OkHttpUtils.getInstance();
        OkHttpUtils.post()
                .url(BaseService.getNewBaseUrl()+"/hua10_api_appanswerresultmylist")
                .addParams("mobile", mobile)
                .addParams("question_factory_id", question_factory_id)
                .addParams("nickname", nickname)
                .addParams("cpage", "1")
                .addParams("ipage", "100")
                .addParams("checkpassed", "1")
                .addParams("from", "android")
                .build().execute(callback);
    }

    /**
     * The only differences from submitQuestion's form are type=remove_wrong and the missing
     * answer_id.
     */
    public void removeError(String mobile,String nickname,int questionId,ICStringCallback callback) {
        OkHttpUtils.getInstance();
        OkHttpUtils.post()
                .url(BaseService.getNewBaseUrl()+"/hua10_api_appanswersubmit")
                .addParams("mobile", mobile)
                .addParams("nickname", nickname)
                .addParams("question_id", questionId+"")
                .addParams("type", "remove_wrong")
                .addParams("from", "android")
                .build().execute(callback);
    }

}
