/*
 * Builds a TripRepository from the TripDatabase, the type that LaneGuideProvider, RouteLegProvider
 * and RouteSearchProvider consume. Each call re-invokes the module, and null throws
 * NullPointerException.
 */
package app.di;

import app.plan.detail.TripRepository;
import com.tortafen.core.database.trip.TripDatabase;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class TripRecordProvider implements Factory {
    /**
     * Casts the Preconditions.checkNotNullFromProvides result of provideTripDetailLocalSource(database) to TripRepository.
     */
    public static TripRepository provide(AppModule module, TripDatabase database) {
        return (TripRepository) Preconditions.checkNotNullFromProvides(module.provideTripDetailLocalSource(database));
    }
}
