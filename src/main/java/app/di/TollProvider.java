package app.di;

import app.trip.TripService;
import app.trip.planner.TripSnapshotSaver;
import qj.c_2;
import qj.d_2;

public abstract class TollProvider implements d_2 {
    /**
     * Casts the c_2.d result of provideSmartTripUseCase to TripSnapshotSaver.
     */
    public static TripSnapshotSaver provide(AppModule module, TripService tripSettingsRepository) {
        return (TripSnapshotSaver) c_2.d(module.provideSmartTripUseCase(tripSettingsRepository));
    }
}
