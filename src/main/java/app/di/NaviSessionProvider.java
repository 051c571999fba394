/*
 * Combines the engine's TMC manager with a NaviSession, the type VoiceRouteProvider yields, into a
 * RouteSessionController. The argument order must match provideNaviRouteRepository, and a null
 * result throws NullPointerException.
 */
package app.di;

import app.navi.core.NaviSession;
import app.navi.core.RouteSessionController;
import com.tortafen.navi.RoutePlanTmcManager;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class NaviSessionProvider implements Factory {
    /**
     * Hands both arguments to provideNaviRouteRepository and casts the Preconditions.checkNotNullFromProvides result to
     * RouteSessionController.
     */
    public static RouteSessionController provide(AppModule module, RoutePlanTmcManager tmcManager, NaviSession routeSession) {
        return (RouteSessionController) Preconditions.checkNotNullFromProvides(module.provideNaviRouteRepository(tmcManager, routeSession));
    }
}
