package app.di;

import app.trip.TripFileStore;
import app.trip.planner.FetchTripDetailUseCase;
import dispatch.IoDispatcher;
import inject.Preconditions;
import inject.ProvidesFactory;

public abstract class TrafficCacheProvider implements ProvidesFactory<FetchTripDetailUseCase> {
  public static FetchTripDetailUseCase provideTrafficCache(AppModule instance,
      TripFileStore in2, IoDispatcher in3) {
    // TripFileStore and IoDispatcher go in that order to provideFetchTripDetailUseCase; the
    // FetchTripDetailUseCase is null-checked.
    return Preconditions.checkNotNull(instance.provideFetchTripDetailUseCase(in2, in3));
  }
}
