package com.rd.hua10.account;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.rd.hua10.ChangePwdActivity;
import com.rd.hua10.FindPwdActivity;
import com.rd.hua10.LoginActivity;
import com.rd.hua10.MyInfoActivity;
import com.rd.hua10.NewMainActivity;
import com.rd.hua10.R;
import com.rd.hua10.SetNewPwdActivity;
import com.rd.hua10.SettingActivity;
import com.rd.hua10.TestServer;
import com.zhy.http.okhttp.OkHttpUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import okhttp3.Dispatcher;
import server.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The password reset by SMS from the login screen, changing the password and the phone from the 我的 tab. */
@RunWith(RobolectricTestRunner.class)
public class PasswordPhoneTest {

    /** Runs the main looper until no request is out and the last answer has been handled. */
    private static void settle() throws Exception {
        Dispatcher d = OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
        TestServer.await(() -> d.runningCallsCount() == 0);
        TestServer.step();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static JSONObject user(Backend backend, int id) throws Exception {
        for (JSONObject u : backend.rows("users")) if (u.optInt("id") == id) return u;
        return null;
    }

    /** Taps the view and opens the screen that the tap (or the answer to it) started. */
    private static <T extends Activity> T open(Activity from, int id) throws Exception {
        from.findViewById(id).performClick();
        settle();
        return TestServer.next(from);
    }

    /** The screen hands its result to the one that started it. */
    private static void answer(Activity child, Activity parent) {
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    @Test
    public void resetThePasswordBySms() throws Exception {
        Backend backend = TestServer.start();
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        FindPwdActivity find = open(login, R.id.tv_forgetpwd);
        type(find, R.id.edit_phone, "13800000002");

        // a name that is not the number's: the code is refused with the server's words
        type(find, R.id.edit_userid, "小明");
        SetNewPwdActivity reset = open(find, R.id.btn_next);
        settle();
        assertEquals("手机号与用户名不匹配", text(reset, R.id.tv_hint));

        type(find, R.id.edit_userid, "小红");
        reset = open(find, R.id.btn_next);
        settle();
        assertEquals("验证码已发往138****0002，请注意查收", text(reset, R.id.tv_hint));
        String code = Backend.lastSmsCode("13800000002");
        type(reset, R.id.edit_pwd, "newpwd1");
        type(reset, R.id.edit_pwdsure, "newpwd1");
        type(reset, R.id.edit_yzm, code.equals("999999") ? "999998" : "999999");
        reset.findViewById(R.id.btn_submit).performClick();
        settle();
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());

        type(reset, R.id.edit_yzm, code);
        reset.findViewById(R.id.btn_submit).performClick();
        settle();
        assertEquals("密码重置成功", ShadowToast.getTextOfLatestToast());
        assertEquals("newpwd1", user(backend, 2).optString("pwd"));
        answer(reset, find);
        assertTrue(find.isFinishing());
    }

    @Test
    public void changeThePasswordInSettings() throws Exception {
        Backend backend = TestServer.start();
        TestServer.login("小明");
        NewMainActivity main = Robolectric.setupActivity(NewMainActivity.class);
        main.findViewById(R.id.tab_mine).performClick();
        TestServer.step();
        SettingActivity settings = open(main, R.id.tv_meth);
        ChangePwdActivity change = open(settings, R.id.re_changepwd);

        type(change, R.id.edit_oldpwd, "abc1234");
        type(change, R.id.edit_newpwd, "newpwd1");
        type(change, R.id.edit_newpwdsure, "newpwd1");
        change.findViewById(R.id.btn_next).performClick();
        settle();
        assertEquals("旧密码错误", ShadowToast.getTextOfLatestToast());

        // changed: every screen closes and the login screen asks again
        type(change, R.id.edit_oldpwd, "abc123");
        assertEquals(LoginActivity.class, open(change, R.id.btn_next).getClass());
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("newpwd1", user(backend, 1).optString("pwd"));
        assertTrue(main.isFinishing());
    }

    @Test
    public void changeThePhoneFromTheProfile() throws Exception {
        Backend backend = TestServer.start();
        TestServer.login("小明");
        NewMainActivity main = Robolectric.setupActivity(NewMainActivity.class);
        main.findViewById(R.id.tab_mine).performClick();
        TestServer.step();
        MyInfoActivity info = open(main, R.id.ll_login);
        Activity phone = open(info, R.id.rl_phone);
        assertEquals("修改", text(phone, R.id.tv_save));

        Activity oldCheck = open(phone, R.id.tv_save);
        oldCheck.findViewById(R.id.btn_getcode).performClick();
        settle();
        assertEquals("验证码已发往138****0001，请注意查收", text(oldCheck, R.id.tv_hint));
        type(oldCheck, R.id.edit_yzm, Backend.lastSmsCode("13800000001"));
        Activity newPhone = open(oldCheck, R.id.btn_next);
        type(newPhone, R.id.edit_yzm, "13900000008");
        Activity newCheck = open(newPhone, R.id.btn_next);
        newCheck.findViewById(R.id.btn_getcode).performClick();
        settle();
        type(newCheck, R.id.edit_yzm, Backend.lastSmsCode("13900000008"));
        newCheck.findViewById(R.id.btn_next).performClick();
        settle();

        answer(newCheck, newPhone);
        answer(newPhone, oldCheck);
        answer(oldCheck, phone);
        answer(phone, info);
        assertEquals("13900000008", text(info, R.id.tv_phone));
        assertEquals("13900000008", user(backend, 1).optString("mobile"));
    }
}
