package com.rd.hua10;

import android.os.SystemClock;
import android.view.animation.AnimationUtils;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Under Robolectric the clock stands still while the main looper runs, so a scroll animation that
 * posts itself again until its time is up (the pull-to-refresh header) would run for ever; here
 * each look at the animation clock is a frame later.
 */
@Implements(AnimationUtils.class)
public class ShadowAnimationClock {
    private static long frames;

    @Implementation
    protected static long currentAnimationTimeMillis() {
        // Each call adds one more 16 ms frame: the third call returns uptime + 48. A running
        // animation therefore reaches its end time, even though uptime does not move.
        return SystemClock.uptimeMillis() + 16 * ++frames;
    }
}
