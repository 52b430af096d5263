/*
 * Robolectric tests of the works feeds: the home tab's sections and the screens its tiles start,
 * the works tab and WorkListActivity with paging, SearchActivity with its stored history, and
 * leaving the main screen mid-load. Extra works are posted through GoodsService before a list
 * loads, and each test waits on list counts rather than on fixed delays. The list helpers treat
 * the adapter view just past the last work as the load-more footer, and opened checks which screen
 * an intent targets.
 */
package com.rd.hua10.works;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.rd.hua10.NewMainActivity;
import com.rd.hua10.R;
import com.rd.hua10.SearchActivity;
import com.rd.hua10.TestServer;
import com.rd.hua10.WorkDetailActivity;
import com.rd.hua10.WorkListActivity;
import com.rd.hua10.db.DatabaseManager;
import com.rd.hua10.entity.FriendEntity;
import com.rd.hua10.entity.HistoryEntity;
import com.rd.hua10.entity.WorkEntity;
import com.rd.hua10.fragment.NewsListFragment;
import com.rd.hua10.service.GoodsService;
import com.rd.hua10.service.ICStringCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import server.Backend;

import static com.rd.hua10.TestServer.items;
import static com.rd.hua10.TestServer.search;
import static com.rd.hua10.TestServer.shownFragment;
import static com.rd.hua10.TestServer.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home tab, the works tab, WorkListActivity and search, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FeedTest {

    @Test
    public void homeTabFillsItsSectionsAndItsTilesOpenTheirScreens() throws Exception {
        TestServer.start();
        TestServer.login("小明");
        // setupActivity takes the main screen through create, start and resume, so the home tab
        // starts loading at once.
        final NewMainActivity main = Robolectric.setupActivity(NewMainActivity.class);
        final ViewPager followed = (ViewPager) main.findViewById(R.id.viewpager);
        // The followed-works pager gets its adapter late, so the test waits for it before counting
        // the other sections.
        TestServer.await(() -> followed.getAdapter() != null);
        TestServer.step();

        // The banner's pager is the first child of the banner view and holds two slides.
        ViewPager banner = (ViewPager) ((ViewGroup) main.findViewById(R.id.convenientBanner)).getChildAt(0);
        assertEquals(2, banner.getAdapter().getCount());
        assertEquals(2, ((GridView) main.findViewById(R.id.gv_tj)).getAdapter().getCount());
        // Stars and latest works are pagers of grids, and only the first page's grid is counted:
        // four stars, five works.
        GridView stars = (GridView) ((ViewPager) main.findViewById(R.id.star_viewpager)).getChildAt(0);
        assertEquals(4, stars.getAdapter().getCount());
        GridView latest = (GridView) ((ViewPager) main.findViewById(R.id.viewpager1)).getChildAt(0);
        assertEquals(5, latest.getAdapter().getCount());
        // 小明 follows 小红 and 老王: the newest two of their works
        assertEquals(View.VISIBLE, main.findViewById(R.id.user_gz_ll).getVisibility());
        // The first page of the followed section holds two works.
        assertEquals(2, ((GridView) followed.getChildAt(0)).getAdapter().getCount());

        View star = stars.getAdapter().getView(0, null, stars);
        assertEquals("小明", ((TextView) star.findViewById(R.id.textView)).getText().toString());
        // A star tile reacts through ll_parent inside its item view, and the intent it starts
        // carries the nickname.
        star.findViewById(R.id.ll_parent).performClick();
        assertEquals("小明", opened(main, "UserSpaceActivity").getStringExtra("nickname"));
        // Item 0 of the latest grid opens the detail screen with the whole work passed as a
        // serialized WorkEntity.
        latest.performItemClick(latest, 0, 0);
        assertEquals("春日", ((WorkEntity) opened(main, "WorkDetailActivity").getSerializableExtra("work")).getTitle());
        main.findViewById(R.id.rl_last).performClick();
        // Both rows start WorkListActivity, and the type extra, last or guangzhu, picks the list
        // it shows.
        assertEquals("last", opened(main, "WorkListActivity").getStringExtra("type"));
        main.findViewById(R.id.rl_guangzhu).performClick();
        assertEquals("guangzhu", opened(main, "WorkListActivity").getStringExtra("type"));
        main.findViewById(R.id.edit_search).performClick();
        opened(main, "SearchActivity");
        main.findViewById(R.id.ll_vk).performClick();
        opened(main, "weike.VkMainActivity");
        main.findViewById(R.id.ll_dt).performClick();
        opened(main, "WebActivity");
        main.findViewById(R.id.ll_zb).performClick();
        // Two tiles open the same WebActivity; only the target class is checked here, not the
        // page.
        opened(main, "WebActivity");
    }

    @Test
    public void homeTabLoggedOutHidesFollowedWorksAndAsksForALogin() throws Exception {
        TestServer.start();
        NewMainActivity main = Robolectric.setupActivity(NewMainActivity.class);
        final GridView recommended = (GridView) main.findViewById(R.id.gv_tj);
        // The recommended grid getting its adapter shows the home data has arrived.
        TestServer.await(() -> recommended.getAdapter() != null);
        // Logged out, the followed section is hidden instead of loaded.
        assertEquals(View.GONE, main.findViewById(R.id.user_gz_ll).getVisibility());
        main.findViewById(R.id.rl_guangzhu).performClick();
        // The followed row first shows a dialog whose OK starts login for a result, hence
        // getNextStartedActivityForResult.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        assertEquals("com.rd.hua10.LoginActivity", shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void leavingTheMainScreenWhileItsTabsLoadDoesNotCrash() throws Exception {
        Backend backend = TestServer.start();
        TestServer.login("小明");
        for (int wait : new int[] {100, 200}) { // left before 我的 starts its own load, then while it loads
            synchronized (backend) { // the server answers nothing until the screen is gone
                // setup creates, starts and resumes the screen; tapping 我的 then begins that tab's
                // own loading.
                ActivityController<NewMainActivity> main = Robolectric.buildActivity(NewMainActivity.class).setup();
                main.get().findViewById(R.id.tab_mine).performClick();
                // idleFor runs main-looper work due within the wait, so 100 and 200 ms stop the
                // tab at two different points.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(wait));
                // The screen is torn down while the lock is still held, so every reply arrives
                // only after it is destroyed.
                main.pause().stop().destroy();
            }
            // settle delivers those late replies; the test passes as long as none of them crashes.
            TestServer.settle();
        }
    }

    @Test
    public void worksTabListsWorksAndItsFooterLoadsPage2() throws Exception {
        TestServer.start();
        NewMainActivity main = Robolectric.setupActivity(NewMainActivity.class);
        // With 8 works added the list reaches 13: a first page of 10 and a second page of 3.
        addWorks(main, 8);
        main.findViewById(R.id.tab_works).performClick();
        TestServer.step();
        // The pager holds several NewsListFragments, so shownFragment picks the one on screen.
        final Fragment dynamic = shownFragment(main, NewsListFragment.class);
        final AdapterView<?> grid = (AdapterView<?>) dynamic.getView().findViewById(R.id.list_news);
        TestServer.await(() -> items(grid) == 10);
        assertFalse(TestServer.refreshSoundPlayed());
        assertEquals("春日", text(grid, 0, R.id.goodsname));
        // A click on the footer asks for page 2, taking the list from 10 to 13 works.
        footer(grid).performClick();
        TestServer.await(() -> items(grid) == 13);

        ((ViewPager) main.findViewById(R.id.main_pager)).setCurrentItem(2);
        TestServer.step();
        final AdapterView<?> latest = (AdapterView<?>) shownFragment(main, NewsListFragment.class).getView().findViewById(R.id.list_news);
        TestServer.await(() -> items(latest) == 10);
        assertTrue(text(latest, 0, R.id.goodsname).startsWith("练习"));
    }

    @Test
    public void workListPagesTheLatestWorksAndOpensOne() throws Exception {
        TestServer.start();
        TestServer.login("小明");
        NewMainActivity main = Robolectric.setupActivity(NewMainActivity.class);
        addWorks(main, 8);
        main.findViewById(R.id.rl_last).performClick();
        WorkListActivity list = TestServer.next(main);
        assertEquals("最新动态", text(list, R.id.tv_title));
        final AdapterView<?> grid = (AdapterView<?>) list.findViewById(R.id.list_news);
        TestServer.await(() -> items(grid) == 10);
        assertFalse(TestServer.refreshSoundPlayed());
        // Up to five upward drags, each followed by step, try to reach the end and load the next
        // page; the loop stops once 13 works show.
        for (int i = 0; i < 5 && items(grid) < 13; i++) {
            drag(grid, -400);
            TestServer.step();
        }
        TestServer.await(() -> items(grid) == 13);
        // The last item, index 12, is the work 春日, and its click target is ll_1 inside the item
        // view.
        grid.getAdapter().getView(12, null, grid).findViewById(R.id.ll_1).performClick();
        WorkDetailActivity detail = TestServer.next(list);
        assertEquals("春日", text(detail, R.id.tv_title));

        main.findViewById(R.id.rl_guangzhu).performClick();
        WorkListActivity followed = TestServer.next(main);
        assertEquals("你关注的", text(followed, R.id.tv_title));
        final AdapterView<?> theirs = (AdapterView<?>) followed.findViewById(R.id.list_news);
        // This list holds three works of the followed accounts, against the two shown on the home
        // section's first page.
        TestServer.await(() -> items(theirs) == 3);
        assertEquals("荷花", text(theirs, 0, R.id.goodsname));
    }

    @Test
    public void searchFindsWorksAndUsersAndKeepsItsHistory() throws Exception {
        TestServer.start();
        // History is cleared first so the empty-history check does not depend on earlier searches.
        DatabaseManager.getInstance().delete(HistoryEntity.class);
        NewMainActivity main = Robolectric.setupActivity(NewMainActivity.class);
        main.findViewById(R.id.edit_search).performClick();
        SearchActivity search = TestServer.next(main);
        assertEquals(View.GONE, search.findViewById(R.id.ll_history).getVisibility());
        // a blank query searches nothing and keeps nothing
        final AdapterView<?> works = (AdapterView<?>) search.findViewById(R.id.list_news1);
        search(search, "  ");
        // The footer still shows the load-more text it had before any search.
        assertEquals(search.getString(R.string.p2refresh_head_load_more), footer(works).getText().toString());
        assertEquals(0, DatabaseManager.getInstance().getQueryAll(HistoryEntity.class).size());

        search(search, "小红");
        TestServer.await(() -> items(works) == 2);
        assertEquals("海边", text(works, 0, R.id.goodsname));
        // The users tab has a separate list, list_news2, with its own results for the same query.
        search.findViewById(R.id.tv_tab_user).performClick();
        final AdapterView<?> users = (AdapterView<?>) search.findViewById(R.id.list_news2);
        TestServer.await(() -> items(users) == 1);
        assertEquals("小红", text(users, 0, R.id.tv_author));
        // The user row passes the whole FriendEntity to the space screen, not just a nickname.
        users.performItemClick(users.getAdapter().getView(0, null, users), 0, 0);
        assertEquals("小红", ((FriendEntity) opened(search, "UserSpaceActivity").getSerializableExtra("UserEntity")).getNickname());

        // A second search screen reads the stored history: the last query is its first tip, and
        // tapping it runs that search again.
        SearchActivity again = TestServer.open(new Intent(main, SearchActivity.class));
        assertEquals(View.VISIBLE, again.findViewById(R.id.ll_history).getVisibility());
        ViewGroup tips = (ViewGroup) again.findViewById(R.id.search_tips);
        assertEquals("小红", ((TextView) tips.getChildAt(0)).getText().toString());
        tips.getChildAt(0).performClick();
        TestServer.step();
        final AdapterView<?> found = (AdapterView<?>) again.findViewById(R.id.list_news1);
        TestServer.await(() -> items(found) == 2);
        // Clearing history hides the section and removes the rows from the database as well.
        again.findViewById(R.id.iv_clearhistory).performClick();
        assertEquals(View.GONE, again.findViewById(R.id.ll_history).getVisibility());
        assertEquals(0, DatabaseManager.getInstance().getQueryAll(HistoryEntity.class).size());
    }

    @Test
    public void searchFooterLoadsTheShownTabsNextPage() throws Exception {
        TestServer.start();
        DatabaseManager.getInstance().delete(HistoryEntity.class);
        SearchActivity search = Robolectric.setupActivity(SearchActivity.class);
        // 11 works, 练习0 to 练习10, make the 练习 search span two pages: 10, then 1.
        addWorks(search, 11);
        search(search, "练习");
        final AdapterView<?> works = (AdapterView<?>) search.findViewById(R.id.list_news1);
        TestServer.await(() -> items(works) == 10);
        footer(works).performClick();
        TestServer.await(() -> items(works) == 11);

        search.findViewById(R.id.tv_tab_user).performClick();
        TestServer.step();
        // The 北京 user search fits one page of two, so a footer click loads nothing, the footer
        // turns to nodata and the count stays 2.
        search(search, "北京");
        final AdapterView<?> users = (AdapterView<?>) search.findViewById(R.id.list_news2);
        TestServer.await(() -> items(users) == 2);
        final TextView footer = footer(users);
        footer.performClick();
        TestServer.await(() -> footer.getText().toString().equals(search.getString(R.string.nodata)));
        assertEquals(2, items(users));
    }

    /** 小明 publishes n works, 练习0 .. 练习n-1, to his public album. */
    private static void addWorks(Activity ctx, final int n) throws Exception {
        // A one-element array lets the anonymous callbacks change the count.
        final int[] done = {0};
        for (int i = 0; i < n; i++) {
            // Every post is sent without waiting for the previous one, so replies may come in any
            // order; only their number is awaited.
            new GoodsService().postWork("13800000001", "小明", "练习" + i, "/img/8fbc8f.png", "", "小明", 11, "", 0, "",
                    new ICStringCallback(ctx) {
                        @Override
                        public void onResponse(String s) {
                            done[0]++;
                        }
                    });
        }
        // Waiting for all n replies puts the works in the backend before any list is loaded.
        TestServer.await(() -> done[0] == n);
    }

    /** The load-more button in a list's footer. */
    private static TextView footer(AdapterView<?> list) {
        // The footer is the adapter's view at index items(list), one past the last work; its
        // loadMoreButton holds the text and takes the click.
        return (TextView) list.getAdapter().getView(items(list), null, list).findViewById(R.id.loadMoreButton);
    }

    /** A slow drag across the middle of a view, dy pixels down (negative: up). */
    private static void drag(View v, int dy) {
        // All four events share this down time, and their event times spread over two seconds.
        long t = SystemClock.uptimeMillis();
        // The drag starts at the view's centre; a view not yet laid out has width and height 0, so
        // it would start at the corner.
        float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Two moves, half way and then the whole distance, come before the finger lifts, so the
        // view sees motion in steps.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_MOVE, x, y + dy / 2f, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, x, y + dy, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    /** The intent the activity (or a fragment of it) started last, checked to name the screen. */
    private static Intent opened(Activity from, String screen) {
        // Each call consumes one recorded intent, so calls must follow the order in which screens
        // were started.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // screen is relative to com.rd.hua10, which is why a subpackage class is passed as
        // weike.VkMainActivity.
        assertEquals("com.rd.hua10." + screen, intent.getComponent().getClassName());
        return intent;
    }
}
