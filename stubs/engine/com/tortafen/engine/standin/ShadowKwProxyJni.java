package com.tortafen.engine.standin;

import com.tortafen.engine.KwProxyJni;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native engine's proxy calls: each getter answers the default the caller gives,
 * except the route length below; of the actions only the guidance stop and the simulated drive's
 * faster and slower do anything.
 */
@Implements(KwProxyJni.class)
public class ShadowKwProxyJni {

    /** Action 16 stops guidance (guide mode 0); the route stays. 14 and 13 make the simulated drive faster and slower. */
    @Implementation
    protected static void execute(int id) {
        if (id == 16) EngineStandIn.setGuideMode(0);
        if (id == 13 || id == 14) EngineStandIn.demoSpeed(id == 14 ? 2 : 0.5);
    }

    @Implementation
    protected static boolean getBoolean(int id, boolean defaultValue) {
        return defaultValue;
    }

    /** Id 17 is the guided route's length in metres (RouteGuide.getProxyInteger17, the guidance bar's whole way). */
    @Implementation
    protected static int getInteger(int id, int defaultValue) {
        return id == 17 ? EngineStandIn.routeLength(0) : defaultValue;
    }

    @Implementation
    protected static String getString(int id, String defaultValue) {
        return defaultValue;
    }
}
