package app.di;

import app.navigation.presenter.NotificationSource;
import qj.c_2;
import qj.d_2;

public abstract class PoiUpdateProvider implements d_2 {
    /**
     * Returns provideNotificationSource() through c_2.d, cast to NotificationSource.
     */
    public static NotificationSource provide(AppModule module) {
        return (NotificationSource) c_2.d(module.provideNotificationSource());
    }
}
