package com.rd.hua10.association;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.rd.hua10.LoginActivity;
import com.rd.hua10.R;
import com.rd.hua10.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.rd.hua10.TestServer.mainOnTab;
import static com.rd.hua10.TestServer.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The hub, from the home tab's 协会 tile. */
@RunWith(RobolectricTestRunner.class)
public class AssocHubTest {

    /** The main screen on its home tab, with the 协会 tile tapped. */
    static Activity tapTile() throws Exception {
        Activity main = mainOnTab(R.id.tab_home);
        main.findViewById(R.id.ll_assocition).performClick();
        return main;
    }

    /** Whether a row of the list, as its adapter draws it, shows the text. */
    static boolean rowShows(AdapterView<?> list, String text) {
        Adapter a = list.getAdapter();
        for (int i = 0; a != null && i < a.getCount(); i++)
            if (shows(a.getView(i, null, list), text)) return true;
        return false;
    }

    @Test
    public void loggedInTheHubShowsMyAssociationsTopicsAndWorks() throws Exception {
        TestServer.start();
        TestServer.login("小明");
        AssociationMainActivity hub = TestServer.next(tapTile());
        AdapterView<?> topics = (AdapterView<?>) hub.findViewById(R.id.list_news);
        AdapterView<?> works = (AdapterView<?>) hub.findViewById(R.id.horizontal_listview);
        // 小明 is in 水彩社 and 速写小组: the topics and works of both
        TestServer.await(() -> rowShows(topics, "速写打卡第一天") && rowShows(works, "地铁速写"));
        assertFalse(TestServer.refreshSoundPlayed()); // nobody pulled to refresh
        assertTrue(rowShows(topics, "本周六去颐和园写生"));
        assertTrue(rowShows(works, "社团写生"));
    }

    @Test
    public void loggedOutTheTileAsksForALogin() throws Exception {
        TestServer.start();
        Activity main = tapTile();
        assertNull(shadowOf(main).getNextStartedActivity());
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(shows(prompt.getWindow().getDecorView(), "您还没有登录，请先登录"));
        prompt.findViewById(R.id.btn_ok).performClick();
        Intent login = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
    }
}
