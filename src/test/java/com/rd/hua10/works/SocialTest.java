/*
 * These tests exercise the social screens against TestServer's backend. They cover opening another
 * user's space from the main screen's star grid and following and unfollowing while watching the
 * fan count and the follows table, opening a space by nickname alone, and the profile's links to
 * followed works, follows, fans and favourites. list reads the nicknames from whichever
 * FollowListFragment a SocialActvity is showing.
 */
package com.rd.hua10.works;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.rd.hua10.MyFavActivity;
import com.rd.hua10.MyFollowActivity;
import com.rd.hua10.NewMainActivity;
import com.rd.hua10.R;
import com.rd.hua10.SocialActvity;
import com.rd.hua10.TestServer;
import com.rd.hua10.UserSpaceActivity;
import com.rd.hua10.WorkDetailActivity;
import com.rd.hua10.entity.WorkEntity;
import com.rd.hua10.fragment.FollowListFragment;
import com.rd.hua10.fragment.MineFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.Backend;

import static com.rd.hua10.TestServer.items;
import static com.rd.hua10.TestServer.mainOnTab;
import static com.rd.hua10.TestServer.shownFragment;
import static com.rd.hua10.TestServer.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Another user's space with follow and unfollow; one's follows, fans, followed works and favourites. */
@RunWith(RobolectricTestRunner.class)
public class SocialTest {

    @Test
    public void userSpaceShowsTheUserAndFollowsAndUnfollows() throws Exception {
        Backend backend = TestServer.start();
        NewMainActivity main = Robolectric.setupActivity(NewMainActivity.class);
        final ViewPager stars = (ViewPager) main.findViewById(R.id.star_viewpager);
        // The star pager fills asynchronously, and its first page is used as a GridView.
        TestServer.await(() -> stars.getChildCount() > 0);
        GridView grid = (GridView) stars.getChildAt(0);
        // A row is built from the adapter and its ll_parent clicked directly, so the third star's
        // space opens without laying out the grid.
        grid.getAdapter().getView(2, null, grid).findViewById(R.id.ll_parent).performClick();
        Intent toSpace = shadowOf(main).getNextStartedActivity();
        // The same intent is kept so the space can be reopened after logging in.
        UserSpaceActivity space = TestServer.open(toSpace);
        TestServer.await(() -> text(space, R.id.tv_nickname).equals("老王"));
        space.findViewById(R.id.iv_meth).performClick();
        // While logged out, the follow button only shows a login toast.
        assertEquals("您当前未登陆，请登陆的后操作", ShadowToast.getTextOfLatestToast());

        TestServer.login("阿青");
        final UserSpaceActivity mine = TestServer.open(toSpace);
        final AdapterView<?> works = (AdapterView<?>) mine.findViewById(R.id.list_news);
        // The test waits for both the works adapter and the fan count, since they load separately.
        TestServer.await(() -> works.getAdapter() != null && text(mine, R.id.tv_fanss).equals("粉丝：1"));
        assertTrue(text(mine, R.id.tv_city).startsWith("北京 | 男 | "));
        assertEquals("国画三十年", text(mine, R.id.tv_sign));
        assertEquals("关注：1", text(mine, R.id.tv_gz));
        assertEquals(1, works.getAdapter().getCount());
        // Loading on open must not play the pull-to-refresh sound.
        assertFalse(TestServer.refreshSoundPlayed());
        final ImageView follow = (ImageView) mine.findViewById(R.id.iv_meth);
        // jia_gz is the not-yet-followed icon; following switches it to jian_gz and raises the
        // fans to 2.
        TestServer.await(() -> shadowOf(follow.getDrawable()).getCreatedFromResId() == R.mipmap.jia_gz);
        follow.performClick();
        TestServer.await(() -> text(mine, R.id.tv_fanss).equals("粉丝：2"));
        assertEquals(R.mipmap.jian_gz, shadowOf(follow.getDrawable()).getCreatedFromResId());
        // Following adds a row to the follows table and unfollowing removes it, so the count goes
        // from 6 to 5.
        assertEquals(6, backend.rows("follows").size());
        follow.performClick();
        TestServer.await(() -> text(mine, R.id.tv_fanss).equals("粉丝：1"));
        assertEquals(5, backend.rows("follows").size());
    }

    @Test
    public void spaceOfAnUnknownUserStillOpensItsAlbumsAndAchievements() throws Exception {
        TestServer.start();
        // as a work's author icon opens it: by nickname, with the literal mobile "123"
        UserSpaceActivity space = TestServer.open(new Intent(RuntimeEnvironment.getApplication(), UserSpaceActivity.class)
                .putExtra("mobile", "123").putExtra("nickname", "无此人"));
        // settle lets the loads for the unknown user finish before the rows are tapped.
        TestServer.settle();
        space.findViewById(R.id.rl_album).performClick();
        // Both the album and achievement screens receive the nickname from the intent.
        assertEquals("无此人", shadowOf(space).getNextStartedActivity().getStringExtra("nickname"));
        space.findViewById(R.id.rl_cj).performClick();
        assertEquals("无此人", shadowOf(space).getNextStartedActivity().getStringExtra("nickname"));
    }

    @Test
    public void profileListsFollowedWorksFollowsFansAndFavourites() throws Exception {
        TestServer.start();
        TestServer.login("小明");
        NewMainActivity main = mainOnTab(R.id.tab_mine);
        View profile = shownFragment(main, MineFragment.class).getView();

        profile.findViewById(R.id.re_friend).performClick();
        MyFollowActivity feed = TestServer.next(main);
        final AdapterView<?> cards = (AdapterView<?>) feed.findViewById(R.id.list_news);
        // The followed-works feed must show three cards before the rows are read.
        TestServer.await(() -> items(cards) == 3);
        TestServer.settle();
        assertFalse(TestServer.refreshSoundPlayed()); // opened, not pulled
        assertEquals("老王", text(cards, 0, R.id.tv_nickname));
        assertEquals("夏日荷塘", text(cards, 0, R.id.tv_desc));
        // An item click starts a screen with the WorkEntity serialized under work.
        cards.performItemClick(cards, 0, 0);
        assertEquals("荷花", ((WorkEntity) shadowOf(feed).getNextStartedActivity()
                .getSerializableExtra("work")).getTitle());
        // iv_meth on the feed opens a SocialActvity, whose shown list is read by the list helper.
        feed.findViewById(R.id.iv_meth).performClick();
        assertEquals("小红,老王", list(TestServer.<SocialActvity>next(feed)));

        profile.findViewById(R.id.tv_fanss).performClick();
        SocialActvity fans = TestServer.next(main);
        assertEquals("小红,老王", list(fans));

        profile.findViewById(R.id.rl_jifenrecharge).performClick();
        MyFavActivity favs = TestServer.next(main);
        final AdapterView<?> rows = (AdapterView<?>) favs.findViewById(R.id.list_news);
        TestServer.await(() -> rows.getAdapter() != null && items(rows) == 2);
        assertFalse(TestServer.refreshSoundPlayed());
        assertEquals("荷花", text(rows, 0, R.id.tv_title));
        assertEquals("海边", text(rows, 1, R.id.tv_title));
        rows.performItemClick(rows, 1, 1);
        TestServer.await(() -> shadowOf(favs).peekNextStartedActivity() != null);
        WorkDetailActivity detail = TestServer.next(favs);
        assertEquals("海边", text(detail, R.id.tv_title));
    }

    /** The nicknames the shown page of a SocialActvity lists, joined with commas. */
    private static String list(SocialActvity social) throws Exception {
        // step runs pending work so the SocialActvity shows its fragment before it is looked up.
        TestServer.step();
        final AdapterView<?> users = (AdapterView<?>) shownFragment(social, FollowListFragment.class).getView().findViewById(R.id.list_news);
        // The test waits for a non-empty adapter, so an empty list would make it time out rather
        // than return an empty string.
        TestServer.await(() -> users.getAdapter() != null && items(users) > 0);
        assertFalse(TestServer.refreshSoundPlayed());
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < items(users); i++) {
            // Names are joined in list order with commas, so two users give a string like 小红,老王.
            names.append(i > 0 ? "," : "").append(text(users, i, R.id.tv_nickname));
        }
        return names.toString();
    }
}
