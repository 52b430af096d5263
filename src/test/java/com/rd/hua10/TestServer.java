package com.rd.hua10;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.rd.hua10.application.AppManager;
import com.rd.hua10.db.DatabaseManager;
import com.rd.hua10.entity.Account;
import com.rd.hua10.service.BaseService;
import com.rd.hua10.util.SharedPreferencesUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.Callable;

import server.Backend;

import static org.robolectric.Shadows.shadowOf;

/**
 * The stand-in backend for tests and the start: one server per run, on a free loopback port,
 * and the app pointed at it through its own settings; and the steps that tests share.
 */
public final class TestServer {
    private static Backend backend;

    /** A fresh start: the server's data as seeded, nobody logged in, no activity on the stack. */
    public static synchronized Backend start() throws IOException {
        if (backend == null) {
            backend = Backend.start(0);
        } else {
            backend.reset();
        }
        AppManager.getAppManager().finishAllActivity();
        DatabaseManager.getInstance().delete(Account.class);
        SharedPreferencesUtils.setParam(RuntimeEnvironment.getApplication(), "ym", backend.url());
        SharedPreferencesUtils.setParam(RuntimeEnvironment.getApplication(), "qn_host", backend.url().replaceAll("^http://|/$", ""));
        SharedPreferencesUtils.setParam(RuntimeEnvironment.getApplication(), "qn_link", backend.url() + "qiniu/");
        BaseService.newBaseUrl = backend.url();
        BaseService.BaseUrl = backend.url();
        return backend;
    }

    /** Logs a seeded user in through LoginActivity (every seeded password is abc123). */
    public static void login(String nickname) throws Exception {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) login.findViewById(R.id.edit_username)).setText(nickname);
        ((EditText) login.findViewById(R.id.edit_pwd)).setText("abc123");
        login.findViewById(R.id.btn_login).performClick();
        await(login::isFinishing);
    }

    /** Builds and starts the activity that the intent names, as the system would. */
    public static <T extends Activity> T open(Intent intent) throws ClassNotFoundException {
        Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Opens the activity that this one (or a fragment of it) started last. */
    public static <T extends Activity> T next(Activity from) throws ClassNotFoundException {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError("nothing was started");
        }
        return open(intent);
    }

    /** Runs the main looper, where HTTP callbacks arrive, until the condition holds (10 s at most). */
    public static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
            step();
        }
    }

    /** One frame of the main looper: the clock moves on 16 ms and the tasks then due run. */
    public static void step() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
    }
}
