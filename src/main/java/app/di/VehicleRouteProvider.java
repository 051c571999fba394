package app.di;

import app.trip.TripService;
import app.trip.planner.NextPoiFinder;
import app.trip.planner.TripProgressUseCase;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class VehicleRouteProvider implements Factory {
    /**
     * Passes the trip service, then the NextPoiFinder, to provideSmartNearbyUseCase and casts the
     * Preconditions.checkNotNullFromProvides result to TripProgressUseCase.
     */
    public static TripProgressUseCase provide(AppModule module, TripService routePlanManager, NextPoiFinder locationTracker) {
        return (TripProgressUseCase) Preconditions.checkNotNullFromProvides(module.provideSmartNearbyUseCase(routePlanManager, locationTracker));
    }
}
