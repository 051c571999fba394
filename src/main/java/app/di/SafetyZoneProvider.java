package app.di;

import planid.DeletePlanIdFinder;
import inject.Preconditions;
import inject.ProvidesFactory;

public abstract class SafetyZoneProvider implements ProvidesFactory<DeletePlanIdFinder> {
  public static DeletePlanIdFinder provideSafetyZone(AppModule instance) {
    // No inputs; the module alone supplies this DeletePlanIdFinder.
    return Preconditions.checkNotNull(instance.provideDeletePlanIdFinder());
  }
}
