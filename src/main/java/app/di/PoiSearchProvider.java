/*
 * Returns a NextPoiFinder from AppModule.provideTripPoiFinder, which takes no arguments, and
 * throws NullPointerException on null.
 */
package app.di;

import app.trip.planner.NextPoiFinder;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class PoiSearchProvider implements Factory<NextPoiFinder> {
  public static NextPoiFinder providePoiSearch(AppModule instance) {
    return Preconditions.checkNotNull(instance.provideTripPoiFinder());
  }
}
