package app.di;

import android.content.Context;
import app.voice.prompt.TtsBufferProvider;
import app.voice.prompt.TtsPlayer;
import qj.c_2;
import qj.d_2;

public abstract class DeviceSensorProvider implements d_2 {
    /**
     * Passes the context, then the TtsBufferProvider, to provideTtsPlayer and casts the c_2.d
     * result to TtsPlayer.
     */
    public static TtsPlayer provide(AppModule module, Context app, TtsBufferProvider asetExtractor) {
        return (TtsPlayer) c_2.d(module.provideTtsPlayer(app, asetExtractor));
    }
}
