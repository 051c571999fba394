/*
 * Supplies an OwnerVehicleRepository from AppModule's provideSearchHistoryStore; no state is kept,
 * and a null module result throws NullPointerException at provision time.
 */
package app.di;

import app.sync2.OwnerVehicleRepository;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class VehicleSyncProvider implements Factory {
    /**
     * Returns provideSearchHistoryStore() through Preconditions.checkNotNullFromProvides, cast to OwnerVehicleRepository.
     */
    public static OwnerVehicleRepository provide(AppModule module) {
        return (OwnerVehicleRepository) Preconditions.checkNotNullFromProvides(module.provideSearchHistoryStore());
    }
}
