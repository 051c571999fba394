package com.tortafen.engine.standin;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.Surface;

import com.tortafen.engine.EngineCallback;
import com.tortafen.engine.KwEngineJni;
import com.tortafen.engine.Mutex;
import com.tortafen.engine.struct.IPOINT;
import com.tortafen.engine.wrap.WrapInt;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in bodies for the native engine's KwEngineJni methods that the jobs call (see
 * EngineStandIn). Every other native method returns its type's default, as Robolectric gives it.
 * The engine's licence members decode nothing and refuse.
 */
@Implements(KwEngineJni.class)
public class ShadowKwEngineJni {

    /** Loads and starts the engine: empty state, the native timer lock set, code 0 (success). */
    @Implementation
    protected static int UI_InitializeAll(Context context, String resourcePath, String dataPath, String userPath,
                                          EngineCallback engineCallback, int width, int height, boolean initFlag) {
        EngineStandIn.reset();
        KwEngineJni.m_ndk_lock = new Mutex();
        return 0;
    }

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

    /** The out value carries the engine error code; 0 when the route is made. */
    @Implementation
    protected static boolean UI_RoutePlan(boolean isButton, boolean isIntime, int sequenceNo, WrapInt engineError,
                                          boolean showFinishedDialog) {
        boolean planned = EngineStandIn.planRoute();
        if (engineError != null) engineError.value = planned ? 0 : 1;
        return planned;
    }

    @Implementation
    protected static boolean UI_RouteCancel(boolean isOnline) {
        EngineStandIn.cancelRoute();
        return true;
    }

    @Implementation
    protected static int RG_GetRouteSize() {
        return EngineStandIn.routeCount();
    }

    @Implementation
    protected static boolean RG_IsAble() {
        return EngineStandIn.routeCount() > 0;
    }

    @Implementation
    protected static int RG_GetTotalDist(int routeIndex) {
        return EngineStandIn.routeLength(routeIndex);
    }

    /** A map draw fills the surface with one plain colour. */
    @Implementation
    protected static void MV3D_OnSurfaceChanged(Surface surface, int width, int height) {
        Canvas canvas = surface.lockCanvas(null);
        canvas.drawColor(Color.rgb(0xE8, 0xE4, 0xD8));
        surface.unlockCanvasAndPost(canvas);
    }

    /** Licence check: always refused. */
    @Implementation
    protected static int qxvaxvmvyaw(String first, String second) {
        return com.tortafen.model.auth.AuthorizationState.FAILED.ordinal();
    }

    /** Hidden licence block: nothing is held, so nothing is handed back. */
    @Implementation
    protected static byte[] gjawzrbcqx() {
        return new byte[0];
    }
}
