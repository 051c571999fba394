/*
 * Wraps a TripSession into the TripSettingRepository that AppModule creates. Each call builds
 * through the module again, and a null return throws NullPointerException instead of reaching
 * injection sites.
 */
package app.di;

import app.trip.TripSession;
import app.trip.TripSettingRepository;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class ChargingStationProvider implements Factory {
    /**
     * Casts the Preconditions.checkNotNullFromProvides result of provideTripSettingRepository(routeManager) to
     * TripSettingRepository.
     */
    public static TripSettingRepository provide(AppModule module, TripSession routeManager) {
        return (TripSettingRepository) Preconditions.checkNotNullFromProvides(module.provideTripSettingRepository(routeManager));
    }
}
