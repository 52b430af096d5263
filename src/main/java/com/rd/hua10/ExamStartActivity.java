/*
 * Runs a timed exam. The launching intent's bundle supplies the question list and the exam, each
 * question gets one inflated page in a NoScrollViewPager, and a countdown in seconds drives the
 * header label. A java.util.Timer fires every second and posts to handlerTime, so the label
 * changes on the main thread. handlerStopTime stops or restarts that timer from onPause, onResume,
 * the back key and the quit dialog. Submission builds a JSON array of answer records, totals the
 * score and sends it with the elapsed time; on success the result screen opens, and its OK result
 * is passed back before this activity finishes.
 */
package com.rd.hua10;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.rd.hua10.adapter.ExaminationSubmitAdapter;
import com.rd.hua10.application.AppManager;
import com.rd.hua10.db.DatabaseManager;
import com.rd.hua10.entity.Account;
import com.rd.hua10.entity.ExamEntity;
import com.rd.hua10.entity.QuestionEntity;
import com.rd.hua10.entity.SaveQuestionInfo;
import com.rd.hua10.service.ExamService;
import com.rd.hua10.service.ICStringCallback;
import com.rd.hua10.util.Contast;
import com.rd.hua10.util.LogUtils;
import com.rd.hua10.util.PlaySoundUtil;
import com.rd.hua10.util.ToastUtils;
import com.rd.hua10.view.ExamResultDialog;
import com.rd.hua10.view.NoScrollViewPager;
import com.rd.hua10.view.ViewPagerScroller;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 考试
 */
public class ExamStartActivity extends BaseActivity implements View.OnClickListener {

    /**
     * ButterKnife.bind in onCreate fills these fields through the generated binder, so they must
     * stay non-private.
     */
    @Bind(R.id.vote_submit_viewpager)
    NoScrollViewPager viewPager;
    @Bind(R.id.tv_title)
    TextView tv_title;
    @Bind(R.id.iv_back)
    ImageView iv_back;
    @Bind(R.id.tv_register)
    TextView tv_register;

    /**
     * The question list from the bundle replaces this empty list in onCreate. Each entry has one
     * page in viewItems and one expected slot in questionInfos at submit time.
     */
    List<QuestionEntity> dataItems = new ArrayList<>();
    /**
     * Holds one inflated page per question, in the same order as dataItems. Both lists are handed
     * to the adapter.
     */
    List<View> viewItems = new ArrayList<>();
    /**
     * Holds answer records that uploadExamination serializes in list order. When fewer records
     * than questions exist, it is padded with an is_correct "0" record for each question whose
     * getIsSelect() is null.
     */
    public List<SaveQuestionInfo> questionInfos = new ArrayList<>();
    private ExaminationSubmitAdapter pagerAdapter;
    private Account account;
    private ExamEntity examEntity;

    // 错误题目数量
    private int errortopicNums;
    /**
     * Counts the questions that had no selection and were padded with a wrong-answer record during
     * submission.
     */
    private int errortopicNums1;
    // 成绩
    private int pageScore;

    /**
     * Receives the submit outcome after the network callback, and closes the progress HUD first in
     * both cases. what 0 shows a generic error toast. what 1 plays the finish sound and opens
     * ExamResultActivity with request code 1, passing the server JSON (with the local score added)
     * as "result".
     */
    private Handler handlerSubmit = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            closeProgressHUD();
            switch (msg.what) {
                case 0:
                    ToastUtils.show(ctx, "出错啦");
                    break;
                case 1:
                    PlaySoundUtil.getInstance(ExamStartActivity.this).playExamFinishSound();
                    startActivityForResult(new Intent(ExamStartActivity.this, ExamResultActivity.class).putExtra("question_factory_id", examEntity.getId())
                            .putExtra("factory_name", examEntity.getFactory_name()).putExtra("showre", true).putExtra("result", (String) msg.obj), 1);
                    break;
            }
        }

    };

    /**
     * Remaining seconds. It is initialised from the exam's question_time and decremented once per
     * timer tick.
     */
    int second = 0;
    Timer timer;
    TimerTask timerTask;
    boolean isPause = false;
    /**
     * Each tick formats second before decrementing it, so the label shows the value from before
     * the decrement. For example, with second = 3 the label gets the text for 3 and second becomes
     * 2. Once the formatted text equals "00:00", the timer is cancelled and the timeout dialog is
     * offered.
     */
    Handler handlerTime = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String timeStr = Contast.secToTime(second);
            if (timeStr.equals("00:00")) {
                // The timer may already have queued further ticks when it is cancelled. Counting
                // with isFirst lets only the first "00:00" tick open the dialog.
                isFirst++;
                if (isFirst == 1) {
                    showTimeOutDialog(true, "0");
                }
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
                if (timerTask != null) {
                    timerTask = null;
                }

            } else {
                second--;
                tv_register.setText(timeStr);
                tv_register.setVisibility(View.VISIBLE);
            }
        }
    };
    /**
     * Counts ticks that reached "00:00"; nothing resets it.
     */
    int isFirst;
    /**
     * Funnels start (what 1) and stop (what 0) requests through one main-thread handler. Timer
     * state therefore changes only there, in the order the messages were sent.
     */
    private Handler handlerStopTime = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    stopTime();
                    break;
                case 1:
                    startTime();
                    break;

                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Dialog text for any backtype other than "0" or "1". Nothing here assigns it, so it stays
     * empty.
     */
    private String errorMsg = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_start);
        ButterKnife.bind(this);
        // Assumes at least one Account row is stored; get(0) throws otherwise. Its mobile and
        // nickname are sent with every submission.
        account = DatabaseManager.getInstance().getQueryAll(Account.class).get(0);

        // The bundle must hold "querstion" (spelled as used) and "exam". question_time must be an
        // integer string or parseInt throws.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        dataItems = (List<QuestionEntity>) bundle.getSerializable("querstion");
        examEntity = (ExamEntity) bundle.getSerializable("exam");
        second = Integer.parseInt(examEntity.getQuestion_time());
        // The scroller is swapped before the adapter is set, so page changes use ViewPagerScroller
        // from the first one.
        initViewPagerScroll();
        for (int i = 0; i < dataItems.size(); i++) {
            viewItems.add(getLayoutInflater().inflate(R.layout.vote_submit_viewpager_item, null));
        }

        pagerAdapter = new ExaminationSubmitAdapter(this, viewItems, dataItems);
        viewPager.setAdapter(pagerAdapter);
        viewPager.getParent().requestDisallowInterceptTouchEvent(false);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int arg0) {


            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int arg0) {

                // The title shows the factory name and a 1-based position. For example, page index
                // 2 of 10 questions gives "（3/10）".
                tv_title.setText(examEntity.getFactory_name() + "（" + (arg0 + 1) + "/" + dataItems.size() + "）");

            }
        });

        // Sets the title for the starting page, because onPageSelected fires only on later
        // changes.
        tv_title.setText(examEntity.getFactory_name() + "（" + (viewPager.getCurrentItem() + 1) + "/" + dataItems.size() + "）");

        iv_back.setOnClickListener(this);
    }

    /**
     * Lets other classes move the pager to a given question index.
     */
    public void setCurrentView(int position) {
        viewPager.setCurrentItem(position);
    }

    /**
     * 替换viewpager的滚动器
     */
    private void initViewPagerScroll() {
        // Replaces ViewPager's private mScroller field through reflection. If the field is missing
        // or inaccessible, the exceptions are swallowed and the default scroller remains.
        try {
            Field mScroller = null;
            mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            ViewPagerScroller scroller = new ViewPagerScroller(
                    viewPager.getContext());
            mScroller.set(viewPager, scroller);
        } catch (NoSuchFieldException e) {
        } catch (IllegalArgumentException e) {
        } catch (IllegalAccessException e) {
        }
    }

    /**
     * 提交试卷
     *
     * @param errorTopicNum 错误题目数量
     */
    public void uploadExamination(int errorTopicNum) {

        showProgressHUD("正在提交成绩……");
        // Stopping the timer first freezes second, so the elapsed time sent below matches the
        // moment of submission.
        stopTime();
        errortopicNums = errorTopicNum;
        // The array is built by string concatenation of each record's toString(), separated by
        // commas and closed with "]" after the last one. Three records give "[a,b,c]".
        String jsonString = "[";

        // This is the all-answered case: records equal questions, so questionInfos is serialized
        // as is. The other two branches pad unanswered questions first, then serialize the first
        // dataItems.size() records.
        if (questionInfos.size() > 0) {
            if (questionInfos.size() == dataItems.size()) {
                for (int i = 0; i < questionInfos.size(); i++) {
                    if (i == questionInfos.size() - 1) {
                        jsonString = jsonString + questionInfos.get(i).toString() + "]";
                    } else {
                        jsonString = jsonString + questionInfos.get(i).toString() + ",";
                    }
                    if (questionInfos.size() == 0) {
                        jsonString = jsonString + "]";
                    }
                    // Only records with is_correct "1" add their score, which must parse as an
                    // int. Two correct answers worth 5 each make pageScore 10.
                    if (questionInfos.get(i).getIs_correct().equals("1")) {
                        int sc = Integer.parseInt(questionInfos.get(i).getScore());
                        pageScore = pageScore + sc;
                    }
                }
            } else {
                // This branch handles a partial set of records. Every unselected question gets a
                // record carrying its id, type, correct answer and score, marked wrong.
                for (int i = 0; i < dataItems.size(); i++) {
                    if (dataItems.get(i).getIsSelect() == null) {
                        errortopicNums1++;
                        SaveQuestionInfo info = new SaveQuestionInfo();
                        info.setQuestionId(dataItems.get(i).getId() + "");
                        info.setQuestionType(dataItems.get(i).getIsmuti());
                        info.setRealAnswer(dataItems.get(i).getCorrectAnswer());
                        info.setScore(dataItems.get(i).getScrore() + "");
                        info.setIs_correct("0");
                        questionInfos.add(info);
                    }
                }
                for (int i = 0; i < dataItems.size(); i++) {
                    if (i == dataItems.size() - 1) {
                        jsonString = jsonString + questionInfos.get(i).toString() + "]";
                    } else {
                        jsonString = jsonString + questionInfos.get(i).toString() + ",";
                    }
                    if (dataItems.size() == 0) {
                        jsonString = jsonString + "]";
                    }
                    if (questionInfos.get(i).getIs_correct().equals("1")) {
                        int sc = Integer.parseInt(questionInfos.get(i).getScore());
                        pageScore = pageScore + sc;
                    }
                }
            }
        } else {
            // No records exist yet, so every question without a selection becomes a wrong-answer
            // record before serialization.
            for (int i = 0; i < dataItems.size(); i++) {
                if (dataItems.get(i).getIsSelect() == null) {
                    errortopicNums1++;
                    SaveQuestionInfo info = new SaveQuestionInfo();
                    info.setQuestionId(dataItems.get(i).getId() + "");
                    info.setQuestionType(dataItems.get(i).getIsmuti());
                    info.setRealAnswer(dataItems.get(i).getCorrectAnswer());
                    info.setScore(dataItems.get(i).getScrore() + "");
                    info.setIs_correct("0");
                    questionInfos.add(info);
                }
            }


            for (int i = 0; i < dataItems.size(); i++) {
                if (i == dataItems.size() - 1) {
                    jsonString = jsonString + questionInfos.get(i).toString() + "]";
                } else {
                    jsonString = jsonString + questionInfos.get(i).toString() + ",";
                }
                if (dataItems.size() == 0) {
                    jsonString = jsonString + "]";
                }
                if (questionInfos.get(i).getIs_correct().equals("1")) {
                    int sc = Integer.parseInt(questionInfos.get(i).getScore());
                    pageScore = pageScore + sc;
                }
            }
        }

        LogUtils.e("成绩：" + pageScore);
        // The elapsed time is the allotted question_time minus the remaining seconds. For example,
        // 600 allotted with 450 left sends 150.
        new ExamService().submitScore(account.getMobile(), account.getNickname(), examEntity.getId(), pageScore, Integer.parseInt(examEntity.getQuestion_time()) - second, new ICStringCallback(this.ctx) {

            @Override
            public void onError(Call call, Exception e) {
                // Network failure only closes the HUD. No handler message is sent, so the screen
                // stays on the exam.
                handleError(e);
                closeProgressHUD();
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                closeProgressHUD();
                LogUtils.e(response);
                try {
                    JSONObject obj = new JSONObject(response);
                    // Code "000" means success. The local score is added to the response JSON,
                    // which goes to handlerSubmit as what 1, and the early return skips the error
                    // message below.
                    if ("000".equals(obj.optString("code"))) {
                        obj.put("score", pageScore);
                        Message msg = handlerSubmit.obtainMessage();
                        msg.what = 1;
                        msg.obj = obj.toString();
                        handlerSubmit.sendMessage(msg);
                        return;
                    } else {

                        // A non-success code shows the server's msg and then falls through to what
                        // 0, so a second, generic toast follows.
                        ToastUtils.show(ctx, obj.optString("msg"));

                    }
                } catch (JSONException e) {
                    // An unparseable response plays the error sound and toasts the data-error
                    // string before the same what 0 message.
                    PlaySoundUtil.getInstance(getActivity()).playErrSound();
                    ToastUtils.show(ctx, ctx.getResources().getString(R.string.dataerr));
                }
                Message msg = handlerSubmit.obtainMessage();
                msg.what = 0;
                handlerSubmit.sendMessage(msg);
            }
        });
    }

    /**
     * backtype "0" is the timeout case, where the first button submits and the second finishes.
     * "1" is the quit prompt, where the first button finishes and the second resumes the
     * countdown. Any other value shows errorMsg with a single button that finishes. Both callers
     * shown pass flag true.
     */
    protected void showTimeOutDialog(final boolean flag, final String backtype) {
        final Dialog builder = new Dialog(this, R.style.CustomDialog);
        builder.setContentView(R.layout.my_dialog);
        TextView title = (TextView) builder.findViewById(R.id.dialog_title);
        TextView content = (TextView) builder.findViewById(R.id.dialog_content);
        if (backtype.equals("0")) {
            title.setText("0:00");
            content.setText("已超时，答题结束，\n下次要快一点哦~");
        } else if (backtype.equals("1")) {
            content.setText("您要结束本次答题吗？");
        } else {
            content.setText(errorMsg + "");
        }
        Button bt_sure = (Button) builder.findViewById(R.id.dialog_sure);
        Button bt_cancle = (Button) builder.findViewById(R.id.dialog_cancle);
        if (backtype.equals("0")) {
            bt_sure.setText("取消");
            bt_cancle.setText("重新来过");
        } else if (backtype.equals("1")) {
            bt_sure.setText("退出");
            bt_cancle.setText("继续答题");
        } else {
            bt_sure.setText("确定");
            bt_cancle.setVisibility(View.GONE);
        }
        bt_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (backtype.equals("0")) {
                    builder.dismiss();
                    uploadExamination(pagerAdapter.errorTopicNum());
                } else {
                    builder.dismiss();
                    finish();
                }
            }
        });
        bt_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (backtype.equals("0")) {
                    finish();
                    builder.dismiss();
                } else {
                    isPause = false;
                    builder.dismiss();
                    Message msg = new Message();
                    msg.what = 1;
                    handlerStopTime.sendMessage(msg);

                }
            }
        });
        // Outside touches cannot dismiss the dialog, so the user must choose one of its buttons.
        builder.setCanceledOnTouchOutside(false);
        builder.setOnKeyListener(new Dialog.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                // Returning flag consumes every key event while the dialog is up when it is true,
                // including back. The timer therefore stays paused until a button is pressed.
                return flag;
            }
        });
        builder.show();
    }

    /**
     * 提交成功提醒dialog
     */
    protected void showSubmitDialog(String code) {
        // Only the close listener acts. It dismisses the dialog and finishes this activity through
        // AppManager; the other two listeners do nothing.
        final ExamResultDialog icPropmtDialog = new ExamResultDialog(this, R.style.CustomDialog, code);
        icPropmtDialog.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });
        icPropmtDialog.setOnCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        icPropmtDialog.setOnCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                icPropmtDialog.dismiss();
                AppManager.getAppManager().finishActivity(
                        ExamStartActivity.class);
                return;
            }
        });
        icPropmtDialog.show();

    }

    /**
     * 答题提交
     *
     * @param question_id 题目id
     * @param answer_id 答案id
     */
    public void submitQuestion(final int question_id, final String answer_id) {
        // Sends a single answer for one question along with the stored account's mobile and
        // nickname.
        LogUtils.e("question_id:" + question_id + ",answer_id:" + answer_id);

        new ExamService().submitQuestion(account.getMobile(), account.getNickname(), question_id, answer_id, new ICStringCallback(this.ctx) {
            @Override
            public void onError(Call call, Exception e) {
                handleError(e);
                closeProgressHUD();
            }

            @Override
            public void onLoginAgainSuccess() {
                super.onLoginAgainSuccess();
                // After a successful re-login, the same answer is sent again with the original
                // arguments.
                submitQuestion(question_id, answer_id);
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                closeProgressHUD();
                try {
                    JSONObject obj = new JSONObject(response);
                    if (obj.getString("code").equals("000")) {
                    } else {
                    }


                } catch (JSONException e) {

                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back pauses the exam rather than leaving: it shows the quit prompt and stops the timer.
        // Returning true stops the default back handling from finishing the activity, while other
        // keys go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            isPause = true;
            showTimeOutDialog(true, "1");
            Message msg = new Message();
            msg.what = 0;
            handlerStopTime.sendMessage(msg);
        } else
            return super.onKeyDown(keyCode, event);
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The header back icon behaves exactly like the hardware back key.
            case R.id.iv_back:
                isPause = true;
                showTimeOutDialog(true, "1");
                Message msg = new Message();
                msg.what = 0;
                handlerStopTime.sendMessage(msg);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onPause() {
        // The countdown stops whenever the activity leaves the foreground, and onResume restarts
        // it, so time only runs while the exam is visible.
        Message msg = new Message();
        msg.what = 0;
        handlerStopTime.sendMessage(msg);
        super.onPause();

    }

    @Override
    protected void onResume() {
        Message msg = new Message();
        msg.what = 1;
        handlerStopTime.sendMessage(msg);
        super.onResume();

    }

    private void startTime() {
        // When both objects exist the timer is already scheduled, and scheduling the same task
        // twice would throw. The early return therefore makes repeated resume messages harmless.
        if (timer != null && timerTask != null) {
            return;
        }
        if (timer == null) {
            timer = new Timer();
        }
        if (timerTask == null) {
            timerTask = new TimerTask() {
                public void run() {
                    Message message = new Message();
                    message.what = 0;
                    handlerTime.sendMessage(message);
                }
            };
        }
        if (timer != null && timerTask != null)
            timer.schedule(timerTask, 0, 1000);
    }

    /**
     * A cancelled Timer or TimerTask cannot be scheduled again. Both are cancelled and nulled so
     * the next startTime builds fresh ones.
     */
    private void stopTime() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        getActivity();
        // Only OK results matter. Request 1 is the result screen; its data is forwarded to this
        // activity's caller and the exam is closed through AppManager.
        if (resultCode != RESULT_OK)
            return;
        switch (requestCode) {

            case 1:
                setResult(RESULT_OK, data);
                AppManager.getAppManager().finishActivity(this);
                break;

            default:
                break;
        }
    }
}
