package app.di;

import app.group2.RemoveMemberUseCase;
import app.places.remote.PlaceRemoteSource;
import dispatch.IoDispatcher;
import inject.Preconditions;
import inject.ProvidesFactory;

public abstract class TripTrackProvider implements ProvidesFactory<RemoveMemberUseCase> {
  public static RemoveMemberUseCase provideTrackRecorder(AppModule instance,
      PlaceRemoteSource in2, IoDispatcher in3) {
    // Forwards both inputs in declared order to provideFetchGroupUseCase; the result is
    // null-checked.
    return Preconditions.checkNotNull(instance.provideFetchGroupUseCase(in2, in3));
  }
}
