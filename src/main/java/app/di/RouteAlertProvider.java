package app.di;

import app.trip.TripFileStore;
import app.trip.TripHistoryDao;
import app.trip.planner.TripUploader;
import kotlinx.coroutines.CoroutineDispatcher;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class RouteAlertProvider implements Factory {
    /**
     * Passes the DAO, file store and dispatcher to provideTripDownloader. The Preconditions.checkNotNullFromProvides result is
     * cast to TripUploader.
     */
    public static TripUploader provide(AppModule module, TripHistoryDao remoteDataSource, TripFileStore fileStore, CoroutineDispatcher ioDispatcher) {
        return (TripUploader) Preconditions.checkNotNullFromProvides(module.provideTripDownloader(remoteDataSource, fileStore, ioDispatcher));
    }
}
