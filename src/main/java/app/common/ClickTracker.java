package app.common;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.util.SparseIntArray;

import com.dorlador.fl.R;

import app.data.AppSettings;

/**
 * The game's music and the sounds of its buttons, from res/raw. One music track plays at a time,
 * looping; sounds mix over it. Nothing plays while AppSettings.muted is set. Sounds use the
 * context the last loadMusic was given, so none plays before the screen has loaded its music.
 */
public class ClickTracker {
    public static final int soundClick = R.raw.sound_click;
    public static final int soundLucky = R.raw.sound_lucky;
    public static final int soundCatch = R.raw.sound_catch;
    public static final int soundBonus = R.raw.sound_bonus;
    public static final int CLOSE = R.raw.sound_close;
    public static final int PURCHASE = R.raw.sound_purchase;
    public static final int CLAIM = R.raw.sound_claim;
    public static final int BUTTON_INSTALL = R.raw.sound_install;
    public static final int PAGE_SWITCH = R.raw.sound_page_switch;

    private static Context appContext;
    private static MediaPlayer music;
    private static SoundPool soundPool;
    /** Raw resource id to SoundPool id; 0 = not loaded yet. */
    private static final SparseIntArray soundIds = new SparseIntArray();

    /** Prepares the track to loop; playMusic starts it. */
    public static void loadMusic(Context context, int rawRes) {
        appContext = context.getApplicationContext();
        music = MediaPlayer.create(appContext, rawRes);
        if (music != null) {
            music.setLooping(true);
        }
    }

    public static void playMusic() {
        if (music != null && !AppSettings.muted) {
            music.start();
        }
    }

    public static void stopMusic() {
        if (music != null) {
            music.stop();
        }
    }

    public static void releaseMusic() {
        if (music != null) {
            music.release();
            music = null;
        }
    }

    /** Plays one of the sound constants above. A sound's first play waits for it to load. */
    public static void playSound(int sound) {
        if (AppSettings.muted || appContext == null) {
            return;
        }
        if (soundPool == null) {
            soundPool = new SoundPool.Builder().setMaxStreams(4).build();
            soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool pool, int soundId, int status) {
                    if (status == 0) {
                        pool.play(soundId, 1f, 1f, 1, 0, 1f);
                    }
                }
            });
        }
        int soundId = soundIds.get(sound);
        if (soundId == 0) {
            soundIds.put(sound, soundPool.load(appContext, sound, 1));
        } else {
            soundPool.play(soundId, 1f, 1f, 1, 0, 1f);
        }
    }
}
