/*
 * Opens the ranking list from the 答题 tab and the score list from the profile tab. It waits for
 * each list to load, checks its order and text, then taps a row. The result screen's web view is
 * followed to the backend page it loaded. The shared helper fetches that page over HTTP, so both
 * tests can check the sheet's content.
 */
package com.rd.hua10.exam;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.rd.hua10.ExamRankActivity;
import com.rd.hua10.ExamResultActivity;
import com.rd.hua10.MyScoreActivity;
import com.rd.hua10.R;
import com.rd.hua10.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowListView;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import server.Backend;

import static com.rd.hua10.TestServer.mainOnTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The ranking (答题 tab's 排行榜) and my scores (我的成绩 on the profile tab), each opening a past score sheet. */
@RunWith(RobolectricTestRunner.class)
public class ExamRankScoreTest {

    /** The score sheet the result screen shows, fetched from where its web view was pointed. */
    private static String sheet(Backend backend, ExamResultActivity result) throws Exception {
        // A sheet opened from these lists hides the retry button; a fresh exam result shows it.
        assertEquals(View.GONE, result.findViewById(R.id.btn_again).getVisibility());
        String url = shadowOf((WebView) result.findViewById(R.id.webview)).getLastLoadedUrl();
        // The URL must point at the test backend for the fetch below to reach it; it also serves
        // as the failure message.
        assertTrue(url, url.startsWith(backend.url()));
        try (InputStream in = new URL(url).openStream()) {
            // The bytes are decoded as UTF-8 so the Chinese text compares correctly.
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void rankingShowsBestScoresAndOpensTheirSheets() throws Exception {
        Backend backend = TestServer.start();
        TestServer.login("小明");
        Activity main = mainOnTab(R.id.tab_exam);
        main.findViewById(R.id.ll_rank).performClick();
        ExamRankActivity rank = TestServer.next(main);
        ShadowListView rows = shadowOf((ListView) rank.findViewById(R.id.list_news));
        // Loading happens in the background, so the test waits on the list's own content, and
        // settle lets the remaining work finish before the sound check.
        TestServer.await(() -> rows.findIndexOfItemContainingText("老王") >= 0);
        TestServer.settle();
        assertFalse(TestServer.refreshSoundPlayed()); // loaded once, with no pull
        // Row 0 holds 小红 with 100 and row 1 holds 75, so the ranking lists higher scores first.
        assertEquals(0, rows.findIndexOfItemContainingText("获得100分"));
        assertEquals(0, rows.findIndexOfItemContainingText("小红"));
        assertEquals(1, rows.findIndexOfItemContainingText("获得75分"));
        rows.clickFirstItemContainingText("老王");
        String sheet = sheet(backend, TestServer.next(rank));
        assertTrue(sheet, sheet.contains("老王") && sheet.contains("得分：75"));
    }

    @Test
    public void myScoresOpenTheirSheets() throws Exception {
        Backend backend = TestServer.start();
        TestServer.login("小红");
        Activity main = mainOnTab(R.id.tab_mine);
        // The rl_sign row on the profile tab opens MyScoreActivity.
        main.findViewById(R.id.rl_sign).performClick();
        MyScoreActivity scores = TestServer.next(main);
        ShadowListView rows = shadowOf((ListView) scores.findViewById(R.id.list_news));
        TestServer.await(() -> rows.findIndexOfItemContainingText("冲关成功") >= 0);
        TestServer.settle();
        assertFalse(TestServer.refreshSoundPlayed()); // loaded once, with no pull
        assertEquals(0, rows.findIndexOfItemContainingText("100分"));
        rows.clickFirstItemContainingText("冲关成功");
        String sheet = sheet(backend, TestServer.next(scores));
        // The sheet must name the player, the level and the score.
        assertTrue(sheet, sheet.contains("小红") && sheet.contains("第一关") && sheet.contains("得分：100"));
    }
}
