/*
 * Produces a LeaveGroupUseCase by passing a PlaceRemoteSource and then a CoroutineDispatcher to
 * AppModule.provideGroupMemberUseCase. A null return throws NullPointerException instead of
 * reaching callers.
 */
package app.di;

import app.group2.LeaveGroupUseCase;
import app.places.remote.PlaceRemoteSource;
import kotlinx.coroutines.CoroutineDispatcher;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class RouteGuidanceProvider implements Factory<LeaveGroupUseCase> {
  public static LeaveGroupUseCase provideRouteGuidance(AppModule instance, PlaceRemoteSource in2,
      CoroutineDispatcher in3) {
    return Preconditions.checkNotNull(instance.provideGroupMemberUseCase(in2, in3));
  }
}
