package app.di;

import app.plan.detail.MyTripListLocalDataSource;
import com.tortafen.core.database.trip.TripDatabase;
import qj.c_2;
import qj.d_2;

public abstract class TripStatsProvider implements d_2 {
    /**
     * Builds from the given TripDatabase via provideMyTripListLocalDataSource, then casts the
     * c_2.d result.
     */
    public static MyTripListLocalDataSource provide(AppModule module, TripDatabase database) {
        return (MyTripListLocalDataSource) c_2.d(module.provideMyTripListLocalDataSource(database));
    }
}
