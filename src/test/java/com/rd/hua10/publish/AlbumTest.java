/*
 * Robolectric tests of album management in UserAlbumActivity and of AlbumWorkListActivity, which
 * shows one album's works in tabs. Albums are created and changed through an input dialog and a
 * long-press menu, then checked by the grid's count, the latest toast and the backend's albums
 * rows, looked up by name for member 1. Helpers find a viewer fragment by its class and unwrap its
 * list adapter, so counts leave out the load-more footer.
 */
package com.rd.hua10.publish;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import com.rd.hua10.AlbumWorkListActivity;
import com.rd.hua10.NewMainActivity;
import com.rd.hua10.R;
import com.rd.hua10.TestServer;
import com.rd.hua10.UserAlbumActivity;
import com.rd.hua10.entity.AlbumEntity;
import com.rd.hua10.fragment.MyTimelineFragment;
import com.rd.hua10.fragment.MyWorkFragment;
import com.rd.hua10.fragment.WebFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.Backend;

import static com.rd.hua10.TestServer.awaitToast;
import static com.rd.hua10.TestServer.mainOnTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** 我的 → 作品集: the albums, and the album viewer's tabs (作品墙, 时光机, 美术馆) and share. */
@RunWith(RobolectricTestRunner.class)
public class AlbumTest {

    @Test
    public void albumsAreCreatedEditedAndDeleted() throws Exception {
        Backend backend = TestServer.start();
        TestServer.login("小明");
        // The logged-in account starts with two albums, which the first wait checks.
        final UserAlbumActivity albums = myAlbums();
        final GridView grid = (GridView) albums.findViewById(R.id.list_news);
        TestServer.await(() -> grid.getAdapter().getCount() == 2);
        // As on the 我的 tab, the first load of an opened screen must not be taken for a pull.
        assertFalse(TestServer.refreshSoundPlayed());

        albums.findViewById(R.id.iv_add).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        // OK with an empty title is refused before anything is sent.
        input.findViewById(R.id.btn_ok).performClick();
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
        ((EditText) input.findViewById(R.id.edit_input)).setText("水彩日记");
        // One tap on the switch gives the new album is_public "1"; the second tap in the edit
        // dialog below turns it back to "0".
        input.findViewById(R.id.sv_public).performClick();
        input.findViewById(R.id.btn_ok).performClick();
        TestServer.await(() -> grid.getAdapter().getCount() == 3);
        assertEquals("创建成功", ShadowToast.getTextOfLatestToast());
        assertEquals("1", album(backend, "水彩日记").getString("is_public"));

        // Menu row 2 is 编辑, and the dialog it opens is filled with the album's current name.
        menu(grid, "水彩日记", 2);
        input = ShadowDialog.getLatestDialog();
        assertEquals("水彩日记", ((EditText) input.findViewById(R.id.edit_input)).getText().toString());
        ((EditText) input.findViewById(R.id.edit_input)).setText("水彩周记");
        input.findViewById(R.id.sv_public).performClick();
        input.findViewById(R.id.btn_ok).performClick();
        awaitToast("修改成功");
        assertEquals("0", album(backend, "水彩周记").getString("is_public"));

        // Menu row 1 is 删除; the default album still holds works, so the backend refuses and its
        // row stays.
        menu(grid, "默认作品集", 1);
        awaitToast("作品集中还有作品，请先删除作品");
        assertNotNull(album(backend, "默认作品集"));
        // The renamed album must be in the grid before its place can be looked up, since position
        // gives -1 until then.
        TestServer.await(() -> position(grid, "水彩周记") >= 0);
        menu(grid, "水彩周记", 1);
        TestServer.await(() -> grid.getAdapter().getCount() == 2);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // album returns null once the backend no longer holds the row.
        assertNull(album(backend, "水彩周记"));
    }

    @Test
    public void albumViewerShowsWallTimelineWebTabAndShares() throws Exception {
        Backend backend = TestServer.start();
        TestServer.login("小红");
        final UserAlbumActivity albums = myAlbums();
        final GridView grid = (GridView) albums.findViewById(R.id.list_news);
        TestServer.await(() -> position(grid, "默认作品集") >= 0);
        // The click only records the viewer's intent; no viewer exists yet.
        grid.performItemClick(null, position(grid, "默认作品集"), 0);
        Intent toViewer = shadowOf(albums).getNextStartedActivity();
        synchronized (backend) { // left before its tabs' works arrive
            // While the lock is held the server answers nothing, so this first viewer is built,
            // shown and destroyed before any of its tabs' replies arrive.
            Robolectric.buildActivity(AlbumWorkListActivity.class, toViewer).setup().pause().stop().destroy();
        }
        // settle lets the held replies reach the destroyed viewer; a second, live viewer is then
        // opened from the same intent.
        TestServer.settle();
        AlbumWorkListActivity viewer = TestServer.open(toViewer);

        final ListAdapter wall = list(viewer, MyWorkFragment.class, R.id.list_news);
        final ListAdapter timeline = list(viewer, MyTimelineFragment.class, R.id.list_news1);
        // Both tabs must finish loading before any row is read; the adapters are the unwrapped
        // ones, so the footer is not counted.
        TestServer.await(() -> wall.getCount() == 2 && timeline.getCount() == 2);
        assertFalse(TestServer.refreshSoundPlayed());
        assertEquals("猫", ((TextView) wall.getView(0, null, null).findViewById(R.id.goodsname)).getText().toString());
        assertEquals("海边", ((TextView) wall.getView(1, null, null).findViewById(R.id.goodsname)).getText().toString());
        // The year shows only on the first of the works that share it: visible on row 0, hidden on
        // row 1.
        TextView first = (TextView) timeline.getView(0, null, null).findViewById(R.id.tv_year);
        assertEquals(View.VISIBLE, first.getVisibility());
        assertEquals("2024", first.getText().toString());
        assertEquals(View.GONE, timeline.getView(1, null, null).findViewById(R.id.tv_year).getVisibility());

        WebView web = (WebView) fragment(viewer, WebFragment.class).getView().findViewById(R.id.webview);
        // The web tab's address carries user id 2 and album id 13, both from the backend's data
        // for this account.
        assertEquals("http://app-host.example/Public/h3/space/index.php?id=2&album_id=13", shadowOf(web).getLastLoadedUrl());

        ((ViewPager) viewer.findViewById(R.id.vPager)).setCurrentItem(1);
        viewer.findViewById(R.id.iv_share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_5).performClick();
        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        Intent sent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("http://gallery.example/m/space/index/id/2", sent.getStringExtra(Intent.EXTRA_TEXT));
        viewer.findViewById(R.id.iv_share).performClick();
        // The rl_1 target goes through the share service, which fails here as it does on the 我的
        // tab.
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_1).performClick();
        awaitToast("分享失败");
    }

    /** 我的 → 作品集, for the user logged in. */
    private static UserAlbumActivity myAlbums() throws Exception {
        // Opens the 我的 tab, taps its 作品集 row and returns the activity that tap started.
        NewMainActivity main = mainOnTab(R.id.tab_mine);
        main.findViewById(R.id.rl_recharge).performClick();
        return TestServer.next(main);
    }

    private static int position(GridView grid, String name) {
        // A linear scan by name over the adapter's AlbumEntity items: the first match wins if
        // names repeat, and -1 means none.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (name.equals(((AlbumEntity) grid.getAdapter().getItem(i)).getName())) {
                return i;
            }
        }
        return -1;
    }

    /** Long-presses the named album and picks the menu row at the given place (查看, 删除, 编辑, 取消). */
    private static void menu(GridView grid, String name, int row) {
        int position = position(grid, name);
        // The long-press listener is called directly, with an item view built by the adapter for
        // that position and the position passed as the id too; an absent album gives position -1
        // here.
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getAdapter().getView(position, null, grid), position, position);
        ListView rows = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_choose);
        // The menu's rows sit in lv_choose, and a click at index row picks that entry.
        rows.performItemClick(null, row, row);
    }

    private static JSONObject album(Backend backend, String name) throws Exception {
        for (JSONObject album : backend.rows("albums")) {
            // Only member 1's albums are searched, whoever is logged in; getInt and getString
            // throw if a row lacks those fields.
            if (album.getInt("member_id") == 1 && album.getString("name").equals(name)) {
                return album;
            }
        }
        return null;
    }

    private static Fragment fragment(AlbumWorkListActivity viewer, Class<? extends Fragment> type) {
        // Returns the first fragment of that class the manager holds; if there is none, the test
        // fails naming the class.
        for (Fragment fragment : viewer.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment;
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The works a tab's grid holds, without its load-more footer. */
    private static ListAdapter list(AlbumWorkListActivity viewer, Class<? extends Fragment> type, int id) {
        // The list's adapter is a wrapper that adds the footer, and getWrappedAdapter gives the
        // inner one, whose count is the works alone; a list without such a wrapper makes the cast
        // throw.
        return ((WrapperListAdapter) ((AbsListView) fragment(viewer, type).getView().findViewById(id)).getAdapter()).getWrappedAdapter();
    }
}
