package com.rd.hua10;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The program's start, with Robolectric as its host: the application, then the launcher
 * activity from the manifest; each screen shown is written to target/screens/.
 * The stand-in backend (stubs/server) runs beside it on loopback.
 * Run: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        // The server must be started first: start() also finishes any open activities and writes
        // the server's address into the app's settings, and the launcher activity reads them.
        System.out.println("backend: " + TestServer.start().url());
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity guide = TestServer.open(launch);
        ViewPager pager = (ViewPager) guide.findViewById(R.id.guide_view);
        // Each page is set without animation, so the shot shows the page itself rather than a
        // scroll in progress.
        for (int page = 0; page < pager.getAdapter().getCount(); page++) {
            pager.setCurrentItem(page, false);
            shoot(guide, "guide-" + (page + 1));
        }
        // After the loop the pager is on its last page. That is the only page whose button shows,
        // and shownButton returns null otherwise.
        shownButton(pager).performClick();
        Activity main = TestServer.next(guide);
        shoot(main, "main");

        // a seeded user logs in from the profile tab
        main.findViewById(R.id.tab_mine).performClick();
        shoot(main, "mine");
        main.findViewById(R.id.ll_login).performClick();
        // Login is started for a result, so its intent is in the for-result list, and its result
        // has to be handed back by hand below.
        Intent toLogin = shadowOf(main).getNextStartedActivityForResult().intent;
        Activity login = TestServer.open(toLogin);
        ((EditText) login.findViewById(R.id.edit_username)).setText("小明");
        ((EditText) login.findViewById(R.id.edit_pwd)).setText("abc123");
        login.findViewById(R.id.btn_login).performClick();
        shoot(login, "login");
        // Robolectric does not deliver results by itself; this passes login's result code and
        // intent to main's onActivityResult.
        shadowOf(main).receiveResult(toLogin, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        shoot(main, "mine-logged-in");
    }

    /** The guide's button, shown on its last page only. */
    static View shownButton(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View button = pager.getChildAt(i).findViewById(R.id.iv_btn);
            if (button.getVisibility() == View.VISIBLE) {
                return button;
            }
        }
        return null;
    }

    static void shoot(Activity activity, String name) throws Exception {
        // the host's part: time goes by, so that the screen's requests come back and it settles
        for (int frame = 0; frame < 100; frame++) {
            Thread.sleep(20);
            TestServer.step();
        }
        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size. With the qualifiers above, the screen
        // is 360x640 dp at xhdpi (2x), which is 720x1280 px.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"));
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("screen: target/screens/" + name + ".png");
    }
}
