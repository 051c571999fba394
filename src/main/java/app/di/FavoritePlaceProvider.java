package app.di;

import app.data.OwnerVehicleService;
import qj.c_2;
import qj.d_2;

public abstract class FavoritePlaceProvider implements d_2 {
    /**
     * Returns provideOwnerVehicleService() through c_2.d, cast to OwnerVehicleService.
     */
    public static OwnerVehicleService provide(AppModule module) {
        return (OwnerVehicleService) c_2.d(module.provideOwnerVehicleService());
    }
}
