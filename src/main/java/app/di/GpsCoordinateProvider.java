/*
 * Produces a TripFileStore by handing a SuspendDataLoader to
 * AppModule.provideTripRemoteRepository. A null TripFileStore triggers NullPointerException
 * instead.
 */
package app.di;

import app.trip.TripFileStore;
import dagger.internal.Preconditions;
import dagger.internal.Factory;
import sync.SuspendDataLoader;

public abstract class GpsCoordinateProvider implements Factory<TripFileStore> {
  public static TripFileStore provideGpsCoordinate(AppModule instance, SuspendDataLoader in2) {
    return Preconditions.checkNotNull(instance.provideTripRemoteRepository(in2));
  }
}
