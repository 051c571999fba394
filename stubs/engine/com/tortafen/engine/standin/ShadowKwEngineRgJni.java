package com.tortafen.engine.standin;

import com.tortafen.engine.KwEngineRgJni;
import com.tortafen.model.route.RoutePoint;
import com.tortafen.model.route.RouteResult;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;

/**
 * Stand-in bodies for the native engine's route guidance reads (KwEngineRgJni) over the planned
 * route (EngineStandIn).
 */
@Implements(KwEngineRgJni.class)
public class ShadowKwEngineRgJni {

    @Implementation
    protected int RG_GetRouteSize() {
        return EngineStandIn.routeCount();
    }

    @Implementation
    protected boolean RG_IsAble() {
        return EngineStandIn.routeCount() > 0;
    }

    @Implementation
    protected int RG_GetTotalDist(int routeIndex) {
        return EngineStandIn.routeLength(routeIndex);
    }

    /** The simulated drive's car placed at progress of total of the route. */
    @Implementation
    protected void RG_DemoScroll(int progress, int total) {
        EngineStandIn.scrollDemo(progress, total);
    }

    /** Each destination's route from the car position, in the order given. */
    @Implementation
    protected ArrayList<RouteResult> UI_GetRouteResultsfromCarPos(ArrayList<RoutePoint> viaPoints) {
        return EngineStandIn.routesFromCar(viaPoints);
    }
}
