/*
 * Feeds MyReceiver broadcasts shaped like JPush's, then checks the unread count on the 我的 tab and
 * which activity a notification tap starts. push sends the broadcast and calls TestServer.step so
 * the receiver's work is done before the caller asserts. started reads the first queued start and
 * drains the rest, so a later check begins with an empty queue. mineTab gives each test a
 * logged-in main screen showing one unread note.
 */
package com.rd.hua10.account;

import android.app.Application;
import android.content.Intent;

import com.rd.hua10.MessageListActivity;
import com.rd.hua10.NewMainActivity;
import com.rd.hua10.R;
import com.rd.hua10.TestServer;
import com.rd.hua10.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static com.rd.hua10.TestServer.mainOnTab;
import static com.rd.hua10.TestServer.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** MyReceiver, as JPush calls it: a notification counts as an unread note, opening one opens its screen. */
@RunWith(RobolectricTestRunner.class)
public class PushReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private void push(String action, String extra) {
        // The action gets the JPush intent prefix and the app's package as category; the extra is
        // a JSON string whose flag chooses the screen to open.
        app.sendBroadcast(new Intent("cn.jpush.android.intent." + action).addCategory("com.rd.hua10")
                .putExtra("cn.jpush.android.NOTIFICATION_ID", 7).putExtra("cn.jpush.android.EXTRA", extra));
        TestServer.step();
    }

    /** The screen started last, or null; and no other is left waiting. */
    private Intent started() {
        Intent last = shadowOf(app).getNextStartedActivity();
        while (shadowOf(app).getNextStartedActivity() != null) ;
        return last;
    }

    private NewMainActivity mineTab() throws Exception {
        TestServer.start();
        TestServer.login("小明");
        NewMainActivity main = mainOnTab(R.id.tab_mine);
        TestServer.await(() -> text(main, R.id.tv_unread).equals("1个未读小纸条"));
        return main;
    }

    @Test
    public void aNotificationCountsAndOpensItsScreen() throws Exception {
        NewMainActivity main = mineTab();
        push("NOTIFICATION_RECEIVED", "{\"flag\":\"1\",\"url\":\"http://app.example/m/news\"}");
        // A received notification adds one to the shown unread count without a reload.
        assertEquals("2个未读小纸条", text(main, R.id.tv_unread));

        push("NOTIFICATION_OPENED", "{\"flag\":\"1\",\"url\":\"http://app.example/m/news\"}");
        Intent web = started();
        // Flag 1 opens WebActivity with the url taken from the extra.
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://app.example/m/news", web.getStringExtra("url"));
    }

    /** Flag 0 opens the main screen only when it is not on top, also after the notes screen came and went. */
    @Test
    public void theMainScreenOnTopIsNotOpenedAgain() throws Exception {
        NewMainActivity main = mineTab();
        push("NOTIFICATION_OPENED", "{\"flag\":\"0\"}");
        // Main is on top, so flag 0 starts nothing.
        assertNull(started());

        main.findViewById(R.id.rl_publish).performClick();
        ActivityController<MessageListActivity> notes =
                Robolectric.buildActivity(MessageListActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        push("NOTIFICATION_OPENED", "{\"flag\":\"0\"}");
        // With the notes screen on top, flag 0 starts the main screen.
        assertEquals(NewMainActivity.class.getName(), started().getComponent().getClassName());

        notes.get().onBackPressed();
        // Backing out of the notes screen and destroying it leaves main on top again, so the next
        // flag 0 starts nothing.
        notes.pause().stop().destroy();
        push("NOTIFICATION_OPENED", "{\"flag\":\"0\"}");
        assertNull(started());
    }
}
