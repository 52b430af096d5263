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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static com.rd.hua10.TestServer.search;
import static com.rd.hua10.TestServer.texts;
import static com.rd.hua10.association.AssocHubTest.tapTile;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

/** The hub's lists of associations, and the search with its history. */
@RunWith(RobolectricTestRunner.class)
public class AssocListSearchTest {

    /** The names listed by the screen that the hub's tile opens. */
    private static List<String> listed(Activity hub, int tile) throws Exception {
        hub.findViewById(tile).performClick();
        AdapterView<?> rows = (AdapterView<?>) TestServer.next(hub).findViewById(R.id.list_news);
        TestServer.await(() -> !texts(rows, R.id.tv_name).isEmpty());
        return texts(rows, R.id.tv_name);
    }

    @Test
    public void newHotAndSameCityLists() throws Exception {
        TestServer.start();
        TestServer.login("小明");
        Activity hub = TestServer.next(tapTile());
        TestServer.await(() -> hub.findViewById(R.id.ll_new_assocition) != null);
        assertEquals(asList("国画研习", "速写小组", "水彩社"), listed(hub, R.id.ll_new_assocition));
        assertEquals(asList("水彩社", "速写小组", "国画研习"), listed(hub, R.id.ll_hot_assoicition));
        // 小明 lives in 北京
        assertEquals(asList("水彩社"), listed(hub, R.id.ll_samecity_assoicition));
    }

    @Test
    public void searchWithNoResultThenOneWithAndItsHistory() throws Exception {
        TestServer.start();
        TestServer.login("小明");
        DatabaseManager.getInstance().delete(AssocationHistoryEntity.class);
        Activity hub = TestServer.next(tapTile());
        hub.findViewById(R.id.iv_search).performClick();
        Activity screen = TestServer.next(hub);
        View results = screen.findViewById(R.id.ptr_frame);
        AdapterView<?> rows = (AdapterView<?>) screen.findViewById(R.id.list_news);
        search(screen, "没有这个社团");
        TestServer.await(() -> results.getVisibility() == View.GONE);
        search(screen, "水彩");
        TestServer.await(() -> !texts(rows, R.id.tv_name).isEmpty());
        assertEquals(asList("水彩社"), texts(rows, R.id.tv_name));
        assertEquals(View.VISIBLE, results.getVisibility());

        // the next search screen offers both searches; a tap on one searches again
        hub.findViewById(R.id.iv_search).performClick();
        Activity again = TestServer.next(hub);
        assertEquals(View.VISIBLE, again.findViewById(R.id.ll_history).getVisibility());
        ViewGroup chips = (ViewGroup) again.findViewById(R.id.search_tips);
        assertEquals(asList("没有这个社团", "水彩"), asList(text(chips, 0), text(chips, 1)));
        chips.getChildAt(1).performClick();
        AdapterView<?> rows2 = (AdapterView<?>) again.findViewById(R.id.list_news);
        TestServer.await(() -> texts(rows2, R.id.tv_name).equals(asList("水彩社")));
        again.findViewById(R.id.iv_clearhistory).performClick();
        assertEquals(View.GONE, again.findViewById(R.id.ll_history).getVisibility());
        assertEquals(0, DatabaseManager.getInstance().getQueryAll(AssocationHistoryEntity.class).size());
    }

    private static String text(ViewGroup chips, int i) {
        return ((TextView) chips.getChildAt(i)).getText().toString();
    }
}
