/*
 * Loads six sound clips into one SoundPool when the single instance is built, and plays them on
 * request. Each play first checks the "music" preference, which is on by default. A play made
 * before its clip has finished loading returns 0 and is remembered as pending. The load listener
 * then plays that clip once it loads successfully.
 */
package com.rd.hua10.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.rd.hua10.R;

/**
 * The app's short sounds; none while the setting "music" is off.
 */
public class PlaySoundUtil {
    private static PlaySoundUtil instance;
    private final Context context;
    final SoundPool pool;
    private final int refresh, err, publish, examRight, examErr, examFinish;
    /**
     * Holds one pending sample, and a later failed play replaces an earlier one. Zero means
     * nothing is pending.
     */
    private int pending;

    private PlaySoundUtil(Context context) {
        this.context = context;
        // At most two sounds play at once, on the music stream.
        pool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
        pool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                // A sound asked for before it was loaded plays now.
                if (sampleId == pending && status == 0) {
                    pending = 0;
                    soundPool.play(sampleId, 1, 1, 1, 0, 1);
                }
            }
        });
        refresh = pool.load(context, R.raw.sound_refresh, 1);
        err = pool.load(context, R.raw.sound_err, 1);
        publish = pool.load(context, R.raw.sound_publish, 1);
        examRight = pool.load(context, R.raw.sound_exam_right, 1);
        examErr = pool.load(context, R.raw.sound_exam_err, 1);
        examFinish = pool.load(context, R.raw.sound_exam_finish, 1);
    }

    public static synchronized PlaySoundUtil getInstance(Context context) {
        Context app = context.getApplicationContext();
        // The check compares application contexts, so calls from any Activity of the same app
        // reuse the instance. A new instance, which loads every clip again, is made only when the
        // application context differs.
        if (instance == null || instance.context != app) {
            instance = new PlaySoundUtil(app);
        }
        return instance;
    }

    private void play(int soundId) {
        if ((Boolean) SharedPreferencesUtils.getParam(context, "music", true)
                && pool.play(soundId, 1, 1, 1, 0, 1) == 0) {
            pending = soundId;
        }
    }

    /** Pull to refresh. */
    public void playSound() {
        play(refresh);
    }

    public void playErrSound() {
        play(err);
    }

    public void playPublishSound() {
        play(publish);
    }

    public void playExamRightSound() {
        play(examRight);
    }

    public void playExamErrSound() {
        play(examErr);
    }

    public void playExamFinishSound() {
        play(examFinish);
    }
}
