package app.di;

import app.group2.LeaveGroupUseCase;
import app.places.remote.PlaceRemoteSource;
import dispatch.IoDispatcher;
import inject.Preconditions;
import inject.ProvidesFactory;

public abstract class RouteGuidanceProvider implements ProvidesFactory<LeaveGroupUseCase> {
  public static LeaveGroupUseCase provideRouteGuidance(AppModule instance, PlaceRemoteSource in2,
      IoDispatcher in3) {
    // Same two inputs as the other group use-case providers; provideGroupMemberUseCase builds the
    // LeaveGroupUseCase.
    return Preconditions.checkNotNull(instance.provideGroupMemberUseCase(in2, in3));
  }
}
