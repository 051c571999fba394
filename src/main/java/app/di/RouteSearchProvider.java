package app.di;

import app.context.ContextDataProvider;
import app.plan.detail.TripListLocalSource;
import app.plan.detail.TripRepository;
import app.trip.TripFileStore;
import app.trip.planner.FetchTripDetailUseCase;
import app.trip.planner.SuggestionLoader;
import ll.e0_2;
import qj.c_2;
import qj.d_2;

public abstract class RouteSearchProvider implements d_2 {
    /**
     * All six dependencies go to provideTripDetailLoader in the order declared here. The c_2.d
     * result is cast to SuggestionLoader, which throws ClassCastException on a mismatch.
     */
    public static SuggestionLoader provide(AppModule module, TripFileStore fileStore, TripListLocalSource dbSource, TripRepository remoteSource, FetchTripDetailUseCase remoteUseCase, ContextDataProvider contextDataProvider, e0_2 ioDispatcher) {
        return (SuggestionLoader) c_2.d(module.provideTripDetailLoader(fileStore, dbSource, remoteSource, remoteUseCase, contextDataProvider, ioDispatcher));
    }
}
