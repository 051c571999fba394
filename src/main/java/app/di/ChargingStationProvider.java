package app.di;

import app.trip.TripSession;
import app.trip.TripSettingRepository;
import qj.c_2;
import qj.d_2;

public abstract class ChargingStationProvider implements d_2 {
    /**
     * Casts the c_2.d result of provideTripSettingRepository(routeManager) to
     * TripSettingRepository.
     */
    public static TripSettingRepository provide(AppModule module, TripSession routeManager) {
        return (TripSettingRepository) c_2.d(module.provideTripSettingRepository(routeManager));
    }
}
