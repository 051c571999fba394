/*
 * Declares static native route-planning controls with no Java state. Callers add avoidances by
 * area, node or road, load road closures from a string or byte array, set plan options, and plan,
 * guide or cancel routes. Other calls ask about detours and HOV restriction events. Planning calls
 * report failures through a caller-created WrapInt alongside their boolean result.
 */
package com.tortafen.engine;

import androidx.annotation.Keep;

import com.tortafen.engine.struct.RP_HOV_EVENT_INFO;
import com.tortafen.engine.wrap.WrapInt;
import com.tortafen.model.navi.RoutePathInfo;

import java.util.ArrayList;

@Keep
public final class KwEngineRpJni {

    public static final KwEngineRpJni INSTANCE = new KwEngineRpJni();

    private KwEngineRpJni() {
    }

    /**
     * Arguments go in the order top, left, bottom, right.
     */
    public static native int RP_AddAvoidanceWithArea(int top, int left, int bottom, int right);

    /**
     * Longitude comes first, then latitude.
     */
    public static native int RP_AddAvoidanceWithNodePosition(int lonAxis, int latAxis);

    public static native int RP_AddAvoidanceWithRoadId(int roadId);

    public static native boolean RP_SetRoadClosure(String closure);

    public static native RP_HOV_EVENT_INFO[] RP_GetHOVRestrictionEvents();

    public static native String[] RP_GetPartAdmin(int part);

    public static native void RP_SetRoadClosureByByteBuffer(byte[] binArr);

    public static native void UI_DetourRoute(boolean enable);

    public static native void UI_EnableAutoReroute(boolean enable);

    public static native boolean UI_RoutePlanWithPath(ArrayList<RoutePathInfo> path, WrapInt engineError);

    public static native int RP_DetourSaveTime();

    public static native boolean RP_HasDetourRoute();

    public static native boolean RP_IsRunning();

    public static native boolean UI_GuideDemo();

    public static native boolean UI_GuideStart(boolean arrivedTime);

    public static native boolean UI_RouteCancel(boolean confirmRouteCancel);

    public static native boolean UI_RoutePlan(boolean suppressConfirm, boolean notRemoveViapoints, int sequenceNo, WrapInt engineError, boolean suppressInvalidateCurrent);

    /**
     * Both deprecated boolean parameters are still part of the signature, so every call must pass
     * values for them.
     */
    public static native void UI_SetRoutePlanOption(int routeWay, int routeLink, int sortRouteResult, boolean startFirst, boolean deprecated_1, boolean deprecated_2);
}
