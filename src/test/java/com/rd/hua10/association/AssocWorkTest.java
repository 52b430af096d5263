/*
 * Exercises an association's 作品 tab and the detail screen of an association work against the test
 * backend. home (from TopicTest) opens a group's home on a tab and returns that tab's fragment.
 * makeAlbum drives the ＋ dialogs to add an album. detail walks from the tab through the album 社团作品
 * into the work 社团写生. work looks up stored works by title, and icon reports which drawable
 * resource an ImageView shows. The tests cover the following: album creation and deletion by the
 * creator, a member publishing a cropped picture, praise, favourite, comment and report, editing
 * and deleting by the owner, and paging comments by heat.
 */
package com.rd.hua10.association;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.rd.hua10.R;
import com.rd.hua10.TestServer;
import com.rd.hua10.view.IcChooseDialog;
import com.rd.hua10.view.IcGridChooseDialog;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;

import server.Backend;

import static com.rd.hua10.TestServer.await;
import static com.rd.hua10.TestServer.awaitToast;
import static com.rd.hua10.TestServer.find;
import static com.rd.hua10.TestServer.pick;
import static com.rd.hua10.TestServer.png;
import static com.rd.hua10.TestServer.post;
import static com.rd.hua10.TestServer.returnResult;
import static com.rd.hua10.TestServer.row;
import static com.rd.hua10.TestServer.sendComment;
import static com.rd.hua10.TestServer.tapMenuItem;
import static com.rd.hua10.TestServer.tapRow;
import static com.rd.hua10.TestServer.type;
import static com.rd.hua10.association.TopicTest.home;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An association's albums (作品 tab), publishing a work into one, and an association work's detail. */
@RunWith(RobolectricTestRunner.class)
public class AssocWorkTest {

    /**
     * Linear scan of the stored works. It returns null when no title matches, which the deletion
     * test relies on.
     */
    static JSONObject work(Backend backend, String title) throws Exception {
        for (JSONObject w : backend.rows("works")) {
            if (w.getString("title").equals(title)) return w;
        }
        return null;
    }

    static int icon(ImageView view) {
        // The resource id the drawable was created from tells the pressed icon apart from the
        // plain one.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void theCreatorMakesAnAlbum() throws Exception {
        Backend backend = TestServer.start();
        TestServer.login("老王");
        Fragment albums = home("水彩社", "作品");
        View grid = albums.getView().findViewById(R.id.lv_wmlist);
        // The album list must already show 社团作品 before ＋ is pressed, so the fragment has loaded.
        row(grid, "社团作品");
        makeAlbum(albums, "写生集");
        // Group 101 is 水彩社, so the new album must be stored under that group.
        assertTrue(backend.rows("albums").stream().anyMatch(a -> a.optString("name").equals("写生集") && a.optInt("group_id") == 101));
    }

    /** On the 作品 tab, as the creator: makes an album by ＋ and waits for its row. */
    private static View makeAlbum(Fragment albums, String name) throws Exception {
        albums.getView().findViewById(R.id.iv_add).performClick();
        // ＋ opens a chooser dialog. Its create-album row opens a second dialog with a name input,
        // so each getLatestDialog call reads the newest of the two.
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_crate_album).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.edit_input)).setText(name);
        input.findViewById(R.id.btn_ok).performClick();
        // The new album's row is returned so callers can act on it, as the delete test's
        // long-press does.
        return row(albums.getView().findViewById(R.id.lv_wmlist), name);
    }

    @Test
    public void deletingTheOnlyAlbumLeavesTheListEmpty() throws Exception {
        Backend backend = TestServer.start();
        TestServer.login("阿青");
        // 国画研习 starts with no album, so after deletion its list must be empty again.
        Fragment albums = home("国画研习", "作品"); // it has no album yet
        makeAlbum(albums, "写生集").findViewById(R.id.ll_1).performLongClick();
        tapRow(ShadowDialog.getLatestDialog().findViewById(R.id.lv_choose), "删除");
        awaitToast("删除成功");
        // Group 103 is the group of the deleted album, and no album may remain for it.
        assertEquals(0, backend.rows("albums").stream().filter(a -> a.optInt("group_id") == 103).count());
        // The backend is already empty at this point. settle lets the list finish redrawing before
        // its rows are searched.
        TestServer.settle();
        assertNull(find(albums.getView().findViewById(R.id.lv_wmlist), "写生集"::equals));
    }

    @Test
    public void aMemberPublishesAWorkWithItsPicture() throws Exception {
        Backend backend = TestServer.start();
        TestServer.login("小明");
        Fragment albums = home("水彩社", "作品");
        Activity home = albums.getActivity();
        row(albums.getView().findViewById(R.id.lv_wmlist), "社团作品");
        albums.getView().findViewById(R.id.iv_add).performClick();
        Dialog upload = ShadowDialog.getLatestDialog();
        // For a member who is not the creator, the create-album row is hidden.
        assertEquals(View.GONE, upload.findViewById(R.id.rl_crate_album).getVisibility());
        upload.findViewById(R.id.rl_album).performClick();
        // Choosing the picture makes the app start a crop for a result. The test writes a 30×30
        // PNG to the crop's EXTRA_OUTPUT path and answers RESULT_OK, so the app reads those bytes
        // as the cropped image.
        pick(home, "garden.png", png(60, 40));
        ShadowActivity.IntentForResult crop = shadowOf(home).getNextStartedActivityForResult();
        byte[] cropped = png(30, 30);
        Files.write(new File(((Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()).toPath(), cropped);
        shadowOf(home).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        AssocationPublishActivity publish = TestServer.next(home);

        publish.findViewById(R.id.btn_publish).performClick();
        // Validation runs album first, then title. Each refusal only toasts, as the unchanged
        // works count of 1 for group 101 shows.
        assertEquals("请选择相册！", ShadowToast.getTextOfLatestToast());
        publish.findViewById(R.id.iv_dropdown_arrow).performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof IcChooseDialog);
        tapRow(ShadowDialog.getLatestDialog().findViewById(R.id.lv_choose), "社团作品");
        publish.findViewById(R.id.btn_publish).performClick();
        assertEquals("请输入标题！", ShadowToast.getTextOfLatestToast());
        assertEquals(1, backend.rows("works").stream().filter(w -> w.optInt("group_id") == 101).count());

        type(publish, R.id.edit_nickname, "秋日颐和园");
        publish.findViewById(R.id.btn_publish).performClick();
        // Publishing returns a result to the home screen, as the create screens in the other tests
        // do.
        returnResult(publish, home);
        JSONObject work = work(backend, "秋日颐和园");
        // 16 is the album_id stored for the work, which is the album 社团作品 picked in the chooser.
        assertEquals(16, work.getInt("album_id"));
        // The stored url serves exactly the 30×30 cropped bytes, not the 60×40 picked picture.
        try (InputStream in = new URL(work.getString("url")).openStream()) {
            assertArrayEquals(cropped, in.readAllBytes());
        }
        tapRow(albums.getView().findViewById(R.id.lv_wmlist), "社团作品");
        // The album's own list, opened from the tab, must now show the new work.
        row(TestServer.next(home).findViewById(R.id.list_news), "秋日颐和园");
    }

    /** 作品 tab → the album 社团作品 → the work 社团写生: its detail. */
    static AssocationWorkDetailActivity detail() throws Exception {
        Fragment albums = home("水彩社", "作品");
        tapRow(albums.getView().findViewById(R.id.lv_wmlist), "社团作品");
        Activity album = TestServer.next(albums.getActivity());
        tapRow(album.findViewById(R.id.list_news), "社团写生");
        return TestServer.next(album);
    }

    @Test
    public void praiseFavouriteCommentAndReport() throws Exception {
        Backend backend = TestServer.start();
        TestServer.login("小明");
        AssocationWorkDetailActivity detail = detail();
        ImageView zan = (ImageView) detail.findViewById(R.id.iv_zan), fav = (ImageView) detail.findViewById(R.id.iv_fav);
        // The activity's iszan and isfav fields are read directly. Waiting for both to be false
        // means the initial state has been set before any tap.
        await(() -> !detail.iszan && !detail.isfav); // the server has said: not praised, not a favourite yet

        detail.findViewById(R.id.ll_zan).performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof IcGridChooseDialog);
        // The expected stored praise "大气,清新" shows that 大气 is already selected in the grid, and
        // tapping 清新 adds it. The tags are saved comma-joined for work 27.
        tapRow(ShadowDialog.getLatestDialog().findViewById(R.id.gv_choose), "清新");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        await(() -> icon(zan) == R.mipmap.zan_pressed);
        assertTrue(backend.rows("praises").stream().anyMatch(p -> p.optInt("work_id") == 27 && p.optString("praise").equals("大气,清新")));

        detail.findViewById(R.id.ll_fav).performClick();
        await(() -> icon(fav) == R.mipmap.fav_pressed);
        // member_id 1 is the logged-in 小明, stored with work 27.
        assertTrue(backend.rows("favs").stream().anyMatch(f -> f.optInt("work_id") == 27 && f.optInt("member_id") == 1));

        detail.findViewById(R.id.edit_entercontent).performClick();
        sendComment("构图很好");
        row(detail.findViewById(R.id.lv_comment), "构图很好");

        // Reporting goes through the ⋯ menu and an input dialog, and is confirmed by a toast and a
        // reports row holding the typed reason.
        detail.findViewById(R.id.iv_more).performClick();
        tapMenuItem("举报作品");
        Dialog report = ShadowDialog.getLatestDialog();
        ((EditText) report.findViewById(R.id.edit_input)).setText("不是原创");
        report.findViewById(R.id.btn_ok).performClick();
        awaitToast("举报成功，我们会尽快处理");
        assertTrue(backend.rows("reports").stream().anyMatch(r -> r.optString("content").equals("不是原创")));
    }

    @Test
    public void itsOwnerEditsAndDeletesIt() throws Exception {
        Backend backend = TestServer.start();
        TestServer.login("老王");
        AssocationWorkDetailActivity detail = detail();
        // The description appears only after the detail has loaded, and the owner's menu is used
        // only after that.
        await(() -> find(detail.findViewById(R.id.tv_desc), "颐和园写生"::equals) != null);

        detail.findViewById(R.id.iv_more).performClick();
        tapMenuItem("编辑作品");
        AssocationEditActivity edit = TestServer.next(detail);
        // The edit screen shows the work's album as "画册：[公开]社团作品" once loaded, so typing waits for
        // it.
        await(() -> find(edit.findViewById(R.id.tv_album), "画册：[公开]社团作品"::equals) != null);
        type(edit, R.id.edit_nickname, "颐和园");
        edit.findViewById(R.id.btn_publish).performClick();
        // The edit screen's result goes back to the detail, which then reloads and shows the new
        // title.
        returnResult(edit, detail);
        assertEquals("颐和园", backend.rows("works").stream().filter(w -> w.optInt("id") == 27).findFirst().get().getString("title"));
        await(() -> find(detail.findViewById(R.id.tv_title), "颐和园"::equals) != null);

        detail.findViewById(R.id.iv_more).performClick();
        tapMenuItem("删除作品");
        await(detail::isFinishing);
        // Deleting closes the detail with RESULT_OK, and the backend no longer has a work titled
        // "颐和园".
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        assertNull(work(backend, "颐和园"));
    }

    @Test
    public void byHeatItsSecondPageHoldsTheRest() throws Exception {
        Backend backend = TestServer.start();
        for (int i = 1; i <= 12; i++) {
            // Twelve comments by 小红 are posted straight to the API on work 27 before anyone opens
            // it.
            post("hua10_api_appworkcomment", "mobile", "13800000002", "nickname", "小红", "work_id", "27", "pid", "0", "content", "评论" + i);
        }
        for (JSONObject c : backend.rows("comments")) {
            // matches needs the whole string to fit, so "评论[12]" selects only 评论1 and 评论2, not
            // 评论12. These two get a like each.
            if (c.optString("content").matches("评论[12]")) {
                post("hua10_api_appworklike", "mobile", "13800000002", "nickname", "小红", "work_id", "27", "id", c.getString("id"));
            }
        }
        TestServer.login("小明");
        AssocationWorkDetailActivity detail = detail();
        ListView comments = (ListView) detail.findViewById(R.id.lv_comment);
        // The first page makes the list count 11.
        await(() -> comments.getCount() == 11);
        detail.findViewById(R.id.tv_hotsort).performClick();
        // After switching to heat order, child 1 shows 评论1, one of the two liked comments.
        await(() -> find(comments.getChildAt(1), "评论1"::equals) != null);
        // Scrolling the outer scroll view to its bottom triggers the second page, which raises the
        // count from 11 to 13.
        detail.findViewById(R.id.bv_scrollview).scrollTo(0, 100000);
        await(() -> comments.getCount() == 13);
        Set<String> shown = new HashSet<>();
        for (int i = 0; i < 12; i++) {
            shown.add(((TextView) comments.getChildAt(i).findViewById(R.id.tv_content)).getText().toString());
        }
        // Twelve distinct texts among the first twelve children show that the second page added
        // comments without repeating any from the first.
        assertEquals(12, shown.size());
    }
}
