package app.di;

import app.trip.TripHistoryDao;
import app.trip.planner.FetchTripDetailUseCase;
import app.trip.planner.TripDetailSaver;
import dispatch.IoDispatcher;
import inject.Preconditions;
import inject.ProvidesFactory;

public abstract class RouteSessionProvider implements ProvidesFactory<TripDetailSaver> {
  public static TripDetailSaver provideRouteSession(AppModule instance, TripHistoryDao in2,
      FetchTripDetailUseCase in3, IoDispatcher in4) {
    // TripHistoryDao, FetchTripDetailUseCase and IoDispatcher go in that order to
    // provideFetchAndSaveTripUseCase; result null-checked.
    return Preconditions.checkNotNull(instance.provideFetchAndSaveTripUseCase(in2, in3, in4));
  }
}
