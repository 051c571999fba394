/*
 * Plays raw PCM samples or identified WAV clips, and releases playback resources.
 */
package app.settings.viewmodel;

import android.content.Context;

import com.tortafen.model.tts.NaviWavId;

public interface AudioOutput
{
    void playPcm(Context context, short[] data);
    void playWav(NaviWavId resId);

    void release();
}
