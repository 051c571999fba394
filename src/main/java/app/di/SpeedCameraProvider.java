/*
 * Supplies the AppPreferences type that RouteHistoryProvider consumes; nothing is cached, and a
 * null module return throws NullPointerException at provision time.
 */
package app.di;

import app.data.AppPreferences;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class SpeedCameraProvider implements Factory {
    /**
     * Returns provideSettingDataSource() through Preconditions.checkNotNullFromProvides, cast to AppPreferences.
     */
    public static AppPreferences provide(AppModule module) {
        return (AppPreferences) Preconditions.checkNotNullFromProvides(module.provideSettingDataSource());
    }
}
