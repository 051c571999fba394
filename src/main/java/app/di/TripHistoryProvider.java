package app.di;

import app.plan.detail.MyTripDetailLocalDataSource;
import com.tortafen.core.database.trip.TripDatabase;
import qj.c_2;
import qj.d_2;

public abstract class TripHistoryProvider implements d_2 {
    /**
     * Builds from the given TripDatabase via provideMyTripDetailLocalDataSource, then casts the
     * c_2.d result.
     */
    public static MyTripDetailLocalDataSource provide(AppModule module, TripDatabase database) {
        return (MyTripDetailLocalDataSource) c_2.d(module.provideMyTripDetailLocalDataSource(database));
    }
}
