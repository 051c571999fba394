package app.di;

import app.plan.detail.TripListLocalSource;
import app.plan.detail.TripRepository;
import app.trip.planner.TripListLoader;
import qj.c_2;
import qj.d_2;

public abstract class RouteLegProvider implements d_2 {
    /**
     * Passes the list source, then the TripRepository, to provideTripListLoader and casts the
     * c_2.d result to TripListLoader.
     */
    public static TripListLoader provide(AppModule module, TripListLocalSource localListDataSource, TripRepository localRouteDataSource) {
        return (TripListLoader) c_2.d(module.provideTripListLoader(localListDataSource, localRouteDataSource));
    }
}
