package app.di;

import android.content.Context;
import app.mapdisplay.TtsSettingsDataSource;
import com.tortafen.navi.TtsSettings;
import com.tortafen.navi.TtsSoundEngine;
import qj.c_2;
import qj.d_2;

public abstract class TtsProvider implements d_2 {
    /**
     * Passes the context, TtsSoundEngine and TtsSettings, in that order, to
     * provideTtsSettingsDataSource. The result is cast to TtsSettingsDataSource.
     */
    public static TtsSettingsDataSource provide(AppModule module, Context context, TtsSoundEngine tts, TtsSettings ttsSettingsReceiver) {
        return (TtsSettingsDataSource) c_2.d(module.provideTtsSettingsDataSource(context, tts, ttsSettingsReceiver));
    }
}
