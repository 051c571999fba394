package app.di;

import app.trip.TripFileStore;
import app.trip.TripHistoryDao;
import app.trip.planner.TripDownloader;
import kotlinx.coroutines.CoroutineDispatcher;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class RouteAlertProvider implements Factory {
    /**
     * Passes the DAO, file store and dispatcher to provideTripDownloader. The Preconditions.d result is
     * cast to TripDownloader.
     */
    public static TripDownloader provide(AppModule module, TripHistoryDao remoteDataSource, TripFileStore fileStore, CoroutineDispatcher ioDispatcher) {
        return (TripDownloader) Preconditions.checkNotNullFromProvides(module.provideTripDownloader(remoteDataSource, fileStore, ioDispatcher));
    }
}
