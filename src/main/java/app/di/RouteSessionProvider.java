/*
 * Supplies a TripDetailSaver built by AppModule.provideFetchAndSaveTripUseCase from trip history,
 * a FetchTripDetailUseCase and a dispatcher. The class holds no state, and its one static method
 * delegates and throws NullPointerException when the module returns null.
 */
package app.di;

import app.trip.TripHistoryDao;
import app.trip.planner.FetchTripDetailUseCase;
import app.trip.planner.TripDetailSaver;
import kotlinx.coroutines.CoroutineDispatcher;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class RouteSessionProvider implements Factory<TripDetailSaver> {
  public static TripDetailSaver provideRouteSession(AppModule instance, TripHistoryDao in2,
      FetchTripDetailUseCase in3, CoroutineDispatcher in4) {
    // TripHistoryDao, FetchTripDetailUseCase and CoroutineDispatcher go in that order to
    // provideFetchAndSaveTripUseCase; result null-checked.
    return Preconditions.checkNotNull(instance.provideFetchAndSaveTripUseCase(in2, in3, in4));
  }
}
