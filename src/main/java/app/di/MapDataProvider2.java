package app.di;

import route.planning.RoutePlanFacade;
import inject.Preconditions;
import inject.ProvidesFactory;

public abstract class MapDataProvider2 implements ProvidesFactory<RoutePlanFacade> {
  public static RoutePlanFacade provideMapData(AppModule instance) {
    // No inputs; provideTtsCache alone supplies the RoutePlanFacade returned.
    return Preconditions.checkNotNull(instance.provideTtsCache());
  }
}
