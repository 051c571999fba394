package app.di;

import app.trip.TripHistoryDao;
import app.trip.TripService;
import app.trip.TripSession;
import qj.c_2;
import qj.d_2;

public abstract class GpsTrackProvider implements d_2 {
    /**
     * Passes the DAO, then the TripSession, to provideTripService and casts the c_2.d result to
     * TripService.
     */
    public static TripService provide(AppModule module, TripHistoryDao schedulesLocalDataSource, TripSession locationRepository) {
        return (TripService) c_2.d(module.provideTripService(schedulesLocalDataSource, locationRepository));
    }
}
