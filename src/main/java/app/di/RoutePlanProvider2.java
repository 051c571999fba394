/*
 * Builds a PlanRefresher from trip history, trip file storage and a dispatcher by delegating to
 * AppModule.provideTripDeleteUseCase. The class holds no fields, and its one static method does
 * all the work, throwing NullPointerException on a null result.
 */
package app.di;

import app.trip.TripFileStore;
import app.trip.TripHistoryDao;
import app.trip.planner.PlanRefresher;
import kotlinx.coroutines.CoroutineDispatcher;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class RoutePlanProvider2 implements Factory<PlanRefresher> {
  public static PlanRefresher provideRoutePlan(AppModule instance, TripHistoryDao in2,
      TripFileStore in3, CoroutineDispatcher in4) {
    // TripHistoryDao, TripFileStore and CoroutineDispatcher go in that order to provideTripDeleteUseCase;
    // result null-checked.
    return Preconditions.checkNotNull(instance.provideTripDeleteUseCase(in2, in3, in4));
  }
}
