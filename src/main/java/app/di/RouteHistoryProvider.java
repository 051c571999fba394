/*
 * Takes AppPreferences, the type SpeedCameraProvider supplies, and returns ContextSettings from
 * AppModule; each call re-invokes the module, and null throws NullPointerException at provision.
 */
package app.di;

import app.data.AppPreferences;
import app.data.ContextSettings;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class RouteHistoryProvider implements Factory {
    /**
     * Casts the Preconditions.checkNotNullFromProvides result of provideSettingRepository(appPreferences) to ContextSettings.
     */
    public static ContextSettings provide(AppModule module, AppPreferences appPreferences) {
        return (ContextSettings) Preconditions.checkNotNullFromProvides(module.provideSettingRepository(appPreferences));
    }
}
