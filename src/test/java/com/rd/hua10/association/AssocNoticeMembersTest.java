/*
 * Covers two things an association's creator can do: edit its notice, and moderate its members.
 * The notice test edits 水彩社's notice as 老王. It checks the rejection of a blank notice, the stored
 * value, and the home reloading onto the 公告 page. The member tests chain act calls: each one opens
 * a member list from the 成员 page, selects 小红 in batch mode, and presses a button. Each call then
 * waits for her gmembers status, read by status, and for the toast. Every step starts from the
 * status the previous step left, so their order matters.
 */
package com.rd.hua10.association;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.AdapterView;
import android.widget.EditText;

import com.rd.hua10.R;
import com.rd.hua10.TestServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.Backend;

import static com.rd.hua10.TestServer.awaitToast;
import static com.rd.hua10.TestServer.shows;
import static com.rd.hua10.TestServer.tapText;
import static com.rd.hua10.TestServer.texts;
import static com.rd.hua10.association.AssocHomeTest.openHome;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** An association's notice and, for its creator, its members. */
@RunWith(RobolectricTestRunner.class)
public class AssocNoticeMembersTest {

    @Test
    public void editingTheNoticeAndAnEmptyOne() throws Exception {
        Backend backend = TestServer.start();
        TestServer.login("老王");
        Activity home = openHome("水彩社");
        ViewPager pages = (ViewPager) home.findViewById(R.id.view_pager);
        tapText(home, "公告");
        // The edit icon appears only once the 公告 page has loaded for the creator, so the test
        // waits for it before reading or clicking.
        TestServer.await(() -> home.findViewById(R.id.iv_editnotice) != null);
        assertEquals(true, shows(home.findViewById(R.id.tv_notice), "每周六上午颐和园写生"));
        home.findViewById(R.id.iv_editnotice).performClick();
        Activity editor = TestServer.next(home);
        EditText notice = (EditText) editor.findViewById(R.id.edit_sign);
        assertEquals("每周六上午颐和园写生", notice.getText().toString());
        // A notice of only a space counts as empty and is refused with "请输入公告".
        notice.setText(" ");
        editor.findViewById(R.id.tv_save).performClick();
        assertEquals("请输入公告", ShadowToast.getTextOfLatestToast());
        notice.setText("本周六改去香山");
        // Saving makes the home load again with a new pager adapter. Keeping the old reference
        // lets the test detect the reload by identity.
        PagerAdapter before = pages.getAdapter();
        editor.findViewById(R.id.tv_save).performClick();
        TestServer.await(editor::isFinishing);
        assertEquals("本周六改去香山", backend.rows("groups").get(0).get("notice"));
        // the home reloads and stays on 公告, showing the new notice
        TestServer.await(() -> pages.getAdapter() != before);
        // Item 0 is the 公告 page, so the reload keeps the pager on the same page.
        assertEquals(0, pages.getCurrentItem());
        TestServer.await(() -> shows(home.findViewById(R.id.tv_notice), "本周六改去香山"));
    }

    /** 小红's membership of 水彩社: 0 applied, 1 member, 2 muted, 3 rejected; -1 none. */
    private static int status(Backend backend) throws Exception {
        // gid 101 and member_id 2 pick 小红's row in 水彩社. If her row is removed, the loop finds
        // nothing and the helper returns -1.
        for (JSONObject m : backend.rows("gmembers"))
            if (m.optInt("gid") == 101 && m.optInt("member_id") == 2) return m.optInt("status");
        return -1;
    }

    /** From the home's 成员 page: opens a list of members, picks 小红 in batch mode, presses the button. */
    private static void act(Backend backend, Activity home, int list, int button, int then, String toast) throws Exception {
        // The entry row on the 成员 page may not exist until that page has loaded.
        TestServer.await(() -> home.findViewById(list) != null);
        home.findViewById(list).performClick();
        Activity screen = TestServer.next(home);
        AdapterView<?> rows = (AdapterView<?>) screen.findViewById(R.id.list_news);
        TestServer.await(() -> texts(rows, R.id.tv_nickname).contains("小红"));
        assertFalse(TestServer.refreshSoundPlayed());
        // tv_do switches the list to batch mode, so the next item click selects 小红 instead of
        // opening her.
        screen.findViewById(R.id.tv_do).performClick();
        int row = texts(rows, R.id.tv_nickname).indexOf("小红");
        // The same index is used as both position and id, since rows are matched by where 小红's
        // nickname appears.
        rows.performItemClick(null, row, row);
        screen.findViewById(button).performClick();
        // The backend is polled until the status reaches the expected value, and only then is the
        // toast awaited.
        TestServer.await(() -> status(backend) == then);
        awaitToast(toast);
    }

    @Test
    public void approvingMutingUnmutingAndRemovingAMember() throws Exception {
        Backend backend = TestServer.start();
        TestServer.login("老王");
        Activity home = openHome("水彩社");
        tapText(home, "成员");
        // Traced status: applied 0, approved on the new list to 1; approved on the normal list to
        // 2 (muted); approved on the muted list back to 1; removed on the normal list, so her row
        // is gone and status gives -1.
        act(backend, home, R.id.ll_newmember, R.id.ll_agree, 1, "已同意");
        act(backend, home, R.id.ll_normalmember, R.id.ll_agree, 2, "已禁言");
        act(backend, home, R.id.ll_blackmember, R.id.ll_agree, 1, "已同意");
        act(backend, home, R.id.ll_normalmember, R.id.ll_refund, -1, "移除成功");
        // the home's 成员 page counts 老王 and 小明 again
        TestServer.await(() -> shows(home.findViewById(R.id.tv_normalmembers), "2"));
    }

    @Test
    public void rejectingAnApplicant() throws Exception {
        Backend backend = TestServer.start();
        TestServer.login("老王");
        Activity home = openHome("水彩社");
        tapText(home, "成员");
        TestServer.await(() -> home.findViewById(R.id.ll_newmember) != null);
        home.findViewById(R.id.ll_newmember).performClick();
        // Pressing the reject button with nobody selected only toasts. act then opens the list
        // again from the home and selects her properly.
        TestServer.next(home).findViewById(R.id.ll_refund).performClick(); // nobody picked
        assertEquals("请选择成员！", ShadowToast.getTextOfLatestToast());
        act(backend, home, R.id.ll_newmember, R.id.ll_refund, 3, "已拒绝");
    }
}
