package app.di;

import app.sync2.OwnerVehicleRepository;
import qj.c_2;
import qj.d_2;

public abstract class VehicleSyncProvider implements d_2 {
    /**
     * Returns provideOwnerVehicleRepository() through c_2.d, cast to OwnerVehicleRepository.
     */
    public static OwnerVehicleRepository provide(AppModule module) {
        return (OwnerVehicleRepository) c_2.d(module.provideOwnerVehicleRepository());
    }
}
