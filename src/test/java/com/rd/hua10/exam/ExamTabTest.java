/*
 * Checks the 答题 tab in two states. Logged out, each of its four tiles must show a dialog asking
 * for login. Logged in as a user who has passed the first level, the tiles do nothing until the
 * exam list loads. After that, the levels screen lists the levels highest first, with the passed
 * level and the one above it open.
 */
package com.rd.hua10.exam;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.rd.hua10.ExamGuanActivity;
import com.rd.hua10.ExamRankActivity;
import com.rd.hua10.ExamShowActivity;
import com.rd.hua10.R;
import com.rd.hua10.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.rd.hua10.TestServer.assertAsksForLogin;
import static com.rd.hua10.TestServer.mainOnTab;
import static com.rd.hua10.TestServer.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The 答题 tab: its tiles logged out, and the levels screen of 冲关竞赛. */
@RunWith(RobolectricTestRunner.class)
public class ExamTabTest {

    @Test
    public void loggedOutTilesAskForLogin() throws Exception {
        TestServer.start();
        Activity main = mainOnTab(R.id.tab_exam);
        for (int tile : new int[]{R.id.ll_pk, R.id.ll_chongguan, R.id.ll_wrong, R.id.ll_rank}) {
            // Resetting before each tap makes getLatestDialog return this tile's dialog, not the
            // previous tile's.
            ShadowDialog.reset();
            main.findViewById(tile).performClick();
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            assertAsksForLogin(main);
        }
    }

    @Test
    public void levelsOpenAboveAPassedLevel() throws Exception {
        TestServer.start();
        TestServer.login("小红"); // passed 第一关 (id 2) in the seed
        Activity main = mainOnTab(R.id.tab_exam);
        // tiles tapped before the exam list has come do nothing
        main.findViewById(R.id.ll_pk).performClick();
        main.findViewById(R.id.ll_chongguan).performClick();
        // Neither early tap started an activity.
        assertNull(shadowOf(main).getNextStartedActivity());
        // The tab's list filling up is the sign that the exam list has arrived.
        TestServer.await(() -> ((ListView) main.findViewById(R.id.lv_adlist)).getCount() > 0);
        TestServer.settle();
        assertFalse(TestServer.refreshSoundPlayed()); // loaded once, with no pull
        main.findViewById(R.id.ll_chongguan).performClick();
        ExamGuanActivity levels = TestServer.next(main);
        ListView list = (ListView) levels.findViewById(R.id.lv_chongguan);
        // Waits until the 第二关 title takes the album colour, which shows the level states have been
        // applied to the rows.
        TestServer.await(() -> ((TextView) shadowOf(list).findItemContainingText("第二关").findViewById(R.id.tv_title)).getCurrentTextColor()
                == levels.getResources().getColor(R.color.albumcolor));
        // icon_list_down marks the closed level and icon_list_open the open ones, in list order
        // from the highest level down.
        String[] names = {"第三关", "第二关", "第一关"};
        int[] icons = {R.mipmap.icon_list_down, R.mipmap.icon_list_open, R.mipmap.icon_list_open};
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], text(list, i, R.id.tv_title));
            // Each row's icon is read from a view built straight from the adapter for that
            // position.
            ImageView icon = (ImageView) list.getAdapter().getView(i, null, list).findViewById(R.id.iv_icon);
            assertEquals(icons[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
        }
        // Tapping a closed level starts nothing.
        shadowOf(list).findItemContainingText("第三关").performClick();
        assertNull(shadowOf(levels).getNextStartedActivity());
        shadowOf(list).findItemContainingText("第二关").performClick();
        ExamShowActivity show = TestServer.next(levels);
        assertEquals("第二关", text(show, R.id.tv_title));

        levels.findViewById(R.id.iv_rank).performClick();
        assertEquals(ExamRankActivity.class.getName(), shadowOf(levels).getNextStartedActivity().getComponent().getClassName());
    }
}
