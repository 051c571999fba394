/*
 * Plays two kinds of sound on background threads. A bundled demo voice goes through one shared
 * MediaPlayer, and a warning sound from a stored file path gets a fresh MediaPlayer on each call.
 * Both paths apply the user's guide-volume step through a shared LoudnessController, but only when
 * the music stream volume is above zero. Two pending flags let a caller mark a warning now and
 * play it later through the matching IfPending method.
 */
package app.sound;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.tortafen.utility.AppSettings;
import com.tortafen.utility.MapStorageManager;

import java.io.IOException;

import util.crashlog.CrashLogger;

public abstract class SoundPlayer {

    /**
     * Set by setWarnPending or setAltWarnPending and cleared just before playback; both flags lead
     * to the same warning sound.
     */
    private static boolean warnPending, altWarnPending;
    /**
     * Cached after the first non-null lookup; a null lookup is tried again on the next call.
     */
    private static String warnSoundPath;
    /**
     * Used only by test playback and reset by stopMedia2 so it can be reused.
     */
    private static MediaPlayer mediaPlayer;
    /**
     * Created lazily by whichever path first needs it, then shared by both.
     */
    private static LoudnessController loudnessController;

    public static void playTestSound2(Context context) {

        // Read on the caller's thread before the worker starts.
        final int naviVolume = AppSettings.NaviGuideVolume.getNaviGuideVolume(context);

        new Thread(() -> {
            SoundLog.log("playTestSound()");
            // Resetting puts a reused player back in the idle state, which setDataSource requires.
            stopMedia2();

            if (mediaPlayer == null) mediaPlayer = new MediaPlayer();
            if (loudnessController == null) loudnessController = new LoudnessController();

            try {
                try (AssetFileDescriptor file = context.getAssets().openFd("defaultDemoGuideVoice.wav")) {
                    mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
                }
                mediaPlayer.prepare();
                // The listener applies the volume step only when the music stream is above zero,
                // then starts playback.
                mediaPlayer.setOnPreparedListener(mp -> {
                    AudioManager manager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                    int current = manager.getStreamVolume(AudioHelper.getStreamType());
                    if (current > 0)
                        loudnessController.apply(mediaPlayer, naviVolume);
                    mediaPlayer.start();
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();
    }

    public static void playWarnSound2(Context context) {

        SoundLog.log("playWarnSound()");

        if (warnSoundPath == null)
            warnSoundPath = MapStorageManager.SpeedOverPaths.getSpeedOverSoundPath(context);

        if (warnSoundPath == null) {
            SoundLog.log("playWarnSound(), return - warnSound is null");
            return;
        }

        // Each warning runs on its own named thread that blocks until playback ends and then
        // releases its player, so overlapping calls play side by side.
        new Thread(() -> {
            SoundLog.log("playWarnSound(), thread.");
            MediaPlayer player = new MediaPlayer();
            // A bad path or unreadable file is logged, the player is freed, and the thread ends.
            try {
                player.setDataSource(warnSoundPath);
            } catch (IllegalArgumentException e) {
                SoundLog.logError("playWarnSound,thread,IllegalArgumentException", e);
                e.printStackTrace();
                player.release();
                return;
            } catch (IOException e) {
                SoundLog.logError("playWarnSound,thread,IOException", e);
                e.printStackTrace();
                player.release();
                return;
            }


            try {
                SoundLog.log("playWarnSound,prepare()");
                player.prepare();
                SoundLog.log("playWarnSound,prepare(),2");
                // Volume is applied after prepare and before start.
                applyTestVolume(context, player);
            } catch (IllegalStateException e) {
                SoundLog.logError("playWarnSound,prepare(),IllegalStateException", e);
                e.printStackTrace();
                player.release();
                return;
            } catch (IOException e) {
                SoundLog.logError("playWarnSound,prepare(),IOException", e);
                e.printStackTrace();
                player.release();
                return;
            }


            // A one-element array lets the lambda set the flag; it is read and written only while
            // holding the player's monitor.
            final boolean[] completed = {false};
            player.setOnCompletionListener(mp -> {
                SoundLog.log("playWarnSound,OnCompletionListener");
                // Locking on mp, the same object as player, lets notify wake the waiting thread.
                // The listener also releases any shared enhancer once playback ends.
                synchronized (mp) {
                    SoundLog.log("playWarnSound,OnCompletionListener,2");
                    completed[0] = true;
                    mp.notify();

                    LoudnessController loudness = SoundPlayer.loudnessController;
                    if (loudness != null) loudness.release();

                    SoundLog.log("playWarnSound,OnCompletionListener,3");
                }
            });


            player.start();
            SoundLog.log("playWarnSound,start()");

            // The loop on the flag covers a completion that fires before wait begins, as well as
            // spurious wakeups.
            synchronized (player) {
                try {
                    SoundLog.log("playWarnSound,start(),wait");
                    while (!completed[0]) player.wait();
                    SoundLog.log("playWarnSound,start(),wait,2");
                } catch (InterruptedException e) {
                    SoundLog.logError("playWarnSound,start(),wait,InterruptedException", e);
                    e.printStackTrace();
                }
            }

            SoundLog.log("playWarnSound,release()");
            player.release();
            SoundLog.log("playWarnSound,release(),2");

        }, "PlayWarnSound").start();
    }

    public static void playWarnIfPending(Context context) {
        // Clearing the flag first means a second call does nothing until setWarnPending runs
        // again.
        if (warnPending) {
            warnPending = false;
            playWarnSound2(context);
        }
    }

    public static void playAltWarnIfPending(Context context) {
        if (altWarnPending) {
            altWarnPending = false;
            playWarnSound2(context);
        }
    }

    private static void applyTestVolume(Context context, MediaPlayer player) {
        final int naviVolume = AppSettings.NaviGuideVolume.getNaviGuideVolume(context);
        // Step 10 is left as is, since apply would only give full volume and a gain of 0 for it.
        if (naviVolume == 10) return;

        if (loudnessController == null) {
            loudnessController = new LoudnessController();
        }

        AudioManager manager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int current = manager.getStreamVolume(AudioHelper.getStreamType());
        if (current > 0)
            loudnessController.apply(player, naviVolume);
    }

    /**
     * Adds the same prefix to every message and sends it to a crash logger built from the
     * Crashlytics instance.
     */
    private static abstract class SoundLog {
        static CrashLogger logger = CrashLogger.Companion.getInstance(FirebaseCrashlytics.getInstance());

        public static void log(String msg) {
            logger.log("SoundHelper," + msg);
        }

        public static void logError(String msg, Exception e) {
            logger.logException("SoundHelper," + msg, e);
        }
    }

    public static void setWarnPending() {
        warnPending = true;
    }

    public static void setAltWarnPending() {
        altWarnPending = true;
    }

    public static void stopMedia2() {
        SoundLog.log("stopMedia()");

        // Only the shared test player is reset and kept for reuse; warning players are not
        // touched.
        MediaPlayer player = mediaPlayer;
        if (player != null) player.reset();
    }
}
