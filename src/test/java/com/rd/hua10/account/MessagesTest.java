package com.rd.hua10.account;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.rd.hua10.LoginActivity;
import com.rd.hua10.MessageListActivity;
import com.rd.hua10.NewMainActivity;
import com.rd.hua10.R;
import com.rd.hua10.TestServer;
import com.zhy.http.okhttp.OkHttpUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import okhttp3.Dispatcher;
import server.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The notes (小纸条) from the 我的 tab: the tab's unread count, reading notes, clearing them. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    /** Runs the main looper until no request is out and the last answer has been handled. */
    private static void settle() throws Exception {
        Dispatcher d = OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
        TestServer.await(() -> d.runningCallsCount() == 0);
        TestServer.step();
    }

    private static NewMainActivity mineTab() {
        NewMainActivity main = Robolectric.setupActivity(NewMainActivity.class);
        main.findViewById(R.id.tab_mine).performClick();
        TestServer.step();
        return main;
    }

    private static void tap(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    @Test
    public void readingNotesLowersTheTabsCountOnlyForUnreadOnes() throws Exception {
        Backend backend = TestServer.start();
        NewMainActivity main = mineTab();
        TextView unread = (TextView) main.findViewById(R.id.tv_unread);
        assertEquals("暂无小纸条", unread.getText().toString());

        // logging in from the tab: the count of 小明's unread notes shows at once
        main.findViewById(R.id.ll_login).performClick();
        Intent toLogin = shadowOf(main).peekNextStartedActivity();
        LoginActivity login = TestServer.next(main);
        ((EditText) login.findViewById(R.id.edit_username)).setText("小明");
        ((EditText) login.findViewById(R.id.edit_pwd)).setText("abc123");
        login.findViewById(R.id.btn_login).performClick();
        TestServer.await(login::isFinishing);
        shadowOf(main).receiveResult(toLogin, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        TestServer.await(() -> unread.getText().toString().equals("1个未读小纸条"));

        main.findViewById(R.id.rl_publish).performClick();
        MessageListActivity notes = TestServer.next(main);
        ListView list = (ListView) notes.findViewById(R.id.list_news);
        TestServer.await(() -> list.getAdapter().getCount() == 3); // two notes and the footer
        assertEquals("欢迎来到画友社区", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.tv_content)).getText().toString());

        tap(list, 1); // already read
        settle();
        assertEquals("1个未读小纸条", unread.getText().toString());

        tap(list, 0); // unread
        settle();
        assertEquals("暂无小纸条", unread.getText().toString());
        for (JSONObject m : backend.rows("messages")) {
            if (m.optInt("member_id") == 1) assertFalse(m.optString("read_time").isEmpty());
        }
    }

    @Test
    public void clearingNotesEmptiesTheTabsCount() throws Exception {
        Backend backend = TestServer.start();
        TestServer.login("小明");
        NewMainActivity main = mineTab();
        TextView unread = (TextView) main.findViewById(R.id.tv_unread);
        TestServer.await(() -> unread.getText().toString().equals("1个未读小纸条"));

        main.findViewById(R.id.rl_publish).performClick();
        MessageListActivity notes = TestServer.next(main);
        settle();
        notes.findViewById(R.id.iv_meth).performClick();
        TestServer.await(notes::isFinishing);
        settle();
        assertEquals("暂无小纸条", unread.getText().toString());
        for (JSONObject m : backend.rows("messages")) assertTrue(m.optInt("member_id") != 1);
    }
}
