package app.di;

import app.trip.TripService;
import app.trip.planner.NextPoiFinder;
import app.trip.planner.TripProgressUseCase;
import qj.c_2;
import qj.d_2;

public abstract class VehicleRouteProvider implements d_2 {
    /**
     * Passes the trip service, then the NextPoiFinder, to provideTripProgressUseCase and casts the
     * c_2.d result to TripProgressUseCase.
     */
    public static TripProgressUseCase provide(AppModule module, TripService routePlanManager, NextPoiFinder locationTracker) {
        return (TripProgressUseCase) c_2.d(module.provideTripProgressUseCase(routePlanManager, locationTracker));
    }
}
