package app.di;

import app.plan.detail.TripListLocalSource;
import app.plan.detail.TripRepository;
import app.trip.planner.TripListLoader;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class RouteLegProvider implements Factory {
    /**
     * Passes the list source, then the TripRepository, to provideTripDetailUseCase and casts the
     * Preconditions.checkNotNullFromProvides result to TripListLoader.
     */
    public static TripListLoader provide(AppModule module, TripListLocalSource localListDataSource, TripRepository localRouteDataSource) {
        return (TripListLoader) Preconditions.checkNotNullFromProvides(module.provideTripDetailUseCase(localListDataSource, localRouteDataSource));
    }
}
