package app.di;

import android.content.Context;
import com.google.android.play.core.appupdate.AppUpdateManager;
import qj.c_2;
import qj.d_2;

public abstract class AppUpdateProvider implements d_2 {
    /**
     * Casts the c_2.d result of provideAppUpdateManager(context) to the Play Core
     * AppUpdateManager.
     */
    public static AppUpdateManager provide(AppModule module, Context context) {
        return (AppUpdateManager) c_2.d(module.provideAppUpdateManager(context));
    }
}
