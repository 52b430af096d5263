package com.rd.hua10.account;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.rd.hua10.LoginActivity;
import com.rd.hua10.NewMainActivity;
import com.rd.hua10.R;
import com.rd.hua10.RegActivity;
import com.rd.hua10.TestServer;
import com.rd.hua10.util.SharedPreferencesUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import okhttp3.Dispatcher;
import server.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Logging in from the 我的 tab, and registering from the login screen. */
@RunWith(RobolectricTestRunner.class)
public class LoginRegisterTest {

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void logInFromTheMineTab() throws Exception {
        TestServer.start();
        NewMainActivity main = Robolectric.setupActivity(NewMainActivity.class);
        main.findViewById(R.id.tab_mine).performClick();
        TestServer.step();
        main.findViewById(R.id.ll_login).performClick();
        Intent toLogin = shadowOf(main).peekNextStartedActivity();
        LoginActivity login = TestServer.next(main);

        type(login, R.id.edit_username, "小明");
        type(login, R.id.edit_pwd, "wrong1");
        login.findViewById(R.id.btn_login).performClick();
        settle();
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());

        type(login, R.id.edit_pwd, "abc123");
        login.findViewById(R.id.btn_login).performClick();
        TestServer.await(login::isFinishing);
        shadowOf(main).receiveResult(toLogin, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        TextView name = (TextView) main.findViewById(R.id.tv_login);
        TestServer.await(() -> name.getText().toString().equals("小明"));
        // the push alias (the account's mobile) is recorded as set
        TestServer.await(() -> (Boolean) SharedPreferencesUtils.getParam(main, "issetaliaas", false));
    }

    @Test
    public void registerWithThePrintedCode() throws Exception {
        Backend backend = TestServer.start();
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        login.findViewById(R.id.tv_register).performClick();
        Intent toReg = shadowOf(login).peekNextStartedActivity();
        RegActivity reg = TestServer.next(login);

        reg.findViewById(R.id.edit_userid).requestFocus();
        type(reg, R.id.edit_userid, "新画友");
        reg.findViewById(R.id.edit_username).requestFocus();
        type(reg, R.id.edit_username, "13900000009");
        reg.findViewById(R.id.btn_getcode).performClick();
        TestServer.await(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("短信发送成功", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_message)).getText().toString());
        type(reg, R.id.edit_code, Backend.lastSmsCode("13900000009"));
        type(reg, R.id.edit_pwd, "secret1");
        type(reg, R.id.edit_pwdsure, "secret1");
        reg.findViewById(R.id.btn_register).performClick();
        TestServer.await(reg::isFinishing);

        JSONObject user = null;
        for (JSONObject u : backend.rows("users")) if (u.optString("nickname").equals("新画友")) user = u;
        assertEquals("13900000009", user.optString("mobile"));
        assertEquals("secret1", user.optString("pwd"));
        shadowOf(login).receiveResult(toReg, shadowOf(reg).getResultCode(), shadowOf(reg).getResultIntent());
        assertEquals("13900000009", ((EditText) login.findViewById(R.id.edit_username)).getText().toString());
    }

    /** A taken nickname and an already registered number are refused with the server's words. */
    @Test
    public void registrationRefusals() throws Exception {
        Backend backend = TestServer.start();
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        login.findViewById(R.id.tv_register).performClick();
        RegActivity reg = TestServer.next(login);

        // the nickname is checked when its field loses focus; registering then stops with the answer
        reg.findViewById(R.id.edit_userid).requestFocus();
        type(reg, R.id.edit_userid, "小红");
        reg.findViewById(R.id.edit_username).requestFocus();
        settle();
        reg.findViewById(R.id.btn_register).performClick();
        assertEquals("用户名已存在", ShadowToast.getTextOfLatestToast());

        reg.findViewById(R.id.edit_userid).requestFocus();
        type(reg, R.id.edit_userid, "新画友");
        type(reg, R.id.edit_username, "13800000002");
        reg.findViewById(R.id.edit_code).requestFocus();
        settle();
        type(reg, R.id.edit_code, "123456");
        type(reg, R.id.edit_pwd, "secret1");
        type(reg, R.id.edit_pwdsure, "secret1");
        reg.findViewById(R.id.btn_register).performClick();
        settle();
        assertEquals("该手机号已注册", ShadowToast.getTextOfLatestToast());
        assertFalse(reg.isFinishing());

        ShadowToast.reset();
        reg.findViewById(R.id.btn_getcode).performClick();
        settle();
        assertEquals("该手机号已注册", ShadowToast.getTextOfLatestToast());
        assertEquals(4, backend.rows("users").size());
    }

    /** Runs the main looper until no request is out and the last answer has been handled. */
    private static void settle() throws Exception {
        Dispatcher d = OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
        TestServer.await(() -> d.runningCallsCount() == 0);
        TestServer.step();
    }
}
