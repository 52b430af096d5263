/*
 * Checks the unread-note count on the 我的 tab against reading and clearing notes, with the
 * backend's messages table as the record. The first test logs in through the tab, and the second
 * logs in with TestServer.login before opening the main screen. Both then click rl_publish to
 * reach the notes list and read the tab's tv_unread after each step.
 */
package com.rd.hua10.account;

import android.widget.ListView;
import android.widget.TextView;

import com.rd.hua10.LoginActivity;
import com.rd.hua10.MessageListActivity;
import com.rd.hua10.NewMainActivity;
import com.rd.hua10.R;
import com.rd.hua10.TestServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.Backend;

import static com.rd.hua10.TestServer.mainOnTab;
import static com.rd.hua10.TestServer.returnResult;
import static com.rd.hua10.TestServer.settle;
import static com.rd.hua10.TestServer.text;
import static com.rd.hua10.TestServer.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The notes (小纸条) from the 我的 tab: the tab's unread count, reading notes, clearing them. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    /**
     * Clicks a row as a user would: the row view is built from the adapter, and the position
     * doubles as the id, so the same call also reaches the footer row.
     */
    private static void tap(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    @Test
    public void readingNotesLowersTheTabsCountOnlyForUnreadOnes() throws Exception {
        Backend backend = TestServer.start();
        NewMainActivity main = mainOnTab(R.id.tab_mine);
        TextView unread = (TextView) main.findViewById(R.id.tv_unread);
        // Before login there are no notes to count.
        assertEquals("暂无小纸条", unread.getText().toString());

        // logging in from the tab: the count of 小明's unread notes shows at once
        main.findViewById(R.id.ll_login).performClick();
        LoginActivity login = TestServer.next(main);
        type(login, R.id.edit_username, "小明");
        type(login, R.id.edit_pwd, "abc123");
        login.findViewById(R.id.btn_login).performClick();
        returnResult(login, main);
        TestServer.await(() -> unread.getText().toString().equals("1个未读小纸条"));

        main.findViewById(R.id.rl_publish).performClick();
        MessageListActivity notes = TestServer.next(main);
        ListView list = (ListView) notes.findViewById(R.id.list_news);
        // Three adapter rows means the reply has arrived: two notes plus the load-more footer.
        TestServer.await(() -> list.getAdapter().getCount() == 3); // two notes and the footer
        settle();
        // The refresh sound belongs to a pull, so loading the list on open must not play it.
        assertFalse(TestServer.refreshSoundPlayed()); // opened, not pulled
        assertEquals("欢迎来到画友社区", text(list, 1, R.id.tv_content));
        tap(list, 2); // the footer row opens nothing

        // Row 1 is already read, so the count must stay at one.
        tap(list, 1); // already read
        settle();
        assertEquals("1个未读小纸条", unread.getText().toString());

        // Row 0 is the unread note; reading it drops the count to zero, which the tab shows as
        // 暂无小纸条.
        tap(list, 0); // unread
        settle();
        assertEquals("暂无小纸条", unread.getText().toString());
        // Every message of member 1 now carries a read_time.
        for (JSONObject m : backend.rows("messages")) {
            if (m.optInt("member_id") == 1) assertFalse(m.optString("read_time").isEmpty());
        }
    }

    @Test
    public void clearingNotesEmptiesTheTabsCount() throws Exception {
        Backend backend = TestServer.start();
        TestServer.login("小明");
        NewMainActivity main = mainOnTab(R.id.tab_mine);
        TextView unread = (TextView) main.findViewById(R.id.tv_unread);
        TestServer.await(() -> unread.getText().toString().equals("1个未读小纸条"));

        main.findViewById(R.id.rl_publish).performClick();
        MessageListActivity notes = TestServer.next(main);
        settle();
        // iv_meth clears the notes and closes the list, after which member 1 has no message rows
        // left.
        notes.findViewById(R.id.iv_meth).performClick();
        TestServer.await(notes::isFinishing);
        settle();
        assertEquals("暂无小纸条", unread.getText().toString());
        for (JSONObject m : backend.rows("messages")) assertTrue(m.optInt("member_id") != 1);
    }
}
