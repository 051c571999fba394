/*
 * Supplies the SuspendDataStore type that GeoDataProvider consumes; each call re-invokes the
 * module, and a null return throws NullPointerException.
 */
package app.di;

import sync.SuspendDataStore;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class ConfigProvider implements Factory {
    /**
     * Returns provideAppDataSource() through Preconditions.checkNotNullFromProvides, cast to SuspendDataStore.
     */
    public static SuspendDataStore provide(AppModule module) {
        return (SuspendDataStore) Preconditions.checkNotNullFromProvides(module.provideAppDataSource());
    }
}
