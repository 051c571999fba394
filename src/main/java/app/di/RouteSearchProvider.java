package app.di;

import app.context.ContextDataProvider;
import app.plan.detail.TripListLocalSource;
import app.plan.detail.TripRepository;
import app.trip.TripFileStore;
import app.trip.planner.FetchTripDetailUseCase;
import app.trip.planner.SuggestionLoader;
import kotlinx.coroutines.CoroutineDispatcher;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class RouteSearchProvider implements Factory {
    /**
     * All six dependencies go to provideTripDetailLoader in the order declared here. The Preconditions.checkNotNullFromProvides
     * result is cast to SuggestionLoader, which throws ClassCastException on a mismatch.
     */
    public static SuggestionLoader provide(AppModule module, TripFileStore fileStore, TripListLocalSource dbSource, TripRepository remoteSource, FetchTripDetailUseCase remoteUseCase, ContextDataProvider contextDataProvider, CoroutineDispatcher ioDispatcher) {
        return (SuggestionLoader) Preconditions.checkNotNullFromProvides(module.provideTripDetailLoader(fileStore, dbSource, remoteSource, remoteUseCase, contextDataProvider, ioDispatcher));
    }
}
