/*
 * Returns the RoutePlanFacade built by AppModule.provideTtsCache, which takes no input, and throws
 * NullPointerException on null.
 */
package app.di;

import route.planning.RoutePlanFacade;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class MapDataProvider2 implements Factory<RoutePlanFacade> {
  public static RoutePlanFacade provideMapData(AppModule instance) {
    return Preconditions.checkNotNull(instance.provideTtsCache());
  }
}
