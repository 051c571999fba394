package com.tortafen.engine.standin;

import com.tortafen.engine.KwEngineRpJni;
import com.tortafen.engine.wrap.WrapInt;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in body for the native engine's route planning (KwEngineRpJni): the route is made from
 * the points set (EngineStandIn).
 */
@Implements(KwEngineRpJni.class)
public class ShadowKwEngineRpJni {

    /** The out value carries the engine error code; 0 when the route is made. */
    @Implementation
    protected static boolean UI_RoutePlan(boolean offline, boolean hov, int sequenceNo, WrapInt engineError,
                                          boolean noRecalc) {
        boolean planned = EngineStandIn.planRoute();
        if (engineError != null) engineError.value = planned ? 0 : 1;
        return planned;
    }
}
