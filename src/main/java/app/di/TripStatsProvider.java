package app.di;

import app.plan.detail.MyTripListLocalDataSource;
import com.tortafen.core.database.trip.TripDatabase;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class TripStatsProvider implements Factory {
    /**
     * Builds from the given TripDatabase via provideMyTripListSource, then casts the
     * Preconditions.checkNotNullFromProvides result.
     */
    public static MyTripListLocalDataSource provide(AppModule module, TripDatabase database) {
        return (MyTripListLocalDataSource) Preconditions.checkNotNullFromProvides(module.provideMyTripListSource(database));
    }
}
