/*
 * Drives the association hub's lists and its search under Robolectric against the TestServer
 * backend. Each test starts the server, logs a user in, opens the hub through
 * AssocHubTest.tapTile, and then follows taps into the new, hot and same-city lists, the search
 * screen, or my associations, checking the names the rows show. listed and clickFooter both wait
 * with TestServer.await until a list has rows before they read or click it. A list read too early
 * would be empty. The search test deletes every stored AssocationHistoryEntity first, so the
 * history chips it checks come only from its own two searches.
 */
package com.rd.hua10.association;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.rd.hua10.R;
import com.rd.hua10.TestServer;
import com.rd.hua10.db.DatabaseManager;
import com.rd.hua10.entity.AssocationHistoryEntity;
import com.rd.hua10.fragment.association.AssociationListFragment;
import com.rd.hua10.fragment.association.MyJoinAssociationListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static com.rd.hua10.TestServer.items;
import static com.rd.hua10.TestServer.search;
import static com.rd.hua10.TestServer.shownFragment;
import static com.rd.hua10.TestServer.tapText;
import static com.rd.hua10.TestServer.texts;
import static com.rd.hua10.association.AssocHubTest.tapTile;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The hub's lists of associations, and the search with its history. */
@RunWith(RobolectricTestRunner.class)
public class AssocListSearchTest {

    /** The names listed by the screen that the hub's tile opens. */
    private static List<String> listed(Activity hub, int tile) throws Exception {
        // Clicking a tile starts another screen. TestServer.next(hub) yields that screen, and its
        // list_news holds the associations.
        hub.findViewById(tile).performClick();
        AdapterView<?> rows = (AdapterView<?>) TestServer.next(hub).findViewById(R.id.list_news);
        // The tv_name texts are read only after at least one is present. Reading earlier could
        // return an empty list from a load that has not yet been answered.
        TestServer.await(() -> !texts(rows, R.id.tv_name).isEmpty());
        // A screen's first load must not count as a pull-to-refresh, so the refresh sound must not
        // have played.
        assertFalse(TestServer.refreshSoundPlayed());
        // The names are read again after the await, so the returned list is the loaded one.
        return texts(rows, R.id.tv_name);
    }

    @Test
    public void newHotAndSameCityLists() throws Exception {
        TestServer.start();
        TestServer.login("小明");
        Activity hub = TestServer.next(tapTile());
        // The tile is null until the hub has laid it out, so the test waits for it. Each listed
        // call below opens a fresh screen from the same hub.
        TestServer.await(() -> hub.findViewById(R.id.ll_new_assocition) != null);
        // assertEquals on lists checks order, so the new and the hot list must hold the same three
        // names in these two different orders.
        assertEquals(asList("国画研习", "速写小组", "水彩社"), listed(hub, R.id.ll_new_assocition));
        assertEquals(asList("水彩社", "速写小组", "国画研习"), listed(hub, R.id.ll_hot_assoicition));
        // 小明 lives in 北京
        assertEquals(asList("水彩社"), listed(hub, R.id.ll_samecity_assoicition));
    }

    @Test
    public void searchWithNoResultThenOneWithAndItsHistory() throws Exception {
        TestServer.start();
        TestServer.login("小明");
        // The history table is emptied here so that the chips checked later are exactly "没有这个社团"
        // and "水彩", in that order.
        DatabaseManager.getInstance().delete(AssocationHistoryEntity.class);
        Activity hub = TestServer.next(tapTile());
        hub.findViewById(R.id.iv_search).performClick();
        Activity screen = TestServer.next(hub);
        View results = screen.findViewById(R.id.ptr_frame);
        AdapterView<?> rows = (AdapterView<?>) screen.findViewById(R.id.list_news);
        // A search with no match hides the whole ptr_frame results view (GONE), rather than
        // showing an empty list.
        search(screen, "没有这个社团");
        TestServer.await(() -> results.getVisibility() == View.GONE);
        // The second search runs on the same screen and must make the results view visible again.
        search(screen, "水彩");
        TestServer.await(() -> !texts(rows, R.id.tv_name).isEmpty());
        assertEquals(asList("水彩社"), texts(rows, R.id.tv_name));
        assertEquals(View.VISIBLE, results.getVisibility());

        // the next search screen offers both searches; a tap on one searches again
        hub.findViewById(R.id.iv_search).performClick();
        Activity again = TestServer.next(hub);
        // On a new search screen, the ll_history section is shown once saved searches exist.
        assertEquals(View.VISIBLE, again.findViewById(R.id.ll_history).getVisibility());
        ViewGroup chips = (ViewGroup) again.findViewById(R.id.search_tips);
        // Chips are laid out in the order the searches were made: child 0 is the first search,
        // child 1 the second.
        assertEquals(asList("没有这个社团", "水彩"), asList(text(chips, 0), text(chips, 1)));
        // Tapping chip 1 ("水彩") runs that search again on this screen, filling its own list_news.
        chips.getChildAt(1).performClick();
        AdapterView<?> rows2 = (AdapterView<?>) again.findViewById(R.id.list_news);
        TestServer.await(() -> texts(rows2, R.id.tv_name).equals(asList("水彩社")));
        // Clearing the history must both hide the section and empty the stored table.
        again.findViewById(R.id.iv_clearhistory).performClick();
        assertEquals(View.GONE, again.findViewById(R.id.ll_history).getVisibility());
        assertEquals(0, DatabaseManager.getInstance().getQueryAll(AssocationHistoryEntity.class).size());
    }

    /** Once the list in the view (a screen's window or a tab's page) shows names, clicks its load-more row, as a keyboard's Enter on it would: nothing opens. */
    private static void clickFooter(Activity screen, View page) throws Exception {
        // page is either a screen's decor view or a tab fragment's view, so the list is looked up
        // inside that view.
        AdapterView<?> rows = (AdapterView<?>) page.findViewById(R.id.list_news);
        TestServer.await(() -> !texts(rows, R.id.tv_name).isEmpty());
        // The position passed is items(rows), one past the data rows, which is the load-more
        // footer. The click goes through the list's item-click path, as a keyboard's Enter would.
        rows.performItemClick(null, items(rows), 0);
        // Opening nothing means no activity was started by that footer click.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void aClickOnTheLoadMoreRowOfEachListOpensNothing() throws Exception {
        TestServer.start();
        TestServer.login("老王");
        Activity hub = TestServer.next(tapTile());
        TestServer.await(() -> hub.findViewById(R.id.ll_new_assocition) != null);
        // The 新 list opens as its own activity, so its list is searched from that activity's
        // window.
        hub.findViewById(R.id.ll_new_assocition).performClick();
        Activity newest = TestServer.next(hub);
        clickFooter(newest, newest.getWindow().getDecorView());
        hub.findViewById(R.id.iv_search).performClick();
        Activity screen = TestServer.next(hub);
        search(screen, "水彩");
        clickFooter(screen, screen.getWindow().getDecorView());
        // My associations holds two tab fragments. Each call passes the shown fragment's view, so
        // clickFooter reaches that tab's list and not the other one.
        hub.findViewById(R.id.ll_my_assocition).performClick();
        MyAssoictionMainActivity mine = TestServer.next(hub);
        clickFooter(mine, shownFragment(mine, AssociationListFragment.class).getView()); // 我创建的
        tapText(mine, "我加入的");
        clickFooter(mine, shownFragment(mine, MyJoinAssociationListFragment.class).getView());
    }

    /**
     * Each child of search_tips is a TextView chip, and its shown text is the saved search.
     */
    private static String text(ViewGroup chips, int i) {
        return ((TextView) chips.getChildAt(i)).getText().toString();
    }
}
