package app.di;

import app.data.AppPreferences;
import qj.c_2;
import qj.d_2;

public abstract class SpeedCameraProvider implements d_2 {
    /**
     * Returns provideAppPreferences() through c_2.d, cast to AppPreferences.
     */
    public static AppPreferences provide(AppModule module) {
        return (AppPreferences) c_2.d(module.provideAppPreferences());
    }
}
