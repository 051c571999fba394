/*
 * Assembles a SuggestionLoader2 through AppModule.provideTripFetchUseCase, forwarding in parameter
 * order trip file storage, the local trip list, a TripRepository, a FetchTripDetailUseCase, a
 * ContextDataProvider and a dispatcher. A null result throws NullPointerException instead of being
 * returned.
 */
package app.di;

import app.plan.detail.TripListLocalSource;
import app.plan.detail.TripRepository;
import app.trip.TripFileStore;
import app.trip.planner.FetchTripDetailUseCase;
import app.trip.planner.SuggestionLoader2;
import app.context.ContextDataProvider;
import kotlinx.coroutines.CoroutineDispatcher;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class TrafficEventProvider implements Factory<SuggestionLoader2> {
  public static SuggestionLoader2 provideTrafficEvent(AppModule instance, TripFileStore in2,
      TripListLocalSource in3, TripRepository in4, FetchTripDetailUseCase in5, ContextDataProvider in6,
      CoroutineDispatcher in7) {
    return Preconditions.checkNotNull(instance.provideTripFetchUseCase(in2, in3, in4, in5, in6, in7));
  }
}
