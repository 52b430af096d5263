/*
 * Robolectric tests of the 我的 tab of NewMainActivity and of the screens it opens, each against a
 * freshly started backend. Most navigation is checked without creating the target screen: tap
 * clicks a view and takes the intent Robolectric recorded, and opens compares that intent's target
 * class. Profile edits are confirmed in three places: on the edit screen, in the backend's users
 * rows and back on the tab.
 */
package com.rd.hua10.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.rd.hua10.HelpActivity;
import com.rd.hua10.MessageListActivity;
import com.rd.hua10.MyFavActivity;
import com.rd.hua10.MyFollowActivity;
import com.rd.hua10.MyInfoActivity;
import com.rd.hua10.MyScoreActivity;
import com.rd.hua10.NewMainActivity;
import com.rd.hua10.R;
import com.rd.hua10.SettingActivity;
import com.rd.hua10.SocialActvity;
import com.rd.hua10.TestServer;
import com.rd.hua10.UserAlbumActivity;

import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import server.Backend;

import static com.rd.hua10.TestServer.assertAsksForLogin;
import static com.rd.hua10.TestServer.awaitToast;
import static com.rd.hua10.TestServer.mainOnTab;
import static com.rd.hua10.TestServer.text;
import static com.rd.hua10.TestServer.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The 我的 tab: the account it shows, the screens its rows open, editing the profile, sharing the app. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /** Taps the view and gives the intent it started. */
    private static Intent tap(Activity main, int id) {
        // Only the intent is returned and the target activity is never built, so several rows can
        // be tapped in turn on the same main screen.
        main.findViewById(id).performClick();
        // getNextStartedActivity takes the oldest recorded intent off Robolectric's queue, so each
        // call sees the next one; when the click started nothing it gives null and opens fails on
        // getComponent.
        return shadowOf(main).getNextStartedActivity();
    }

    private static void opens(Activity main, int id, Class<?> screen) {
        // Full class names are compared, so a same-named screen in another package would not pass.
        assertEquals(screen.getName(), tap(main, id).getComponent().getClassName());
    }

    @Test
    public void loggedOutTheRowsAskForALogin() throws Exception {
        TestServer.start();
        // No login before this, so the tab shows its logged-out label.
        NewMainActivity main = mainOnTab(R.id.tab_mine);
        assertEquals("登录 / 注册", text(main, R.id.tv_login));
        main.findViewById(R.id.rl_publish).performClick();
        // A row that needs an account is expected to ask for a login instead of opening its
        // screen.
        assertAsksForLogin(main);
    }

    @Test
    public void theTabShowsTheAccountAndItsRowsOpenTheirScreens() throws Exception {
        TestServer.start();
        TestServer.login("小明");
        NewMainActivity main = mainOnTab(R.id.tab_mine);
        // The nickname appears once the account data reaches the tab, so the remaining checks wait
        // for it first.
        TestServer.await(() -> text(main, R.id.tv_login).equals("小明"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150)); // the tab's own load starts
        TestServer.settle();
        assertFalse(TestServer.refreshSoundPlayed()); // opened, not pulled
        // Only the start and the 岁 ending of the city line are pinned, leaving the age between
        // them unchecked.
        assertTrue(text(main, R.id.tv_city).startsWith("北京 | 男 | "));
        assertTrue(text(main, R.id.tv_city).endsWith("岁"));
        // Fan and follow counts come from the backend's data for the logged-in account: two of
        // each.
        assertEquals("粉丝：2", text(main, R.id.tv_fanss));
        assertEquals("关注：2", text(main, R.id.tv_gz));
        assertEquals("爱画画", text(main, R.id.tv_sign));

        opens(main, R.id.ll_login, MyInfoActivity.class);
        opens(main, R.id.tv_meth, SettingActivity.class);
        opens(main, R.id.rl_publish, MessageListActivity.class);
        opens(main, R.id.re_friend, MyFollowActivity.class);
        opens(main, R.id.rl_jifenrecharge, MyFavActivity.class);
        opens(main, R.id.re_help, HelpActivity.class);
        // These rows pass extras, so their intents are checked past the target class: the
        // account's mobile for scores, its nickname for albums.
        Intent scores = tap(main, R.id.rl_sign);
        assertEquals(MyScoreActivity.class.getName(), scores.getComponent().getClassName());
        assertEquals("13800000001", scores.getStringExtra("mobile"));
        Intent albums = tap(main, R.id.rl_recharge);
        assertEquals(UserAlbumActivity.class.getName(), albums.getComponent().getClassName());
        assertEquals("小明", albums.getStringExtra("nickname"));
        Intent fans = tap(main, R.id.tv_fanss);
        assertEquals(SocialActvity.class.getName(), fans.getComponent().getClassName());
        // Fans and follows open the same social screen, told apart by the position extra: 1 for
        // fans, 0 for follows; -1 here means the extra was missing.
        assertEquals(1, fans.getIntExtra("position", -1));
        assertEquals(0, tap(main, R.id.tv_gz).getIntExtra("position", -1));
    }

    @Test
    public void editTheNicknameAndSign() throws Exception {
        Backend backend = TestServer.start();
        TestServer.login("小明");
        NewMainActivity main = mainOnTab(R.id.tab_mine);
        main.findViewById(R.id.ll_login).performClick();
        // TestServer.next is used here instead of tap because the edit needs the opened screen
        // itself, not just its intent.
        MyInfoActivity info = TestServer.next(main);
        assertEquals("小明", text(info, R.id.tv_nick));

        info.findViewById(R.id.rl_nick).performClick();
        Activity nick = TestServer.next(info);
        // A lone space is refused like an empty name, with a toast and no save.
        type(nick, R.id.edit_username, " ");
        nick.findViewById(R.id.tv_save).performClick();
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
        type(nick, R.id.edit_username, "小明同学");
        nick.findViewById(R.id.tv_save).performClick();
        // The nick screen closes only after the save, so waiting for isFinishing lets the reply
        // arrive before the profile and the row are checked.
        TestServer.await(nick::isFinishing);
        assertEquals("小明同学", text(info, R.id.tv_nick));
        // The first users row is taken as the logged-in account's row; the nickname is stored in
        // its nickname field.
        assertEquals("小明同学", backend.rows("users").get(0).optString("nickname"));

        info.findViewById(R.id.rl_sign).performClick();
        Activity sign = TestServer.next(info);
        type(sign, R.id.edit_sign, "每天画一张");
        sign.findViewById(R.id.tv_save).performClick();
        TestServer.await(sign::isFinishing);
        assertEquals("每天画一张", text(info, R.id.tv_sign));
        // The sign is stored in the row's memo field.
        assertEquals("每天画一张", backend.rows("users").get(0).optString("memo"));
        // a birthday saved as it was: the screen closes and sends nothing
        info.findViewById(R.id.rl_birthday).performClick();
        Activity birthday = TestServer.next(info);
        birthday.findViewById(R.id.tv_save).performClick();
        assertTrue(birthday.isFinishing());
        // runningCallsCount counts only calls in flight on the shared OkHttp client, so this
        // checks that nothing is under way right after the tap.
        assertEquals(0, OkHttpUtils.getInstance().getOkHttpClient().dispatcher().runningCallsCount());
        // the tab hears of the change and shows the account as it now is
        TestServer.await(() -> text(main, R.id.tv_login).equals("小明同学") && text(main, R.id.tv_sign).equals("每天画一张"));
    }

    /** No WeChat here: sharing the app ends in the share service's error. */
    @Test
    public void sharingTheAppFails() throws Exception {
        // No login: the share row works without an account.
        TestServer.start();
        NewMainActivity main = mainOnTab(R.id.tab_mine);
        main.findViewById(R.id.re_share).performClick();
        // The share targets live in the most recent dialog, and rl_1 is the one whose share ends
        // in the error toast.
        Dialog share = ShadowDialog.getLatestDialog();
        share.findViewById(R.id.rl_1).performClick();
        awaitToast("分享失败");
        // The dialog is dismissed once a target is picked, even though the share fails.
        assertTrue(!share.isShowing());
    }
}
