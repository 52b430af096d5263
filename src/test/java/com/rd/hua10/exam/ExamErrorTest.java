/*
 * Runs the wrong-question practice end to end against the test backend. Three wrong answers are
 * first submitted through ExamService, then the 答题 tab's count, the intro screen and the practice
 * pager are checked. Each right answer in practice must shrink both the on-screen count and the
 * backend's "wrongs" table. A second test covers a user with no wrong questions, for whom the
 * intro refuses to start practice.
 */
package com.rd.hua10.exam;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.rd.hua10.ExamErrorShowActivity;
import com.rd.hua10.ExamErrorStartActivity;
import com.rd.hua10.ExamRankActivity;
import com.rd.hua10.R;
import com.rd.hua10.TestServer;
import com.rd.hua10.service.ExamService;
import com.rd.hua10.service.ICStringCallback;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import server.Backend;

import static com.rd.hua10.TestServer.mainOnTab;
import static com.rd.hua10.TestServer.text;
import static com.rd.hua10.exam.ExamTakeTest.option;
import static com.rd.hua10.exam.ExamTakeTest.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Wrong-question practice from the 答题 tab's 我的错题. */
@RunWith(RobolectricTestRunner.class)
public class ExamErrorTest {

    @Test
    public void aRightAnswerRemovesTheQuestion() throws Exception {
        Backend backend = TestServer.start();
        TestServer.login("小明");
        // A one-element array lets the anonymous callback count responses.
        final int[] answered = {0};
        for (int[] wrong : new int[][]{{61, 611}, {62, 622}, {67, 672}}) { // one after the other, so they are listed in this order
            new ExamService().submitQuestion("13800000001", "小明", wrong[0], "" + wrong[1], new ICStringCallback(RuntimeEnvironment.getApplication()) {
                @Override
                public void onResponse(String response) {
                    answered[0]++;
                }
            });
            // count is the total expected once this submission answers, e.g. 1 on the first pass;
            // the local copy gives the lambda an effectively final value.
            int count = answered[0] + 1;
            TestServer.await(() -> answered[0] == count);
        }
        Activity main = mainOnTab(R.id.tab_exam);
        // The count is read only once it is shown, after the tab has fetched it.
        TestServer.await(() -> main.findViewById(R.id.tv_errorcount).isShown());
        assertEquals("3", text(main, R.id.tv_errorcount));
        main.findViewById(R.id.ll_wrong).performClick();
        ExamErrorShowActivity intro = TestServer.next(main);
        assertEquals("你有3道错题待消除", text(intro, R.id.tv_intro));
        intro.findViewById(R.id.iv_rank).performClick();
        // The rank icon is checked by the class of the started intent, without launching the
        // ranking screen.
        assertEquals(ExamRankActivity.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());

        intro.findViewById(R.id.btn_next).performClick();
        ExamErrorStartActivity practice = TestServer.next(intro);
        assertEquals("剩余错题（3）", text(practice, R.id.tv_title));
        View first = page(practice, "三原色不包括哪种颜色？");
        option(first, "【B】").performClick();
        option(first, "【B】").performClick(); // again while the page slides away: counted once
        assertEquals("剩余错题（2）", text(practice, R.id.tv_title));
        // The backend delete finishes after the click, so the test polls the row count instead of
        // asserting at once.
        TestServer.await(() -> backend.rows("wrongs").size() == 2);
        option(page(practice, "《蒙娜丽莎》的作者是？"), "【A】").performClick();
        assertEquals("剩余错题（1）", text(practice, R.id.tv_title));
        TestServer.await(() -> backend.rows("wrongs").size() == 1);
        List<JSONObject> left = backend.rows("wrongs");
        // With questions 61 and 62 answered right, only 67 remains.
        assertEquals(67, left.get(0).getInt("question_id"));

        View last = page(practice, "红加黄得到？");
        // This pick does not clear the last question: the closing dialog reports one left and the
        // backend still holds one row.
        option(last, "【B】").performClick();
        last.findViewById(R.id.btn_next).performClick();
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals("还有1道错题没有消除哦~", ((TextView) done.findViewById(R.id.dialog_content)).getText().toString());
        assertEquals(1, backend.rows("wrongs").size());
    }

    @Test
    public void noWrongQuestionsSaySo() throws Exception {
        TestServer.start();
        TestServer.login("阿青");
        Activity main = mainOnTab(R.id.tab_exam);
        main.findViewById(R.id.ll_wrong).performClick();
        ExamErrorShowActivity intro = TestServer.next(main);
        assertEquals("你有0道错题待消除", text(intro, R.id.tv_intro));
        intro.findViewById(R.id.btn_next).performClick();
        // With zero wrong questions the next button shows a toast and starts no activity.
        assertEquals("暂无错题", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(intro).getNextStartedActivity());
    }
}
