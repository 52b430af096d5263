/*
 * Runs the mistake-clearing quiz, with one pager page per wrong question from the intent, backed
 * by ExamErrorSubmitAdapter. submitQuestion records each cleared question in errorquestion and
 * reports it to the server, and uploadExamination shows a summary dialog. Choosing to continue
 * prunes the cleared questions and has handlerTime rebuild the pages from those left. Confirming,
 * or pressing the back key, ends the screen with RESULT_OK and backhome true, so the summary
 * screen closes as well.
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

import com.rd.hua10.adapter.ExamErrorSubmitAdapter;
import com.rd.hua10.application.AppManager;
import com.rd.hua10.db.DatabaseManager;
import com.rd.hua10.entity.Account;
import com.rd.hua10.entity.QuestionEntity;
import com.rd.hua10.service.ExamService;
import com.rd.hua10.service.ICStringCallback;
import com.rd.hua10.util.LogUtils;
import com.rd.hua10.view.NoScrollViewPager;
import com.rd.hua10.view.ViewPagerScroller;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class ExamErrorStartActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.vote_submit_viewpager)
    NoScrollViewPager viewPager;
    @Bind(R.id.tv_title)
    TextView tv_title;
    @Bind(R.id.iv_back)
    ImageView iv_back;
    /**
     * Questions currently shown in the pager, one page per entry.
     */
    List<QuestionEntity> dataItems = new ArrayList<QuestionEntity>();
    /**
     * Working list that the continue action prunes; onCreate points it at the same list object as
     * dataItems.
     */
    List<QuestionEntity> dataItems_level = new ArrayList<QuestionEntity>();
    /**
     * Questions cleared since the last rebuild; continuing removes them from dataItems_level and
     * then empties this list.
     */
    List<QuestionEntity> errorquestion = new ArrayList<QuestionEntity>();
    private ExamErrorSubmitAdapter pagerAdapter;
    List<View> viewItems = new ArrayList<>();
    private Account account;

    // 重建剩余错题的页面
    Handler handlerTime = new Handler() {
        // Any message rebuilds the pager from dataItems: a new page view per question, a new
        // adapter and an updated remaining count in the title. The Handler is created with the
        // activity on the main thread, so this view work runs on the UI thread.
        @Override
        public void handleMessage(Message message) {
            viewItems = new ArrayList<View>();
            for (int i = 0; i < dataItems.size(); i++) {
                viewItems.add(getLayoutInflater().inflate(R.layout.vote_submit_viewpager_item, null));
            }
            pagerAdapter = new ExamErrorSubmitAdapter(ExamErrorStartActivity.this, viewItems, dataItems);
            viewPager.setAdapter(pagerAdapter);
            //解决左右滑动时冲突
            viewPager.getParent().requestDisallowInterceptTouchEvent(false);
            viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrollStateChanged(int state) {
                }

                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {
                }

                @Override
                public void onPageSelected(int index) {
                }
            });
            tv_title.setText("剩余错题（" + dataItems.size() + "）");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_start);
        // Binding must come before initViewPagerScroll and the adapter setup, because both use the
        // viewPager field.
        ButterKnife.bind(this);
        // Uses the first stored account; its mobile number and nickname identify the user on each
        // removeError call.
        account = DatabaseManager.getInstance().getQueryAll(Account.class).get(0);
        dataItems = (List<QuestionEntity>) getIntent().getBundleExtra("bundle").getSerializable("querstion");
        // Both fields now reference one list until the continue action gives dataItems a fresh
        // copy.
        dataItems_level = dataItems;
        //setting viewpager's scroll duration
        initViewPagerScroll();
        // Pages are inflated one per question, so view index i and data index i go together in the
        // adapter.
        for (int i = 0; i < dataItems.size(); i++) {
            viewItems.add(getLayoutInflater().inflate(R.layout.vote_submit_viewpager_item, null));
        }
        pagerAdapter = new ExamErrorSubmitAdapter(this, viewItems, dataItems);
        viewPager.setAdapter(pagerAdapter);
        //解决左右滑动时冲突
        viewPager.getParent().requestDisallowInterceptTouchEvent(false);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int index) {
            }
        });
        tv_title.setText("剩余错题（" + dataItems.size() + "）");
        iv_back.setOnClickListener(this);
    }

    /**
     * Jumps the pager to the given page, where index is a position in the current dataItems order.
     */
    public void setCurrentView(int index) {
        viewPager.setCurrentItem(index);
    }

    /**
     * 设置viewPager的页面切换速度
     */
    private void initViewPagerScroll() {
        try {
            // Replaces ViewPager's private mScroller with a ViewPagerScroller through reflection.
            // If the field is missing or not accessible, the exceptions are swallowed and the
            // default scroller stays.
            Field mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            ViewPagerScroller scroller = new ViewPagerScroller(viewPager.getContext());
            mScroller.set(viewPager, scroller);
        } catch (NoSuchFieldException e) {

        } catch (IllegalArgumentException e) {

        } catch (IllegalAccessException e) {

        }
    }

    /**
     * 提交考试
     */
    public void uploadExamination(int num) {
        final Dialog builder = new Dialog(this, R.style.CustomDialog);
        builder.setContentView(R.layout.my_dialog);

        TextView title = (TextView) builder.findViewById(R.id.dialog_title);
        TextView content = (TextView) builder.findViewById(R.id.dialog_content);
        // num is the number already cleared. With 5 questions and num 3, 2 remain, so the dialog
        // offers cancel and continue. With num 5, 0 remain, and only the confirm button shows.
        int allcount = dataItems.size() - num;
        title.setText("" + allcount);
        if (allcount > 0) {
            content.setText("还有" + allcount + "道错题没有消除哦~");
        } else {
            content.setText("恭喜你，错题已全部消除");
        }
        Button btn_yes = (Button) builder.findViewById(R.id.dialog_sure);
        Button btn_quit = (Button) builder.findViewById(R.id.dialog_cancle);
        if (allcount > 0) {
            btn_yes.setText("取消");
            btn_quit.setText("继续消除");
        } else {
            btn_quit.setVisibility(View.GONE);
            btn_yes.setText("确定");
        }
        // In both dialog layouts this button ends the quiz with backhome true, which makes
        // ExamErrorShowActivity finish too.
        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //confirm
                setResult(RESULT_OK, new Intent().putExtra("backhome", true));
                AppManager.getAppManager().finishActivity(ExamErrorStartActivity.class);
                builder.dismiss();
            }
        });
        btn_quit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Posting queues the work on the handler's thread. The runnable drops cleared
                // questions from dataItems_level, empties errorquestion, copies the rest into a
                // new dataItems, then messages handlerTime to rebuild the pages.
                handlerTime.post(new Runnable() {
                    @Override
                    public void run() {
                        dataItems_level.removeAll(errorquestion);
                        errorquestion.removeAll(errorquestion);
                        dataItems = new ArrayList<QuestionEntity>();
                        dataItems.addAll(dataItems_level);
                        handlerTime.sendEmptyMessage(0);
                    }
                });
                builder.dismiss();
            }
        });

        // Outside taps are ignored and every key, including back, is consumed below, so only the
        // two buttons can close the dialog.
        builder.setCanceledOnTouchOutside(false);
        //拦截所有按键
        builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return true;
            }
        });
        builder.show();
    }

    /**
     * 提交答案
     */
    public void submitQuestion(final int question_id, final String answer_id) {
        // The title shows dataItems size minus the adapter's error-topic tally; for example, 6
        // questions with a tally of 2 shows 4.
        tv_title.setText("剩余错题（" + (dataItems.size() - pagerAdapter.getErrortopicNum()) + "）");
        // Only the first entry with a matching id is recorded. An id missing from dataItems_level
        // adds nothing here but is still sent to the server.
        for (int i = 0; i < dataItems_level.size(); i++) {
            if (dataItems_level.get(i).getId() == question_id) {
                errorquestion.add(dataItems_level.get(i));
                break;
            }
        }
        // The question is recorded locally before the server replies, so a failed request still
        // drops it on the next continue.
        new ExamService().removeError(account.getMobile(), account.getNickname(), question_id, new ICStringCallback(ctx) {
            @Override
            public void onError(Call call, Exception e) {
                handleError(e);
                closeProgressHUD();
            }

            @Override
            public void onLoginAgainSuccess() {
                super.onLoginAgainSuccess();
                // After a fresh login the whole submission runs again, including the title update
                // and the search for the question.
                submitQuestion(question_id, answer_id);
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                closeProgressHUD();
                LogUtils.e("clear:" + response);
                try {
                    JSONObject object = new JSONObject(response);
                    if (object.getString("code").equals("000")) {

                    } else {

                    }
                } catch (JSONException e) {
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Leaving by the arrow sets no result, so the caller gets RESULT_CANCELED and stays
            // open, unlike the back key below.
            case R.id.iv_back:
                AppManager.getAppManager().finishActivity(ExamErrorStartActivity.class);
                break;
            default:
                break;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key sets backhome true before finishing, so the summary screen also closes;
        // returning true skips the default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //跳转到主页
            setResult(RESULT_OK, new Intent().putExtra("backhome", true));
            AppManager.getAppManager().finishActivity(this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
