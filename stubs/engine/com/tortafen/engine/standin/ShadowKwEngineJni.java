package com.tortafen.engine.standin;

import android.content.Context;
import android.view.Surface;

import com.tortafen.engine.EngineCallback;
import com.tortafen.engine.KwEngineJni;
import com.tortafen.engine.Mutex;
import com.tortafen.engine.struct.IPOINT;
import com.tortafen.engine.struct.MAP_PICK_INFO;
import com.tortafen.engine.struct.NDB_ADMIN_INFO;
import com.tortafen.engine.struct.NDB_KIND_INFO;
import com.tortafen.engine.struct.NDB_POI_BODY_INFO;
import com.tortafen.engine.struct.NDB_RESULT;
import com.tortafen.engine.struct.RG_GUIDE_INFO;
import com.tortafen.engine.struct.RG_REMAIN_INFO;
import com.tortafen.engine.wrap.WrapInt;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Calendar;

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
        EngineStandIn.setCallback(engineCallback);
        VoiceTable.reset();
        PlaceSearch.reset();
        KwEngineJni.m_ndk_lock = new Mutex();
        initializedFor = RuntimeEnvironment.getApplication();
        return 0;
    }

    /** The application whose process loaded the engine: under Robolectric each test has its own. */
    private static Object initializedFor;

    /** The engine's UI is up (1) once UI_InitializeAll has run in this process. */
    @Implementation
    protected static int UI_IsInitOK() {
        return initializedFor == RuntimeEnvironment.getApplication() ? 1 : 0;
    }

    /** The engine's UI timer ticks every 100 ms. */
    @Implementation
    protected static int SYS_GetMainTimerInterval() {
        return 100;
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

    /** Starts guidance along the planned route; the flag is the app's guidance option, which the stand-in doesn't model. */
    @Implementation
    protected static boolean UI_GuideStart(boolean isStart) {
        return EngineStandIn.startGuide();
    }

    /** The simulated drive along the planned route (EngineStandIn.startDemo); false without a route. */
    @Implementation
    protected static boolean UI_GuideDemo() {
        return EngineStandIn.startDemo();
    }

    /** The engine's timer tick moves the simulated drive's car on. */
    @Implementation
    protected static void UI_OnTimer() {
        EngineStandIn.demoTick();
    }

    /** Holds the engine's timer (true) or lets it go on. */
    @Implementation
    protected static void UI_OnPauseMMTimer(boolean pause) {
        EngineStandIn.holdTimer(pause);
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

    /** Lane guidance: the stand-in's roads have no lanes. */
    @Implementation
    protected static int[] GUIDE_GetCurrentLaneInfo() {
        return new int[0];
    }

    @Implementation
    protected static int[] GUIDE_GetNextTurnLaneInfo() {
        return new int[0];
    }

    /** The route's time in whole minutes (rounded up) at the stand-in's 36 km/h, 600 m a minute. */
    @Implementation
    protected static int RG_GetTotalTime(int routeIndex) {
        return (EngineStandIn.routeLength(routeIndex) + 599) / 600;
    }

    /** Parent -1 counts the cities; a city's index counts its towns. */
    @Implementation
    protected static int NDB_Admin_GetChildNum(int level, int parentIndex) {
        return AdminTable.childCount(parentIndex);
    }

    @Implementation
    protected static int NDB_Admin_GetChildInfo(int level, int parentIndex, int childIndex, NDB_ADMIN_INFO outInfo) {
        return AdminTable.childInfo(parentIndex, childIndex, outInfo);
    }

    @Implementation
    protected static boolean NDB_Admin_GetInfo(int level, int index, NDB_ADMIN_INFO outInfo) {
        return AdminTable.info(index, outInfo);
    }

    @Implementation
    protected static boolean NDB_Open(int dbType) {
        PlaceSearch.open(dbType);
        return true;
    }

    @Implementation
    protected static void NDB_Param_Reset() {
        PlaceSearch.reset();
    }

    @Implementation
    protected static int NDB_Kind_FindByCode(int code) {
        return KindTable.findByCode(code);
    }

    @Implementation
    protected static int NDB_Kind_GetCode(int index) {
        return KindTable.code(index);
    }

    /** Parent -1 counts the top-level kinds. */
    @Implementation
    protected static int NDB_Kind_GetChildNum(int parentIndex) {
        return KindTable.childCount(parentIndex);
    }

    @Implementation
    protected static int NDB_Kind_GetChildInfo(int parentIndex, int childIndex, NDB_KIND_INFO outInfo) {
        return KindTable.childInfo(parentIndex, childIndex, outInfo);
    }

    @Implementation
    protected static boolean NDB_Kind_GetInfo(int index, NDB_KIND_INFO outInfo) {
        return KindTable.info(index, outInfo);
    }

    /** Limits the next search to a kind and its sub-kinds. */
    @Implementation
    protected static void NDB_Param_AddKind(int kindIndex) {
        PlaceSearch.addKind(kindIndex);
    }

    /** Limits the next search to a city or town (index from the admin table). */
    @Implementation
    protected static void NDB_Param_AddAdmin(int adminIndex) {
        PlaceSearch.addAdmin(adminIndex);
    }

    @Implementation
    protected static void NDB_Param_SetName(String keyword, String subKeyword) {
        PlaceSearch.setName(keyword, subKeyword);
    }

    /** Sets the search centre; nearer places come first. */
    @Implementation
    protected static void NDB_Param_SetRadius(int x, int y, int radius) {
        PlaceSearch.setCenter(x, y);
    }

    @Implementation
    protected static int NDB_SearchStart(int type, int limit, int param) {
        return PlaceSearch.start(type, limit);
    }

    @Implementation
    protected static int NDB_Result_SetType(int type) {
        return PlaceSearch.setType(type);
    }

    @Implementation
    protected static int NDB_Result_GetCount() {
        return PlaceSearch.count();
    }

    @Implementation
    protected static boolean NDB_Result_GetItem(int index, NDB_RESULT outResult) {
        return PlaceSearch.item(index, outResult);
    }

    @Implementation
    protected static boolean NDB_Poi_GetBody(int index, NDB_POI_BODY_INFO outInfo) {
        return PlaceSearch.body(index, outInfo);
    }

    /**
     * Guidance on the straight-line route: its roads have no names, so the texts are empty. Each
     * leg is one road (leg n is road n + 1), guided to its end point, where the next leg turns;
     * parts count down to the destination, and the car is on the first leg.
     */
    @Implementation
    protected static boolean RG_GetGuideInfo(int index, RG_GUIDE_INFO outInfo, boolean merged, boolean detailed) {
        outInfo.rname = "";
        outInfo.cpDirName = "";
        outInfo.cname = "";
        outInfo.exitNum = "";
        IPOINT end = EngineStandIn.partEnd(index);
        if (end != null) {
            outInfo.targIdx = index;
            outInfo.kwt_RoadId = EngineStandIn.leg(index) + 1;
            outInfo.targDist = EngineStandIn.partLength(index);
            outInfo.targX = end.x;
            outInfo.targY = end.y;
        }
        return EngineStandIn.routeCount() > 0;
    }

    /** The guide ahead: the end of the car's part at the distance from the car along the route, and the part after it. */
    @Implementation
    protected static boolean RG_GetCurrentGuide(RG_GUIDE_INFO current, RG_GUIDE_INFO next) {
        int part = RG_GetCurrentPart();
        RG_GetGuideInfo(part - 1, next, false, true);
        boolean guided = RG_GetGuideInfo(part, current, false, true);
        current.snd_dist = EngineStandIn.distanceFromCar(part);
        return guided;
    }

    /**
     * What is left of the route from the car: metres to the destination, the time at the stand-in's
     * 36 km/h in whole minutes (rounded up, as the route's time), and the clock time at arrival packed
     * as the digits HHMMSS.
     */
    @Implementation
    protected static boolean RG_GetRemainInfo(RG_REMAIN_INFO outInfo) {
        if (EngineStandIn.routeCount() == 0) return false;
        outInfo.dist = EngineStandIn.distanceFromCar(0);
        outInfo.time = (outInfo.dist + 599) / 600;
        Calendar arrival = Calendar.getInstance();
        arrival.add(Calendar.MINUTE, outInfo.time);
        outInfo.etaTime = arrival.get(Calendar.HOUR_OF_DAY) * 10000L
                + arrival.get(Calendar.MINUTE) * 100L + arrival.get(Calendar.SECOND);
        return true;
    }

    /** The way driven on the route: the turns' distances from the car are theirs from the start less this. */
    @Implementation
    protected static int RG_GetPastDist() {
        return EngineStandIn.pastDistance();
    }

    @Implementation
    protected static int SYS_CalcDistance(int x1, int y1, int x2, int y2) {
        return EngineStandIn.distance(x1, y1, x2, y2);
    }

    @Implementation
    protected static int SYS_CalcDistanceWithWGS84(double lonA, double latA, double lonB, double latB) {
        return EngineStandIn.distanceWgs84(lonA, latA, lonB, latB);
    }

    /** A route's summary names the main roads it takes; the straight-line route's roads have no names. */
    @Implementation
    protected static String RG_GetRouteSummary(int routeIndex) {
        return "";
    }

    @Implementation
    protected static int RG_GetSequenceNo() {
        return EngineStandIn.sequenceNo();
    }

    /** The stand-in's map always follows the car. */
    @Implementation
    protected static boolean SYS_IsCarToCenter() {
        return true;
    }

    @Implementation
    protected static int RG_GetPartNum(int routeIndex) {
        return EngineStandIn.partCount();
    }

    /**
     * The route's length after a part: parts count down to the destination, so it is the length
     * of the parts numbered below it (0 after part 0, which ends at the destination).
     */
    @Implementation
    protected static double RG_GetPartLength(int part) {
        double length = 0;
        for (int p = 0; p < part; p++) length += EngineStandIn.partLength(p);
        return length;
    }

    /** The part the car is on: the one whose leg lies nearest to it. */
    @Implementation
    protected static int RG_GetCurrentPart() {
        return EngineStandIn.carPart();
    }

    @Implementation
    protected static boolean MV_GetPickOnMap(int x, int y, int searchLayer, MAP_PICK_INFO outInfo) {
        return EngineStandIn.pick(x, y, outInfo);
    }

    /** The stand-in's map shows no app icons (group members), so a tap never hits one. */
    @Implementation
    protected static int MV3D_GetAppIconResultOnPick(int x, int y) {
        return -1;
    }

    /** A map draw fills the surface with one plain colour. */
    @Implementation
    protected static void MV3D_OnSurfaceChanged(Surface surface, int width, int height) {
        EngineStandIn.drawMap(surface, width, height);
    }

    /** The stand-in's own version name, shown where the app shows the engine's version. */
    @Implementation
    protected static String SYS_GetEngineVersion() {
        return "stand-in";
    }

    /** The map colour themes the stand-in offers (its map draw is one plain colour in each). */
    @Implementation
    protected static String[] MV3D_GetThemeList() {
        return new String[] {"標準", "高對比"};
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
