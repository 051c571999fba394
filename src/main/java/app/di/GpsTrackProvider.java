package app.di;

import app.trip.TripHistoryDao;
import app.trip.TripService;
import app.trip.TripSession;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class GpsTrackProvider implements Factory {
    /**
     * Passes the DAO, then the TripSession, to provideSmartTripRepository and casts the Preconditions.checkNotNullFromProvides result to
     * TripService.
     */
    public static TripService provide(AppModule module, TripHistoryDao schedulesLocalDataSource, TripSession locationRepository) {
        return (TripService) Preconditions.checkNotNullFromProvides(module.provideSmartTripRepository(schedulesLocalDataSource, locationRepository));
    }
}
