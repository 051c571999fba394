package app.di;

import app.trip.TripService;
import app.trip.planner.TripProgressService;
import app.trip.planner.TripProgressUseCase;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class RouteSegmentProvider implements Factory {
    /**
     * Passes the trip service, then the progress use case, to provideSmartNextNearbyUseCase and casts
     * the Preconditions.checkNotNullFromProvides result to TripProgressService.
     */
    public static TripProgressService provide(AppModule module, TripService routePlanManager, TripProgressUseCase routeProgressRepository) {
        return (TripProgressService) Preconditions.checkNotNullFromProvides(module.provideSmartNextNearbyUseCase(routePlanManager, routeProgressRepository));
    }
}
