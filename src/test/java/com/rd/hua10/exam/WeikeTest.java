/*
 * Opens the video lessons from the home tab as 小明 and checks that the list loads once. Picking a
 * root and a child category in the filter popup must narrow the list and set the filter label, and
 * a tapped lesson must play its backend video in the Jzvd player. A second test covers the lesson
 * search. An empty query stores nothing, a real query is saved to the local history table, and the
 * next search screen offers it as a chip that runs the search again. clickFooter is used on both
 * lists to check that the load-more row plays nothing.
 */
package com.rd.hua10.exam;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rd.hua10.R;
import com.rd.hua10.TestServer;
import com.rd.hua10.db.DatabaseManager;
import com.rd.hua10.entity.WkHistroyEntity;
import com.rd.hua10.weike.VkMainActivity;
import com.rd.hua10.weike.VkSearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAdapterView;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;
import server.Backend;

import static com.rd.hua10.TestServer.mainOnTab;
import static com.rd.hua10.TestServer.search;
import static com.rd.hua10.TestServer.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Video lessons from the home tab's 微课 tile: the grid, its filter, playing, and the lesson search. */
@RunWith(RobolectricTestRunner.class)
public class WeikeTest {

    /**
     * Logs in, opens the home tab and taps the 微课 tile, returning the lesson screen it starts.
     */
    private static VkMainActivity lessons() throws Exception {
        TestServer.login("小明");
        Activity main = mainOnTab(R.id.tab_home);
        main.findViewById(R.id.ll_vk).performClick();
        return TestServer.next(main);
    }

    /**
     * AbsListView covers both grid and list views, so one helper serves the lesson screen and the
     * search results, which share the list_news id.
     */
    private static ShadowAdapterView<?> grid(Activity activity) {
        return shadowOf((AbsListView) activity.findViewById(R.id.list_news));
    }

    /** An item click on the list's load-more footer row (as accessibility gives it) plays nothing. */
    private static void clickFooter(Activity activity) {
        AdapterView<?> list = (AdapterView<?>) activity.findViewById(R.id.list_news);
        // Jzvd.CURRENT_JZVD is the static current player; after the click it must still be the
        // same object.
        Jzvd playing = Jzvd.CURRENT_JZVD;
        // The footer is the last adapter position, count minus one.
        list.performItemClick(null, list.getAdapter().getCount() - 1, 0);
        assertSame(playing, Jzvd.CURRENT_JZVD);
    }

    @Test
    public void filterThenPlay() throws Exception {
        Backend backend = TestServer.start();
        VkMainActivity vk = lessons();
        TestServer.await(() -> grid(vk).findIndexOfItemContainingText("细读《星月夜》") > 0);
        assertTrue(grid(vk).findIndexOfItemContainingText("水彩湿画法") > 0);
        TestServer.settle();
        assertFalse(TestServer.refreshSoundPlayed()); // loaded once, with no pull

        vk.findViewById(R.id.ll_search).performClick();
        // The popup appears only after a wait, so the test polls the application shadow for it.
        TestServer.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView classes = (ListView) popup.getContentView().findViewById(R.id.childcategory);
        shadowOf((ListView) popup.getContentView().findViewById(R.id.rootcategory)).clickFirstItemContainingText("教学");
        // The child list gets its adapter only after a root category is picked.
        TestServer.await(() -> classes.getAdapter() != null);
        shadowOf(classes).clickFirstItemContainingText("水彩");
        // The filter has been applied once a lesson outside 水彩 drops out of the list.
        TestServer.await(() -> grid(vk).findIndexOfItemContainingText("细读《星月夜》") < 0);
        // The label joins the root and child names with a bar padded by four spaces on each side.
        assertEquals("教学    |    水彩", text(vk, R.id.tv_search));
        assertTrue(grid(vk).findIndexOfItemContainingText("素描入门") < 0);

        grid(vk).clickFirstItemContainingText("水彩湿画法");
        Jzvd player = Jzvd.CURRENT_JZVD;
        // The player's URL is the backend address plus the lesson's download path.
        assertEquals(backend.url() + "download/lesson76.mp4", player.jzDataSource.getCurrentUrl());
        assertEquals("水彩湿画法", ((JzvdStd) player).titleTextView.getText().toString());
    }

    @Test
    public void searchKeepsHistory() throws Exception {
        TestServer.start();
        // Clearing the history table first makes the search screen open with no history, so
        // ll_history is GONE.
        DatabaseManager.getInstance().delete(WkHistroyEntity.class);
        VkMainActivity vk = lessons();
        TestServer.await(() -> grid(vk).findIndexOfItemContainingText("水彩湿画法") > 0);
        clickFooter(vk);
        vk.findViewById(R.id.iv_search).performClick();
        VkSearchActivity search = TestServer.next(vk);
        assertEquals(View.GONE, search.findViewById(R.id.ll_history).getVisibility());
        search(search, ""); // an empty query: nothing searched or kept
        assertEquals(0, DatabaseManager.getInstance().getQueryAll(WkHistroyEntity.class).size());
        search(search, "素描");
        TestServer.await(() -> grid(search).findIndexOfItemContainingText("素描入门：排线") >= 0);
        assertTrue(grid(search).findIndexOfItemContainingText("水彩湿画法") < 0);
        // The search results' footer row must also play nothing.
        clickFooter(search);

        vk.findViewById(R.id.iv_search).performClick();
        VkSearchActivity again = TestServer.next(vk);
        assertEquals(View.VISIBLE, again.findViewById(R.id.ll_history).getVisibility());
        // The only query kept, 素描, is the first chip; tapping it fills the search box and runs
        // that search again.
        TextView chip = (TextView) ((ViewGroup) again.findViewById(R.id.search_tips)).getChildAt(0);
        assertEquals("素描", chip.getText().toString());
        chip.performClick();
        TestServer.await(() -> grid(again).findIndexOfItemContainingText("素描入门：排线") >= 0);
        assertEquals("素描", text(again, R.id.edit_search));
    }
}
