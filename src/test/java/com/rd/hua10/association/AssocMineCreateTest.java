/*
 * Walks 小明 from the hub into my associations, creates an association, and follows it back into the
 * lists. The 我加入的 tab is checked first for his two associations. The create screen is then checked
 * for its empty-name toast and for the row the backend stores. The Backend that TestServer.start
 * returns lets the test read the stored groups rows directly. The list helper picks a tab's list
 * by fragment index: 0 for 我创建的, 1 for 我加入的.
 */
package com.rd.hua10.association;

import android.app.Activity;
import android.widget.AdapterView;

import com.rd.hua10.R;
import com.rd.hua10.TestServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.Backend;

import static com.rd.hua10.TestServer.returnResult;
import static com.rd.hua10.TestServer.tapText;
import static com.rd.hua10.TestServer.texts;
import static com.rd.hua10.TestServer.type;
import static com.rd.hua10.association.AssocHubTest.tapTile;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** My associations, and creating one. */
@RunWith(RobolectricTestRunner.class)
public class AssocMineCreateTest {

    @Test
    public void myAssociationsAndCreatingOne() throws Exception {
        Backend backend = TestServer.start();
        TestServer.login("小明");
        Activity hub = TestServer.next(tapTile());
        TestServer.await(() -> hub.findViewById(R.id.ll_my_assocition) != null);
        hub.findViewById(R.id.ll_my_assocition).performClick();
        MyAssoictionMainActivity mine = TestServer.next(hub);
        tapText(mine, "我加入的");
        // equals on the whole list checks both membership and order.
        TestServer.await(() -> texts(list(mine, 1), R.id.tv_name).equals(asList("速写小组", "水彩社")));
        assertFalse(TestServer.refreshSoundPlayed()); // neither tab's first load is a pull

        mine.findViewById(R.id.iv_add).performClick();
        Activity create = TestServer.next(mine);
        // Publishing with an empty name shows the toast and sends no group.
        create.findViewById(R.id.btn_publish).performClick();
        assertEquals("请输入社团名称", ShadowToast.getTextOfLatestToast());
        type(create, R.id.edit_name, "油画社");
        type(create, R.id.edit_desc, "一起画油画");
        create.findViewById(R.id.btn_publish).performClick();
        // The create screen finishing is the signal that the server accepted the new association.
        TestServer.await(create::isFinishing);
        // get(3) is the fourth groups row: the three seeded associations come first, so the new
        // one is appended after them.
        JSONObject made = backend.rows("groups").get(3);
        assertEquals(asList("油画社", "一起画油画", 1), asList(made.get("name"), made.get("brief"), made.get("admin1")));

        // back on my associations, the new one is listed among those I created
        returnResult(create, mine);
        tapText(mine, "我创建的");
        TestServer.await(() -> texts(list(mine, 0), R.id.tv_name).equals(asList("油画社")));
    }

    /** The list on the page of my associations at this index. */
    private static AdapterView<?> list(MyAssoictionMainActivity mine, int page) {
        // getFragments() lists the pager's tab fragments in tab order, so the index selects the
        // tab.
        return (AdapterView<?>) mine.getSupportFragmentManager().getFragments().get(page).getView().findViewById(R.id.list_news);
    }
}
