/*
 * Shows one exam's title, cover image and description, fetches that exam's questions from the
 * server and hands them to the exam-taking screen. The exam arrives as a serialized extra and the
 * user comes from the first stored Account row, both set in onCreate before any request. Every
 * onResume calls loadQuestions, whose callback turns the JSON reply into QuestionEntity objects
 * with answers, scores, correct-answer strings and countdown text, kept in questionList. The next
 * button reads that list, so it proceeds only after a non-empty reply has been parsed; a back-home
 * result from the started screen is passed upward and closes this one.
 */
package com.rd.hua10;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.rd.hua10.application.AppManager;
import com.rd.hua10.db.DatabaseManager;
import com.rd.hua10.entity.Account;
import com.rd.hua10.entity.AnswerEntity;
import com.rd.hua10.entity.ExamEntity;
import com.rd.hua10.entity.QuestionEntity;
import com.rd.hua10.service.ExamService;
import com.rd.hua10.service.ICStringCallback;
import com.rd.hua10.util.Contast;
import com.rd.hua10.util.DateUtils;
import com.rd.hua10.util.DensityUtils;
import com.rd.hua10.util.LogUtils;
import com.rd.hua10.util.PlaySoundUtil;
import com.rd.hua10.util.ScreenUtils;
import com.rd.hua10.util.ToastUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExamShowActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.iv_back)
    ImageView iv_back;
    @Bind(R.id.iv_rank)
    ImageView iv_rank;
    @Bind(R.id.iv_cover)
    ImageView iv_cover;
    @Bind(R.id.tv_intro)
    TextView tv_intro;
    @Bind(R.id.btn_next)
    Button btn_next;
    @Bind(R.id.tv_title)
    TextView tv_title;
    ExamService examService = new ExamService();
    private Account account;
    private ExamEntity examEntity;
    private List<QuestionEntity> questionList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_show);
        ButterKnife.bind(this);
        examEntity = (ExamEntity) getIntent().getSerializableExtra("exam");
        // Takes the first Account row as the current user, so at least one stored account is
        // required before this screen opens.
        account = DatabaseManager.getInstance().getQueryAll(Account.class).get(0);
        tv_title.setText(examEntity.getFactory_name());
        // The cover is loaded only when it is non-empty and not the literal text "null"; otherwise
        // the layout's own image stays.
        if (examEntity.getCover() != null && !examEntity.getCover().equals("") && !examEntity.getCover().equals("null")) {
            // Width is the screen width minus 20dp with height left to wrap, so the cover keeps
            // its aspect ratio across the screen.
            int screenw = ScreenUtils.getScreenWidth(ctx) - DensityUtils.dp2px(this, 20);
            iv_cover.setLayoutParams(new LinearLayout.LayoutParams(screenw, ViewGroup.LayoutParams.WRAP_CONTENT));
            Glide.with(ctx).load(examEntity.getCover()).error(R.mipmap.album_default).placeholder(R.mipmap.album_default)
                    .dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL).into(iv_cover);
        }
        tv_intro.setText(examEntity.getDesc());
        iv_back.setOnClickListener(this);
        iv_rank.setOnClickListener(this);
        btn_next.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        // Reloading on every resume means the question list is fetched again after returning from
        // the exam or rank screen.
        loadQuestions();
        super.onResume();
    }

    /**
     * The progress HUD opened here is closed on both error and response; after a successful
     * re-login the whole request is sent again.
     */
    private void loadQuestions() {
        showProgressHUD("正在加载题库……");
        examService.getExamListByParentId(account.getMobile(), account.getNickname(),
                examEntity.getId(), new ICStringCallback(ctx) {
                    @Override
                    public void onError(Call call, Exception e) {
                        handleError(e);
                        closeProgressHUD();
                    }

                    @Override
                    public void onLoginAgainSuccess() {
                        super.onLoginAgainSuccess();
                        loadQuestions();
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                    }

                    @Override
                    public void onResponse(String response) {
                        super.onResponse(response);
                        closeProgressHUD();
                        LogUtils.e(response);
                        try {
                            JSONObject jsonRs = new JSONObject(response);
                            String res = jsonRs.optString("code");
                            // Only code "000" counts as success; any other code shows the server's
                            // msg and leaves questionList unchanged.
                            if ("000".equals(res)) {
                                JSONArray jsonQuestions = new JSONArray(jsonRs.getString("data"));
                                // An empty data array leaves questionList as it was, null on the
                                // first load, so the next button then reports no content.
                                if (jsonQuestions.length() > 0) {
                                    questionList = new ArrayList<QuestionEntity>();
                                    for (int i = 0; i < jsonQuestions.length(); i++) {
                                        JSONObject jsonQuestion = jsonQuestions.getJSONObject(i);
                                        QuestionEntity question = new QuestionEntity();
                                        question.setId(jsonQuestion.optInt("id"));
                                        question.setCreate_time(jsonQuestion.optString("create_time"));
                                        question.setQuestion(jsonQuestion.optString("question"));
                                        question.setPic(jsonQuestion.optString("pic"));
                                        question.setIsmuti(jsonQuestion.optString("ismuti"));
                                        // This replaces the raw create_time set above with the
                                        // DateUtils-formatted value.
                                        question.setCreate_time(DateUtils.formatDate4(jsonQuestion.optString("create_time")));
                                        // Integer division spreads 100 points evenly: with 3
                                        // questions each scores 33, so the total is 99, not 100.
                                        question.setScrore(100 / jsonQuestions.length());
                                        // 解析选项
                                        String correctanswer = "";
                                        // getJSONArray throws JSONException when answer_list is
                                        // absent, which sends the whole reply to the catch below.
                                        JSONArray jsonAnswers = jsonQuestion.getJSONArray("answer_list");
                                        List<AnswerEntity> answerList = new ArrayList<AnswerEntity>();
                                        if (jsonAnswers != null && jsonAnswers.length() > 0) {
                                            for (int j = 0; j < jsonAnswers.length(); j++) {
                                                AnswerEntity answer = new AnswerEntity();
                                                answer.setId(jsonAnswers.getJSONObject(j).optInt("id"));
                                                answer.setQuestion_id(jsonAnswers.getJSONObject(j).optInt("question_id"));
                                                answer.setAnswer(jsonAnswers.getJSONObject(j).optString("answer"));
                                                answer.setIsright(jsonAnswers.getJSONObject(j).optInt("isright"));
                                                answer.setCreate_time(DateUtils.formatDate4(jsonAnswers.getJSONObject(j).optString("create_time")));
                                                // Each answer gets a number from its position j via
                                                // Contast.getIndexNo, so numbering follows the
                                                // server's order.
                                                answer.setAnswerNo(Contast.getIndexNo(j));
                                                // An isright value of 0 marks a correct answer here;
                                                // for isright values 1,0,1,0 the correct string
                                                // becomes getIndexNo(1) followed by getIndexNo(3).
                                                if (answer.getIsright() == 0) {
                                                    correctanswer += answer.getAnswerNo();
                                                }
                                                answerList.add(answer);
                                            }
                                        }
                                        question.setAnswer_list(answerList);
                                        question.setCorrectAnswer(correctanswer);
                                        // 每题倒计时
                                        question.setDateTxt(Contast.secToTime(Integer.parseInt(examEntity.getQuestion_time())));
                                        questionList.add(question);
                                    }
                                }
                            } else {
                                ToastUtils.show(ctx, jsonRs.optString("msg"));
                            }
                        } catch (JSONException e) {
                            PlaySoundUtil.getInstance(getActivity()).playErrSound();
                            ToastUtils.show(ctx, ctx.getResources().getString(R.string.dataerr));
                        }
                    }
                });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                AppManager.getAppManager().finishActivity(this);
                break;
            case R.id.iv_rank:
                // The rank screen receives the exam id under the key question_factory_id.
                startActivity(new Intent(this, ExamRankActivity.class)
                        .putExtra("question_factory_id", examEntity.getId()));
                break;
            case R.id.btn_next:
                // Blocks starting until a non-empty question list has been loaded.
                if (questionList == null || questionList.size() <= 0) {
                    ToastUtils.show(ctx, "该题库暂无内容");
                    return;
                }
                Bundle bundle = new Bundle();
                // The list is passed under the key "querstion" exactly as spelled, alongside the
                // exam.
                bundle.putSerializable("querstion", (Serializable) questionList);
                bundle.putSerializable("exam", examEntity);
                // Request code 1 is the one onActivityResult checks for the back-home signal.
                startActivityForResult(new Intent(this, ExamStartActivity.class)
                        .putExtra("bundle", bundle), 1);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply to request 1 is acted on; other results leave this screen open.
        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    case 1:
                        // When the exam screen asks to go home, the same Intent becomes this
                        // activity's result before it finishes, so the request travels on up the
                        // stack.
                        boolean backHome = data.getBooleanExtra("backhome", false);
                        if (backHome) {
                            setResult(RESULT_OK, data);
                            AppManager.getAppManager().finishActivity(this);
                        }
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }
}
