package app.di;

import app.trip.TripService;
import app.trip.planner.NextNearbyRecommender;
import app.trip.planner.TripProgressUseCase;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class RoutePlanProvider implements Factory {
    /**
     * Hands the trip service, then the progress use case, to provideSmartRecommendUseCase. The
     * Preconditions.checkNotNullFromProvides result is cast to NextNearbyRecommender.
     */
    public static NextNearbyRecommender provide(AppModule module, TripService routePlanManager, TripProgressUseCase routeProgressRepository) {
        return (NextNearbyRecommender) Preconditions.checkNotNullFromProvides(module.provideSmartRecommendUseCase(routePlanManager, routeProgressRepository));
    }
}
