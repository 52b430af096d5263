/*
 * Takes the 画友PK exam as 小明 through the pager and checks each kind of page. With no pick, next
 * gives a toast. A right single pick moves on, and a wrong one stays with marks. A multiple-choice
 * page waits for its next button, and the last page submits. The backend's stored result row and
 * the result page's score are then checked. The helpers page and option find views by their shown
 * text and are reused by the wrong-question test. A second test checks that the countdown keeps
 * running after a pause and resume with the leave dialog up.
 */
package com.rd.hua10.exam;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.rd.hua10.ExamResultActivity;
import com.rd.hua10.ExamShowActivity;
import com.rd.hua10.ExamStartActivity;
import com.rd.hua10.R;
import com.rd.hua10.TestServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import server.Backend;

import static com.rd.hua10.TestServer.find;
import static com.rd.hua10.TestServer.mainOnTab;
import static com.rd.hua10.TestServer.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Taking the 大师PK exam from the 答题 tab: picks, review marks, the stored score and the result. */
@RunWith(RobolectricTestRunner.class)
public class ExamTakeTest {

    /** The page of the exam (or the wrong-question practice) that shows this question. */
    static View page(Activity exam, String question) {
        // find searches the pager's views for text starting with the question; the page is taken
        // as the parent of that text's view.
        return (View) find(exam.findViewById(R.id.vote_submit_viewpager), shown -> shown.startsWith(question)).getParent();
    }

    /** The row of the option labelled e.g. "【B】" on a page. */
    static View option(View page, String label) {
        // The row is the parent of the view whose text starts with the label, so clicks go to the
        // whole option row.
        return (View) find(page, shown -> shown.startsWith(label)).getParent();
    }

    /**
     * Gives the resource id the mark image was created from, or 0 when the mark is not visible, so
     * one int comparison covers marked and unmarked options.
     */
    private static int mark(View option) {
        ImageView mark = (ImageView) option.findViewById(R.id.vote_submit_select_image_a_);
        return mark.getVisibility() == View.VISIBLE ? shadowOf(mark.getDrawable()).getCreatedFromResId() : 0;
    }

    /** 大师PK's intro, opened from the 答题 tab by 小明, once its questions have come. */
    private static ExamShowActivity pk() throws Exception {
        TestServer.login("小明");
        Activity main = mainOnTab(R.id.tab_exam);
        // The tile is tapped on every poll because taps before the exam list arrives start
        // nothing; polling stops once a start is pending.
        TestServer.await(() -> {
            main.findViewById(R.id.ll_pk).performClick();
            return shadowOf(main).peekNextStartedActivity() != null;
        });
        ExamShowActivity show = TestServer.next(main);
        assertEquals("画友PK", text(show, R.id.tv_title));
        // The intro's loading dialog closing marks that the questions have arrived.
        TestServer.await(() -> !ShadowDialog.getLatestDialog().isShowing()); // the questions have come
        return show;
    }

    @Test
    public void answersGiveTheStoredScoreAndTheSheet() throws Exception {
        Backend backend = TestServer.start();
        ExamShowActivity show = pk();
        show.findViewById(R.id.btn_next).performClick();
        ExamStartActivity exam = TestServer.next(show);
        // The title shows the question's position out of the total, here 1 of 4.
        assertEquals("画友PK（1/4）", text(exam, R.id.tv_title));

        View first = page(exam, "三原色不包括哪种颜色？");
        first.findViewById(R.id.btn_next).performClick();
        assertEquals("请选择选项", ShadowToast.getTextOfLatestToast());
        option(first, "【B】").performClick(); // right: on to the next question
        assertEquals("画友PK（2/4）", text(exam, R.id.tv_title));

        View second = page(exam, "《蒙娜丽莎》的作者是？");
        option(second, "【B】").performClick(); // wrong: it stays, marked, and the right one shown
        assertEquals("画友PK（2/4）", text(exam, R.id.tv_title));
        // The wrong pick B gets the error mark, the right answer A the correct mark, and the
        // untouched C no mark.
        assertEquals(R.mipmap.icon_error, mark(option(second, "【B】")));
        assertEquals(R.mipmap.icon_correct, mark(option(second, "【A】")));
        assertEquals(0, mark(option(second, "【C】")));
        second.findViewById(R.id.btn_next).performClick();

        View third = page(exam, "以下哪些是暖色？（多选题）");
        option(third, "【A】").performClick();
        option(third, "【C】").performClick();
        // Picks on a multiple-choice page do not advance; this next button takes the title from
        // 3/4 to 4/4.
        third.findViewById(R.id.btn_next).performClick();
        assertEquals("画友PK（4/4）", text(exam, R.id.tv_title));

        View last = page(exam, "这张图是什么颜色？");
        // On the last page the next button reads 提交 and submits the exam.
        assertEquals("提交", ((TextView) last.findViewById(R.id.btn_next)).getText().toString());
        option(last, "【A】").performClick();
        last.findViewById(R.id.btn_next).performClick();
        // Submission is asynchronous; the pending start of the result screen marks that the score
        // has been stored.
        TestServer.await(() -> shadowOf(exam).peekNextStartedActivity() != null);

        List<JSONObject> results = backend.rows("results");
        // The newest row in results is the one this exam just wrote.
        JSONObject stored = results.get(results.size() - 1);
        assertEquals(1, stored.getInt("member_id"));
        assertEquals(1, stored.getInt("question_factory_id"));
        assertEquals(75, stored.getInt("score"));
        ExamResultActivity result = TestServer.next(exam);
        // Unlike sheets opened from the rank lists, a fresh result keeps the retry button visible.
        assertEquals(View.VISIBLE, result.findViewById(R.id.btn_again).getVisibility());
        String sheet = shadowOf((WebView) result.findViewById(R.id.webview)).getLastLoadedUrl();
        assertTrue(sheet, sheet.startsWith(backend.url()));
        try (InputStream in = new URL(sheet).openStream()) {
            String page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(page, page.contains("得分：75") && page.contains("PK成功"));
        }
    }

    @Test
    public void goingOnAfterTheBackgroundWithTheLeaveDialogUpKeepsTheClock() throws Exception {
        TestServer.start();
        ExamShowActivity show = pk();
        show.findViewById(R.id.btn_next).performClick();
        ActivityController<ExamStartActivity> controller =
                Robolectric.buildActivity(ExamStartActivity.class, shadowOf(show).getNextStartedActivity()).setup();
        ExamStartActivity exam = controller.get();
        exam.findViewById(R.id.iv_back).performClick(); // 您要结束本次答题吗？
        controller.pause().resume(); // to the background and back
        // The dialog_cancle button is the one labelled 继续答题.
        Button goOn = (Button) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cancle);
        assertEquals("继续答题", goOn.getText().toString());
        goOn.performClick();
        String shown = text(exam, R.id.tv_register);
        // Compares with the clock text captured after resuming; any change shows the countdown is
        // still running.
        TestServer.await(() -> !text(exam, R.id.tv_register).equals(shown)); // the clock counts down
    }
}
