/*
 * Supplies a LocalVehicleSource built by AppModule; this class holds no instance between calls,
 * and Dagger's check throws NullPointerException if the module returns null.
 */
package app.di;

import app.sync2.LocalVehicleSource;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class SyncServiceProvider implements Factory {
    /**
     * Returns provideSearchHistoryDataSource() through Preconditions.checkNotNullFromProvides, cast to the LocalVehicleSource interface.
     */
    public static LocalVehicleSource provide(AppModule module) {
        return (LocalVehicleSource) Preconditions.checkNotNullFromProvides(module.provideSearchHistoryDataSource());
    }
}
