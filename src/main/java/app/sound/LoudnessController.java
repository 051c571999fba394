/*
 * Sets how loud a MediaPlayer sounds from a step value. Steps under 10 scale the player's own
 * volume. Steps of 10 or more keep full volume and add gain through a LoudnessEnhancer bound to
 * the player's audio session. The single enhancer field is released at the start of each apply and
 * in release(), so at most one enhancer from this object is live at a time.
 */
package app.sound;

import android.media.MediaPlayer;
import android.media.audiofx.AudioEffect;
import android.media.audiofx.LoudnessEnhancer;

import kotlin.ranges.RangesKt;

public final class LoudnessController {
    private LoudnessEnhancer enhancer;

    private final LoudnessEnhancer createEnhancer(final int audioSessionId, final int targetLevel) {
        LoudnessEnhancer enhancer = new LoudnessEnhancer(audioSessionId);
        enhancer.setEnabled(true);
        enhancer.setTargetGain(targetLevel);
        return enhancer;
    }

    /**
     * Maps an extra level to a gain from 0 to 4000 that climbs fastest near the top. For example,
     * level 5 gives 4000 × (1 − ln 5 / ln 10) ≈ 1204, and level 9 gives ln 1 = 0, so it already
     * reaches 4000.
     */
    private final int gainForLevel(int magnification) {
        int totalStep = 10;
        if (magnification <= 0) return 0;
        if (magnification >= totalStep) return 4000;
        double log = Math.log(totalStep);
        double ln = Math.log(totalStep - magnification);
        double factor = 1 - (ln / log);
        return (int) (4000 * factor);
    }

    /**
     * Example: step 5 gives 0.5 before it goes to coerceIn with the bounds 0.1 and 1.
     */
    private final float volumeScale(int step) {
        final float totalStep = 10f;
        float normalize = step / totalStep;
        return RangesKt.coerceIn(normalize, 0.1f, 1.f);
    }

    public final void apply(MediaPlayer mediaPlayer, int step) {
        // A null player returns before release(), so an enhancer from an earlier call stays
        // active.
        if (mediaPlayer == null) return;

        // The old enhancer is freed before a new one may be created, so effects never stack on a
        // session.
        release();

        float scale;
        int gain = 0;
        boolean useEnhancer = false;

        // Step 10 gives level 0 and a gain of 0, yet an enhancer is still created; step 15 gives
        // level 5, about 1204.
        if (step >= 10) {
            gain = gainForLevel(step - 10);
            useEnhancer = true;
            scale = 1.f;
        } else
            scale = volumeScale(step);

        // Runtime failures from setVolume or the enhancer constructor are printed and not
        // rethrown. Because release() ran first, a failed creation leaves the field null.
        try {
            mediaPlayer.setVolume(scale, scale);
            if (useEnhancer)
                enhancer = createEnhancer(mediaPlayer.getAudioSessionId(), gain);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException ex2) {
            ex2.printStackTrace();
        } catch (UnsupportedOperationException ex3) {
            ex3.printStackTrace();
        } catch (RuntimeException ex4) {
            ex4.printStackTrace();
        }
    }

    public final void release() {
        // Disables and frees the effect, then clears the field so that repeated calls do nothing
        // more.
        AudioEffect enhancer = this.enhancer;
        if (enhancer != null) {
            enhancer.setEnabled(false);
            enhancer.release();
        }
        this.enhancer = null;
    }
}
