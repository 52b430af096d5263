/*
 * Tests an association's home screen: leaving and asking to rejoin, editing its brief, and
 * rebuilding the screen from saved state. openHome is the shared route from the hub tile through
 * the 新社团 list to the named association, and it waits until the home shows that name. Each test
 * logs in first, as 小明 or 老王, then reads gmembers and groups rows on the backend to confirm what
 * the screen sent.
 */
package com.rd.hua10.association;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.rd.hua10.R;
import com.rd.hua10.TestServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.Backend;

import static com.rd.hua10.TestServer.awaitToast;
import static com.rd.hua10.TestServer.returnResult;
import static com.rd.hua10.TestServer.shows;
import static com.rd.hua10.TestServer.tapText;
import static com.rd.hua10.TestServer.text;
import static com.rd.hua10.TestServer.texts;
import static com.rd.hua10.association.AssocHubTest.tapTile;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** An association's home: joining, leaving, editing. */
@RunWith(RobolectricTestRunner.class)
public class AssocHomeTest {

    /** The home of the named association, opened from the hub's 新社团 list, once loaded. */
    static Activity openHome(String name) throws Exception {
        // tapTile comes from AssocHubTest, and the hub is the screen its click started.
        Activity hub = TestServer.next(tapTile());
        // The 新社团 entry exists only once the hub has loaded, so it is polled for before the click.
        TestServer.await(() -> hub.findViewById(R.id.ll_new_assocition) != null);
        hub.findViewById(R.id.ll_new_assocition).performClick();
        Activity list = TestServer.next(hub);
        AdapterView<?> rows = (AdapterView<?>) list.findViewById(R.id.list_news);
        TestServer.await(() -> texts(rows, R.id.tv_name).contains(name));
        // The row index is found by name, so the test does not depend on list order; the click
        // passes no view, only the position and id.
        int row = texts(rows, R.id.tv_name).indexOf(name);
        rows.performItemClick(null, row, row);
        Activity home = TestServer.next(list);
        TestServer.await(() -> text(home, R.id.tv_name).equals(name));
        return home;
    }

    @Test
    public void leavingThenAskingToJoinAgain() throws Exception {
        Backend backend = TestServer.start();
        TestServer.login("小明");
        Activity home = openHome("水彩社");
        home.findViewById(R.id.tv_quit).performClick();
        // After leaving, the join button shows and the quit button is gone.
        TestServer.await(() -> home.findViewById(R.id.tv_join).getVisibility() == View.VISIBLE);
        assertEquals("已退出社团", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, home.findViewById(R.id.tv_quit).getVisibility());

        home.findViewById(R.id.tv_join).performClick();
        // Joining asks for a message in a dialog, and the request is sent on OK.
        Dialog ask = ShadowDialog.getLatestDialog();
        ((EditText) ask.findViewById(R.id.edit_input)).setText("想再回来");
        ask.findViewById(R.id.btn_ok).performClick();
        awaitToast("申请已提交，请等待审核");
        // The gmembers row for gid 101 and member 1 must hold status 0 and the typed message; get
        // fails if no such row exists.
        JSONObject asked = backend.rows("gmembers").stream().filter(m -> m.optInt("gid") == 101 && m.optInt("member_id") == 1).findFirst().get();
        assertEquals(asList(0, "想再回来"), asList(asked.get("status"), asked.get("requestmsg")));
    }

    @Test
    public void editingKeepsThePageTheUserIsOn() throws Exception {
        Backend backend = TestServer.start();
        TestServer.login("老王");
        Activity home = openHome("水彩社");
        ViewPager pages = (ViewPager) home.findViewById(R.id.view_pager);
        // Page 1 is 话题 and page 3 is 成员, each reached by tapping its label.
        assertEquals(1, pages.getCurrentItem()); // 水彩社 opens on 话题
        tapText(home, "成员");
        assertEquals(3, pages.getCurrentItem());
        home.findViewById(R.id.iv_edit).performClick();
        Activity edit = TestServer.next(home);
        EditText brief = (EditText) edit.findViewById(R.id.edit_desc);
        // The edit screen is prefilled with the current brief.
        assertEquals("一起画水彩", brief.getText().toString());
        brief.setText("周末一起画水彩");
        edit.findViewById(R.id.btn_publish).performClick();
        TestServer.await(edit::isFinishing);
        // The change is stored in the first groups row.
        assertEquals("周末一起画水彩", backend.rows("groups").get(0).get("brief"));

        returnResult(edit, home);
        // Returning the result reloads the home, and the new brief appears in tv_author.
        TestServer.await(() -> shows(home.findViewById(R.id.tv_author), "周末一起画水彩"));
        // the reload leaves the user on 成员, its counts shown
        assertEquals(3, pages.getCurrentItem());
        TestServer.await(() -> home.findViewById(R.id.tv_newmembers) != null && shows(home.findViewById(R.id.tv_newmembers), "1"));
        // back on 话题, one topic list waits for a topic's change, not one per reload
        tapText(home, "话题");
        // Exactly one receiver for update_topic_list must be registered, so a reload must not add
        // another.
        assertEquals(1, shadowOf(home.getApplication()).getReceiversForIntent(new Intent("update_topic_list")).size());
    }

    @Test
    public void aHomeRestoredFromItsSavedStateOpensItsTabs() throws Exception {
        TestServer.start();
        TestServer.login("老王");
        Activity home = openHome("水彩社");
        Bundle saved = new Bundle();
        // Saves the home's state the way the system does before ending the process.
        new Instrumentation().callActivityOnSaveInstanceState(home, saved);
        // the system rebuilds the screen from that state, as after the app's process was ended
        Activity again = Robolectric.buildActivity(AssoctationHomeActivity.class, home.getIntent()).setup(saved).get();
        View shown = again.getWindow().getDecorView();
        TestServer.await(() -> shows(shown, "分享一张水彩作业")); // 话题
        tapText(again, "公告");
        TestServer.await(() -> shows(shown, "每周六上午颐和园写生"));
        tapText(again, "作品");
        TestServer.await(() -> shows(shown, "社团作品"));
        tapText(again, "成员");
        TestServer.await(() -> again.findViewById(R.id.tv_normalmembers) != null);
    }
}
