package app.di;

import app.trip.TripHistoryDao;
import app.trip.planner.LocalDetailLoader;
import app.plan.detail.TripRepository;
import kotlinx.coroutines.CoroutineDispatcher;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

/**
 * Wires the trip DAO, the TripRepository and the dispatcher into provideSuggestedDetailLoader, in
 * that order, and casts the result to LocalDetailLoader; a null module return throws
 * NullPointerException.
 */
public abstract class LaneGuideProvider implements Factory {
    public static LocalDetailLoader provide(AppModule module, TripHistoryDao remoteDataSource, TripRepository dbSource, CoroutineDispatcher appDispatchers) {
        return (LocalDetailLoader) Preconditions.checkNotNullFromProvides(module.provideSuggestedDetailLoader(remoteDataSource, dbSource, appDispatchers));
    }
}
