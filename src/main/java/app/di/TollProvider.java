/*
 * Takes a TripService, the type GpsTrackProvider yields, and returns a TripSnapshotSaver built by
 * AppModule; each call re-invokes the module, and null throws NullPointerException.
 */
package app.di;

import app.trip.TripService;
import app.trip.planner.TripSnapshotSaver;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class TollProvider implements Factory {
    /**
     * Casts the Preconditions.checkNotNullFromProvides result of provideSmartTripUseCase to TripSnapshotSaver.
     */
    public static TripSnapshotSaver provide(AppModule module, TripService tripSettingsRepository) {
        return (TripSnapshotSaver) Preconditions.checkNotNullFromProvides(module.provideSmartTripUseCase(tripSettingsRepository));
    }
}
