/*
 * Robolectric tests that drive the password and phone screens with taps and typing, then check
 * both the screen text and the users rows the backend holds. Each test starts the backend through
 * TestServer.start and reads SMS codes back with Backend.lastSmsCode, so no code is written into
 * the test. Screens are reached by tapAndOpen, and results travel back down the chain through
 * returnResult.
 */
package com.rd.hua10.account;

import android.app.Activity;
import android.content.Intent;

import com.rd.hua10.ChangePwdActivity;
import com.rd.hua10.FindPwdActivity;
import com.rd.hua10.LoginActivity;
import com.rd.hua10.MyInfoActivity;
import com.rd.hua10.NewMainActivity;
import com.rd.hua10.R;
import com.rd.hua10.SendSmsPhoneActivity;
import com.rd.hua10.SetNewPwdActivity;
import com.rd.hua10.SettingActivity;
import com.rd.hua10.TestServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.Backend;

import static com.rd.hua10.TestServer.mainOnTab;
import static com.rd.hua10.TestServer.returnResult;
import static com.rd.hua10.TestServer.settle;
import static com.rd.hua10.TestServer.tapAndOpen;
import static com.rd.hua10.TestServer.tapAndSettle;
import static com.rd.hua10.TestServer.text;
import static com.rd.hua10.TestServer.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The password reset by SMS from the login screen, changing the password and the phone from the 我的 tab. */
@RunWith(RobolectricTestRunner.class)
public class PasswordPhoneTest {

    /**
     * Looks a user row up by its id field; optInt gives 0 when the field is missing, so such a row
     * never matches a positive id, and null comes back when nothing matches.
     */
    private static JSONObject user(Backend backend, int id) throws Exception {
        for (JSONObject u : backend.rows("users")) if (u.optInt("id") == id) return u;
        return null;
    }

    @Test
    public void resetThePasswordBySms() throws Exception {
        Backend backend = TestServer.start();
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        FindPwdActivity find = tapAndOpen(login, R.id.tv_forgetpwd);
        type(find, R.id.edit_phone, "13800000002");

        // a name that is not the number's: the code is refused with the server's words
        type(find, R.id.edit_userid, "小明");
        // The refusal text is checked only after settle, so it is expected on the reset screen
        // that this tap has already opened.
        SetNewPwdActivity reset = tapAndOpen(find, R.id.btn_next);
        settle();
        assertEquals("手机号与用户名不匹配", text(reset, R.id.tv_hint));
        assertEquals("重新获取", text(reset, R.id.btn_getcode)); // asking again needs no wait
        assertTrue(reset.findViewById(R.id.btn_getcode).isEnabled());

        // Typing into the first screen again and tapping next opens a fresh reset screen, which
        // replaces the refused one in reset.
        type(find, R.id.edit_userid, "小红");
        reset = tapAndOpen(find, R.id.btn_next);
        settle();
        assertEquals("验证码已发往138****0002，请注意查收", text(reset, R.id.tv_hint));
        // The code is whatever the backend last sent to this number, so the test does not depend
        // on how codes are made.
        String code = Backend.lastSmsCode("13800000002");
        type(reset, R.id.edit_pwd, "newpwd1");
        type(reset, R.id.edit_pwdsure, "newpwd1");
        // The wrong code always differs from the real one: if the real code is 999999 it types
        // 999998, otherwise 999999.
        type(reset, R.id.edit_yzm, code.equals("999999") ? "999998" : "999999");
        tapAndSettle(reset, R.id.btn_submit);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());

        type(reset, R.id.edit_yzm, code);
        tapAndSettle(reset, R.id.btn_submit);
        assertEquals("密码重置成功", ShadowToast.getTextOfLatestToast());
        // User id 2 owns the number the code went to, so its stored pwd must now be the new one.
        assertEquals("newpwd1", user(backend, 2).optString("pwd"));
        // The find screen finishes only once the reset screen's result is handed back to it.
        returnResult(reset, find);
        assertTrue(find.isFinishing());
    }

    /** SendSmsPhoneActivity, which nothing starts yet: a checked code hands the number on to the reset. */
    @Test
    public void aCheckedCodeHandsTheNumberToTheReset() throws Exception {
        // The check screen is opened directly from an intent with the phone and nickname extras it
        // reads.
        TestServer.start();
        Activity check = TestServer.open(new Intent(RuntimeEnvironment.getApplication(), SendSmsPhoneActivity.class)
                .putExtra("phone", "13800000002").putExtra("nickname", "小红"));
        // No tap asks for the code here, so settle must let the request sent on opening reach the
        // backend before lastSmsCode reads it.
        settle();
        type(check, R.id.edit_yzm, Backend.lastSmsCode("13800000002"));
        SetNewPwdActivity reset = tapAndOpen(check, R.id.btn_next);
        settle();
        assertEquals("验证码已发往138****0002，请注意查收", text(reset, R.id.tv_hint));
    }

    @Test
    public void changeThePasswordInSettings() throws Exception {
        Backend backend = TestServer.start();
        // The account's stored password is abc123, so the first attempt below, abc1234, is
        // refused.
        TestServer.login("小明");
        NewMainActivity main = mainOnTab(R.id.tab_mine);
        SettingActivity settings = tapAndOpen(main, R.id.tv_meth);
        ChangePwdActivity change = tapAndOpen(settings, R.id.re_changepwd);

        type(change, R.id.edit_oldpwd, "abc1234");
        type(change, R.id.edit_newpwd, "newpwd1");
        type(change, R.id.edit_newpwdsure, "newpwd1");
        tapAndSettle(change, R.id.btn_next);
        // After the refusal the row still holds the old password; only the next attempt may write
        // newpwd1.
        assertEquals("旧密码错误", ShadowToast.getTextOfLatestToast());

        // changed: every screen closes and the login screen asks again
        type(change, R.id.edit_oldpwd, "abc123");
        // A successful change starts the login screen, which tapAndOpen returns, so its class is
        // what gets compared.
        assertEquals(LoginActivity.class, tapAndOpen(change, R.id.btn_next).getClass());
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("newpwd1", user(backend, 1).optString("pwd"));
        assertTrue(main.isFinishing());
    }

    @Test
    public void changeThePhoneFromTheProfile() throws Exception {
        Backend backend = TestServer.start();
        TestServer.login("小明");
        NewMainActivity main = mainOnTab(R.id.tab_mine);
        MyInfoActivity info = tapAndOpen(main, R.id.ll_login);
        // Before any change the phone screen's save button reads 修改 and leads to a check of the
        // current number.
        Activity phone = tapAndOpen(info, R.id.rl_phone);
        assertEquals("修改", text(phone, R.id.tv_save));

        Activity oldCheck = tapAndOpen(phone, R.id.tv_save);
        // The code is requested by tapping getcode and settling, so it exists before lastSmsCode
        // reads it.
        tapAndSettle(oldCheck, R.id.btn_getcode);
        assertEquals("验证码已发往138****0001，请注意查收", text(oldCheck, R.id.tv_hint));
        type(oldCheck, R.id.edit_yzm, Backend.lastSmsCode("13800000001"));
        Activity newPhone = tapAndOpen(oldCheck, R.id.btn_next);
        // On this screen the new number is typed into a field also named edit_yzm.
        type(newPhone, R.id.edit_yzm, "13900000008");
        Activity newCheck = tapAndOpen(newPhone, R.id.btn_next);
        tapAndSettle(newCheck, R.id.btn_getcode);
        type(newCheck, R.id.edit_yzm, Backend.lastSmsCode("13900000008"));
        tapAndSettle(newCheck, R.id.btn_next);

        // Results go back one screen at a time, in the reverse of the opening order, ending at the
        // profile screen, which then shows the new number.
        returnResult(newCheck, newPhone);
        returnResult(newPhone, oldCheck);
        returnResult(oldCheck, phone);
        returnResult(phone, info);
        assertEquals("13900000008", text(info, R.id.tv_phone));
        // The backend row must hold the new mobile as well, so the change was saved and not only
        // shown.
        assertEquals("13900000008", user(backend, 1).optString("mobile"));
    }
}
