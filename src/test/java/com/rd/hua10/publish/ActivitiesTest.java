/*
 * Opens the activities tab, waits for its three items, taps the second, and checks that the web
 * screen loads the backend's act page. It then fetches that page over HTTP to check its status,
 * content type and content.
 */
package com.rd.hua10.publish;

import android.webkit.WebView;
import android.widget.ListView;

import com.rd.hua10.NewMainActivity;
import com.rd.hua10.R;
import com.rd.hua10.TestServer;
import com.rd.hua10.WebActivity;
import com.rd.hua10.fragment.ActFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import server.Backend;

import static com.rd.hua10.TestServer.mainOnTab;
import static com.rd.hua10.TestServer.shownFragment;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The activities tab: each activity opens its page. */
@RunWith(RobolectricTestRunner.class)
public class ActivitiesTest {

    @Test
    public void activityOpensItsPage() throws Exception {
        Backend backend = TestServer.start();
        NewMainActivity main = mainOnTab(R.id.tab_act);
        // The list belongs to the ActFragment shown in the main screen, so it is reached through
        // that fragment's view.
        final ListView list = (ListView) shownFragment(main, ActFragment.class).getView().findViewById(R.id.list_news);
        // An adapter count of 3 marks that the activity list has loaded.
        TestServer.await(() -> list.getAdapter().getCount() == 3);
        assertFalse(TestServer.refreshSoundPlayed());
        // Position 1 is the second item, whose page is act/47 and carries the title 活动2.
        list.performItemClick(null, 1, 1);
        WebActivity web = TestServer.next(main);
        String url = shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl();
        assertEquals(backend.url() + "act/47", url);

        // The page is fetched through a connection so the status code and content type can be
        // checked as well as the body.
        HttpURLConnection page = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, page.getResponseCode());
        assertTrue(page.getContentType().startsWith("text/html"));
        InputStream in = page.getInputStream();
        String html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        in.close();
        // The page's image is served by the same backend under img/.
        assertTrue(html.contains("活动2") && html.contains(backend.url() + "img/8e44ad.png"));
    }
}
