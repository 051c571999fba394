package app.di;

import app.places.remote.PlaceRemoteSource;
import sync.SuspendDataStore;
import qj.c_2;
import qj.d_2;

public abstract class GeoDataProvider implements d_2 {
    /**
     * Casts the c_2.d result of providePlaceRemoteSource(configDataSource) to PlaceRemoteSource.
     */
    public static PlaceRemoteSource provide(AppModule module, SuspendDataStore configDataSource) {
        return (PlaceRemoteSource) c_2.d(module.providePlaceRemoteSource(configDataSource));
    }
}
