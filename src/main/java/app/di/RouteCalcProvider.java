package app.di;

import app.trip.TripFileStore;
import app.trip.TripHistoryDao;
import app.trip.planner.TripSyncUseCase;
import app.trip.planner.FetchTripDetailUseCase;
import ll.e0_2;
import qj.c_2;
import qj.d_2;

public abstract class RouteCalcProvider implements d_2 {
    /**
     * Forwards the DAO, file store, FetchTripDetailUseCase and dispatcher, in that order, to
     * provideDetailedTripSyncUseCase. The c_2.d result is cast to TripSyncUseCase.
     */
    public static TripSyncUseCase provide(AppModule module, TripHistoryDao remoteDataSource, TripFileStore fileStore, FetchTripDetailUseCase remoteDetailRepository, e0_2 ioDispatcher) {
        return (TripSyncUseCase) c_2.d(module.provideDetailedTripSyncUseCase(remoteDataSource, fileStore, remoteDetailRepository, ioDispatcher));
    }
}
