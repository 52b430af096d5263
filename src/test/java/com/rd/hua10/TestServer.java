package com.rd.hua10;

import android.os.Looper;

import com.rd.hua10.service.BaseService;
import com.rd.hua10.util.SharedPreferencesUtils;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.Callable;

import server.Backend;

import static org.robolectric.Shadows.shadowOf;

/**
 * The stand-in backend for tests and the start: one server per run, on a free loopback port,
 * and the app pointed at it through its own settings.
 */
public final class TestServer {
    private static Backend backend;

    public static synchronized Backend start() throws IOException {
        if (backend == null) {
            backend = Backend.start(0);
        }
        SharedPreferencesUtils.setParam(RuntimeEnvironment.getApplication(), "ym", backend.url());
        SharedPreferencesUtils.setParam(RuntimeEnvironment.getApplication(), "qn_host", backend.url().replaceAll("^http://|/$", ""));
        SharedPreferencesUtils.setParam(RuntimeEnvironment.getApplication(), "qn_link", backend.url() + "qiniu/");
        BaseService.newBaseUrl = backend.url();
        BaseService.BaseUrl = backend.url();
        return backend;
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
