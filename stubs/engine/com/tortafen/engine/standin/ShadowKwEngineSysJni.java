package com.tortafen.engine.standin;

import com.tortafen.engine.KwEngineSysJni;
import com.tortafen.engine.struct.IPOINT;
import com.tortafen.engine.struct.TripData;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in bodies for the native engine's KwEngineSysJni position, route-point and trip methods; they share the
 * state of EngineStandIn with KwEngineJni.
 */
@Implements(KwEngineSysJni.class)
public class ShadowKwEngineSysJni {

    @Implementation
    protected static void SYS_SetCarPos(double x, double y) {
        EngineStandIn.setCarPos(x, y);
    }

    @Implementation
    protected static IPOINT SYS_GetCarPos() {
        return EngineStandIn.carPos();
    }

    @Implementation
    protected static void SYS_SetCarPos_ForSearch(double x, double y) {
        EngineStandIn.setSearchPos(x, y);
    }

    @Implementation
    protected static IPOINT SYS_GetCarPos_ForSearch() {
        return EngineStandIn.searchPos();
    }

    /** The app passes slot, x, y, road id, name and the update flag, in that order. */
    @Implementation
    protected static boolean SYS_SetRPPos(int slot, int x, int y, int roadIdAndSe, String name, boolean update) {
        return EngineStandIn.setPlanPoint(slot, x, y);
    }

    @Implementation
    protected static boolean SYS_ResetRPPos(int slot, boolean update) {
        return EngineStandIn.resetPlanPoint(slot);
    }

    @Implementation
    protected static int SYS_GetGuideMode() {
        return EngineStandIn.guideMode();
    }

    @Implementation
    protected static void SYS_SetGuideMode(int mode) {
        EngineStandIn.setGuideMode(mode);
    }

    @Implementation
    protected static TripData SYS_GetTripData() {
        return EngineStandIn.tripData();
    }

    @Implementation
    protected static int SYS_CalcDistance(int x1, int y1, int x2, int y2) {
        return EngineStandIn.distance(x1, y1, x2, y2);
    }

    @Implementation
    protected static int SYS_CalcDistanceWithWGS84(double lonA, double latA, double lonB, double latB) {
        return EngineStandIn.distanceWgs84(lonA, latA, lonB, latB);
    }
}
