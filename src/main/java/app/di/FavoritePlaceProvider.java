/*
 * Gives Dagger an OwnerVehicleService from AppModule; this class caches nothing, and Dagger's null
 * check turns a null module result into NullPointerException.
 */
package app.di;

import app.data.OwnerVehicleService;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class FavoritePlaceProvider implements Factory {
    /**
     * Returns provideSettingSource() through Preconditions.checkNotNullFromProvides, cast to OwnerVehicleService.
     */
    public static OwnerVehicleService provide(AppModule module) {
        return (OwnerVehicleService) Preconditions.checkNotNullFromProvides(module.provideSettingSource());
    }
}
