package app.di;

import app.navi.core.NaviSession;
import app.navi.core.RouteSessionController;
import com.tortafen.navi.RoutePlanTmcManager;
import qj.c_2;
import qj.d_2;

public abstract class NaviSessionProvider implements d_2 {
    /**
     * Hands both arguments to provideNaviRouteRepository and casts the c_2.d result to
     * RouteSessionController.
     */
    public static RouteSessionController provide(AppModule module, RoutePlanTmcManager tmcManager, NaviSession routeSession) {
        return (RouteSessionController) c_2.d(module.provideNaviRouteRepository(tmcManager, routeSession));
    }
}
