/*
 * Robolectric tests of the work detail screen and the screens it opens, run against the Backend
 * that TestServer.start() returns, which every test calls first. Works are opened by the "work_id"
 * extra through detail(), which first waits until the comment list has an adapter. The tests then
 * click views, wait on screen text or backend rows, and check both. Some ids repeat across the
 * screen, so helpers find views through a known parent: praises() goes through the comment box's
 * parent, chips() reads the first row of the praise area, and menu() picks from the ⋯ popup list.
 */
package com.rd.hua10.works;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.TransitionDrawable;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.rd.hua10.CommentDetailActivity;
import com.rd.hua10.EditWorkActivity;
import com.rd.hua10.MoreCommentActivity;
import com.rd.hua10.PicDetailActivity;
import com.rd.hua10.R;
import com.rd.hua10.TestServer;
import com.rd.hua10.WorkDetailActivity;
import com.rd.hua10.service.GoodsService;
import com.rd.hua10.service.ICStringCallback;
import com.rd.hua10.util.ShareDialog;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import server.Backend;
import uk.co.senab.photoview.PhotoView;

import static com.rd.hua10.TestServer.awaitToast;
import static com.rd.hua10.TestServer.items;
import static com.rd.hua10.TestServer.returnResult;
import static com.rd.hua10.TestServer.sendComment;
import static com.rd.hua10.TestServer.text;
import static com.rd.hua10.TestServer.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The work detail screen: its info, praise, favourites, comments, the owner's menu and the picture viewer. */
@RunWith(RobolectricTestRunner.class)
public class WorkDetailTest {

    @Test
    public void detailShowsTheWorkItsPraiseAndCommentsInBothSorts() throws Exception {
        TestServer.start();
        // Work 21's seed, as these checks pin it: by 小明, two praises, no favourites, three
        // comments, two praise words and one featured comment.
        WorkDetailActivity d = detail(21);
        assertEquals("春日", text(d, R.id.tv_title));
        assertEquals("小明", text(d, R.id.tv_author));
        // The text starts with a part this test does not pin, so only its ending with the author
        // is compared.
        assertTrue(text(d, R.id.tv_createtime).endsWith("作者：小明"));
        assertEquals("北京市海淀区", text(d, R.id.tv_location));
        assertEquals("院子里的桃花开了", text(d, R.id.tv_desc));
        assertEquals("2", praises(d).getText().toString());
        assertEquals("0", text(d, R.id.tv_favcount));
        assertEquals("全部（3）", text(d, R.id.tv_commentlistcount));
        List<View> chips = chips(d);
        assertEquals(2, chips.size());
        assertEquals("大气", ((TextView) chips.get(0).findViewById(R.id.tv_prize)).getText().toString().trim());
        assertEquals("精彩点评（1）", text(d, R.id.tv_jccount));
        assertEquals("画得真好", text((AdapterView<?>) d.findViewById(R.id.lv_top), 0, R.id.tv_content));
        final AdapterView<?> comments = (AdapterView<?>) d.findViewById(R.id.lv_comment);
        assertEquals("颜色很美", text(comments, 0, R.id.tv_content));
        // The default order puts 颜色很美 first. The hot sort moves 画得真好 (the featured one) to the
        // top, and the time sort brings the old order back, so each tap must reload the list.
        d.findViewById(R.id.tv_hotsort).performClick();
        TestServer.await(() -> text(comments, 0, R.id.tv_content).equals("画得真好"));
        d.findViewById(R.id.tv_timesort).performClick();
        TestServer.await(() -> text(comments, 0, R.id.tv_content).equals("颜色很美"));

        // who praised it
        chips.get(0).performClick();
        // Tapping the first chip (大气) opens CommentDetailActivity. Its count of two matches the
        // two praises on the detail screen, and its grid holds two entries.
        final CommentDetailActivity praised = TestServer.next(d);
        TestServer.await(() -> text(praised, R.id.tv_jccount).equals("参与点评（2）"));
        assertEquals(2, ((AdapterView<?>) praised.findViewById(R.id.gv_praise)).getAdapter().getCount());
    }

    @Test
    public void aMissingWorkOpenedByIdIgnoresTheAuthorTheSortAndShare() throws Exception {
        TestServer.start();
        // No work has id 999. After the 作品不存在 toast, the author icon, the time sort and share must
        // start no activity and show no ShareDialog.
        WorkDetailActivity d = TestServer.open(new Intent(RuntimeEnvironment.getApplication(), WorkDetailActivity.class)
                .putExtra("work_id", 999));
        awaitToast("作品不存在");
        d.findViewById(R.id.iv_usericon).performClick();
        TestServer.tapAndSettle(d, R.id.tv_timesort);
        d.findViewById(R.id.iv_share).performClick();
        assertNull(shadowOf(d).getNextStartedActivity());
        assertFalse(ShadowDialog.getLatestDialog() instanceof ShareDialog);
    }

    @Test
    public void featuredCommentsStayAfterPagingAndALoginFromThePraisePrompt() throws Exception {
        TestServer.start();
        // Ten more comments give work 21 enough rows for a second page: the list first shows ten
        // and reaches twelve once scrolled.
        addComments(21, 10);
        final WorkDetailActivity d = detail(21);
        final AdapterView<?> comments = (AdapterView<?>) d.findViewById(R.id.lv_comment);
        assertEquals(10, items(comments));
        View scroll = d.findViewById(R.id.bv_scrollview);
        // Scrolling by the full height of the scroll view's child reaches its bottom, which is
        // what brings in the next page here.
        scroll.scrollTo(0, ((ViewGroup) scroll).getChildAt(0).getHeight());
        TestServer.await(() -> items(comments) == 12);

        ((View) praises(d).getParent()).performClick();
        // With nobody logged in, the praise tap asks first, and its ok button starts LoginActivity
        // for a result instead of praising.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        Intent toLogin = shadowOf(d).getNextStartedActivityForResult().intent;
        assertEquals("com.rd.hua10.LoginActivity", toLogin.getComponent().getClassName());
        // Logging in and then handing back RESULT_OK plays the part of LoginActivity returning,
        // after which the screen reloads.
        TestServer.login("阿青");
        shadowOf(d).receiveResult(toLogin, Activity.RESULT_OK, null);
        // The reload goes back to the first page of ten, yet the featured section stays shown with
        // its single comment.
        TestServer.await(() -> items(comments) == 10);
        assertEquals(View.VISIBLE, d.findViewById(R.id.ll_top).getVisibility());
        assertEquals("精彩点评（1）", text(d, R.id.tv_jccount));
    }

    @Test
    public void praiseTakesUpToThreeWordsAndRefusesNone() throws Exception {
        Backend backend = TestServer.start();
        TestServer.login("阿青");
        final WorkDetailActivity d = detail(21);
        ((View) praises(d).getParent()).performClick();
        // Once logged in, a tap on the praise area opens the word dialog with its grid gv_choose.
        TestServer.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.gv_choose) != null);
        Dialog words = ShadowDialog.getLatestDialog();
        AdapterView<?> grid = (AdapterView<?>) words.findViewById(R.id.gv_choose);
        grid.performItemClick(grid, 0, 0); // the first word starts chosen: now none is
        // With no word chosen, the ok button only toasts and leaves the dialog open.
        words.findViewById(R.id.btn_ok).performClick();
        assertEquals("请选择点赞内容!", ShadowToast.getTextOfLatestToast());
        assertTrue(words.isShowing());
        // Taps on items 0 to 3: item 0 is chosen again and 1 and 2 join it, which makes three. The
        // stored row holds only 大气,神似,清新, so the tap on 3 adds no fourth word.
        for (int i = 0; i < 4; i++) {
            grid.performItemClick(grid, i, i);
        }
        words.findViewById(R.id.btn_ok).performClick();
        TestServer.await(() -> praises(d).getText().toString().equals("3"));
        // The new praise is the fourth praises row (index 3), and member 4 is the account logged
        // in as 阿青. The bottom count went from 2 to 3.
        JSONObject praise = backend.rows("praises").get(3);
        assertEquals(4, praise.getInt("member_id"));
        assertEquals("大气,神似,清新", praise.getString("praise"));
    }

    @Test
    public void favouriteAndUnfavourite() throws Exception {
        Backend backend = TestServer.start();
        TestServer.login("小明");
        // 小明 already has work 23 among his favourites, so the icon starts pressed with a count of
        // 1.
        final WorkDetailActivity d = detail(23);
        final ImageView fav = (ImageView) d.findViewById(R.id.iv_fav);
        TestServer.await(() -> shadowOf(fav.getDrawable()).getCreatedFromResId() == R.mipmap.fav_pressed);
        assertEquals("1", text(d, R.id.tv_favcount));
        d.findViewById(R.id.ll_fav).performClick();
        TestServer.await(() -> text(d, R.id.tv_favcount).equals("0")
                && shadowOf(fav.getDrawable()).getCreatedFromResId() == R.mipmap.fav_normal);
        // Removing the favourite leaves one row in favs. Favouriting again appends a new row at
        // index 1 for work 23.
        assertEquals(1, backend.rows("favs").size());
        d.findViewById(R.id.ll_fav).performClick();
        TestServer.await(() -> text(d, R.id.tv_favcount).equals("1"));
        assertEquals(23, backend.rows("favs").get(1).getInt("work_id"));
    }

    @Test
    public void commentsRepliesLikesAndMoreReplies() throws Exception {
        Backend backend = TestServer.start();
        TestServer.login("阿青");
        final WorkDetailActivity d = detail(21);
        final AdapterView<?> comments = (AdapterView<?>) d.findViewById(R.id.lv_comment);
        d.findViewById(R.id.edit_entercontent).performClick();
        // An empty text only toasts and keeps the input popup showing. The non-empty one below
        // closes it and lands at the top of the list.
        PopupWindow input = sendComment("");
        assertEquals("请输入评论内容！", ShadowToast.getTextOfLatestToast());
        assertTrue(input.isShowing());
        sendComment("好画");
        assertFalse(input.isShowing());
        TestServer.await(() -> text(comments, 0, R.id.tv_content).equals("好画"));

        // 0 好画, 1 颜色很美 (33), 2 画得真好 (31, by 小红)
        View row = comments.getAdapter().getView(2, null, comments);
        // row is row 2 (comment 31), built once before the reply and reused below to open that
        // thread. A tap on ll_comment starts a reply to it rather than a new comment.
        row.findViewById(R.id.ll_comment).performClick();
        sendComment("谢谢");
        // The reply is stored as the sixth comments row with pid 31, and row 2's reply count rises
        // to 2.
        TestServer.await(() -> backend.rows("comments").size() == 6);
        JSONObject reply = backend.rows("comments").get(5);
        assertEquals(31, reply.getInt("pid"));
        assertEquals("谢谢", reply.getString("content"));
        TestServer.await(() -> text(comments, 2, R.id.tv_comentcount).equals("2"));
        // ll_zan on row 1 likes comment 33, which the backend stores as the second commentlikes
        // row.
        comments.getAdapter().getView(1, null, comments).findViewById(R.id.ll_zan).performClick();
        awaitToast("点赞成功");
        assertEquals(33, backend.rows("commentlikes").get(1).getInt("comment_id"));

        // the replies of 31 on their own screen, and one more from there
        row.findViewById(R.id.ll_parent).performClick();
        // ll_parent opens MoreCommentActivity for comment 31: one row holding its two replies, and
        // no refresh sound on this load.
        MoreCommentActivity more = TestServer.next(d);
        final AdapterView<?> thread = (AdapterView<?>) more.findViewById(R.id.list_news);
        TestServer.await(() -> items(thread) == 1 && replies(thread) == 2);
        assertFalse(TestServer.refreshSoundPlayed());
        // The fab replies inside the thread: the reply count goes to 3, and the seventh comments
        // row has pid 31 again.
        more.findViewById(R.id.fab).performClick();
        sendComment("再回复");
        TestServer.await(() -> replies(thread) == 3);
        assertEquals(31, backend.rows("comments").get(6).getInt("pid"));
    }

    @Test
    public void ownerEditsAndDeletesAWorkAndOthersReportIt() throws Exception {
        Backend backend = TestServer.start();
        TestServer.login("小明");
        final WorkDetailActivity other = detail(23);
        // Work 23 is not 小明's, so menu item 0 opens the report dialog, and with no text it only
        // toasts.
        menu(other, 0);
        Dialog report = ShadowDialog.getLatestDialog();
        report.findViewById(R.id.btn_ok).performClick();
        assertEquals("请输入您要举报的内容", ShadowToast.getTextOfLatestToast());
        ((EditText) report.findViewById(R.id.edit_input)).setText("盗用他人作品");
        report.findViewById(R.id.btn_ok).performClick();
        TestServer.await(() -> backend.rows("reports").size() == 1);
        assertEquals("盗用他人作品", backend.rows("reports").get(0).getString("content"));

        final WorkDetailActivity own = detail(21);
        // On his own work 21, the same item 0 opens EditWorkActivity instead.
        menu(own, 0);
        EditWorkActivity edit = TestServer.next(own);
        type(edit, R.id.edit_title, "春日新作");
        edit.findViewById(R.id.btn_save).performClick();
        TestServer.await(edit::isFinishing);
        // Work 21 is row 0 of works, so the saved title shows there. returnResult then hands the
        // editor's result back so the detail screen reloads the new title.
        assertEquals("春日新作", backend.rows("works").get(0).getString("title"));
        returnResult(edit, own);
        TestServer.await(() -> text(own, R.id.tv_title).equals("春日新作"));

        // Item 1 deletes: the screen finishes with RESULT_OK, and row 0 of works is now work 22.
        menu(own, 1);
        TestServer.await(own::isFinishing);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(own).getResultCode());
        assertEquals(22, backend.rows("works").get(0).getInt("id"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // MediaStore.insertImage decodes with ImageDecoder
    public void pictureViewerShowsZoomsAndSavesTheWork() throws Exception {
        TestServer.start();
        WorkDetailActivity d = detail(21);
        d.findViewById(R.id.iv_workpic).performClick();
        PicDetailActivity pic = TestServer.next(d);
        final PhotoView photo = (PhotoView) pic.findViewById(R.id.photo);
        // the picture fades in over the placeholder
        TestServer.await(() -> photo.getDrawable() instanceof TransitionDrawable
                && ((TransitionDrawable) photo.getDrawable()).getDrawable(1) instanceof GlideBitmapDrawable);
        // Two taps at the view's centre: downs at t and t+150, each up 50 ms after its down. The
        // second down thus comes 100 ms after the first up, inside the platform's double-tap
        // timeout, and PhotoView zooms past 1.5.
        long t = SystemClock.uptimeMillis();
        float x = photo.getWidth() / 2f, y = photo.getHeight() / 2f;
        for (int tap = 0; tap < 2; tap++) {
            photo.dispatchTouchEvent(MotionEvent.obtain(t + tap * 150, t + tap * 150, MotionEvent.ACTION_DOWN, x, y, 0));
            photo.dispatchTouchEvent(MotionEvent.obtain(t + tap * 150, t + tap * 150 + 50, MotionEvent.ACTION_UP, x, y, 0));
        }
        TestServer.await(() -> photo.getScale() > 1.5f);
        // The permission is granted before the download tap. The toast and a hua10_ file in
        // DCIM/Camera then show the picture was saved.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        pic.findViewById(R.id.iv_download).performClick();
        TestServer.await(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith("图片已保存到"));
        String[] saved = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera").list();
        assertTrue(saved.length > 0 && saved[0].startsWith("hua10_"));
    }

    /** Opens a work as PublishActivity does (by id) and waits for its comments. */
    private static WorkDetailActivity detail(int workId) throws Exception {
        // After the comment list gets its adapter, ten more TestServer.step() calls run, so
        // callers read the screen after those steps and not as soon as the first adapter appears.
        final WorkDetailActivity d = TestServer.open(new Intent(RuntimeEnvironment.getApplication(), WorkDetailActivity.class)
                .putExtra("work_id", workId));
        final AdapterView<?> comments = (AdapterView<?>) d.findViewById(R.id.lv_comment);
        TestServer.await(() -> comments.getAdapter() != null);
        for (int i = 0; i < 10; i++) {
            TestServer.step();
        }
        return d;
    }

    /** 老王 comments n times on a work. */
    private static void addComments(int workId, final int n) throws Exception {
        // A one-slot array, since the anonymous callback can only change the contents of a
        // captured final object. It counts responses until all n have arrived.
        final int[] done = {0};
        for (int i = 0; i < n; i++) {
            new GoodsService().submitComment(workId, "13800000003", "老王", "0", "第" + i + "条",
                    new ICStringCallback(RuntimeEnvironment.getApplication()) {
                        @Override
                        public void onResponse(String s) {
                            done[0]++;
                        }
                    });
        }
        TestServer.await(() -> done[0] == n);
    }

    /** Picks an item of the ⋯ menu. */
    private static void menu(WorkDetailActivity d, int item) {
        d.findViewById(R.id.iv_more).performClick();
        // The menu is the application's latest PopupWindow, and its lv_menu item is clicked with
        // the position also used as the id.
        AdapterView<?> list = (AdapterView<?>) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.lv_menu);
        list.performItemClick(list, item, item);
    }

    private static List<View> chips(WorkDetailActivity d) {
        // The praise words are the children of the first child of ll_praise, so each child there
        // is one chip, in screen order.
        ViewGroup row = (ViewGroup) ((ViewGroup) d.findViewById(R.id.ll_praise)).getChildAt(0);
        List<View> chips = new ArrayList<>();
        for (int i = 0; i < row.getChildCount(); i++) {
            chips.add(row.getChildAt(i));
        }
        return chips;
    }

    /** The work's praise count in the bottom bar (comment rows have views with the same ids). */
    private static TextView praises(WorkDetailActivity d) {
        // The bottom bar is taken as the parent of the comment entry box, and tv_zancount is
        // looked up only inside it.
        return (TextView) ((View) d.findViewById(R.id.edit_entercontent).getParent()).findViewById(R.id.tv_zancount);
    }

    /** The replies shown under the first row of a thread. */
    private static int replies(AdapterView<?> thread) {
        // Row 0 is built fresh from the adapter on each call, so the count follows the latest
        // data. Its lv_sublist adapter holds the replies.
        View row = thread.getAdapter().getView(0, null, (ViewGroup) thread);
        return ((AdapterView<?>) row.findViewById(R.id.lv_sublist)).getAdapter().getCount();
    }
}
