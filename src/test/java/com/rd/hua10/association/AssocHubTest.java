package com.rd.hua10.association;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import com.rd.hua10.LoginActivity;
import com.rd.hua10.NewMainActivity;
import com.rd.hua10.R;
import com.rd.hua10.TestServer;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The hub, from the home tab's 协会 tile. */
@RunWith(RobolectricTestRunner.class)
public class AssocHubTest {

    /** The main screen on its home tab, with the 协会 tile tapped. */
    static Activity tapTile() throws Exception {
        Activity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        TestServer.await(() -> main.findViewById(R.id.ll_assocition) != null);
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

    /** The text of the view with this id in each row of the list, as its adapter draws them. */
    static List<String> texts(AdapterView<?> list, int id) {
        List<String> out = new ArrayList<>();
        Adapter a = list.getAdapter();
        for (int i = 0; a != null && i < a.getCount(); i++) {
            View v = a.getView(i, null, list).findViewById(id);
            if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        }
        return out;
    }

    /** The shown TextView under the view (if any) whose text passes the test, or null. */
    static View find(View v, Predicate<String> text) {
        if (v == null || v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.test(((TextView) v).getText().toString())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    static boolean shows(View v, String text) {
        return find(v, shown -> shown.contains(text)) != null;
    }

    /** Taps the shown text (a tab's title, say) on the screen. */
    static void tap(Activity screen, String text) {
        find(screen.getWindow().getDecorView(), text::equals).performClick();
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
