/*
 * Supplies a NotificationSource from AppModule; no instance is kept here, and Dagger's null check
 * turns a null return into NullPointerException.
 */
package app.di;

import app.navigation.presenter.NotificationSource;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class PoiUpdateProvider implements Factory {
    /**
     * Returns provideNotificationSource() through Preconditions.checkNotNullFromProvides, cast to NotificationSource.
     */
    public static NotificationSource provide(AppModule module) {
        return (NotificationSource) Preconditions.checkNotNullFromProvides(module.provideNotificationSource());
    }
}
