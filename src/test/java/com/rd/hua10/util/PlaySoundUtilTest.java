/*
 * This test checks that PlaySoundUtil plays through its SoundPool only while the music preference
 * is on, as recorded by Robolectric's ShadowSoundPool.
 */
package com.rd.hua10.util;

import android.content.Context;

import com.rd.hua10.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSoundPool;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlaySoundUtilTest {

    @Test
    public void soundsOnlyWhileMusicIsOn() {
        Context ctx = RuntimeEnvironment.getApplication();
        PlaySoundUtil sounds = PlaySoundUtil.getInstance(ctx);
        // The shadow of the pool field records every raw resource played, so the checks can ask
        // which sounds were played.
        ShadowSoundPool pool = shadowOf(sounds.pool);
        sounds.playExamRightSound();
        assertTrue(pool.wasResourcePlayed(R.raw.sound_exam_right));
        assertFalse(pool.wasResourcePlayed(R.raw.sound_exam_err));

        // The music preference is turned off, and the later check still reads the pool shadow
        // captured above.
        SharedPreferencesUtils.setParam(ctx, "music", false);
        PlaySoundUtil.getInstance(ctx).playErrSound();
        assertFalse(pool.wasResourcePlayed(R.raw.sound_err));
    }
}
