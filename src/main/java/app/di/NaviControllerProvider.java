package app.di;

import com.tortafen.navi.RoutePlanTmcManager;
import inject.Preconditions;
import inject.ProvidesFactory;

public abstract class NaviControllerProvider implements ProvidesFactory<RoutePlanTmcManager> {
  public static RoutePlanTmcManager provideNaviController(AppModule instance) {
    // No inputs; provideRouteManager alone supplies the RoutePlanTmcManager returned.
    return Preconditions.checkNotNull(instance.provideRouteManager());
  }
}
