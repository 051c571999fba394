/*
 * Creates a TripHistoryDao by passing a MyTripListLocalDataSource and then a
 * MyTripDetailLocalDataSource to AppModule.provideTripLocalRepository. It throws
 * NullPointerException if the module returns null.
 */
package app.di;

import app.plan.detail.MyTripDetailLocalDataSource;
import app.plan.detail.MyTripListLocalDataSource;
import app.trip.TripHistoryDao;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class RouteRequestProvider implements Factory<TripHistoryDao> {
  public static TripHistoryDao provideRouteRequest(AppModule instance,
      MyTripListLocalDataSource in2, MyTripDetailLocalDataSource in3) {
    return Preconditions.checkNotNull(instance.provideTripLocalRepository(in2, in3));
  }
}
