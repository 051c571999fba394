/*
 * Produces a TripRepositoryImpl from two local trip sources, the list source first and the detail
 * source second, via AppModule.provideTripLocalRepositoryImpl. The non-null check turns a null
 * result into NullPointerException.
 */
package app.di;

import app.plan.detail.MyTripDetailLocalDataSource;
import app.plan.detail.MyTripListLocalDataSource;
import app.trip.TripRepositoryImpl;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class RouteStoreProvider implements Factory<TripRepositoryImpl> {
  public static TripRepositoryImpl provideRouteStore(AppModule instance,
      MyTripListLocalDataSource in2, MyTripDetailLocalDataSource in3) {
    return Preconditions.checkNotNull(instance.provideTripLocalRepositoryImpl(in2, in3));
  }
}
