package app.di;

import android.content.Context;
import app.mapdisplay.TtsSettingsDataSource;
import com.tortafen.navi.TtsSettings;
import com.tortafen.navi.TtsSoundEngine;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class TtsProvider implements Factory {
    /**
     * Passes the context, TtsSoundEngine and TtsSettings, in that order, to
     * provideTtsPlayer. The result is cast to TtsSettingsDataSource.
     */
    public static TtsSettingsDataSource provide(AppModule module, Context context, TtsSoundEngine tts, TtsSettings ttsSettingsReceiver) {
        return (TtsSettingsDataSource) Preconditions.checkNotNullFromProvides(module.provideTtsPlayer(context, tts, ttsSettingsReceiver));
    }
}
