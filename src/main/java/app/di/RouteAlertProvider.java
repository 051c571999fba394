package app.di;

import app.trip.TripFileStore;
import app.trip.TripHistoryDao;
import app.trip.planner.TripDownloader;
import ll.e0_2;
import qj.c_2;
import qj.d_2;

public abstract class RouteAlertProvider implements d_2 {
    /**
     * Passes the DAO, file store and dispatcher to provideTripSyncUseCase. The c_2.d result is
     * cast to TripDownloader.
     */
    public static TripDownloader provide(AppModule module, TripHistoryDao remoteDataSource, TripFileStore fileStore, e0_2 ioDispatcher) {
        return (TripDownloader) c_2.d(module.provideTripSyncUseCase(remoteDataSource, fileStore, ioDispatcher));
    }
}
