// Stand-in for FakeActivity (com.mob.tools, MobTools), which is not served: a page object shown
// inside the host Activity MobUIShell, which sets `activity` and forwards its callbacks here.
package com.mob.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

public class FakeActivity {
    protected Activity activity;

    /** Starts MobUIShell showing this page; intent (may be null) supplies extras for the host. */
    public void show(Context context, Intent intent) {
        Intent i = intent == null ? new Intent() : new Intent(intent);
        i.setClass(context, MobUIShell.class);
        i.putExtra(MobUIShell.EXTRA_PAGE, MobUIShell.register(this));
        if (!(context instanceof Activity)) i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }

    public void onCreate() {
    }

    /** Returns true when the page consumed the key; false lets the host handle it as usual. */
    public boolean onKeyEvent(int keyCode, KeyEvent event) {
        return false;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public View findViewById(int id) {
        return activity.findViewById(id);
    }

    public void finish() {
        if (activity != null) activity.finish();
    }
}
