package app.di;

import app.trip.TripHistoryDao;
import app.trip.planner.LocalDetailLoader;
import app.plan.detail.TripRepository;
import ll.e0_2;
import qj.c_2;
import qj.d_2;

public abstract class LaneGuideProvider implements d_2 {
    /**
     * Passes the DAO, trip repository and dispatcher, in that order, to
     * provideSuggestedDetailLoader. The result is cast to LocalDetailLoader.
     */
    public static LocalDetailLoader provide(AppModule module, TripHistoryDao remoteDataSource, TripRepository dbSource, e0_2 appDispatchers) {
        return (LocalDetailLoader) c_2.d(module.provideSuggestedDetailLoader(remoteDataSource, dbSource, appDispatchers));
    }
}
