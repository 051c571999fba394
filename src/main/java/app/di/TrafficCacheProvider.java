package app.di;

import app.trip.TripFileStore;
import app.trip.planner.FetchTripDetailUseCase;
import kotlinx.coroutines.CoroutineDispatcher;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class TrafficCacheProvider implements Factory<FetchTripDetailUseCase> {
  public static FetchTripDetailUseCase provideTrafficCache(AppModule instance,
      TripFileStore in2, CoroutineDispatcher in3) {
    // TripFileStore and CoroutineDispatcher go in that order to provideFetchTripDetailUseCase; the
    // FetchTripDetailUseCase is null-checked.
    return Preconditions.checkNotNull(instance.provideFetchTripDetailUseCase(in2, in3));
  }
}
