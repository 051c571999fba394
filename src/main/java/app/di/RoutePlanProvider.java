package app.di;

import app.trip.TripService;
import app.trip.planner.NextNearbyRecommender;
import app.trip.planner.TripProgressUseCase;
import qj.c_2;
import qj.d_2;

public abstract class RoutePlanProvider implements d_2 {
    /**
     * Hands the trip service, then the progress use case, to provideSmartRecommendUseCase. The
     * c_2.d result is cast to NextNearbyRecommender.
     */
    public static NextNearbyRecommender provide(AppModule module, TripService routePlanManager, TripProgressUseCase routeProgressRepository) {
        return (NextNearbyRecommender) c_2.d(module.provideSmartRecommendUseCase(routePlanManager, routeProgressRepository));
    }
}
