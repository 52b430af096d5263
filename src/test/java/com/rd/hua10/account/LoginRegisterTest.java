/*
 * Drives the login and registration screens through Robolectric against a backend started for each
 * test, checking toasts, dialogs, stored user rows and what each screen hands back to its caller.
 * Each test starts the backend first, opens a screen by clicking its entry view, takes the started
 * activity with TestServer.next, types into fields, and polls with await where the outcome arrives
 * later. Results go back to the calling screen through returnResult, which is how the login screen
 * receives the number just registered.
 */
package com.rd.hua10.account;

import android.widget.TextView;

import com.rd.hua10.LoginActivity;
import com.rd.hua10.NewMainActivity;
import com.rd.hua10.R;
import com.rd.hua10.RegActivity;
import com.rd.hua10.TestServer;
import com.rd.hua10.util.SharedPreferencesUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.Backend;

import static com.rd.hua10.TestServer.mainOnTab;
import static com.rd.hua10.TestServer.returnResult;
import static com.rd.hua10.TestServer.settle;
import static com.rd.hua10.TestServer.tapAndSettle;
import static com.rd.hua10.TestServer.text;
import static com.rd.hua10.TestServer.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Logging in from the 我的 tab, and registering from the login screen. */
@RunWith(RobolectricTestRunner.class)
public class LoginRegisterTest {

    @Test
    public void logInFromTheMineTab() throws Exception {
        TestServer.start();
        NewMainActivity main = mainOnTab(R.id.tab_mine);
        main.findViewById(R.id.ll_login).performClick();
        // The login screen is the activity the click started, and next takes it from main, so this
        // call must come after the click.
        LoginActivity login = TestServer.next(main);

        type(login, R.id.edit_username, "小明");
        type(login, R.id.edit_pwd, "wrong1");
        // tapAndSettle lets the refused request finish before the toast is read; for the correct
        // password the test clicks plainly and waits for the name instead.
        tapAndSettle(login, R.id.btn_login);
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());

        type(login, R.id.edit_pwd, "abc123");
        login.findViewById(R.id.btn_login).performClick();
        // Handing the login result back to main is what makes the 我的 tab show the account name.
        returnResult(login, main);
        TextView name = (TextView) main.findViewById(R.id.tv_login);
        // The name appears only after the reply and the tab's refresh, so it is polled rather than
        // asserted at once.
        TestServer.await(() -> name.getText().toString().equals("小明"));
        // the push alias (the account's mobile) is recorded as set
        TestServer.await(() -> (Boolean) SharedPreferencesUtils.getParam(main, "issetaliaas", false));
    }

    @Test
    public void registerWithThePrintedCode() throws Exception {
        Backend backend = TestServer.start();
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        login.findViewById(R.id.tv_register).performClick();
        RegActivity reg = TestServer.next(login);

        // Focus moves into and then out of the nickname field because the screen checks the
        // nickname when that field loses focus, as the refusal test below relies on.
        reg.findViewById(R.id.edit_userid).requestFocus();
        type(reg, R.id.edit_userid, "新画友");
        reg.findViewById(R.id.edit_username).requestFocus();
        type(reg, R.id.edit_username, "13900000009");
        reg.findViewById(R.id.btn_getcode).performClick();
        // The SMS request answers with a dialog, not a toast, and the server's text is in its
        // tv_message.
        TestServer.await(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("短信发送成功", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_message)).getText().toString());
        // The backend keeps the code it sent for each number, so the test types the real code.
        type(reg, R.id.edit_code, Backend.lastSmsCode("13900000009"));
        type(reg, R.id.edit_pwd, "secret1");
        type(reg, R.id.edit_pwdsure, "secret1");
        reg.findViewById(R.id.btn_register).performClick();
        // A successful registration finishes the screen, so waiting on isFinishing is the signal
        // that the request went through.
        TestServer.await(reg::isFinishing);

        JSONObject user = null;
        // Scans every users row and keeps the last one with the new nickname; user stays null if
        // none matched, which fails on the next line.
        for (JSONObject u : backend.rows("users")) if (u.optString("nickname").equals("新画友")) user = u;
        assertEquals("13900000009", user.optString("mobile"));
        assertEquals("secret1", user.optString("pwd"));
        // Returning the result fills the login screen's username field with the registered mobile.
        returnResult(reg, login);
        assertEquals("13900000009", text(login, R.id.edit_username));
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
        // settle lets the nickname check answer before the register click, so the refusal is
        // already known when the button is pressed.
        settle();
        reg.findViewById(R.id.btn_register).performClick();
        assertEquals("用户名已存在", ShadowToast.getTextOfLatestToast());

        reg.findViewById(R.id.edit_userid).requestFocus();
        type(reg, R.id.edit_userid, "新画友");
        // This number already belongs to an account, so registration is refused by number even
        // with an arbitrary code.
        type(reg, R.id.edit_username, "13800000002");
        reg.findViewById(R.id.edit_code).requestFocus();
        settle();
        type(reg, R.id.edit_code, "123456");
        type(reg, R.id.edit_pwd, "secret1");
        type(reg, R.id.edit_pwdsure, "secret1");
        tapAndSettle(reg, R.id.btn_register);
        assertEquals("该手机号已注册", ShadowToast.getTextOfLatestToast());
        // A refused registration leaves the screen open.
        assertFalse(reg.isFinishing());

        // Clearing the toast record makes the next assertion read a toast raised by the code
        // request, not the one already shown.
        ShadowToast.reset();
        tapAndSettle(reg, R.id.btn_getcode);
        assertEquals("该手机号已注册", ShadowToast.getTextOfLatestToast());
        // The user count is still four, so neither refused attempt added a row.
        assertEquals(4, backend.rows("users").size());
    }
}
