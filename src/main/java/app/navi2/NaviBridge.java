/*
 * A static facade over the native navigation engine: nearly every method forwards its arguments to
 * KwEngineJni, KwEngineSysJni, KwProxyJni or KwAuthApi and returns the engine's answer unchanged.
 * On the way it converts model types into the engine's integer form: Twd97 coordinates are
 * truncated to int, and enums and option objects are reduced to their codes. The one piece of
 * shared state is the initialized flag, which markInitialized sets. Until it is set, the guarded
 * calls (proxy getters and setters, goCurrent, isUiInitOk, getCurrentPart, resetRpPos, setHsrMode)
 * return 0 or false, or do nothing. The nested abstract classes group calls by area and often
 * route back through the outer helpers, so those guards still apply to them.
 */
package app.navi2;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.view.Surface;

import com.tortafen.engine.KwAuthApi;
import com.tortafen.engine.KwEngineJni;
import com.tortafen.engine.KwProxyJni;
import com.tortafen.engine.KwEngineSysJni;
import com.tortafen.engine.model.KwPosition;
import com.tortafen.engine.struct.AI_CAMERA_GUIDEINFO;
import com.tortafen.engine.struct.AI_Camera_Setting;
import com.tortafen.engine.struct.CpfCameraType;
import com.tortafen.engine.struct.HIWAYFACILITY_GUIDEINFO;
import com.tortafen.engine.struct.HSR_GUIDEINFO;
import com.tortafen.engine.struct.ICON_INFO;
import com.tortafen.engine.struct.IPOINT;
import com.tortafen.engine.struct.MAP_MATCH_ONROAD_RESULT;
import com.tortafen.engine.struct.MAP_MATCH_RESULT_INFO;
import com.tortafen.engine.struct.MAP_PICK_INFO;
import com.tortafen.engine.struct.MM_IPC_CAND_INFO;
import com.tortafen.engine.struct.NDB_ADMIN_INFO;
import com.tortafen.engine.struct.NDB_KIND_INFO;
import com.tortafen.engine.struct.NDB_POI_BODY_INFO;
import com.tortafen.engine.struct.NDB_RESULT;
import com.tortafen.engine.struct.POI_INFO;
import com.tortafen.engine.struct.RG_GUIDE_INFO;
import com.tortafen.engine.struct.RG_HIWAY_INFO;
import com.tortafen.engine.struct.RG_REMAIN_INFO;
import com.tortafen.engine.struct.RG_TRAFFIC_INFO;
import com.tortafen.engine.struct.ROADKILL_GUIDEINFO;
import com.tortafen.engine.struct.SECTION_CAMERA_GUIDEINFO;
import com.tortafen.engine.struct.SIGNPOST_GUIDEINFO;
import com.tortafen.engine.struct.TMC_ROUTE_INFO;
import com.tortafen.engine.struct.UI_GAS_INFO;
import com.tortafen.engine.wrap.WrapInt;
import com.tortafen.engine.wrap.WrapString;
import com.tortafen.model.auth.AuthorizationState;
import com.tortafen.model.map.MapDisplayColorMode;
import com.tortafen.model.map.MapMoveMode;
import com.tortafen.model.map.Twd97;
import com.tortafen.model.map.Wgs84;
import com.tortafen.navi.jni.engine.camera.NetCameraType;

import app.navi.guidance.HovConfig;
import app.navi.route.RoutePlanArgument;
import app.navi.route.VehicleClass;

import java.util.ArrayList;

/**
 * Abstract and made only of static members and static nested classes, so callers use it through
 * the class name and never create an instance.
 */
public abstract class NaviBridge {
    /**
     * Written only by markInitialized, which sets it to true, and never cleared anywhere in this
     * class; every guarded method reads it through isInitialized.
     */
    private static boolean initialized;

    /**
     * Called before a map-orientation change (NaviSettings view modes); does nothing.
     */
    public abstract static class JsonSafe {
        /**
         * Has an empty body, so calling it has no effect on the engine or on any field.
         */
        public static void noop() { }
    }

    /**
     * Proxy actions are run through executeProxy, which has no initialization guard, so actions 13
     * to 16 reach the engine even before markInitialized. The flag read goes through the guarded
     * boolean path instead.
     */
    public abstract static class ProxyActions {
        public static void executeAction14() { executeProxy(14); }
        /**
         * Goes through safeProxyBoolean, so before markInitialized it returns false without asking
         * the engine.
         */
        public static boolean getFlag15() { return safeProxyBoolean(15, false); }
        public static void executeAction15() { executeProxy(15); }
        public static void executeAction13() { executeProxy(13); }
        public static void executeAction16() { executeProxy(16); }
    }

    public static boolean hasNearRoad() {
        return KwEngineJni.IPC_HasNearRoad();
    }

    /** Route preview: the engine has no preview mode of its own; the flag records it. */
    private static boolean previewMode;

    /**
     * Only stores the flag and makes no engine call; startPreview and stopPreview do not read it.
     */
    public static void setPreviewMode(boolean on) {
        previewMode = on;
    }

    /** The preview draws the selected route. */
    public static void startPreview() {
        // Makes the same native call as drawSelectedRoute, so starting a preview and drawing the
        // selected route have the same effect on the engine.
        KwEngineJni.MV3D_DrawRouteSelected();
    }

    public static void stopPreview() {
        // Only asks the engine to redraw, through the same call as refreshMap; it does not undo
        // anything startPreview drew.
        KwEngineJni.UI_Invalidate();
    }

    public static void waitRendering(boolean p0) {
        KwEngineJni.MV3D_WaitRendering(p0);
    }

    public static void setVehicleInfo(float p0, float p1, float p2, float p3) {
        KwEngineJni.SYS_SetVehicleInfo(p0, p1, p2, p3);
    }

    public static void resetLane() {
        KwEngineJni.LANE_Reset();
    }

    public static void zoomAllGasStationMarks() {
        KwEngineJni.MV3D_ZoomAllGasStationMark();
    }

    public static boolean findTmcInRouteByRoadId(int p0, double p1, double p2, TMC_ROUTE_INFO p3) {
        return KwEngineJni.TMC_FindInRouteByRoadId(p0, p1, p2, p3);
    }

    public static int getCurrentRoadSpeed() {
        return KwEngineJni.MM_GetCurrentRoadSpeed();
    }

    public static void zoomAllParkingLotMarks() {
        KwEngineJni.MV3D_ZoomAllParkingLotMark();
    }

    public static int getDisplayCpfDist() {
        return KwEngineJni.UI_GetDisplayCPF_Dist();
    }

    public static boolean getOnRoadResult(double p0, double p1, int p2, MAP_MATCH_ONROAD_RESULT p3) {
        return KwEngineJni.MM_GetOnRoadResult(p0, p1, p2, p3);
    }

    public static boolean isShowLocPolyline() {
        return KwEngineJni.MV3D_IsShowLocPolyline();
    }

    public static int getDisplayCpfLimit() {
        return KwEngineJni.UI_GetDisplayCPF_Limit();
    }

    /* package */ static void forwardProxyFloat(int p0, float p1) {
        // Package-visible entry to the private setProxyFloat, so the value is still dropped
        // silently before markInitialized.
        setProxyFloat(p0, p1);
    }

    public static void addGasStationMark(int p0, int p1, int p2, Twd97 p3, boolean p4) {
        // The Twd97 coordinates are cast to int, which drops the fraction: an x of 305123.9
        // reaches the engine as 305123.
        KwEngineJni.MV3D_AddGasStationMark(p0, p1, p2, (int) p3.getX(), (int) p3.getY(), p4);
    }

    public static void setScreenSize(int p0, int p1) {
        KwEngineJni.MVR_SetScreenSize(p0, p1);
    }

    public static CpfCameraType getDisplayCpfType() {
        // The engine returns a raw int; CpfCameraType.Companion.from turns it into the typed value
        // the callers receive.
        int result = KwEngineJni.UI_GetDisplayCPF_Type();
        return CpfCameraType.Companion.from(result);
    }

    public static void addGasStationMarks(UI_GAS_INFO[] p0) {
        KwEngineJni.MV3D_AddGasStationMarks(p0);
    }

    public static void setRouteZoom(Twd97 p0) {
        // Route-view zoom (the MVR call). setSearchZoom sends the same truncated coordinate pair
        // to the search view (the MVS call).
        KwEngineJni.MVR_SetZoom((int) p0.getX(), (int) p0.getY());
    }

    public static void onMouseDown(int p0, int p1) {
        KwEngineJni.MV3D_OnMouseDown(p0, p1);
    }

    public static boolean goCurrent() {
        // Returns false before markInitialized without reaching the engine, so a false here can
        // mean either "not ready" or an engine refusal.
        if (!isInitialized()) return false;
        return KwEngineJni.UI_GoCurrent();
    }

    public static void addParkingLotMark(int p0, int p1, Twd97 p2, boolean p3, int p4) {
        KwEngineJni.MV3D_AddParkingLotMark(p0, p1, (int) p2.getX(), (int) p2.getY(), p3, p4);
    }

    public static void setZoomRouteAllRect(int p0, int p1, int p2, int p3) {
        KwEngineJni.MVR_SetZoomRouteAllRect(p0, p1, p2, p3);
    }

    public static boolean startGuideDemo() {
        return KwEngineJni.UI_GuideDemo();
    }

    /* package */ static void forwardCameraSound(NetCameraType p0, boolean p1) {
        // Package-visible entry to the private setCameraSound; CameraSettings.applyCameraSound
        // reaches it this way after combining its two flags.
        setCameraSound(p0, p1);
    }

    public static void beginRotate(int p0, int p1) {
        KwEngineJni.MV3D_BeginRotate(p0, p1);
    }

    public static void setSearchZoom(Twd97 p0) {
        KwEngineJni.MVS_SetZoom((int) p0.getX(), (int) p0.getY());
    }

    public static int isUiInitOk() {
        // Returns 0 before markInitialized, which a caller cannot tell apart from an engine result
        // of 0.
        if (!isInitialized()) return 0;
        return KwEngineJni.UI_IsInitOK();
    }

    public static void clearFlag() {
        KwEngineJni.MV3D_ClearFlag();
    }

    public static boolean getPickOnMap(int p0, int p1, int p2, MAP_PICK_INFO p3) {
        return KwEngineJni.MV_GetPickOnMap(p0, p1, p2, p3);
    }

    public static void onRotateAngle(int p0, double p1) {
        // Passes the angle as a double to one UI_OnRotate overload; onRotateInt passes an int to
        // the other.
        KwEngineJni.UI_OnRotate(p0, p1);
    }

    public static void clearGasStationMarks() {
        KwEngineJni.MV3D_ClearGasStationMark();
    }

    /**
     * Private and read only by getRotateHeading, which treats the value as radians.
     */
    private static double getRotateAngle() {
        return KwEngineJni.MV_GetRotateAngle();
    }

    public static void onRotateInt(int p0, int p1) {
        KwEngineJni.UI_OnRotate(p0, p1);
    }

    public static void clearParkingLotMarks() {
        KwEngineJni.MV3D_ClearParkingLotMark();
    }

    public static int getRotateHeading() {
        // Converts to degrees using 3.14159 as pi; for example, 1.5708 gives about 90.0003.
        double h = getRotateAngle() * 180.0 / 3.14159;
        // Only one correction is applied in each direction, so an angle a full turn beyond the
        // range, say 800 degrees, becomes 440 rather than 80.
        if (h > 360.0) h -= 360.0;
        if (h < 0.0) h += 360.0;
        // Truncates, negates, then takes the remainder. Java's % keeps the sign of the left side,
        // so 90.0003 becomes -90 and 0 stays 0. For inputs in the usual range the result runs from
        // -359 to 0, not from 0 to 359.
        return (-(int) h) % 360;
    }

    public static int getProxyInteger(int p0, int p1) {
        // Before markInitialized this returns 0 whatever default p1 asks for; after that, the
        // default is handed on to KwProxyJni.
        if (!isInitialized()) return 0;
        return KwProxyJni.getInteger(p0, p1);
    }

    public static void onUiTimer() {
        KwEngineJni.UI_OnTimer();
    }

    public static void drawAllRoutes() {
        KwEngineJni.MV3D_DrawRouteAll();
    }

    public static void getZoomInfo(WrapInt p0, WrapInt p1, WrapInt p2) {
        KwEngineJni.MV_GetZoomInfo(p0, p1, p2);
    }

    public static void onTouch(int p0, int p1, int p2, int p3) {
        KwEngineJni.UI_OnTouch(p0, p1, p2, p3);
    }

    public static void drawSelectedRoute() {
        KwEngineJni.MV3D_DrawRouteSelected();
    }

    public static void onScale(float p0, float p1) {
        KwEngineJni.MV_OnScale(p0, p1);
    }

    public static boolean cancelRoute(boolean p0) {
        return KwEngineJni.UI_RouteCancel(p0);
    }

    /* package */ static boolean safeProxyBoolean(int p0, boolean p1) {
        // Package-visible wrapper over the private getProxyBoolean, with the same
        // pre-initialization behavior of returning false.
        return getProxyBoolean(p0, p1);
    }

    public static void endRotate() {
        KwEngineJni.MV3D_EndRotate();
    }

    public static double screenToMapWidth(int p0) {
        return KwEngineJni.MV_Scr2MapWidth(p0);
    }

    public static boolean planRoute(boolean p0, boolean p1, int p2, WrapInt p3, boolean p4) {
        return KwEngineJni.UI_RoutePlan(p0, p1, p2, p3, p4);
    }

    public static int get3DZoomCount() {
        return KwEngineJni.MV3D_Get3DZoomCount();
    }

    public static void setCameraNormal() {
        KwEngineJni.MV_SetCameraNormal();
    }

    public static void setEndPos(boolean p0, boolean p1) {
        KwEngineJni.UI_SetEndPos(p0, p1);
    }

    public static int getDriveZoomCount() {
        return KwEngineJni.MV3D_GetDriveZoomCount();
    }

    public static void setZoomInfo(int p0, int p1, int p2) {
        KwEngineJni.MV_SetZoomInfo(p0, p1, p2);
    }

    public static void setMapMoveMode(MapMoveMode p0, boolean p1, boolean p2) {
        // The engine receives MapMoveMode.getValue(), not the enum itself; the two booleans are
        // passed through unchanged.
        KwEngineJni.UI_SetMapMoveMode(p0.getValue(), p1, p2);
    }

    public static int getGasStationResultOnPick(int p0, int p1) {
        return KwEngineJni.MV3D_GetGasStationResultOnPick(p0, p1);
    }

    /* package */ static boolean forwardGuideTrafficInfo(int p0, RG_TRAFFIC_INFO[] p1, int p2) {
        return setGuideTrafficInfo(p0, p1, p2);
    }

    public static void demoScroll(int p0, int p1) {
        KwEngineJni.RG_DemoScroll(p0, p1);
    }

    public static void setRoutePlanOption(int p0, int p1, int p2, boolean p3, boolean p4, HovConfig p5) {
        // Only HovConfig.getEnable() reaches the engine; no other part of the HovConfig is sent.
        KwEngineJni.UI_SetRoutePlanOption(p0, p1, p2, p3, p4, p5.getEnable());
    }

    public static int getParkingLotResultOnPick(int p0, int p1) {
        return KwEngineJni.MV3D_GetParkingLotResultOnPick(p0, p1);
    }

    public static boolean getCurrentGuide(RG_GUIDE_INFO p0, RG_GUIDE_INFO p1) {
        return KwEngineJni.RG_GetCurrentGuide(p0, p1);
    }

    public static void setStartPos(boolean p0, boolean p1) {
        KwEngineJni.UI_SetStartPos(p0, p1);
    }

    public static void getRouteCurrentTextLocation(int p0, WrapInt p1, WrapInt p2) {
        KwEngineJni.MV3D_GetRouteCurrentTextLocation(p0, p1, p2);
    }

    public static int getCurrentPart() {
        // Returns 0 before markInitialized, which is also a legal part index, so callers cannot
        // tell the two cases apart by the value.
        if (!isInitialized()) return 0;
        return KwEngineJni.RG_GetCurrentPart();
    }

    public static void zoomIn() {
        KwEngineJni.UI_ZoomIn();
    }

    public static int getRouteResultOnPick(int p0, int p1) {
        return KwEngineJni.MV3D_GetRouteResultOnPick(p0, p1);
    }

    public static boolean getGuideInfo(int p0, RG_GUIDE_INFO p1, boolean p2, boolean p3) {
        return KwEngineJni.RG_GetGuideInfo(p0, p1, p2, p3);
    }

    public static void zoomOut() {
        KwEngineJni.UI_ZoomOut();
    }

    public static int getZfValue3D() {
        return KwEngineJni.MV3D_GetZFValue3D();
    }

    public static int getGuideIndex() {
        return KwEngineJni.RG_GetIndex();
    }

    public static ArrayList getDetourRoutesInfo() {
        return KwEngineJni.RG_GetDetourRoutesInfo();
    }

    public static int getZfValue3DPinch() {
        return KwEngineJni.MV3D_GetZFValue3DPinch();
    }

    public static double getPartLength(int p0) {
        return KwEngineJni.RG_GetPartLength(p0);
    }

    public static int getDetourSaveTime() {
        return KwEngineJni.RP_DetourSaveTime();
    }

    public static int getZfValueDrive() {
        return KwEngineJni.MV3D_GetZFValueDrive();
    }

    public static int getPartNum(int p0) {
        return KwEngineJni.RG_GetPartNum(p0);
    }

    /**
     * Reads the Android process id; it does not involve the engine at all.
     */
    public static int getPid() {
        return android.os.Process.myPid();
    }

    public static int getZfValueDrivePinch() {
        return KwEngineJni.MV3D_GetZFValueDrivePinch();
    }

    public static int getRouteSize() {
        return KwEngineJni.RG_GetRouteSize();
    }

    public static boolean hasDetourRoute() {
        return KwEngineJni.RP_HasDetourRoute();
    }

    public static int getZf() {
        return KwEngineJni.MV3D_GetZf();
    }

    public static int getSequenceNo() {
        return KwEngineJni.RG_GetSequenceNo();
    }

    /**
     * The single read point for the initialized flag. isReady exposes the same value publicly.
     */
    private static boolean isInitialized() {
        return initialized;
    }

    public static boolean isNight() {
        return KwEngineJni.MV3D_IsNight();
    }

    public static int getTotalDist(int p0) {
        return KwEngineJni.RG_GetTotalDist(p0);
    }

    public static void detourRoute(boolean p0) {
        KwEngineJni.UI_DetourRoute(p0);
    }

    public static void lockThread() {
        KwEngineJni.MV3D_LockThread();
    }

    public static int getTotalFare(int p0) {
        return KwEngineJni.RG_GetTotalFare(p0);
    }

    public static void markInitialized() {
        // This is a one-way switch: nothing in this class sets the flag back to false, so the
        // guards stop blocking after the first call.
        initialized = true;
    }

    public static void onMouseMoveVelocity(float p0, float p1) {
        KwEngineJni.MV3D_OnMouseMoveVelocity(p0, p1);
    }

    public static int getTotalTime(int p0) {
        return KwEngineJni.RG_GetTotalTime(p0);
    }

    public static void removeAllGuides() {
        KwEngineJni.RG_GuideRemoveAll();
    }

    public static void onSurfaceChanged(Surface p0, int p1, int p2) {
        KwEngineJni.MV3D_OnSurfaceChanged(p0, p1, p2);
    }

    public static boolean isGuideAble() {
        return KwEngineJni.RG_IsAble();
    }

    public static boolean isReady() {
        // HsrGuide.setHsrMode checks this before reaching the engine.
        return isInitialized();
    }

    public static void onSurfaceCreated(Surface p0) {
        KwEngineJni.MV3D_OnSurfaceCreated(p0);
    }

    public static boolean isEndTouchDown() {
        return KwEngineJni.RG_IsEndTouchDown();
    }

    public static void getAdminName(int p0, int p1, WrapString p2) {
        KwEngineJni.ADMIN_GetName(p0, p1, p2);
    }

    public static void onSurfaceDestroyed(Surface p0) {
        KwEngineJni.MV3D_OnSurfaceDestroyed(p0);
    }

    private static boolean setGuideTrafficInfo(int p0, RG_TRAFFIC_INFO[] p1, int p2) {
        // Private; it is reached from TrafficGuide.setTrafficInfo through forwardGuideTrafficInfo,
        // which passes the array length as p0.
        return KwEngineJni.RG_SetGuideTrafficInfo(p0, p1, p2);
    }

    public static String[] getAdminNames(int p0, int p1, int p2) {
        return KwEngineJni.ADMIN_GetNames(p0, p1, p2);
    }

    public static void setCameraAngle(int p0) {
        KwEngineJni.MV3D_SetCameraAngle(p0);
    }

    public static void setGuideIndex(int p0) {
        KwEngineJni.RG_SetIndex(p0);
    }

    public static void executeProxy(int p0) {
        // No initialization guard here, unlike the proxy getters and setters, so an action runs
        // even before markInitialized.
        KwProxyJni.execute(p0);
    }

    public static void setDisplayCarMode(boolean p0) {
        KwEngineJni.MV3D_SetDisplayCarMode(p0);
    }

    public static int getGuideMode() {
        return KwEngineSysJni.SYS_GetGuideMode();
    }

    public static int getExtMode() {
        return KwEngineSysJni.SYS_GetExtMode();
    }

    /** Starts guidance on the planned route; the flag is NavigationEngine.guideStart's simulation. */
    public static boolean startGuide(boolean p0) {
        return KwEngineJni.UI_GuideStart(p0);
    }

    public static boolean isRpRunning() {
        return KwEngineJni.RP_IsRunning();
    }

    private static boolean getProxyBoolean(int p0, boolean p1) {
        // Returns false before markInitialized, even when the default p1 is true, so a caller
        // passing true cannot rely on getting it back at that stage.
        if (!isInitialized()) return false;
        return KwProxyJni.getBoolean(p0, p1);
    }

    public static void setDriveView() {
        KwEngineJni.MV3D_SetDriveView();
    }

    public static int calcDistance(int p0, int p1, int p2, int p3) {
        return KwEngineJni.SYS_CalcDistance(p0, p1, p2, p3);
    }

    /** The map's view mode (1 cross view, 6 junction view). */
    public abstract static class ViewState {
        public static int getMode() {
            return KwEngineJni.MV3D_GetViewMode();
        }
    }

    /** The extra view (cross or junction) shows while the engine gives it a size. */
    public static boolean isExtViewShowing() {
        WrapInt width = new WrapInt();
        WrapInt height = new WrapInt();
        KwEngineJni.MV_GetExtViewSize(width, height);
        // Both sizes must be positive; a size of 480 by 0 counts as not showing.
        return width.value > 0 && height.value > 0;
    }

    public abstract static class UiBitmaps {
        public static void registerUiBitmap(int p0, Bitmap p1, boolean p2, int p3, int p4, int p5, int p6, int p7, int p8) {
            KwEngineJni.MV3D_registerUI_Bitmap(p0, p1, p2, p3, p4, p5, p6, p7, p8);
        }

        public static void showUi(int p0, boolean p1) {
            KwEngineJni.MV3D_showUI(p0, p1);
        }

        public static void updateUiBits(int p0, Bitmap p1, int p2, int p3, int p4, int p5) {
            KwEngineJni.MV3D_updateUI_bits_Bitmap(p0, p1, p2, p3, p4, p5);
        }

        public static void updateUiPosition(int p0, int p1, int p2) {
            KwEngineJni.MV3D_updateUI_position(p0, p1, p2);
        }
    }

    public abstract static class Distances {
        public static int distance(Twd97 p0, Twd97 p1) {
            // Each Twd97 coordinate is truncated to int before the engine computes the distance.
            return NaviBridge.calcDistance((int) p0.getX(), (int) p0.getY(), (int) p1.getX(), (int) p1.getY());
        }

        public static int distanceWgs84(KwPosition p0, KwPosition p1) {
            // Longitude comes before latitude, matching the argument order of calcDistanceWgs84.
            return NaviBridge.calcDistanceWgs84(p0.getLon(), p0.getLat(), p1.getLon(), p1.getLat());
        }
    }

    public static void setDriveViewForZoom() {
        KwEngineJni.MV3D_SetDriveViewForZoom();
    }

    public static int calcDistanceWgs84(double p0, double p1, double p2, double p3) {
        return KwEngineJni.SYS_CalcDistanceWithWGS84(p0, p1, p2, p3);
    }

    public abstract static class ProxyIntegers {
        /**
         * Proxy keys 18 and 10 are read with a default of 0, through the guarded getter, so both
         * give 0 before markInitialized.
         */
        public static int getProxyInteger18() { return NaviBridge.getProxyInteger(18, 0); }
        public static int getProxyInteger10() { return NaviBridge.getProxyInteger(10, 0); }
    }

    private static void setProxyFloat(int p0, float p1) {
        // Writes made before markInitialized are discarded, not queued, so they must be repeated
        // once the engine is marked ready.
        if (!isInitialized()) return;
        KwProxyJni.setFloat(p0, p1);
    }

    public static void setHeadingUp() {
        KwEngineJni.MV3D_SetHeadingup();
    }

    public static IPOINT getCarPos() {
        return KwEngineJni.SYS_GetCarPos();
    }

    public abstract static class Coordinates {
        public static Wgs84 toWgs84(int p0, int p1) {
            // A pair of (0, 0) returns a zero Wgs84 without running the converter, so an unset
            // engine position stays zero instead of being converted into a real location.
            if (p0 == 0 && p1 == 0) return new Wgs84(0.0, 0.0);
            Twd97 twd = new Twd97(p0, p1);
            return geo.CoordinateConverter.INSTANCE.toWgs84(twd);
        }

        public static KwPosition toKwPosition(int p0, int p1) {
            Wgs84 wgs = toWgs84(p0, p1);
            // KwPosition is built with latitude first, then longitude, taken from the converted
            // Wgs84.
            return new KwPosition(wgs.getLat(), wgs.getLon());
        }

        public static Point toPoint(double p0, double p1) {
            // The arguments go to the Wgs84 constructor in the opposite order to the method's
            // parameters (p1, then p0), and the converted Twd97 is truncated to int to form the
            // Point.
            Twd97 twd = geo.CoordinateConverter.INSTANCE.toTwd97(new Wgs84(p1, p0));
            return new Point((int) twd.getX(), (int) twd.getY());
        }
    }

    private static void setCameraSound(NetCameraType p0, boolean p1) {
        // The enum is reduced to its getValue() code, and the flag becomes 1 or 0 for the native
        // call.
        KwEngineJni.CAMERA_SetSound(p0.getValue(), p1 ? 1 : 0);
    }

    public static void setMixView() {
        KwEngineJni.MV3D_SetMixView();
    }

    public static String getEngineVersion() {
        return KwEngineJni.SYS_GetEngineVersion();
    }

    public abstract static class PlugInCamera {
        public static boolean loadPlugInCamera(String p0) {
            // A null or empty path returns false without calling the engine.
            if (p0 == null || p0.isEmpty()) return false;
            // The engine returns an int; any non-zero value counts as a successful load.
            return KwEngineJni.NET_LoadPlugInCamera(p0) != 0;
        }

        public static int getPlugInCameraVersion(String p0) {
            // A null or empty path gives version 0 without calling the engine.
            if (p0 == null || p0.isEmpty()) return 0;
            return KwEngineJni.NET_GetPlugInCameraVersion(p0);
        }
    }

    public static void resetCpf() {
        KwEngineJni.CPF_Reset();
    }

    public static void setMixViewForZoom() {
        KwEngineJni.MV3D_SetMixViewForZoom();
    }

    public static int getMainTimerInterval() {
        return KwEngineJni.SYS_GetMainTimerInterval();
    }

    public static ROADKILL_GUIDEINFO getCurrRoadkillInfo() {
        return KwEngineJni.GUIDE_GetCurrRoadkillInfo();
    }

    public static void setNorthUp() {
        KwEngineJni.MV3D_SetNorthup();
    }

    public static boolean getMidPos(int p0, WrapInt p1, WrapInt p2, WrapString p3) {
        return KwEngineJni.SYS_GetMidPos(p0, p1, p2, p3);
    }

    public static boolean getCurrSectionCameraInfo(SECTION_CAMERA_GUIDEINFO p0) {
        return KwEngineJni.GUIDE_GetCurrSectionCameraInfo(p0);
    }

    public static void setPoiScale(float p0) {
        KwEngineJni.MV3D_SetPOIScale(p0);
    }

    public static int getRoadId(int p0, int p1, int p2) {
        return KwEngineJni.SYS_GetRoadId(p0, p1, p2);
    }

    public static void getCurrSignpostInfoAt(int p0, SIGNPOST_GUIDEINFO p1) {
        KwEngineJni.GUIDE_GetCurrSignpostInfoAt(p0, p1);
    }

    public static void setPanning(boolean p0) {
        KwEngineJni.MV3D_SetPanning(p0);
    }

    public static int getRoadIdAt(Twd97 p0, int p1) {
        // Uses the same native call as getRoadId, after truncating the Twd97 coordinates to int.
        return KwEngineJni.SYS_GetRoadId((int) p0.getX(), (int) p0.getY(), p1);
    }

    public static int getCurrSignpostInfoCount(int p0) {
        return KwEngineJni.GUIDE_GetCurrSignpostInfoCount(p0);
    }

    public static void setPixelPerCentimeter(float p0) {
        KwEngineJni.MV3D_SetPixelPerCentimeter(p0);
    }

    public static String getRoadNameAt(Twd97 p0, int p1) {
        return KwEngineJni.SYS_GetRoadName((int) p0.getX(), (int) p0.getY(), p1);
    }

    public static int[] getCurrentLaneInfo() {
        return KwEngineJni.GUIDE_GetCurrentLaneInfo();
    }

    public static void setRouteTextObbOffset(float p0, float p1) {
        KwEngineJni.MV3D_SetRouteTextObbOffset(p0, p1);
    }

    public static boolean getSearchPos(POI_INFO p0) {
        return KwEngineJni.SYS_GetSearchPos(p0);
    }

    public static int getEntryRemainDist() {
        return KwEngineJni.GUIDE_GetEntryRemainDist();
    }

    public static void setScreenCenter(float p0, float p1) {
        KwEngineJni.MV3D_SetScreenCenter(p0, p1);
    }

    public static boolean isUsingRoadSign() {
        return KwEngineJni.SYS_GetUsingRoadSign();
    }

    public static int[] getNextTurnLaneInfo() {
        return KwEngineJni.GUIDE_GetNextTurnLaneInfo();
    }

    public static void setStandardView() {
        KwEngineJni.MV3D_SetStandardView();
    }

    public static boolean isCarToCenter() {
        return KwEngineJni.SYS_IsCarToCenter();
    }

    public static boolean isRoadkillAlarm() {
        return KwEngineJni.GUIDE_SYS_IsRoadkillAlarm();
    }

    public static void setStandardViewForZoom() {
        KwEngineJni.MV3D_SetStandardViewForZoom();
    }

    public static void pauseAutoLevel(int p0) {
        KwEngineJni.SYS_PauseAutoLevel(p0);
    }

    public static void setRoadkillAlarm(boolean p0) {
        KwEngineJni.GUIDE_SetRoadkillAlarm(p0);
    }

    public static void setTmcEnable(boolean p0) {
        KwEngineJni.MV3D_SetTMCEnable(p0);
    }

    public static void pauseMoveCenter() {
        KwEngineJni.SYS_PauseMoveCenter();
    }

    public static void changeIpcRoad(int p0) {
        KwEngineJni.IPC_ChangeRoad(p0);
    }

    public static void setVehicleMark(VehicleClass p0, int p1) {
        KwEngineJni.MV3D_SetVehicleMark(p0.getCode(), p1);
    }

    public static boolean resetRpPos(int p0, boolean p1) {
        if (!isInitialized()) return false;
        // Returns false before markInitialized without moving anything in the engine.
        return KwEngineJni.SYS_ResetRPPos(p0, p1);
    }

    public static void clearIpc() {
        KwEngineJni.IPC_Clear();
    }

    public static void setZf(int p0) {
        KwEngineJni.MV3D_SetZf(p0);
    }

    public static int setExtMode(int p0) {
        return KwEngineJni.SYS_SetExtMode(p0);
    }

    public static int findNearRoad() {
        return KwEngineJni.IPC_FindNearRoad();
    }

    public static void showLocPolyline(boolean p0) {
        KwEngineJni.MV3D_ShowLocPolyline(p0);
    }

    public static void setResolution(int p0) {
        KwEngineJni.SYS_SetResolution(p0);
    }

    public static int getIpcCandidates(MM_IPC_CAND_INFO[] p0, int p1) {
        return KwEngineJni.IPC_GetCandidates(p0, p1);
    }

    public static void unlockThread() {
        KwEngineJni.MV3D_UnlockThread();
    }

    public static void setSearchPos(Twd97 p0, int p1, String p2, String p3) {
        KwEngineJni.SYS_SetSearchPos((int) p0.getX(), (int) p0.getY(), p1, p2, p3);
    }

    public abstract static class TrafficGuide {
        public static boolean setTrafficInfo(RG_TRAFFIC_INFO[] p0, int p1) {
            // A null or empty array returns false without calling the engine, so the native side
            // never receives a count of 0.
            if (p0 == null || p0.length == 0) return false;
            // The count passed on is always the array length, so the engine's item count always
            // matches the array it receives.
            return NaviBridge.forwardGuideTrafficInfo(p0.length, p0, p1);
        }
    }

    public abstract static class AiCamera {
        public static ArrayList getAiCameraSettings() {
            ArrayList<AI_Camera_Setting> result = KwEngineJni.CAMERA_GetAICameraSettings();
            // A null list from the engine becomes a new empty list, so callers can iterate the
            // result without a null check.
            if (result == null) return new ArrayList<>();
            return result;
        }

        public static void setAiCameraSetting(int p0, boolean p1) {
            // Builds a list holding a single setting: the given id and enable flag, with an empty
            // description.
            ArrayList<AI_Camera_Setting> list = new ArrayList<>();
            AI_Camera_Setting item = new AI_Camera_Setting();
            item.setSettingId(p0);
            item.setDescription("");
            item.setEnable(p1);
            list.add(item);
            KwEngineJni.CAMERA_SetAICameraSetting(list);
        }

        public static void getCurrAiCameraInfo(AI_CAMERA_GUIDEINFO p0) {
            KwEngineJni.GUIDE_GetCurrAICameraInfo(p0);
        }
    }

    public abstract static class GpsLog {
        public static void endGpsLog() {
            KwEngineJni.GPS_LogEnd();
        }
    }

    public abstract static class RoadInfo {
        /**
         * These two holders are shared by getRoadNameWithNumber and getHouseNumberText, so each
         * call overwrites what the last call left in them.
         */
        private static final WrapString houseNumberStreet = new WrapString();
        private static final WrapString houseNumberValue = new WrapString();

        public static MAP_MATCH_RESULT_INFO getMmResult() {
            // A fresh result object is made on every call and handed to the engine, so earlier
            // results are never overwritten.
            MAP_MATCH_RESULT_INFO r = new MAP_MATCH_RESULT_INFO();
            KwEngineJni.MM_GetResult(r);
            return r;
        }

        private static int getHouseNumberCurrMmPos(WrapString p0, WrapString p1) {
            return KwEngineJni.SYS_GetHouseNumber_CurrMMPos(p0, p1);
        }

        private static float getRoadMileageCurrentPos() {
            return KwEngineJni.SYS_SearchRoadMileageNumber_CurrentPos();
        }

        public static String getCurrentAddress() {
            IPOINT car = NaviBridge.getCarPos();
            WrapString out;
            // When the car position is null, the address comes from an empty WrapString, and the
            // result is "".
            if (car != null) {
                out = new WrapString();
                // The admin name is looked up at the car's x and y and written into the new
                // holder, whose value is returned.
                NaviBridge.getAdminName(car.x, car.y, out);
            } else {
                out = new WrapString("");
            }
            return out.value;
        }

        public static String getRoadMileageText() {
            float mm = getRoadMileageCurrentPos();
            // A value of -1.0 or lower gives an empty string, and no mileage is shown.
            if (mm <= -1.0f) return "";
            // Formats with one decimal place and a "k" suffix: 12.34 becomes "12.3k". The fixed
            // Locale.TAIWAN keeps the output the same whatever the device's default locale is.
            return String.format(java.util.Locale.TAIWAN, "%.1fk", mm);
        }

        public static String getRoadNameWithNumber() {
            WrapString street = houseNumberStreet;
            WrapString value = houseNumberValue;
            // Only the number part (value) is used from the result; the street holder is filled
            // but not read here.
            int res = getHouseNumberCurrMmPos(street, value);
            String base = getProxyString();
            // The house number is appended only when the engine reports a result greater than 0;
            // otherwise the proxy string comes back alone.
            if (res > 0) base = base + value.value;
            return base;
        }

        public static String getHouseNumberText() {
            WrapString street = houseNumberStreet;
            WrapString value = houseNumberValue;
            int res = getHouseNumberCurrMmPos(street, value);
            // A result of 0 or less means no house number, and an empty string is returned.
            if (res <= 0) return "";
            return value.value;
        }

        public static String getProxyString() {
            // Reads proxy string key 2 with an empty default directly from KwProxyJni, without the
            // initialization guard that the integer and boolean getters have.
            return KwProxyJni.getString(2, "");
        }
    }

    public abstract static class ZfValues {
        /**
         * These are static finals filled by native calls when the class is first initialized, so
         * they are read only once and never refresh. Touching any member of ZfValues before the
         * engine can answer fixes whatever the engine returned at that moment.
         */
        public static final int zfValue3D = NaviBridge.getZfValue3D();
        public static final int zfValueDrive = NaviBridge.getZfValueDrive();
        public static final int zfValue3DPinch = NaviBridge.getZfValue3DPinch();
        public static final int zfValueDrivePinch = NaviBridge.getZfValueDrivePinch();
        public static final int driveZoomCount = NaviBridge.getDriveZoomCount();
        public static final int zoom3DCount = NaviBridge.get3DZoomCount();

        /**
         * Calling this static method also triggers initialization of ZfValues, so its first use
         * runs all six native reads above.
         */
        public static void setCameraAngle(int p0) {
            NaviBridge.setCameraAngle(p0);
        }
    }

    public abstract static class TripData2 {
        public static long getTripDataDistance() {
            return KwEngineJni.SYS_GetTripDataDistance();
        }
    }

    public abstract static class MapPick {
        public static long getZoomInfoValue() {
            WrapInt current = new WrapInt();
            WrapInt min = new WrapInt();
            WrapInt max = new WrapInt();
            NaviBridge.getZoomInfo(current, min, max);
            // Of the three values getZoomInfo fills, only the third is returned, widened to long.
            return max.value;
        }

        public static MAP_PICK_INFO pickOnMap(int p0, int p1) {
            return pickOnMapMove(p0, p1, false);
        }

        public static MAP_PICK_INFO pickOnMapMove(int p0, int p1, boolean p2) {
            MAP_PICK_INFO info = new MAP_PICK_INFO();
            // The constant 5 is passed as the third pick argument; the MAP_PICK_INFO is returned
            // whether or not the pick hit.
            if (NaviBridge.getPickOnMap(p0, p1, 5, info)) {
                // Only on a hit: unless p2 is set, the map switches to POI move mode. The map
                // center is then always held still, so the picked spot stays in view.
                if (!p2) NaviBridge.setMapMoveMode(MapMoveMode.MAP_MOVE_POI, true, true);
                NaviBridge.pauseMoveCenter();
            }
            return info;
        }

        public static void resetMapOffset() {
            // Resets the screen center to (0, 0) through setScreenCenter.
            setMapCenter(0.0f, 0.0f);
        }

        public static void resetProxyFloat8() {
            // Writes 0 to proxy float 8 through the guarded setter, so before markInitialized the
            // reset is dropped.
            NaviBridge.forwardProxyFloat(8, 0.0f);
        }

        public static void setMapCenter(float p0, float p1) {
            NaviBridge.setScreenCenter(p0, p1);
        }
    }

    public abstract static class MapSettings {
        public static void setReRoutingVoice(boolean p0) {
            KwEngineJni.MM_SetPlayReRoutingVoice(p0);
        }

        public static void setBuildingVisible(boolean p0, boolean p1) {
            KwEngineJni.MV3D_ShowBuilding(p0, p1);
        }

        public static void setLandmarkVisible(boolean p0) {
            KwEngineJni.MV3D_ShowLandmark(p0);
        }

        public static void setPoiCategoryVisible(int p0, boolean p1) {
            KwEngineJni.MV3D_ShowPoiCategory(p0, p1);
        }

        public static void setTtsVolume(int p0) {
            KwEngineJni.SND_TTS_SetVolumn(p0);
        }

        public static boolean getExtInfo(int p0, int p1) {
            return KwEngineJni.SYS_GetExtInfo(p0, p1);
        }

        public static void setDrawGuideLine(boolean p0) {
            // The engine receives 2 to draw the guide line and 0 to hide it; no other value is
            // sent from here.
            if (p0) KwEngineJni.SYS_SetDrawGuideLine(2);
            else KwEngineJni.SYS_SetDrawGuideLine(0);
        }

        public static void setExtInfo(int p0, int p1, int p2) {
            KwEngineJni.SYS_SetExtInfo(p0, p1, p2);
        }

        public static void setExtInfoBool(int p0, int p1, boolean p2) {
            // Uses the boolean overload of the same native call that setExtInfo uses with an int.
            KwEngineJni.SYS_SetExtInfo(p0, p1, p2);
        }

        public static void setHighwayMode(boolean p0) {
            KwEngineJni.SYS_SetHighwayMode(p0);
        }

        public static void setMapColorMode(MapDisplayColorMode p0) {
            KwEngineJni.SYS_SetMapColorMode(p0.getValue());
        }

        public static void setShowLaneInfo(boolean p0) {
            KwEngineJni.SYS_SetShowLaneInfo(p0);
        }

        public static void setRoadLimitRuleRingType(int p0) {
            KwEngineJni.SYS_SetShowRoadLimitRuleRingType(p0);
        }

        public static void setUsingRoadSign(boolean p0) {
            KwEngineJni.SYS_SetUsingRoadSign(p0);
        }

        public static String[] getThemeList() {
            return KwEngineJni.MV3D_GetThemeList();
        }

        public static void setTheme(int p0) {
            KwEngineJni.MV3D_SetTheme(p0);
        }
    }

    public abstract static class Tts {
        public static boolean playTts(String p0) {
            return KwEngineJni.SND_Play_TTS(p0);
        }
    }

    /** The speed-limit ring: the ring type the engine shows and the gap to the limit it displays. */
    public abstract static class LimitRing {
        public static int getSettings() {
            return KwEngineJni.SYS_GetShowRoadLimitRuleRingType();
        }

        public static int getGap() {
            // Uses the same native call as getDisplayCpfLimit.
            return KwEngineJni.UI_GetDisplayCPF_Limit();
        }
    }

    public abstract static class CameraSettings {
        public static void applyCameraSound(NetCameraType p0, boolean p1, boolean p2) {
            boolean active = false;
            // Sound is switched on only when both flags are true; any other combination sends
            // "off".
            if (p2 && p1) active = true;
            NaviBridge.forwardCameraSound(p0, active);
        }

        public static void setCameraSpeedOver(boolean p0, boolean p1) {
            // As with applyCameraSound, the speed-over flag is set only when both arguments are
            // true.
            KwEngineJni.SYS_SetCameraSpeedOver(p1 && p0);
        }

        public static int getCameraOptionA() {
            // Proxy key 5, read through the guarded getter, so it gives 0 before markInitialized;
            // getCameraOptionB reads key 7 the same way.
            return NaviBridge.getProxyInteger(5, 0);
        }

        public static int getCameraOptionB() {
            return NaviBridge.getProxyInteger(7, 0);
        }
    }

    public abstract static class HsrGuide {
        public static boolean getCurrHsrInfo(HSR_GUIDEINFO p0) {
            return KwEngineJni.GUIDE_GetCurrHSRInfo(p0);
        }

        public static void setHsrMode(boolean p0) {
            // Does nothing before markInitialized, so the mode set at that time is lost and not
            // applied later.
            if (!NaviBridge.isReady()) return;
            KwEngineJni.SYS_SetHsrMode(p0);
        }
    }

    public abstract static class HiwayInfo {
        public static boolean getCurrHiWayFacility(HIWAYFACILITY_GUIDEINFO p0) {
            return KwEngineJni.GUIDE_GetCurrHiWayFacilityInfo(p0);
        }

        public static int getCurrentHiwayInfoIdx() {
            return KwEngineJni.RG_GetCurrentHiwayInfoIdx();
        }

        public static boolean getHiwayInfo(int p0, RG_HIWAY_INFO p1) {
            return KwEngineJni.RG_GetHiwayInfo(p0, p1);
        }

        public static int getHiwayInfoDistance(int p0) {
            return KwEngineJni.RG_GetHiwayInfoDistanceFromCar(p0);
        }

        public static int getHiwayInfoNum() {
            return KwEngineJni.RG_GetHiwayInfoNum();
        }
    }

    public abstract static class NdbSearch {
        public static int adminGetChildInfo(int p0, int p1, int p2, NDB_ADMIN_INFO p3) {
            return KwEngineJni.NDB_Admin_GetChildInfo(p0, p1, p2, p3);
        }

        public static int adminGetChildNum(int p0, int p1) {
            return KwEngineJni.NDB_Admin_GetChildNum(p0, p1);
        }

        public static boolean adminGetInfo(int p0, int p1, NDB_ADMIN_INFO p2) {
            return KwEngineJni.NDB_Admin_GetInfo(p0, p1, p2);
        }

        public static char[] bopomofoToChinese(String p0) {
            return KwEngineJni.NDB_Bopomofo_GetChinese(p0);
        }

        public static void clearNdb() {
            KwEngineJni.NDB_Clear();
        }

        public static int kindFindByCode(int p0) {
            return KwEngineJni.NDB_Kind_FindByCode(p0);
        }

        public static int kindGetCode(int p0) {
            return KwEngineJni.NDB_Kind_GetCode(p0);
        }

        public static boolean kindGetInfo(int p0, NDB_KIND_INFO p1) {
            return KwEngineJni.NDB_Kind_GetInfo(p0, p1);
        }

        public static int makeDirectionAngle(int p0, int p1) {
            return KwEngineJni.NDB_MakeDirectionAngle(p0, p1);
        }

        public static boolean openNdb(int p0) {
            return KwEngineJni.NDB_Open(p0);
        }

        public static void paramAddAdmin(int p0) {
            KwEngineJni.NDB_Param_AddAdmin(p0);
        }

        public static void paramAddKind(int p0) {
            KwEngineJni.NDB_Param_AddKind(p0);
        }

        public static void paramReset() {
            KwEngineJni.NDB_Param_Reset();
        }

        public static void paramSetName(String p0, String p1) {
            KwEngineJni.NDB_Param_SetName(p0, p1);
        }

        public static void paramSetRadius(int p0, int p1, int p2) {
            KwEngineJni.NDB_Param_SetRadius(p0, p1, p2);
        }

        public static boolean poiGetBody(int p0, NDB_POI_BODY_INFO p1) {
            return KwEngineJni.NDB_Poi_GetBody(p0, p1);
        }

        public static int poiGetSlave(int p0, WrapInt p1) {
            return KwEngineJni.NDB_Poi_GetSlave(p0, p1);
        }

        public static int poiSearchSlave(int p0) {
            return KwEngineJni.NDB_Poi_SearchSlave(p0);
        }

        public static int resultGetCount() {
            return KwEngineJni.NDB_Result_GetCount();
        }

        public static boolean resultGetItem(int p0, NDB_RESULT p1) {
            return KwEngineJni.NDB_Result_GetItem(p0, p1);
        }

        public static boolean resultGroupGetItem(int p0, int p1, NDB_RESULT p2) {
            return KwEngineJni.NDB_Result_Group_GetItem(p0, p1, p2);
        }

        public static int resultSetType(int p0) {
            return KwEngineJni.NDB_Result_SetType(p0);
        }

        public static char[] searchAddressCandidate(String p0, int p1) {
            return KwEngineJni.NDB_SearchAddressCandidate(p0, p1);
        }

        public static char[] searchPoiCandidate(String p0, int p1) {
            return KwEngineJni.NDB_SearchPoiCandidate(p0, p1);
        }

        public static int searchStart(int p0, int p1, int p2) {
            return KwEngineJni.NDB_SearchStart(p0, p1, p2);
        }

        public static IPOINT getCarPosForSearch() {
            return KwEngineJni.SYS_GetCarPos_ForSearch();
        }

        public static byte[] getPoiBits(String p0, ICON_INFO p1, int p2) {
            return KwEngineJni.SYS_GetPOIBitsWithResolution(p0, p1, p2);
        }
    }

    public abstract static class MarkControl {
        public static void addGasStationMark(int p0, int p1, int p2, Twd97 p3, boolean p4) {
            NaviBridge.addGasStationMark(p0, p1, p2, p3, p4);
        }

        public static void addGasStationMarks(UI_GAS_INFO[] p0) {
            NaviBridge.addGasStationMarks(p0);
        }

        public static void addParkingLotMark(int p0, int p1, Twd97 p2, boolean p3, int p4) {
            NaviBridge.addParkingLotMark(p0, p1, p2, p3, p4);
        }

        public static void clearFlag() {
            NaviBridge.clearFlag();
        }

        public static void clearGasStationMarks() {
            NaviBridge.clearGasStationMarks();
        }

        public static void clearParkingLotMarks() {
            NaviBridge.clearParkingLotMarks();
        }

        public static int getAppIconResultOnPick(int p0, int p1) {
            return KwEngineJni.MV3D_GetAppIconResultOnPick(p0, p1);
        }

        public static int getGasStationResultOnPick(int p0, int p1) {
            return NaviBridge.getGasStationResultOnPick(p0, p1);
        }

        public static int getParkingLotResultOnPick(int p0, int p1) {
            return NaviBridge.getParkingLotResultOnPick(p0, p1);
        }

        public static int getZf() {
            return NaviBridge.getZf();
        }

        public static void pauseMoveCenter() {
            NaviBridge.pauseMoveCenter();
        }

        public static void setEndPos(float p0, float p1, boolean p2) {
            KwEngineJni.MV3D_SetEndPos(p0, p1, p2);
        }

        public static void setMidPos(float p0, float p1, boolean p2) {
            // The first native argument is always 0, so this sets only that one waypoint slot.
            KwEngineJni.MV3D_SetMidPos(0, p0, p1, p2);
        }

        public static void setStartPos(float p0, float p1, boolean p2) {
            KwEngineJni.MV3D_SetStartPos(p0, p1, p2);
        }

        public static void setZf(int p0) {
            NaviBridge.setZf(p0);
        }

        public static void zoomAllGasStationMarks() {
            NaviBridge.zoomAllGasStationMarks();
        }

        public static void zoomAllParkingLotMarks() {
            NaviBridge.zoomAllParkingLotMarks();
        }
    }

    public abstract static class RouteGuide {
        public static boolean getRemainInfo(RG_REMAIN_INFO p0) {
            return KwEngineJni.RG_GetRemainInfo(p0);
        }

        public static int getPastDist() {
            return KwEngineJni.RG_GetPastDist();
        }

        public static String getRouteSummary(int p0) {
            return KwEngineJni.RG_GetRouteSummary(p0);
        }

        public static int getProxyInteger17() {
            return NaviBridge.getProxyInteger(17, 0);
        }

        public static boolean isHiwayOrExpressway() {
            return KwEngineJni.RG_IsHiwayOrExpresswayOrJC();
        }

        public static boolean setRpPos(RoutePlanArgument p0) {
            // Unpacks the argument: type code, x, y, road id, name and auto-save flag, in the
            // order the native call takes them.
            return KwEngineJni.SYS_SetRPPos(
                    p0.getType().getCode(),
                    p0.getX(),
                    p0.getY(),
                    p0.getRoadIdAndSe(),
                    p0.getName(),
                    p0.getAutoSave()
            );
        }
    }

    public abstract static class RenderScale {
        public static void setRoadNameScale(float p0) {
            KwEngineJni.MV3D_SetRoadNameScale(p0);
        }

        public static void setRouteWidthScale(float p0) {
            KwEngineJni.MV3D_SetRouteWidthScale(p0);
        }

        public static int getProxyInteger4() {
            // Proxy key 4, read through the guarded getter, so it gives 0 before markInitialized.
            return NaviBridge.getProxyInteger(4, 0);
        }
    }

    public abstract static class AuthBridge {
        public static AuthorizationState verifyAuth(String p0, String p1) {
            // Delegates to the KwAuthApi singleton and returns its state unchanged; saveAuth and
            // getBlock use the same instance.
            return KwAuthApi.INSTANCE.verify(p0, p1);
        }

        public static void saveAuth() {
            KwAuthApi.INSTANCE.save();
        }

        public static String getBlock() {
            return KwAuthApi.INSTANCE.getBlock();
        }
    }
    /** Redraws the map view. */
    public static void refreshMap() {
        KwEngineJni.UI_Invalidate();
    }

    /** Stops the route planning the engine is running (RP_IsRunning); a route already planned or guided stays. */
    public static boolean stopRouting() {
        // If no planning is running, this returns false without calling the engine; otherwise the
        // planning is cancelled with the flag false, and the engine's answer is returned.
        return isRpRunning() && KwEngineJni.UI_RouteCancel(false);
    }

    public abstract static class MapControl {
        /** The engine's current zooming step. */
        public static int getZoomLevel() {
            WrapInt step = new WrapInt();
            // Of the three values getZoomInfo fills, only the first is returned;
            // MapPick.getZoomInfoValue returns the third.
            NaviBridge.getZoomInfo(step, new WrapInt(), new WrapInt());
            return step.value;
        }
    }

    public abstract static class Guide {
        /** Holds the navigation timer, so guidance stops advancing. */
        public static void pauseNavi() {
            // resumeNavi makes the same call with false, which releases the hold.
            KwEngineJni.UI_OnPauseMMTimer(true);
        }

        public static void resumeNavi() {
            KwEngineJni.UI_OnPauseMMTimer(false);
        }

        /** Stops guidance as NaviController.stopNavi does (proxy action 16, the car's stop); the route stays. */
        public static void cancelGuide() {
            // Goes through the unguarded proxy action path, so it reaches the engine even before
            // markInitialized.
            ProxyActions.executeAction16();
        }
    }
}
