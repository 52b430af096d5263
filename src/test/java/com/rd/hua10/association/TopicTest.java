/*
 * Covers an association's 话题 tab and its topic detail screen against the test backend. home opens
 * a group's home with AssocHomeTest.openHome, taps the named tab, and returns the fragment that is
 * currently shown. topic finds a stored topic by its text, and manage drives the admin ⋯ menu of
 * one topic's detail. The tests cover creating topics with pictures and a file and the nine-file
 * limit. They also cover recycled rows showing only their own attachments, pinning, shielding and
 * deleting, likes, comments and replies, and comment paging.
 */
package com.rd.hua10.association;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.rd.hua10.R;
import com.rd.hua10.TestServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.Backend;

import static com.rd.hua10.TestServer.await;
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
import static com.rd.hua10.association.AssocHomeTest.openHome;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An association's topics: creating one, its list, and a topic's detail (likes, comments, moderation). */
@RunWith(RobolectricTestRunner.class)
public class TopicTest {

    /** The association's home, opened as openHome does, on the named tab: that tab's fragment. */
    static Fragment home(String group, String tab) throws Exception {
        FragmentActivity home = (FragmentActivity) openHome(group);
        View tabs = home.findViewById(R.id.magic_indicator);
        // Tab titles in magic_indicator appear only after the home has loaded, so the test waits
        // before clicking one.
        await(() -> find(tabs, tab::equals) != null);
        find(tabs, tab::equals).performClick();
        // One step lets the pager switch pages. Only then does the shown fragment carry the
        // visible user hint.
        TestServer.step();
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            // Only the page on screen reports getUserVisibleHint true. If no fragment does, the
            // named tab was not reached and an AssertionError is thrown.
            if (f.getUserVisibleHint()) return f;
        }
        throw new AssertionError("no " + tab);
    }

    static JSONObject topic(Backend backend, String content) throws Exception {
        // Returns null when no stored topic has exactly this content, which the delete checks rely
        // on.
        for (JSONObject t : backend.rows("topics")) {
            if (t.getString("content").equals(content)) return t;
        }
        return null;
    }

    @Test
    public void createWithPicturesAndAFile() throws Exception {
        Backend backend = TestServer.start();
        TestServer.login("阿青");
        Fragment topics = home("国画研习", "话题");
        topics.getView().findViewById(R.id.iv_add).performClick();
        AssocationCreateTopicActivity create = TestServer.next(topics.getActivity());
        GridView grid = (GridView) create.findViewById(R.id.noScrollgridview);
        // The last grid cell is the add cell. Clicking it starts a file chooser, which pick then
        // answers with the named file.
        grid.performItemClick(null, grid.getCount() - 1, 0);
        pick(create, "lotus.png", png(40, 40));
        grid.performItemClick(null, grid.getCount() - 1, 0);
        pick(create, "notes.zip", "PK zip".getBytes());
        type(create, R.id.edit_desc, "临摹一幅荷花");
        create.findViewById(R.id.btn_publish).performClick();
        returnResult(create, topics.getActivity());

        String pic = topic(backend, "临摹一幅荷花").getString("pic");
        // The stored pic field joins both uploads with a comma in either order, so the regex
        // accepts png,zip and zip,png.
        assertTrue(pic, pic.matches(".*\\.zip,.*\\.png|.*\\.png,.*\\.zip"));
        View row = row(topics.getView().findViewById(R.id.lv_wmlist), "临摹一幅荷花");
        LinearLayout attach = (LinearLayout) row.findViewById(R.id.ll_attach);
        // The zip shows as a single attachment text ending in .zip, while the png shows as picture
        // pic1.
        assertEquals(1, attach.getChildCount());
        assertTrue(((TextView) attach.getChildAt(0)).getText().toString().endsWith(".zip"));
        assertEquals(View.VISIBLE, row.findViewById(R.id.pic1).getVisibility());
    }

    @Test
    public void createRefusesAnEmptyTextAndATenthFile() throws Exception {
        Backend backend = TestServer.start();
        TestServer.login("阿青");
        Fragment topics = home("国画研习", "话题");
        topics.getView().findViewById(R.id.iv_add).performClick();
        AssocationCreateTopicActivity create = TestServer.next(topics.getActivity());
        create.findViewById(R.id.btn_publish).performClick();
        // An empty text is refused with a toast before anything is posted.
        assertEquals("请输入话题内容", ShadowToast.getTextOfLatestToast());

        GridView grid = (GridView) create.findViewById(R.id.noScrollgridview);
        // Nine files are added through the add cell, one pick per click.
        for (int i = 0; i < 9; i++) {
            grid.performItemClick(null, grid.getCount() - 1, 0);
            pick(create, "file" + i + ".zip", "PK".getBytes());
        }
        while (shadowOf(create).getNextStartedActivityForResult() != null) ;
        grid.performItemClick(null, grid.getCount() - 1, 0);
        // The tenth click is refused with a toast and starts no chooser. The grid stays at 10
        // cells: nine files plus the add cell.
        assertEquals("最多只能发9张图片！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(create).getNextStartedActivityForResult());
        assertEquals(10, grid.getCount());
        // Three topics is the seeded count, so no topic was posted by this test.
        assertEquals(3, backend.rows("topics").size());
    }

    @Test
    public void reusedRowsShowOnlyTheirOwnAttachmentsAndPictures() throws Exception {
        TestServer.start();
        for (int i = 0; i < 8; i++) {
            // Even i gets four images and a zip, odd i one image. Adjacent rows therefore differ,
            // and a reused row would show stale content.
            post("association/topic/createTopic", "gid", "101", "mid", "1", "content", "话题" + i,
                    "pics", i % 2 == 0 ? "/img/1.png,/img/2.png,/img/3.png,/img/4.png,/a" + i + ".zip" : "/img/5.png");
        }
        TestServer.login("小明");
        Fragment topics = home("水彩社", "话题");
        RecyclerView list = (RecyclerView) topics.getView().findViewById(R.id.lv_wmlist);
        row(list, "话题0");
        int seen = 0;
        // Twelve 200-pixel scrolls, with every attached topic row checked at each step, so rows
        // are re-checked after the RecyclerView has rebound them.
        for (int step = 0; step < 12; step++) {
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                TextView content = (TextView) row.findViewById(R.id.tv_content);
                if (content == null || !content.getText().toString().startsWith("话题")) continue;
                seen++;
                // substring(2) drops "话题", leaving the index. For example, "话题4" has an even
                // index, so it is a many-picture row with one zip attachment.
                boolean many = Integer.parseInt(content.getText().toString().substring(2)) % 2 == 0;
                assertEquals(many ? 1 : 0, ((ViewGroup) row.findViewById(R.id.ll_attach)).getChildCount());
                // A one-picture row must keep pic2 INVISIBLE and ll_zhezhao GONE, even when its
                // view last held a many-picture topic.
                assertEquals(many ? View.VISIBLE : View.INVISIBLE, row.findViewById(R.id.pic2).getVisibility());
                assertEquals(many ? View.VISIBLE : View.GONE, row.findViewById(R.id.ll_zhezhao).getVisibility());
            }
            list.scrollBy(0, 200);
            TestServer.step();
        }
        // More than eight checks show that at least one row was examined again after scrolling.
        assertTrue(seen > 8);
    }

    /** Opens the topic showing this text from the list, as its admin, and picks an item of its ⋯ menu. */
    static void manage(Fragment topics, String content, String item) throws Exception {
        tapRow(topics.getView().findViewById(R.id.lv_wmlist), content);
        AssocationTopicDetailActivity detail = TestServer.next(topics.getActivity());
        // The ⋯ button becomes visible only once the detail knows the user's rights, so the test
        // waits before tapping it.
        await(() -> detail.findViewById(R.id.iv_more).getVisibility() == View.VISIBLE);
        detail.findViewById(R.id.iv_more).performClick();
        tapMenuItem(item);
        // Each admin action closes the detail, so the next manage call opens it again from the
        // list.
        await(detail::isFinishing);
    }

    @Test
    public void pinShieldAndDeleteUntilTheListIsEmpty() throws Exception {
        Backend backend = TestServer.start();
        TestServer.login("老王");
        Fragment topics = home("水彩社", "话题");
        View list = topics.getView().findViewById(R.id.lv_wmlist);
        manage(topics, "分享一张水彩作业", "屏蔽");
        // Shielding stores status 0, and the list row then shows tv_status.
        assertEquals(0, topic(backend, "分享一张水彩作业").getInt("status"));
        await(() -> row(list, "分享一张水彩作业").findViewById(R.id.tv_status).getVisibility() == View.VISIBLE);
        manage(topics, "分享一张水彩作业", "取消屏蔽");
        manage(topics, "分享一张水彩作业", "置顶");
        // Pinning stores top 1. It is undone before the topic is deleted.
        assertEquals(1, topic(backend, "分享一张水彩作业").getInt("top"));
        manage(topics, "分享一张水彩作业", "取消置顶");
        manage(topics, "分享一张水彩作业", "删除");
        assertNull(topic(backend, "分享一张水彩作业"));
        // The second seeded topic is unpinned and then deleted the same way, leaving one topic in
        // the backend and none of these two in the list.
        manage(topics, "本周六去颐和园写生，欢迎报名", "取消置顶");
        manage(topics, "本周六去颐和园写生，欢迎报名", "删除");
        assertEquals(1, backend.rows("topics").size());
        await(() -> find(list, "本周六去颐和园写生，欢迎报名"::equals) == null);
    }

    @Test
    public void likeCommentAndReply() throws Exception {
        Backend backend = TestServer.start();
        TestServer.login("小明");
        Fragment topics = home("水彩社", "话题");
        tapRow(topics.getView().findViewById(R.id.lv_wmlist), "分享一张水彩作业");
        AssocationTopicDetailActivity detail = TestServer.next(topics.getActivity());
        ListView comments = (ListView) detail.findViewById(R.id.lv_comment);
        row(comments, "色彩很通透");

        detail.findViewById(R.id.iv_like).performClick();
        // The like count shows "1", and a tzans row links post 112 with member 1, the logged-in
        // 小明.
        await(() -> find(detail.findViewById(R.id.tv_likes), "1"::equals) != null);
        assertTrue(backend.rows("tzans").stream().anyMatch(z -> z.optInt("postid") == 112 && z.optInt("memberid") == 1));

        detail.findViewById(R.id.edit_entercontent).performClick();
        sendComment("周六见");
        row(comments, "周六见");
        // Tapping a comment's ll_comment makes the next comment a reply to it. The reply is stored
        // with pid 123, and that comment's reply count shows 1.
        row(comments, "色彩很通透").findViewById(R.id.ll_comment).performClick();
        sendComment("谢谢老师");
        await(() -> find(row(comments, "色彩很通透").findViewById(R.id.tv_comentcount), "1"::equals) != null);
        assertTrue(backend.rows("tcomments").stream().anyMatch(c -> c.optString("content").equals("谢谢老师") && c.optInt("pid") == 123));
        // the comment's replies open on a tap, without the refresh sound
        row(comments, "色彩很通透").findViewById(R.id.ll_parent).performClick();
        row(TestServer.next(detail).findViewById(R.id.list_news), "谢谢老师");
        assertFalse(TestServer.refreshSoundPlayed());
    }

    @Test
    public void theNextPageOfCommentsLoadsAtTheBottomAndOnTheFooter() throws Exception {
        TestServer.start();
        for (int i = 1; i <= 22; i++) {
            // 22 comments are posted on topic 111 before it is opened, so there is more than one
            // page.
            post("association/topic/comment/addCommentById", "postId", "111", "mid", "3", "pid", "0", "content", "第" + i + "条");
        }
        TestServer.login("小明");
        Fragment topics = home("水彩社", "话题");
        tapRow(topics.getView().findViewById(R.id.lv_wmlist), "本周六去颐和园写生，欢迎报名");
        AssocationTopicDetailActivity detail = TestServer.next(topics.getActivity());
        ListView comments = (ListView) detail.findViewById(R.id.lv_comment);
        TextView footer = (TextView) detail.findViewById(R.id.loadMoreButton);
        // The first page gives a count of 21 and a footer offering "点击加载更多".
        await(() -> comments.getCount() == 21 && footer.getText().toString().equals("点击加载更多"));

        detail.findViewById(R.id.bv_scrollview).scrollTo(0, 100000);
        // Scrolling to the bottom loads the next page, which takes the count to 24.
        await(() -> comments.getCount() == 24);
        row(comments, "报名+1");
        footer.performClick();
        // Clicking the footer then finds nothing more. The footer shows "已经到底了" and the count
        // stays at 24.
        await(() -> footer.getText().toString().equals("已经到底了"));
        assertEquals(24, comments.getCount());
    }
}
