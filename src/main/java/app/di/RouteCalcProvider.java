package app.di;

import app.trip.TripFileStore;
import app.trip.TripHistoryDao;
import app.trip.planner.TripSyncUseCase;
import app.trip.planner.FetchTripDetailUseCase;
import kotlinx.coroutines.CoroutineDispatcher;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class RouteCalcProvider implements Factory {
    /**
     * Forwards the DAO, file store, FetchTripDetailUseCase and dispatcher, in that order, to
     * provideTripSaveUseCase. The Preconditions.checkNotNullFromProvides result is cast to TripSyncUseCase.
     */
    public static TripSyncUseCase provide(AppModule module, TripHistoryDao remoteDataSource, TripFileStore fileStore, FetchTripDetailUseCase remoteDetailRepository, CoroutineDispatcher ioDispatcher) {
        return (TripSyncUseCase) Preconditions.checkNotNullFromProvides(module.provideTripSaveUseCase(remoteDataSource, fileStore, remoteDetailRepository, ioDispatcher));
    }
}
