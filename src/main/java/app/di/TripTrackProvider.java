/*
 * Produces a RemoveMemberUseCase by giving a PlaceRemoteSource and then a CoroutineDispatcher to
 * AppModule.provideFetchGroupUseCase. A null result throws NullPointerException instead of being
 * returned.
 */
package app.di;

import app.group2.RemoveMemberUseCase;
import app.places.remote.PlaceRemoteSource;
import kotlinx.coroutines.CoroutineDispatcher;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class TripTrackProvider implements Factory<RemoveMemberUseCase> {
  public static RemoveMemberUseCase provideTrackRecorder(AppModule instance,
      PlaceRemoteSource in2, CoroutineDispatcher in3) {
    return Preconditions.checkNotNull(instance.provideFetchGroupUseCase(in2, in3));
  }
}
