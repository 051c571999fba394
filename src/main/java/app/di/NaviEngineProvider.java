package app.di;

import android.content.Context;
import com.tortafen.navi.TtsSettings;
import qj.c_2;
import qj.d_2;

public abstract class NaviEngineProvider implements d_2 {
    /**
     * Casts the c_2.d result of provideTtsSettings(context) to TtsSettings.
     */
    public static TtsSettings provide(AppModule module, Context context) {
        return (TtsSettings) c_2.d(module.provideTtsSettings(context));
    }
}
