/*
 * Gives Dagger a TtsSettings built from a Context, the type TtsProvider takes as its last
 * dependency; each call asks the module afresh, and null throws NullPointerException.
 */
package app.di;

import android.content.Context;
import com.tortafen.navi.TtsSettings;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class NaviEngineProvider implements Factory {
    /**
     * Casts the Preconditions.checkNotNullFromProvides result of provideSettingEngineWrapper(context) to TtsSettings.
     */
    public static TtsSettings provide(AppModule module, Context context) {
        return (TtsSettings) Preconditions.checkNotNullFromProvides(module.provideSettingEngineWrapper(context));
    }
}
