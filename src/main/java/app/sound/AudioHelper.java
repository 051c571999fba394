/*
 * Static helpers that read the current and maximum volume of one stream, the music stream, through
 * the AudioManager system service of the given Context.
 */
package app.sound;

import android.content.Context;
import android.media.AudioManager;

public abstract class AudioHelper {

    public static AudioManager getAudioManager(Context context) {
        return (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public static int getVolume(Context context) {
        return getAudioManager(context).getStreamVolume(getStreamType());
    }

    /**
     * Both volume reads go through this method, so changing the stream here moves them together.
     */
    public static int getStreamType() {
        return AudioManager.STREAM_MUSIC;
    }

    public static int getMaxVolume(Context context) {
        return getAudioManager(context).getStreamMaxVolume(getStreamType());
    }
}
