package app.di;

import app.trip.TripFileStore;
import app.trip.planner.FetchTripDetailUseCase;
import dispatch.IoDispatcher;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class TrafficCacheProvider implements Factory<FetchTripDetailUseCase> {
  public static FetchTripDetailUseCase provideTrafficCache(AppModule instance,
      TripFileStore in2, IoDispatcher in3) {
    // TripFileStore and IoDispatcher go in that order to provideFetchTripDetailUseCase; the
    // FetchTripDetailUseCase is null-checked.
    return Preconditions.checkNotNull(instance.provideFetchTripDetailUseCase(in2, in3));
  }
}
