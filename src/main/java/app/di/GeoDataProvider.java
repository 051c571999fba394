/*
 * Takes the SuspendDataStore type that ConfigProvider supplies and yields the PlaceRemoteSource
 * type that the group use-case providers consume; a null module result throws
 * NullPointerException.
 */
package app.di;

import app.places.remote.PlaceRemoteSource;
import sync.SuspendDataStore;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class GeoDataProvider implements Factory {
    /**
     * Casts the Preconditions.checkNotNullFromProvides result of provideGroupRepository(configDataSource) to PlaceRemoteSource.
     */
    public static PlaceRemoteSource provide(AppModule module, SuspendDataStore configDataSource) {
        return (PlaceRemoteSource) Preconditions.checkNotNullFromProvides(module.provideGroupRepository(configDataSource));
    }
}
