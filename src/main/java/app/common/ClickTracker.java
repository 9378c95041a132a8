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
    /** A dialog of the lobby opens; a scratcher is started. */
    public static final int openSound = R.raw.sound_open;
    public static final int startSound = R.raw.sound_start;

    /** Hears that a track played once has ended. */
    public interface Callback {
        void onComplete();
    }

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

    /** The lobby's music. */
    public static int getBackgroundMusic() {
        return R.raw.dorlador_lobby;
    }

    /**
     * Plays the loaded track, looping or once; played once, the callback hears when it has ended.
     */
    public static void setMusicCallback(boolean looping, final Callback callback) {
        if (music != null) {
            music.setLooping(looping);
            music.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer player) {
                    callback.onComplete();
                }
            });
            playMusic();
        }
    }

    /**
     * Switches sound and music off, or on again with the track musicRes, and saves the switch
     * (SILENCE_SWITCH). Returns whether they are off now.
     */
    public static boolean toggleSilence(Context context, int musicRes, boolean looping, Callback callback) {
        AppSettings.muted = !AppSettings.muted;
        context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE).edit().putBoolean("SILENCE_SWITCH", AppSettings.muted).apply();
        if (AppSettings.muted) {
            stopMusic();
            releaseMusic();
        } else {
            loadMusic(context, musicRes);
            setMusicCallback(looping, callback);
        }
        return AppSettings.muted;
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
