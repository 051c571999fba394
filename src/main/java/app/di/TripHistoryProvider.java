package app.di;

import app.plan.detail.MyTripDetailLocalDataSource;
import com.tortafen.core.database.trip.TripDatabase;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class TripHistoryProvider implements Factory {
    /**
     * Builds from the given TripDatabase via provideMyTripDetailSource, then casts the
     * Preconditions.checkNotNullFromProvides result.
     */
    public static MyTripDetailLocalDataSource provide(AppModule module, TripDatabase database) {
        return (MyTripDetailLocalDataSource) Preconditions.checkNotNullFromProvides(module.provideMyTripDetailSource(database));
    }
}
