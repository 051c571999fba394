package app.di;

import app.data.AppPreferences;
import app.data.ContextSettings;
import qj.c_2;
import qj.d_2;

public abstract class RouteHistoryProvider implements d_2 {
    /**
     * Casts the c_2.d result of provideContextSettings(appPreferences) to ContextSettings.
     */
    public static ContextSettings provide(AppModule module, AppPreferences appPreferences) {
        return (ContextSettings) c_2.d(module.provideContextSettings(appPreferences));
    }
}
