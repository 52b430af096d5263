/*
 * Walks from the 我的 tab into settings and help, checking switch states, feedback rows, help
 * articles and the update check against the backend. tapAndOpen clicks a view and returns the
 * screen that click starts, so nested calls such as tapAndOpen(tapAndOpen(main, re_help),
 * rl_feedback) reach screens two levels deep. The settings are checked twice: on the backend's
 * user row and on a freshly opened settings screen.
 */
package com.rd.hua10.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.rd.hua10.NewMainActivity;
import com.rd.hua10.R;
import com.rd.hua10.TestServer;
import com.rd.hua10.view.LscMsgDialog;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import ch.ielse.view.SwitchView;
import server.Backend;

import static com.rd.hua10.TestServer.awaitToast;
import static com.rd.hua10.TestServer.mainOnTab;
import static com.rd.hua10.TestServer.tapAndOpen;
import static com.rd.hua10.TestServer.tapAndSettle;
import static com.rd.hua10.TestServer.text;
import static com.rd.hua10.TestServer.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** From the 我的 tab: the settings switches, and help: its articles, feedback, about and the update. */
@RunWith(RobolectricTestRunner.class)
public class SettingsHelpTest {

    private static boolean opened(Activity a, int id) {
        // The settings toggles are SwitchView widgets, and isOpened reports whether one is on.
        return ((SwitchView) a.findViewById(id)).isOpened();
    }

    @Test
    public void settingsSwitchesAreKept() throws Exception {
        Backend backend = TestServer.start();
        TestServer.login("小明");
        NewMainActivity main = mainOnTab(R.id.tab_mine);
        Activity settings = tapAndOpen(main, R.id.tv_meth);
        // The music switch is clicked without settling; only its state on reopening is checked,
        // not a backend column.
        settings.findViewById(R.id.switch_music).performClick();
        tapAndSettle(settings, R.id.switch_system);
        tapAndSettle(settings, R.id.switch_push);
        // Turning the system and push switches off writes 0 to sys_alert and dynamic_alert on the
        // first users row.
        assertEquals(0, backend.rows("users").get(0).optInt("sys_alert"));
        assertEquals(0, backend.rows("users").get(0).optInt("dynamic_alert"));

        // A new settings screen must read back the kept states, so all three switches show off.
        Activity again = tapAndOpen(main, R.id.tv_meth);
        assertFalse(opened(again, R.id.switch_music));
        assertFalse(opened(again, R.id.switch_system));
        assertFalse(opened(again, R.id.switch_push));
    }

    @Test
    public void feedbackIsSent() throws Exception {
        Backend backend = TestServer.start();
        TestServer.login("小明");
        NewMainActivity main = mainOnTab(R.id.tab_mine);
        Activity feedback = tapAndOpen(tapAndOpen(main, R.id.re_help), R.id.rl_feedback);
        // The feedback form is prefilled with the logged-in account's mobile.
        assertEquals("13800000001", text(feedback, R.id.edit_ph));
        feedback.findViewById(R.id.btn_submit).performClick();
        // Submitting with no content is refused with a prompt.
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());

        type(feedback, R.id.edit_feedcontent, "希望多些水彩课程");
        feedback.findViewById(R.id.btn_submit).performClick();
        awaitToast("感谢您的反馈");
        // A sent feedback clears the content field, and the newest feedback row holds the text and
        // the sender's nickname.
        assertEquals("", text(feedback, R.id.edit_feedcontent));
        List<JSONObject> rows = backend.rows("feedback");
        assertEquals("希望多些水彩课程", rows.get(rows.size() - 1).optString("content"));
        assertEquals("小明", rows.get(rows.size() - 1).optString("nickname"));
    }

    @Test
    public void helpArticleOpens() throws Exception {
        TestServer.start();
        NewMainActivity main = mainOnTab(R.id.tab_mine);
        Activity help = tapAndOpen(main, R.id.re_help);
        ListView list = (ListView) help.findViewById(R.id.list_news);
        // Waits for the articles to load; the adapter counts the footer row too.
        TestServer.await(() -> list.getAdapter().getCount() >= 3);
        TestServer.settle();
        assertFalse(TestServer.refreshSoundPlayed()); // opened, not pulled
        assertEquals("如何发布作品", text(list, 0, R.id.tv_title));

        // all three fit on the first page: the footer stays and asks for the next, which is empty
        assertEquals(1, list.getFooterViewsCount());
        // Position 3 is the footer, directly after the three articles.
        TextView more = (TextView) list.getAdapter().getView(3, null, list).findViewById(R.id.loadMoreButton);
        more.performClick();
        TestServer.settle();
        // The next page is empty, so the footer reports no more data and the article count stays
        // at three.
        assertEquals("没有更多数据了", more.getText().toString());
        assertEquals(3, TestServer.items(list));

        // rl_click on the third article opens it in a web screen whose body is loaded as data
        // rather than from a URL.
        list.getAdapter().getView(2, null, list).findViewById(R.id.rl_click).performClick();
        Activity web = TestServer.next(help);
        assertEquals("忘记密码怎么办", text(web, R.id.tv_title));
        assertEquals("在登录页点击忘记密码，用手机验证码重设。",
                shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data);
    }

    /** About shows the version; a newer one on the server is offered, downloaded and checked. */
    @Test
    public void aboutOffersTheUpdate() throws Exception {
        TestServer.start();
        NewMainActivity main = mainOnTab(R.id.tab_mine);
        Activity about = tapAndOpen(tapAndOpen(main, R.id.re_help), R.id.rl_about);
        // The installed version shows as 1.0, equal to the server's, so the first check reports
        // that there is no update.
        assertEquals("版本 1.0", text(about, R.id.tv_version));
        about.findViewById(R.id.btn_update).performClick();
        awaitToast("您当前已经是最新版本了！");

        // the installed version is older than the server's 1.0
        PackageInfo installed = shadowOf(about.getPackageManager()).getInternalMutablePackageInfo(about.getPackageName());
        // Lowering the installed versionName makes the same check find the server's 1.0 newer, so
        // it offers the download.
        installed.versionName = "0.9";
        about.findViewById(R.id.btn_update).performClick();
        TestServer.await(() -> ShadowDialog.getLatestDialog() instanceof LscMsgDialog);
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals("修复已知问题", ((TextView) offer.findViewById(R.id.tv_message)).getText().toString());
        assertEquals("下载更新", ((TextView) offer.findViewById(R.id.btn_ok)).getText().toString());
        offer.findViewById(R.id.btn_ok).performClick();
        // The downloaded package fails its check, which is reported by a toast and also closes the
        // offer.
        awaitToast("安装包校验失败，请稍后重试！");
        assertFalse(offer.isShowing());
    }
}
