/*
 * Returns the DeletePlanIdFinder created by AppModule.provideDeletePlanIdFinder, which takes no
 * arguments, and throws NullPointerException if it is null.
 */
package app.di;

import app.trip.finder.DeletePlanIdFinder;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class SafetyZoneProvider implements Factory<DeletePlanIdFinder> {
  public static DeletePlanIdFinder provideSafetyZone(AppModule instance) {
    return Preconditions.checkNotNull(instance.provideDeletePlanIdFinder());
  }
}
