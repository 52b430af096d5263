// Stand-in for MobUIShell (com.mob.tools, MobTools), which is not served: the host Activity of a
// FakeActivity page. show() registers the page under an id passed in the Intent; this Activity
// takes it, hands itself over as the page's `activity` and forwards onCreate, key-down and
// activity results.
package com.mob.tools;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;

import java.util.HashMap;

public class MobUIShell extends Activity {
    static final String EXTRA_PAGE = "com.mob.tools.page";
    private static final HashMap<Integer, FakeActivity> PAGES = new HashMap<Integer, FakeActivity>();
    private static int lastId;
    private FakeActivity page;

    static synchronized int register(FakeActivity page) {
        PAGES.put(++lastId, page);
        return lastId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        synchronized (MobUIShell.class) {
            page = PAGES.get(getIntent().getIntExtra(EXTRA_PAGE, 0));
        }
        if (page == null) {
            finish();
            return;
        }
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        page.activity = this;
        page.onCreate();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (page != null && page.onKeyEvent(keyCode, event)) return true;
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (page != null) page.onActivityResult(requestCode, resultCode, data);
    }

    /** The page stays registered across a configuration change and is dropped when finished. */
    @Override
    protected void onDestroy() {
        if (isFinishing()) {
            synchronized (MobUIShell.class) {
                PAGES.remove(getIntent().getIntExtra(EXTRA_PAGE, 0));
            }
        }
        super.onDestroy();
    }
}
