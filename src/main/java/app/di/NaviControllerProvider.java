/*
 * Supplies the RoutePlanTmcManager made by AppModule.provideRouteManager, which takes no
 * arguments, and rejects a null one with NullPointerException.
 */
package app.di;

import com.tortafen.navi.RoutePlanTmcManager;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class NaviControllerProvider implements Factory<RoutePlanTmcManager> {
  public static RoutePlanTmcManager provideNaviController(AppModule instance) {
    return Preconditions.checkNotNull(instance.provideRouteManager());
  }
}
