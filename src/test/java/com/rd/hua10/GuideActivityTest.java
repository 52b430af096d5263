/*
 * Checks the guide screen on Robolectric. The launcher intent opens it with three pages. Its
 * button shows only on the last page, and a tap on it starts NewMainActivity and finishes the
 * guide. A left swipe leaves only from the last page, and a quarter-width swipe does not leave.
 * Back goes straight to the main screen.
 */
package com.rd.hua10;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

    @Test
    public void launcherGuideLastPageButtonOpensMainScreen() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Builds whatever activity the manifest's launch intent names; the cast expects it to be
        // GuideActivity.
        GuideActivity guide = TestServer.open(launch);
        ViewPager pager = (ViewPager) guide.findViewById(R.id.guide_view);
        assertEquals(3, pager.getAdapter().getCount());
        pager.setCurrentItem(1);
        // shownButton looks through every attached page, so null means no page's button is visible
        // while page 1 is current.
        assertNull(AppStart.shownButton(pager));
        pager.setCurrentItem(2);
        AppStart.shownButton(pager).performClick();
        Intent next = shadowOf(guide).getNextStartedActivity();
        assertEquals(NewMainActivity.class.getName(), next.getComponent().getClassName());
        // The guide must finish itself after starting the main screen.
        assertTrue(guide.isFinishing());
        // The main screen is built from the intent the guide sent, and it must open on the home
        // tab.
        NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class, next).setup().get();
        assertTrue(main.findViewById(R.id.tab_home).isSelected());
    }

    @Test
    public void onlyALongLeftFlingOnTheLastPageLeaves() {
        GuideActivity guide = Robolectric.setupActivity(GuideActivity.class);
        int width = guide.getResources().getDisplayMetrics().widthPixels;
        // Half the width on the first page: not the last page, so nothing starts.
        fling(guide, width / 2);
        assertNull(shadowOf(guide).getNextStartedActivity());
        ((ViewPager) guide.findViewById(R.id.guide_view)).setCurrentItem(2);
        // On the last page, a quarter-width swipe is too short to leave.
        fling(guide, width / 4);
        assertNull(shadowOf(guide).getNextStartedActivity());
        // Example: at 720 px width this swipe covers 360 px in 20 ms.
        fling(guide, width / 2);
        assertEquals(NewMainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backSkipsTheGuide() {
        GuideActivity guide = Robolectric.setupActivity(GuideActivity.class);
        guide.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(NewMainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
    }

    /** A quick leftward swipe of the given length across the middle of the screen. */
    private static void fling(GuideActivity guide, int length) {
        long t = SystemClock.uptimeMillis();
        // Starts at 90% of the width so long leftward swipes stay on screen, e.g. from 648 to 288
        // px for half of 720.
        float x = guide.getResources().getDisplayMetrics().widthPixels * 0.9f, y = 400;
        // Down, a move to half the length, and up at full length, 10 ms apart, which makes the
        // swipe quick.
        guide.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        guide.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x - length / 2f, y, 0));
        guide.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x - length, y, 0));
    }
}
