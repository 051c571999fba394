package app.di;

import android.content.Context;
import com.google.android.play.core.appupdate.AppUpdateManager;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class AppUpdateProvider implements Factory {
    /**
     * Casts the Preconditions.checkNotNullFromProvides result of provideAppUpdateManager(context) to the Play Core
     * AppUpdateManager.
     */
    public static AppUpdateManager provide(AppModule module, Context context) {
        return (AppUpdateManager) Preconditions.checkNotNullFromProvides(module.provideAppUpdateManager(context));
    }
}
