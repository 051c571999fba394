package app.di;

import android.content.Context;
import app.voice.prompt.TtsBufferProvider;
import app.voice.prompt.TtsPlayer;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class DeviceSensorProvider implements Factory {
    /**
     * Passes the context, then the TtsBufferProvider, to provideTtsAudioPlayer and casts the Preconditions.checkNotNullFromProvides
     * result to TtsPlayer.
     */
    public static TtsPlayer provide(AppModule module, Context app, TtsBufferProvider asetExtractor) {
        return (TtsPlayer) Preconditions.checkNotNullFromProvides(module.provideTtsAudioPlayer(app, asetExtractor));
    }
}
