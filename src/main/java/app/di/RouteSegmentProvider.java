package app.di;

import app.trip.TripService;
import app.trip.planner.TripProgressService;
import app.trip.planner.TripProgressUseCase;
import qj.c_2;
import qj.d_2;

public abstract class RouteSegmentProvider implements d_2 {
    /**
     * Passes the trip service, then the progress use case, to provideTripProgressService and casts
     * the c_2.d result to TripProgressService.
     */
    public static TripProgressService provide(AppModule module, TripService routePlanManager, TripProgressUseCase routeProgressRepository) {
        return (TripProgressService) c_2.d(module.provideTripProgressService(routePlanManager, routeProgressRepository));
    }
}
