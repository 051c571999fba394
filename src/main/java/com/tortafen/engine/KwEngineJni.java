/*
 * Declares the Java side of a JNI bridge to a native navigation engine. Nearly every member is
 * either a static native method, bound to the library that loadLib pulls in when the class
 * initialises, or an int constant that names codes passed to or returned from those calls. Results
 * come back in three ways: as return values, through objects the caller passes in alongside a
 * boolean or int result, or through Wrap holder objects, which, being mutable references, can
 * carry values back. The only Java logic is a one-shot timer. SetTimer4Native schedules a task
 * that takes the shared m_ndk_lock and reaches the native CallTimerHandler through onTimerFired,
 * and KillTimer4Native cancels it.
 */
package com.tortafen.engine;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.view.Surface;

import androidx.annotation.Keep;

import com.tortafen.engine.struct.AI_CAMERA_GUIDEINFO;
import com.tortafen.engine.struct.AI_Camera_Setting;
import com.tortafen.engine.struct.HIWAYFACILITY_GUIDEINFO;
import com.tortafen.engine.struct.HSR_GUIDEINFO;
import com.tortafen.engine.struct.ICON_INFO;
import com.tortafen.engine.struct.IPOINT;
import com.tortafen.engine.struct.LIGHTBOX_GUIDEINFO;
import com.tortafen.engine.struct.LIGHTBOX_GUIDESIMPLEINFO;
import com.tortafen.engine.struct.MAP_MATCH_ONROAD_RESULT;
import com.tortafen.engine.struct.MAP_MATCH_RESULT_INFO;
import com.tortafen.engine.struct.MAP_PICK_INFO;
import com.tortafen.engine.struct.MARK_INFO;
import com.tortafen.engine.struct.MM_IPC_CAND_INFO;
import com.tortafen.engine.struct.NDB_ADMIN_INFO;
import com.tortafen.engine.struct.NDB_KIND_INFO;
import com.tortafen.engine.struct.NDB_POI_BODY_INFO;
import com.tortafen.engine.struct.NDB_RESULT;
import com.tortafen.engine.struct.POI_INFO;
import com.tortafen.engine.struct.RECENT_DEST_ITEM;
import com.tortafen.engine.struct.RG_GUIDE_INFO;
import com.tortafen.engine.struct.RG_HIWAY_INFO;
import com.tortafen.engine.struct.RG_PREDICT_TRAFFIC_INFO;
import com.tortafen.engine.struct.RG_REMAIN_INFO;
import com.tortafen.engine.struct.RG_ROUTE_INFO;
import com.tortafen.engine.struct.RG_TRAFFIC_INFO;
import com.tortafen.engine.struct.ROADKILL_GUIDEINFO;
import com.tortafen.engine.struct.SECTION_CAMERA_GUIDEINFO;
import com.tortafen.engine.struct.SIGNPOST_GUIDEINFO;
import com.tortafen.engine.struct.TMC_ROUTE_INFO;
import com.tortafen.engine.struct.UI_GAS_INFO;
import com.tortafen.engine.wrap.WrapDouble;
import com.tortafen.engine.wrap.WrapFloat;
import com.tortafen.engine.wrap.WrapInt;
import com.tortafen.engine.wrap.WrapLong;
import com.tortafen.engine.wrap.WrapString;
import com.tortafen.model.navi.GoStation;
import com.tortafen.model.navi.RoadNameWithId;
import com.tortafen.model.navi.RoutePathInfo;
import com.tortafen.model.tmc.LocationTableResponse;
import com.tortafen.model.traffic_light.TrafficLightResponse;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

@Keep
public class KwEngineJni {

    /**
     * Integer code for a database type. NDB_Open is the one method here with a dbType parameter,
     * and this class names no other database type value.
     */
    public final static int DB_TYPE_POI = 0;

    /**
     * Int forms of a boolean, for int-typed flags such as GPS_Android_SetActive's active or
     * CAMERA_SetSound's sound, where the native API takes an int rather than a Java boolean. FALSE
     * is 0 and TRUE is 1; other nonzero ints have no name here.
     */
    public static final int TRUE = 1;
    public static final int FALSE = 0;

    /**
     * Status value 0. INIT_HAS_INIT is 999, far from 0, so an exact comparison against either
     * constant cannot confuse the two.
     */
    public static final int INIT_SUCCESS = 0;

    public static final int INIT_HAS_INIT = 999;
    /**
     * The four voice language codes run 0 to 3 in the same order as the list in
     * SYS_SetVoiceLanguageType's own documentation, so one of these constants can be passed there
     * directly.
     */
    public static final int VOICE_LANG_MANDARIN = 0; // 國語
    public static final int VOICE_LANG_TAIYU = 1; // 台語
    public static final int VOICE_LANG_HAKKA = 2; // 客語
    public static final int VOICE_LANG_ENGLISH = 3; // 英語
    /**
     * The KWT_CPF_TYPE_ codes use a numbering of their own. A red-light camera is 30 here but 3 in
     * the KWT_NET_CAMERA_TYPE_ set, and an AI camera is 24 here but 6 there, so a value from one
     * set must not be passed where the other is expected.
     */
    public static final int KWT_CPF_TYPE_RED_LIGHT = 30;               // type for red light camera
    public static final int KWT_CPF_TYPE_DRV_DIST = 71;                // type for distance camera
    public static final int KWT_CPF_TYPE_AI_CAMERA = 24;               // type for AI camera
    public static final int KWT_CPF_TYPE_SECTION = 22;               // type for Section camera
    /**
     * Vehicle display codes run 0 to 4 without gaps, so they can index an array of
     * DISPLAY_VEHICLE_TYPE_COUNT entries. The numbering differs from RP_VEHICLE_: a truck is 3
     * here but 4 there, and 1 is a scooter here but a bicycle there.
     */
    public static final int DISPLAY_VEHICLE_CAR = 0;
    public static final int DISPLAY_VEHICLE_SCOOTER = 1;
    public static final int DISPLAY_VEHICLE_BIGBIKE = 2;
    public static final int DISPLAY_VEHICLE_TRUCK = 3;
    public static final int DISPLAY_VEHICLE_BIGTRUCK = 4;
    /**
     * Equals the number of DISPLAY_VEHICLE_ values above it: 0 through 4 gives 5. Adding a new
     * display vehicle means placing it at 5 and raising this count to 6.
     */
    public static final int DISPLAY_VEHICLE_TYPE_COUNT = 5;
    /**
     * Recommend route.<br>
     * 導航路線規劃：推薦路線
     */
    public static final int RP_METHOD_OPTIMAL = 0;
    /**
     * Short distance route.<br>
     * 導航路線規劃：最短距離
     */
    public static final int RP_METHOD_SHORT = 1;
    /**
     * NO Highway route.<br>
     * 導航路線規劃：不走高速
     */
    public static final int RP_METHOD_NO_HIGHWAY = 2;
    /**
     * ONLY Highway route.<br>
     * 導航路線規劃：走高速
     */
    public static final int RP_METHOD_HIGHWAY = 3;
    /**
     * ONLY first Highway route.<br>
     * 導航路線規劃：走國道
     */
    public static final int RP_METHOD_1ST_HIGHWAY = 4;
    /**
     * ONLY third Highway route.<br>
     * 導航路線規劃：走省道
     */
    public static final int RP_METHOD_3RD_HIGHWAY = 5;
    /**
     * 導航路線規劃：走快速道路
     */
    public static final int RP_METHOD_EXPRESSWAY = 6;

    /**
     * Extended-mode codes for an int mode such as SYS_SetExtMode takes. The two named values are 1
     * and 6, and the values between them have no names in this class.
     */
    public static final int EXT_MODE_ZOOM_CROSS = 1;
    public static final int EXT_MODE_ENTRY = 6;
    /**
     * RPP_END is 0 and RPP_START is 1, so numeric order is not the order the names suggest.
     * RPP_ALL is -1 and the three RPP_MID values take 2 to 4. Code that sorts or ranges over these
     * values must not assume that 0 is a start.
     */
    public static final int RPP_ALL = -1;
    public static final int RPP_START = 1;
    public static final int RPP_MID_ALL = 2;
    public static final int RPP_MID = 3;
    public static final int RPP_MID2 = 4;
    public static final int RPP_END = 0;
    /**
     * Ring settings run 0 to 2 with OFF at 0, so a zero-initialised int reads as OFF.
     * SYS_SetShowRoadLimitRuleRingType is the method here with an int ringType parameter.
     */
    public static final int SETTING_RING_TYPE_OFF = 0;
    public static final int SETTING_RING_TYPE_RING = 1;
    public static final int SETTING_RING_TYPE_VOICE = 2;
    /**
     * SETTING_TYPE_ and SETTING_EXT_ each restart at 0, so an int alone does not tell which set it
     * came from; SETTING_TYPE_DISPLAY and SETTING_EXT_JUNCTIONVIEW are both 0. Keep track of the
     * set when passing one of these to an int parameter such as SYS_SetExtInfo's type or id.
     */
    public static final int SETTING_TYPE_DISPLAY = 0;
    public static final int SETTING_TYPE_RING = 1;
    public static final int SETTING_EXT_JUNCTIONVIEW = 0;
    public static final int SETTING_EXT_JUNCTIONDRAW = 1;
    public static final int SETTING_EXT_TMC = 2;
    public static final int SETTING_EXT_CAMERA = 3;
    public static final int SETTING_EXT_SPEED_LIMIT = 4;
    public static final int SETTING_EXT_CCTV = 5;
    /**
     * Network camera codes skip 5: FIXED through SECTION are 0 to 4 and AI_CAMERA is 6. A table
     * indexed by these codes needs seven slots, with slot 5 unnamed.
     */
    public static final int KWT_NET_CAMERA_TYPE_FIXED = 0;               // type for fixed camera
    public static final int KWT_NET_CAMERA_TYPE_MOBILE = 1;              // type for mobile car camera
    public static final int KWT_NET_CAMERA_TYPE_DISTANCE = 2;            // type for distance camera
    public static final int KWT_NET_CAMERA_TYPE_RED_LIGHT = 3;           // type for red light camera
    public static final int KWT_NET_CAMERA_TYPE_SECTION = 4;
    public static final int KWT_NET_CAMERA_TYPE_AI_CAMERA = 6;
    /**
     * Routing vehicle codes run 0 to 10 with no gaps, for an int vehicle parameter such as
     * UI_SetRoutePlanOption's. The bus and pedestrian codes sit after the trucks, so a group such
     * as all motor vehicles does not form one contiguous span of values.
     */
    public static final int RP_VEHICLE_CAR = 0;
    public static final int RP_VEHICLE_BICYCLE = 1;
    public static final int RP_VEHICLE_MOTOR = 2;
    public static final int RP_VEHICLE_HAVEY_MOTOR = 3;
    public static final int RP_VEHICLE_TRUCK = 4;
    public static final int RP_VEHICLE_HAVEY_TRUCK = 5;
    public static final int RP_VEHICLE_PEDESTRIAN = 6;
    public static final int RP_VEHICLE_BUS_JIA = 7;
    public static final int RP_VEHICLE_BUS_YI = 8;
    public static final int RP_VEHICLE_BUS_BING = 9;
    public static final int RP_VEHICLE_BUS_DING = 10;

    /**
     * Route planning codes fall into groups: 0 for success, 14 and 21 to 25, 1000 to 1012, and
     * 9999 for anything else. No failure code is zero or negative, so testing against 0 alone
     * separates success from every named failure.
     */
    public static final int RP_ERROR_SUCCESS = 0;
    /* the avoided result (path can not be created) */
    public static final int RP_ERROR_BECAUSE_AVOID = 25;//(22+3)
    /* the assigned end point is blocked*/
    public static final int RP_ERROR_ROAD_BLOCKED_END = 24;//(22+2)
    /* the assigned start point is blocked*/
    public static final int RP_ERROR_ROAD_BLOCKED_START = 23;//(22+1)
    /* the assigned start point and end point are not connected */
    public static final int RP_ERROR_CANNOT_MAKE_ROUTE = 22; //(19+3)
    /* network road connection problem */
    public static final int RP_ERROR_NETWORK_ROAD_CONNECTION = 21;
    /* loop overflow */
    public static final int RP_ERROR_LOOP_OVER_FLOW = 14;
    /* no start position */
    public static final int RP_ERROR_NO_START_POS = 1000;
    /* no end position */
    public static final int RP_ERROR_NO_END_POS = 1001;
    /* no via position */
    public static final int RP_ERROR_NO_VIA_POS = 1002;
    /* too close between the first via position and the end position */
    public static final int RP_ERROR_TOO_CLOSE_VIA_END = 1005;//(1002+3)
    /* the start position too close to the first via position */
    public static final int RP_ERROR_TOO_CLOSE_START_VIA = 1004;//(1002+2)
    /* too close between start position and end position */
    public static final int RP_ERROR_TOO_CLOSE_START_END = 1003;//(1002+1)
    /* too close between two via position */
    public static final int RP_ERROR_TOO_CLOSE_VIA_VIA = 1006;//(1002+4)

    /* the route requested can not be made */
    public static final int RP_ERROR_WRONG_START_POS = 1007;//(1002+5)
    /* the route requested can not be made */
    public static final int RP_ERROR_WRONG_END_POS = 1008;//(1002+6)
    /* the route requested can not be made */
    public static final int RP_ERROR_ISOLATED_START_END = 1009;//(1002+7)
    /* the route requested can not be made */
    public static final int RP_ERROR_ISOLATED_VIA_END = 1010;//(1002+8)
    /* the route requested can not be made */
    public static final int RP_ERROR_SHOULD_USE_FERRY = 1011;//(1002+9)
    /* the route requested can not be made */
    public static final int RP_ERROR_HAS_UNREACHABLE = 1012;//(1002+10)
    /**
     * Catch-all code set well above the 1000 to 1012 group, so it cannot collide with a specific
     * planning error.
     */
    public static final int RP_ERROR_UNDEFINED = 9999;
    /**
     * Event codes for the engine callback; an EngineCallback object is what UI_InitializeAll
     * receives. The values run 1 to 9, then jump to 20 to 28, so a switch over them reaches its
     * default branch for 10 to 19 and for anything above 28.
     */
    public static final int ENGINE_CALLBACK_ROUTE_DELETE = 1;
    public static final int ENGINE_CALLBACK_ROUTE_START = 2;
    public static final int ENGINE_CALLBACK_ROUTE_END = 3;
    public static final int ENGINE_CALLBACK_RE_ROUTE_START = 4;
    public static final int ENGINE_CALLBACK_RE_ROUTE_DONE = 5;
    public static final int ENGINE_CALLBACK_SIMULATION_START = 6;
    public static final int ENGINE_CALLBACK_SIMULATION_END = 7;
    public static final int ENGINE_CALLBACK_TOUCH_DOWN_END = 8;
    public static final int ENGINE_CALLBACK_TOUCH_DOWN_VIA = 9;
    public static final int ENGINE_CALLBACK_ALTERNATIVE_ROUTE_START = 20;
    public static final int ENGINE_CALLBACK_ALTERNATIVE_ROUTE_DONE = 21;
    public static final int ENGINE_CALLBACK_ALTERNATIVE_ROUTE_TMC_REQUEST = 22;
    public static final int ENGINE_CALLBACK_SPEEDING_ALARM = 23;
    public static final int ENGINE_CALLBACK_AUTHORIZATION_NONE = 24;
    public static final int ENGINE_CALLBACK_AUTHORIZATION_FAILED = 25;
    public static final int ENGINE_CALLBACK_AUTHORIZATION_EXPIRED = 26;
    public static final int ENGINE_CALLBACK_RE_ROUTE_FAIL = 27;
    public static final int ENGINE_CALLBACK_OUT_OF_ROAD = 28;
    /**
     * Camera type codes written in hex: 0x43 is 67 and 0x4d is 77. They share no value with the
     * KWT_CPF_TYPE_ or KWT_NET_CAMERA_TYPE_ sets.
     */
    public static final int CPF_TYPE_FIXED = 0x43;
    public static final int CPF_TYPE_MOVING = 0x4d;
    /**
     * -1 lies below every other NDB_RES_ value, which run 0 to 9, so it can mark the absence of a
     * result type without colliding with a real one.
     */
    public static final int NDB_RES_NONE = -1;

    /**
     * Result type codes 0 to 9. ADDR_ADMIN (2) is declared after ADDR (3), so declaration order is
     * not numeric order; NDB_Result_SetType and NDB_Result_GetType exchange result types as plain
     * ints.
     */
    public static final int NDB_RES_POI = 0;
    /* Kind name */
    public static final int NDB_RES_KIND_NAME = 1;
    /* Address name */
    public static final int NDB_RES_ADDR = 3;
    /* Admin name */
    public static final int NDB_RES_ADDR_ADMIN = 2;
    /* Intersection */
    public static final int NDB_RES_INTERS = 4;
    /* Phone number */
    public static final int NDB_RES_TEL = 5;
    /* Urban-body code */
    public static final int NDB_RES_UBCODE = 6;
    public static final int NDB_RES_POI_BODY = 7;
    public static final int NDB_RES_POI_NEAR_BY = 8;
    public static final int NDB_RES_POI_KIND = 9;
    /* Keyword */
    public static final int NDB_SEARCH_METHOD_BY_KEYWORD = 0;
    public static final int NDB_SEARCH_METHOD_BY_NAME = 1;
    /* Phone number */
    public static final int NDB_SEARCH_METHOD_BY_TEL = 2;
    /* Urban-body code */
    public static final int NDB_SEARCH_METHOD_BY_UBCODE = 3;
    /* Intersection */
    public static final int NDB_SEARCH_METHOD_BY_INTERS = 4;
    /* Kind name */
    public static final int NDB_SEARCH_METHOD_BY_KIND_NAME = 5;
    public static final int NDB_SEARCH_METHOD_BY_KIND = 6;
    /* Address */
    public static final int NDB_SEARCH_METHOD_BY_ADDR = 7;
    public static final int NDB_SEARCH_METHOD_BY_NEAR_BY = 8;
    public static final int NDB_SEARCH_METHOD_BY_HIGHWAY_FACILITY = 9;
    /* parent POI information */
    public static final int POI_MS_INFO_RELATION_ENTRY_EXIT = 0x01;
    /* service POI information */
    public static final int POI_MS_INFO_RELATION_FACILITY = 0x03;
    public static final int POI_MS_INFO_RELATION_PARKING_LOT = 0x02;
    /* child POI information */
    public static final int POI_MS_INFO_RELATION_STORE = 0x04;
    /**
     * The single pending timer for the native side, or null when none is scheduled. Only
     * SetTimer4Native, which replaces it, and KillTimer4Native, which clears it, read or write
     * this field.
     */
    private static Timer timer_2;
    /**
     * Lock shared with the native timer path. The task scheduled by SetTimer4Native calls lock()
     * on it before onTimerFired and unlock() after. It starts null, so it must be assigned before
     * any scheduled task runs, because the task dereferences it directly.
     */
    public static Mutex m_ndk_lock = null;

    static {
        // Runs once, when the class is initialised and before any native method here can be
        // called. A load failure is caught and printed rather than rethrown, so the class still
        // initialises and the failure shows up later as UnsatisfiedLinkError from the first native
        // call.
        try {
            loadLib();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes a WrapString holder, which, unlike a plain String argument, can carry text back to the
     * caller. ADMIN_GetNames instead returns its strings directly as an array.
     */
    public static native int ADMIN_GetName(int adminType, int index, WrapString name);

    public static native String[] ADMIN_GetNames(int adminType, int parentId, int level);

    /**
     * BitmapCopy hands over a Bitmap with no size arguments. BitmapCopy2 adds two WrapInt holders
     * and a boolean result, so a width and height can come back from the native side.
     */
    public static native void BitmapCopy(Bitmap bitmap);

    public static native boolean BitmapCopy2(Bitmap bitmap, WrapInt width, WrapInt height);

    public static native ArrayList<AI_Camera_Setting> CAMERA_GetAICameraSettings();

    public static native int CAMERA_IsSound(int cameraType);

    public static native boolean CAMERA_SetAICameraSetting(ArrayList<AI_Camera_Setting> settings);

    public static native void CAMERA_SetSound(int cameraType, int sound);

    public static native void CPF_Reset();

    /**
     * Private, so only this class reaches it. The one path in is onTimerFired, which
     * SetTimer4Native's task calls while holding m_ndk_lock.
     */
    private static native void CallTimerHandler();

    public static native void DLG_CLOSE_ALL();

    public static native void GPS_Android_SetActive(int active);

    /**
     * Takes a GPS fix field by field, with latitude before longitude. The order is not uniform
     * across this class: GPS_Android_SetInfo, MARK_Add and NET_GetRoadId put latitude first, while
     * SYS_SetCarPos, SYS_GetRoadId and PROJ_WGS84toMAP put longitude first. Each call must be
     * checked against its own signature.
     */
    public static native void GPS_Android_SetInfo(int type, int status, double latitude, double longitude, double altitude, double speed, double bearing, double hdop);

    /**
     * Date and time go over as six separate ints, so no Java date object crosses the boundary.
     */
    public static native void GPS_Android_datetime(int year, int month, int day, int hour, int minute, int second);

    public static native void GPS_Android_setSatellite(int nBLKNo, int nFixType, int nUsedInFixNum, int nMinTrackSnrValue, int nVisibleNum, int nMaxSNR);

    @Deprecated
    public static native boolean GPS_IsLogging();

    @Deprecated
    public static native void GPS_LogEnd();

    @Deprecated
    public static native void GPS_LogStart(String filePath, int logInterval);

    @Deprecated
    public static native void GUIDE_EnableADNavi(int type, boolean enable);

    @Deprecated
    public static native boolean GUIDE_GetADICON(int type);

    @Deprecated
    public static native boolean GUIDE_GetCurrAICameraInfo(AI_CAMERA_GUIDEINFO outInfo);

    @Deprecated
    public static native boolean GUIDE_GetCurrHSRInfo(HSR_GUIDEINFO info);

    @Deprecated
    public static native boolean GUIDE_GetCurrHiWayFacilityInfo(HIWAYFACILITY_GUIDEINFO info);

    /**
     * Two result styles exist side by side. GUIDE_GetCurrLightboxInfo and
     * GUIDE_GetCurrLightboxSimpleInfo return an object, while calls such as GUIDE_GetCurrHSRInfo
     * take an object from the caller and return only a boolean.
     */
    public static native LIGHTBOX_GUIDEINFO GUIDE_GetCurrLightboxInfo();

    public static native LIGHTBOX_GUIDESIMPLEINFO GUIDE_GetCurrLightboxSimpleInfo();

    @Deprecated
    public static native ROADKILL_GUIDEINFO GUIDE_GetCurrRoadkillInfo();

    /**
     * @param outInfo SECTION_CAMERA_GUIDEINFO
     * @return true if it has a section camera, otherwise is false
     */
    @Deprecated
    public static native boolean GUIDE_GetCurrSectionCameraInfo(SECTION_CAMERA_GUIDEINFO outInfo);

    @Deprecated
    public static native void GUIDE_GetCurrSignpostInfoAt(int index, SIGNPOST_GUIDEINFO info);

    @Deprecated
    public static native int GUIDE_GetCurrSignpostInfoCount(int type);

    @Deprecated
    public static native int[] GUIDE_GetCurrentLaneInfo();

    @Deprecated
    public static native int GUIDE_GetEntryRemainDist();

    @Deprecated
    public static native int[] GUIDE_GetNextTurnLaneInfo();

    /**
     * @return 是否為服務區模式
     */
    @Deprecated
    public static native boolean GUIDE_IsInServiceAreaMode();

    @Deprecated
    public static native boolean GUIDE_SYS_IsRoadkillAlarm();

    @Deprecated
    public static native void GUIDE_SetRoadkillAlarm(boolean alarm);

    public static native int GUIDE_Underpass_GetNextImage(int index, Bitmap bitmap, WrapInt width, WrapInt height);

    public static native int GUIDE_Underpass_IsOkay();

    /**
     * PointF stores float coordinates, with about seven significant digits. A coordinate near 121
     * therefore keeps steps of only about 0.00001, and any finer detail is rounded away before it
     * reaches the native side.
     */
    public static native boolean GeoFence_AddRegion(ArrayList<PointF> polygons, int radius);

    public static native void GeoFence_ClearRegions();

    public static native void GeoFence_Create(OnGeoFenceListening listener);

    @Deprecated
    public static native String GetEncodedPolylineString(ArrayList<PointF> wgs84Polygon, boolean isOverview);

    /**
     * Returns raw bytes and also takes an ICON_INFO object, so information about those bytes can
     * travel in the second argument while the bytes come back as the result.
     */
    public static native byte[] GetIconBits(String iconName, ICON_INFO outInfo);

    public static native boolean IPC_ChangeRoad(int candidateIndex);

    public static native void IPC_Clear();

    public static native int IPC_FindNearRoad();

    public static native int IPC_GetCandidateCount();

    /**
     * The caller allocates the candidate array, and a Java array cannot grow, so its length caps
     * what can be written into it, whatever pageSize says.
     */
    public static native int IPC_GetCandidates(MM_IPC_CAND_INFO[] outCandidates, int pageSize);

    public static native boolean IPC_HasNearRoad();

    public static native void IPC_SetLiveDistance(int distance);

    public static native void IPC_SetLiveTime(int time);

    /**
     * Does nothing when no timer is pending. Timer.cancel discards every task still scheduled but
     * lets a task that is already running finish, and purge then drops cancelled tasks from the
     * queue. Setting the field to null returns it to the state that both timer methods test for.
     */
    public static void KillTimer4Native() {
        if (timer_2 != null) {
            timer_2.cancel();
            timer_2.purge();
            timer_2 = null;
        }
    }

    public static native void LANE_Reset();

    /**
     * Coordinates go in as ints with latitude first. MARK_IsExist receives only a longitude int
     * and a name, not the full set of arguments given here.
     */
    public static native boolean MARK_Add(int type, int wgsLat, int wgsLon, String name, String address, String tel, int icon, int fillColor, int borderColor);

    public static native boolean MARK_Del(int index);

    public static native int MARK_GetCount();

    public static native boolean MARK_GetInfo(int index, MARK_INFO outInfo);

    public static native int MARK_IsExist(int wgsLon, String name);

    @Deprecated
    public static native void MD3D_ClearRangePolygon();

    @Deprecated
    public static native int MM_GetCurrentRoadSpeed();

    @Deprecated
    public static native boolean MM_GetOnRoadResult(double x, double y, int range, MAP_MATCH_ONROAD_RESULT outResult);

    @Deprecated
    public static native boolean MM_GetResult(MAP_MATCH_RESULT_INFO outInfo);

    @Deprecated
    public static native boolean MM_IsPlayReRoutingVoice();

    @Deprecated
    public static native void MM_SetCompareHDOPValue(int hdop);

    @Deprecated
    public static native void MM_SetPlayReRoutingVoice(boolean play);

    @Deprecated
    public static native void MV3D_AddGasStationMark(int id, int x, int y, int type, int state, boolean selected);

    @Deprecated
    public static native void MV3D_AddGasStationMarks(UI_GAS_INFO[] gasInfos);

    public static native void MV3D_AddHotSpotMark(int id, int x, int y, float scaleX, float scaleY, boolean selected, int type);

    @Deprecated
    public static native void MV3D_AddParkingLotMark(int id, int x, int y, int type, boolean selected, int state);

    @Deprecated
    public static native void MV3D_AddSearchMark(int id, int x, int y, boolean selected);

    @Deprecated
    public static native void MV3D_BeginRotate(int x, int y);

    @Deprecated
    public static native void MV3D_ClearFlag();

    @Deprecated
    public static native void MV3D_ClearGasStationMark();

    public static native void MV3D_ClearHotSpotMark();

    @Deprecated
    public static native void MV3D_ClearParkingLotMark();

    @Deprecated
    public static native void MV3D_ClearSearchMark();

    @Deprecated
    public static native void MV3D_DrawRouteAll();

    @Deprecated
    public static native void MV3D_DrawRouteSelected();

    @Deprecated
    public static native void MV3D_EndRotate();

    @Deprecated
    public static native void MV3D_ExitRendering();

    @Deprecated
    public static native int MV3D_Get3DZoomCount();

    @Deprecated
    public static native int MV3D_GetAppIconResultOnPick(int x, int y);

    @Deprecated
    public static native int MV3D_GetDriveZoomCount();

    @Deprecated
    public static native int MV3D_GetGasStationResultOnPick(int x, int y);

    public static native int MV3D_GetHotSpotResultOnPick(int x, int y);

    @Deprecated
    public static native void MV3D_GetMapPosition(WrapFloat outX, WrapFloat outY);

    @Deprecated
    public static native int MV3D_GetParkingLotResultOnPick(int x, int y);

    @Deprecated
    public static native String MV3D_GetPoiOnPick(int x, int y);

    @Deprecated
    public static native void MV3D_GetRouteCurrentTextLocation(int routeIndex, WrapInt outX, WrapInt outY);

    @Deprecated
    public static native int MV3D_GetRouteResultOnPick(int x, int y);

    @Deprecated
    public static native int MV3D_GetSearchResultOnPick(int x, int y);

    @Deprecated
    public static native int MV3D_GetTheme();

    @Deprecated
    public static native String[] MV3D_GetThemeList();

    public static native int MV3D_GetVehicleMark(int vehicleType);

    @Deprecated
    public static native int MV3D_GetViewMode();

    @Deprecated
    public static native int MV3D_GetZFValue3D();

    @Deprecated
    public static native int MV3D_GetZFValue3DPinch();

    @Deprecated
    public static native int MV3D_GetZFValueDrive();

    @Deprecated
    public static native int MV3D_GetZFValueDrivePinch();

    @Deprecated
    public static native int MV3D_GetZf();

    public static native void MV3D_InitRendering(int width, int height);

    @Deprecated
    public static native boolean MV3D_IsCanZoomIn();

    @Deprecated
    public static native boolean MV3D_IsCanZoomOut();

    public static native boolean MV3D_IsHotSpotInScreen();

    @Deprecated
    public static native boolean MV3D_IsNight();

    @Deprecated
    public static native boolean MV3D_IsShowBuilding();

    @Deprecated
    public static native boolean MV3D_IsShowLandmark();

    @Deprecated
    public static native boolean MV3D_IsShowLocPolyline();

    @Deprecated
    public static native boolean MV3D_IsShowPoiCategory(int category);

    public static native boolean MV3D_IsVisible();

    @Deprecated
    public static native void MV3D_LockThread();

    @Deprecated
    public static native void MV3D_OnMouseDown(int x, int y);

    @Deprecated
    public static native void MV3D_OnMouseMove(int x, int y);

    @Deprecated
    public static native void MV3D_OnMouseMoveVelocity(double velocityX, double velocityY);

    @Deprecated
    public static native void MV3D_OnMouseUp(int x, int y);

    @Deprecated
    public static native void MV3D_OnSurfaceChanged(Surface surface, int width, int height);

    @Deprecated
    public static native void MV3D_OnSurfaceCreated(Surface surface);

    @Deprecated
    public static native void MV3D_OnSurfaceDestroyed(Surface surface);

    /**
     * Returns void, so any result must reach the caller through the WrapInt holders. They must
     * therefore be non-null objects created before the call.
     */
    public static native void MV3D_Scr2Map(int screenX, int screenY, WrapInt worldX, WrapInt worldY);

    @Deprecated
    public static native void MV3D_SelectGasStationMark(int index);

    public static native void MV3D_SelectHotSpotMark(int index);

    @Deprecated
    public static native void MV3D_SelectParkingLotMark(int index);

    @Deprecated
    public static native void MV3D_SelectSearchMark(int index);

    @Deprecated
    public static native void MV3D_SetArrowMark(int mark);

    @Deprecated
    public static native void MV3D_SetCameraAngle(int angle);

    @Deprecated
    public static native void MV3D_SetCarPlayScale(float scale);

    @Deprecated
    public static native void MV3D_SetDisplayCarMode(boolean enable);

    @Deprecated
    public static native void MV3D_SetDriveView();

    @Deprecated
    public static native void MV3D_SetDriveViewForZoom();

    @Deprecated
    public static native void MV3D_SetEndPos(float x, float y, boolean show);

    @Deprecated
    public static native void MV3D_SetHeadingup();

    @Deprecated
    public static native void MV3D_SetLocPolylineScale(float scale);

    @Deprecated
    public static native void MV3D_SetMidPos(int index, float x, float y, boolean show);

    @Deprecated
    public static native void MV3D_SetMixView();

    @Deprecated
    public static native void MV3D_SetMixViewForZoom();

    @Deprecated
    public static native void MV3D_SetNorthup();

    @Deprecated
    public static native void MV3D_SetPOIScale(float scale);

    @Deprecated
    public static native void MV3D_SetPanning(boolean panning);

    @Deprecated
    public static native void MV3D_SetPixelPerCentimeter(float pixelPerCentimeter);

    @Deprecated
    public static native void MV3D_SetRoadNameScale(float scale);

    @Deprecated
    public static native void MV3D_SetRouteTextObbOffset(float offsetX, float offsetY);

    @Deprecated
    public static native void MV3D_SetRouteWidthScale(float scale);

    @Deprecated
    public static native void MV3D_SetScreenCenter(float x, float y);

    @Deprecated
    public static native void MV3D_SetStandardView();

    @Deprecated
    public static native void MV3D_SetStandardViewForZoom();

    @Deprecated
    public static native void MV3D_SetStartPos(float x, float y, boolean show);

    @Deprecated
    public static native void MV3D_SetTMCEnable(boolean enable);

    @Deprecated
    public static native void MV3D_SetTheme(int theme);

    @Deprecated
    public static native int MV3D_SetTrafficCondition(int index, int condition);

    @Deprecated
    public static native void MV3D_SetTrans(double value);

    /**
     * @param vehicleType 種類
     * @param mark        值
     */
    @Deprecated
    public static native void MV3D_SetVehicleMark(int vehicleType, int mark);

    @Deprecated
    public static native void MV3D_SetZf(int zf);

    @Deprecated
    public static native void MV3D_SetZoomCenter(int zf, int x, int y);

    @Deprecated
    public static native void MV3D_ShowBuilding(boolean show, boolean redraw);

    @Deprecated
    public static native void MV3D_ShowLandmark(boolean show);

    @Deprecated
    public static native void MV3D_ShowLocPolyline(boolean show);

    @Deprecated
    public static native void MV3D_ShowPoiCategory(int category, boolean show);

    @Deprecated
    public static native void MV3D_UnlockThread();

    @Deprecated
    public static native void MV3D_WaitRendering(boolean wait);

    @Deprecated
    public static native void MV3D_ZoomAllAppIcon();

    @Deprecated
    public static native void MV3D_ZoomAllGasStationMark();

    public static native void MV3D_ZoomAllHotSpotMark();

    @Deprecated
    public static native void MV3D_ZoomAllParkingLotMark();

    @Deprecated
    public static native void MV3D_ZoomAllSearchMark();

    @Deprecated
    public static native void MV3D_ZoomFitRangePolygon();

    @Deprecated
    public static native void MV3D_clearAppIcons();

    @Deprecated
    public static native void MV3D_registerAppIcon(int resourceId, int type, int x, int y, int size, byte[] bits, int width, int height);

    @Deprecated
    public static native int MV3D_registerAppIconByResourceId(int resourceId, int type, int x, int y, int size, int width, int height);

    @Deprecated
    public static native void MV3D_registerAppIcon_Bitmap(int resourceId, int type, int x, int y, int size, Bitmap bitmap, int width, int height);

    @Deprecated
    public static native int MV3D_registerAppResource(int resourceId, int width, int height, byte[] bits);

    /**
     * @param resourceId 資源ID
     */
    @Deprecated
    public static native int MV3D_registerAppResource_Bitmap(int resourceId, int width, int height, Bitmap bitmap);

    @Deprecated
    public static native void MV3D_registerRoadClosureIcon(byte[] bits, int width, int height);

    @Deprecated
    public static native void MV3D_registerRoadClosureIcon_Bitmap(Bitmap bitmap, int width, int height);

    @Deprecated
    public static native void MV3D_registerUI(int uiId, byte[] bits, boolean visible, int x, int y, int width, int height);

    @Deprecated
    public static native void MV3D_registerUI_Bitmap(int uiId, Bitmap bitmap, boolean visible, int x, int y, int width, int height, int bitmapWidth, int bitmapHeight);

    @Deprecated
    public static native boolean MV3D_removeAppIcon(int resourceId);

    @Deprecated
    public static native boolean MV3D_selectAppIcon(int resourceId);

    @Deprecated
    public static native void MV3D_setShowPoiMode(boolean show);

    @Deprecated
    public static native void MV3D_showAppIconLayer(boolean show);

    @Deprecated
    public static native void MV3D_showUI(int uiId, boolean show);

    @Deprecated
    public static native void MV3D_updateAppIcon_bits(int resourceId, int x, int y, byte[] bits, int width, int height);

    @Deprecated
    public static native void MV3D_updateAppIcon_bits_Bitmap(int resourceId, int x, int y, Bitmap bitmap, int width, int height);

    @Deprecated
    public static native void MV3D_updateAppIcon_position(int resourceId, int x, int y);

    @Deprecated
    public static native void MV3D_updateAppIcon_rotation(int resourceId, int angle);

    /**
     * @param resourceId 資源ID
     * @param scale      百分比
     */
    @Deprecated
    public static native void MV3D_updateAppIcon_size(int resourceId, int scale, int width);

    @Deprecated
    public static native void MV3D_updateUI_bits(int resourceId, byte[] bits, int width, int height);

    @Deprecated
    public static native void MV3D_updateUI_bits_Bitmap(int resourceId, Bitmap bitmap, int x, int y, int width, int height);

    @Deprecated
    public static native void MV3D_updateUI_position(int resourceId, int x, int y);

    @Deprecated
    public static native void MVR_SetScreenSize(int width, int height);

    @Deprecated
    public static native void MVR_SetZoom(int trafficLevel, int degenerateLevel);

    @Deprecated
    public static native void MVR_SetZoomRouteAll();

    @Deprecated
    public static native void MVR_SetZoomRouteAllRect(int outMapX, int outMapY, int outRadius, int routeRemain);

    public static native void MVS_SetScreenSize(int width, int height);

    @Deprecated
    public static native void MVS_SetZoom(int trafficLevel, int degenerateLevel);

    /**
     * @param width  變數：寬度
     * @param height 變數：高度
     */
    @Deprecated
    public static native void MV_GetExtViewSize(WrapInt width, WrapInt height);

    public static native boolean MV_GetNearPoiName(int x, int y, int radiusPixel, WrapString name, WrapInt type, WrapInt wgsLat, WrapInt wgsLon, WrapInt id);

    public static native boolean MV_GetNorthUP();

    @Deprecated
    public static native boolean MV_GetPickOnMap(int x, int y, int search_layer, MAP_PICK_INFO pick_info);

    /**
     * @return 旋轉角度
     */
    @Deprecated
    public static native double MV_GetRotateAngle();

    /**
     * @param zoomingStep  zoomingStep
     * @param zoomStartedX zoomStartedX
     * @param zoomStartedY zoomStartedY
     */
    @Deprecated
    public static native void MV_GetZoomInfo(WrapInt zoomingStep, WrapInt zoomStartedX, WrapInt zoomStartedY);

    public static native void MV_OnPaint();

    /**
     * @param scaleX 縮放X
     * @param scaleY 縮放Y
     */
    @Deprecated
    public static native void MV_OnScale(float scaleX, float scaleY);

    @Deprecated
    public static native double MV_Scr2MapWidth(int screenWidth);

    @Deprecated
    public static native void MV_SetCameraNormal();

    @Deprecated
    public static native void MV_SetDrawRouteAll(boolean drawAll);

    @Deprecated
    public static native void MV_SetExtViewSize(int width, int height);

    @Deprecated
    public static native void MV_SetGrayMapColor(boolean gray);

    public static native void MV_SetNorthUP(boolean northUp);

    /**
     * @param zoomingStep  變焦次數
     * @param zoomStartedX 變焦座標x
     * @param zoomStartedY 變焦座標y
     */
    @Deprecated
    public static native void MV_SetZoomInfo(int zoomingStep, int zoomStartedX, int zoomStartedY);

    @Deprecated
    public static native boolean MV_ZoomIn(int step, boolean animate);

    @Deprecated
    public static native boolean MV_ZoomOut(int step, boolean animate);

    public static native int NDB_Admin_FindByCode(int level, String code);

    // NDB 代表 Navi Data Base
    public static native int NDB_Admin_GetChildInfo(int level, int parentIndex, int childIndex, NDB_ADMIN_INFO outInfo);

    public static native int NDB_Admin_GetChildNum(int level, int parentIndex);

    public static native boolean NDB_Admin_GetInfo(int level, int index, NDB_ADMIN_INFO outInfo);

    /**
     * maxLength is passed separately from the WrapString holder. NDB_Admin_GetName2 shares one
     * maxLength across three holders.
     */
    public static native int NDB_Admin_GetName1(int level, int index, WrapString outName, int maxLength);

    public static native int NDB_Admin_GetName2(int level, int index, WrapString outName1, WrapString outName2, WrapString outName3, int maxLength);

    public static native boolean NDB_Admin_IsInputed(int level, int index, int code);

    /**
     * Returns a char[] rather than a String, so the caller decides how to turn the characters into
     * text. NDB_SearchAddressCandidate and NDB_SearchPoiCandidate return char[] the same way.
     */
    public static native char[] NDB_Bopomofo_GetChinese(String bopomofo);

    public static native void NDB_Clear();

    public static native void NDB_Close();

    /**
     * Protected rather than public, so only subclasses and classes in this package can call it;
     * the same holds for NDB_SetGoStations.
     */
    protected static native String NDB_FindGoStations(int index);

    public static native int NDB_GetMethod();

    /**
     * Overloaded native: NDB_Kind_FindByCode exists for an int code and for a String code, and
     * Java picks the overload from the argument's static type. JNI links overloaded natives
     * through symbol names that encode the parameter types, so the library must export both forms.
     */
    public static native int NDB_Kind_FindByCode(int code);

    public static native int NDB_Kind_FindByCode(String code);

    public static native int NDB_Kind_GetChildInfo(int parentIndex, int childIndex, NDB_KIND_INFO outInfo);

    public static native int NDB_Kind_GetChildNum(int parentIndex);

    public static native int NDB_Kind_GetCode(int index);

    public static native boolean NDB_Kind_GetInfo(int index, NDB_KIND_INFO outInfo);

    public static native int NDB_Kind_GetName(int index, WrapString outName1, WrapString outName2, WrapString outName3, int maxLength);

    public static native boolean NDB_Kind_IsNotUsed(int index);

    public static native int NDB_MakeDirectionAngle(int x, int y);

    public static native int NDB_MakeDistance(int x, int y);

    public static native int NDB_MakeTelSearchString(String tel);

    /**
     * Takes the database type as an int. DB_TYPE_POI, with value 0, is the only type constant this
     * class declares.
     */
    public static native boolean NDB_Open(int dbType);

    /**
     * The annotation travels as a 64-bit long. NDB_Param_AddAnnotation pairs such a value with a
     * long mask of the same width.
     */
    public static native long NDB_POI_GetAnnotation(int index, long annotation);

    /**
     * Overloads with different return types: the String form returns an int and the int-index form
     * returns void. An Integer argument matches no String parameter, so it unboxes and selects the
     * void form.
     */
    public static native int NDB_Param_AddAdmin(String admin);

    public static native void NDB_Param_AddAdmin(int adminIndex);

    public static native void NDB_Param_AddAnnotation(long annotation, long mask);

    public static native void NDB_Param_AddKind(int kindIndex);

    public static native void NDB_Param_Reset();

    public static native void NDB_Param_SetExactMatch(boolean exactMatch);

    public static native void NDB_Param_SetName(String keyword, String subKeyword);

    public static native void NDB_Param_SetRadius(int x, int y, int radius);

    public static native boolean NDB_Poi_GetBody(int index, NDB_POI_BODY_INFO outInfo);

    public static native int NDB_Poi_GetMultiKind(int poiIndex, int kindIndex);

    public static native int NDB_Poi_GetMultiKindCount(int poiIndex);

    public static native int NDB_Poi_GetSlave(int index, WrapInt outRelation);

    public static native int NDB_Poi_SearchSlave(int index);

    public static native int NDB_Result_GetCount();

    public static native boolean NDB_Result_GetItem(int index, NDB_RESULT outResult);

    public static native int NDB_Result_GetMaxCount();

    public static native int NDB_Result_GetType();

    public static native boolean NDB_Result_Group_GetItem(int groupIndex, int index, NDB_RESULT outResult);

    public static native boolean NDB_Result_IsSearchDone();

    public static native int NDB_Result_SetType(int type);

    public static native void NDB_Reult_StringMark(String text, int start, int length, WrapInt outStart, WrapInt outEnd);

    public static native char[] NDB_SearchAddressCandidate(String keyword, int maxCount);

    /**
     * The kind codes go as an int[] with a separate kindCount, so the count and the array length
     * are two values the caller must keep consistent.
     */
    public static native int NDB_SearchAlongRoute(int method, int distance, int maxCount, int[] kinds, int kindCount, boolean forward);

    public static native int NDB_SearchNear(int method, int x, int y, int radius, int maxCount);

    public static native int NDB_SearchNext(int start, int count);

    public static native char[] NDB_SearchPoiCandidate(String keyword, int maxCount);

    public static native int NDB_SearchStart(int type, int param, int limit);

    public static native int NDB_SearchStart_Fuzzy(int type, int param, int limit);

    protected static native void NDB_SetGoStations(GoStation[] goStations);

    public static native void NET_CloseExtendCamera();

    public static native int NET_FindLinkIdxByRoadId(int roadId);

    public static native IPOINT NET_FindLinkPosWithRoadId(int roadId, int wgsLat, int wgsLon);

    public static native String NET_GetExtendCameraVersion(String path);

    public static native int NET_GetPlugInCameraVersion(String path);

    public static native int NET_GetRoadId(int wgsLat, int wgsLon);

    public static native String NET_GetRoadName(int wgsLat, int wgsLon);

    public static native boolean NET_LoadExtendCamera(String name);

    public static native int NET_LoadPlugInCamera(String name);

    public static native int NET_SetExtraRoadNameTable(ArrayList<RoadNameWithId> roadNames);

    /**
     * Output order differs between the projection calls. PROJ_KTMtoWGS84 takes the latitude holder
     * before the longitude holder, PROJ_MAPtoWGS84 takes longitude first, and PROJ_WGS84toMAP
     * takes its inputs longitude first. Both holders are WrapDouble, so swapping them compiles and
     * silently swaps the axes.
     */
    public static native void PROJ_KTMtoWGS84(int ktm_x, int ktm_y, WrapDouble outWgsLat, WrapDouble outWgsLon);

    public static native void PROJ_MAPtoWGS84(double mapX, double mapY, WrapDouble outWgsLon, WrapDouble outWgsLat);

    public static native void PROJ_WGS84toMAP(double wgsLon, double wgsLat, WrapDouble outMapX, WrapDouble outMapY);

    public static native boolean RECENT_Del(int index);

    public static native int RECENT_GetCount();

    public static native boolean RECENT_GetInfo(int index, RECENT_DEST_ITEM item);

    public static native boolean RECENT_MoveLast(int index);

    @Deprecated
    public static native void RG_DemoScroll(int mapX, int mapY);

    /**
     * @param current RG_GUIDE_INFO
     * @param next    RG_GUIDE_INFO
     */
    @Deprecated
    public static native boolean RG_GetCurrentGuide(RG_GUIDE_INFO current, RG_GUIDE_INFO next);

    @Deprecated
    public static native int RG_GetCurrentHiwayInfoIdx();

    @Deprecated
    public static native int RG_GetCurrentPart();

    @Deprecated
    public static native ArrayList<RG_ROUTE_INFO> RG_GetDetourRoutesInfo();

    @Deprecated
    public static native String RG_GetEncodedPolylineOfReducedPoint(int index);

    @Deprecated
    public static native int RG_GetForwardHiwayInfoCnt();

    @Deprecated
    public static native boolean RG_GetGuideInfo(int index, RG_GUIDE_INFO outInfo, boolean merged, boolean detailed);

    @Deprecated
    public static native boolean RG_GetHiwayInfo(int index, RG_HIWAY_INFO outInfo);

    @Deprecated
    public static native int RG_GetHiwayInfoDistanceFromCar(int index);

    @Deprecated
    public static native int RG_GetHiwayInfoNum();

    @Deprecated
    public static native int RG_GetIndex();

    @Deprecated
    public static native double RG_GetPartLength(int part);

    @Deprecated
    public static native int RG_GetPartNum(int routeIndex);

    @Deprecated
    public static native int RG_GetPastDist();

    @Deprecated
    public static native ArrayList<PointF> RG_GetReducedPoint(int index);

    @Deprecated
    public static native boolean RG_GetRemainInfo(RG_REMAIN_INFO outInfo);

    @Deprecated
    public static native int RG_GetRemainTime();

    @Deprecated
    public static native String RG_GetRouteGeoJson(int routeIndex);

    @Deprecated
    public static native int RG_GetRouteSize();

    @Deprecated
    public static native String RG_GetRouteSummary(int routeIndex);

    @Deprecated
    public static native int RG_GetSequenceNo();

    @Deprecated
    public static native int RG_GetTotalDist(int routeIndex);

    @Deprecated
    public static native int RG_GetTotalFare(int routeIndex);

    @Deprecated
    public static native int RG_GetTotalTime(int routeIndex);

    @Deprecated
    public static native void RG_GuideRemove(int index);

    @Deprecated
    public static native void RG_GuideRemoveAll();

    /**
     * @return 是否可導航
     */
    @Deprecated
    public static native boolean RG_IsAble();

    /**
     * 檢查導航狀態是否為抵達目的地<br>
     */
    @Deprecated
    public static native boolean RG_IsEndTouchDown();

    @Deprecated
    public static native boolean RG_IsHiway();

    @Deprecated
    public static native boolean RG_IsHiwayOrExpresswayOrJC();

    @Deprecated
    public static native boolean RG_IsHiwayOrJC();

    @Deprecated
    public static native boolean RG_SaveTemp();

    @Deprecated
    public static native boolean RG_SetDetourRoutesPredictTraffics(ArrayList<RG_PREDICT_TRAFFIC_INFO[]> predictTraffics);

    @Deprecated
    public static native boolean RG_SetGuideTrafficInfo(int routeIndex, RG_TRAFFIC_INFO[] trafficInfos, int count);

    public static native void RG_SetIndex(int index);

    public static native boolean RG_SetLightInfo(TrafficLightResponse response);

    @Deprecated
    public static native boolean RG_SetPredictTraffics(ArrayList<RG_PREDICT_TRAFFIC_INFO[]> predictTraffics, WrapInt size);

    @Deprecated
    public static native void RG_SetServiceAreaInfo(int elapsed, String serviceAreaName, String alterName);

    @Deprecated
    public static native void RG_WriteRouteToLog();

    @Deprecated()
    public static native int RP_AddAvoidanceWithArea(int left, int top, int right, int bottom);

    @Deprecated()
    public static native int RP_AddAvoidanceWithNodePosition(int nodex, int nodey);

    @Deprecated()
    public static native int RP_AddAvoidanceWithRoadId(int roadId);

    @Deprecated
    public static native int RP_DetourSaveTime();

    @Deprecated
    public static native String[] RP_GetPartAdmin(int index);

    @Deprecated
    public static native boolean RP_HasDetourRoute();

    @Deprecated
    public static native boolean RP_IsRunning();

    /**
     * Uses two 64-bit WrapLong holders, for an offset and a length, so values beyond the int range
     * fit.
     */
    @Deprecated
    public static native int SND_GetGsdOffset(String fileName, int index, WrapLong offset, WrapLong length);

    /**
     * Speech data comes as short[] from SND_GetTTSBuffer and as byte[] from SND_GetTTSByteArray.
     * The two element types are not interchangeable without conversion.
     */
    @Deprecated
    public static native short[] SND_GetTTSBuffer(String str);

    @Deprecated
    public static native byte[] SND_GetTTSByteArray(String str, boolean iMale);

    @Deprecated
    public static native boolean SND_GetVolumeMute(boolean bIsMainSound);

    @Deprecated
    public static native boolean SND_Play_TTS(String str);

    @Deprecated
    public static native void SND_SetResPrefix(String str);

    @Deprecated
    public static native void SND_SetVolumeMute(boolean bIsMainSound, boolean mute);

    @Deprecated
    public static native float SND_TTS_GetVolumn();

    @Deprecated
    public static native int SND_TTS_IsError(int index);

    @Deprecated
    public static native float SND_TTS_SetVolumn(float volume);

    @Deprecated
    public static native IPOINT SYS_GetCarPos_ForSearch();

    @Deprecated
    public static native int SYS_CalcDistance(int x1, int y1, int x2, int y2);

    @Deprecated
    public static native int SYS_CalcDistanceWithWGS84(double latA, double lonA, double latB, double lonB);

    @Deprecated
    public static native int SYS_GetArriveInfoType();

    /**
     * 取得自動切換模式（自動縮放）
     */
    @Deprecated
    public static native int SYS_GetAutoZoom();

    /**
     * 是否超速？
     */
    @Deprecated
    public static native boolean SYS_GetCameraSpeedOver();

    @Deprecated
    public static native IPOINT SYS_GetCarPos();

    /**
     * @param outX X（地圖座標）
     * @param outY Y（地圖座標）
     */
    @Deprecated
    public static native boolean SYS_GetEndPos(WrapInt outX, WrapInt outY, WrapString outName);

    @Deprecated
    public static native String SYS_GetEngineDate();

    @Deprecated
    public static native String SYS_GetEngineVersion();

    @Deprecated
    public static native boolean SYS_GetExtInfo(int type, int id);

    @Deprecated
    public static native int SYS_GetExtInfo2(int type, int id);

    @Deprecated
    public static native int SYS_GetGuideLine();

    @Deprecated
    public static native int SYS_GetHouseNumber_CurrMMPos(WrapString outHouseNumber, WrapString outName);

    @Deprecated
    public static native int SYS_GetMainTimerInterval();

    @Deprecated
    public static native int SYS_GetMapColorMode();

    public static native int SYS_GetMemInfo();

    @Deprecated
    public static native boolean SYS_GetMidPos(int index, WrapInt outX, WrapInt outY, WrapString outName);

    @Deprecated
    public static native int SYS_GetMidPosCount();

    @Deprecated
    public static native byte[] SYS_GetPOIBitsWithResolution(String filePath, ICON_INFO outInfo, int resolution);

    @Deprecated
    public static native String SYS_GetPositionOnPick(int x, int y);

    @Deprecated
    public static native boolean SYS_GetRemindWarningWithCamera();

    @Deprecated
    public static native int SYS_GetResolution();

    /**
     * SYS_GetRoadId and SYS_GetRoadName take longitude before latitude, plus a timeout.
     * NET_GetRoadId and NET_GetRoadName take latitude first and have no timeout.
     */
    @Deprecated
    public static native int SYS_GetRoadId(int wgsLon, int wgsLat, int timeout);

    @Deprecated
    public static native String SYS_GetRoadName(int wgsLon, int wgsLat, int timeout);

    @Deprecated
    public static native String SYS_GetRoadNameOnPick(int x, int y);

    @Deprecated
    public static native boolean SYS_GetSearchPos(POI_INFO outInfo);

    @Deprecated
    public static native boolean SYS_GetShowMiddleStationFirst();

    @Deprecated
    public static native int SYS_GetShowRoadLimitRuleRingType();

    @Deprecated
    public static native int SYS_GetSpeedingAlarmInterval();

    /**
     * 當前起點位置
     *
     * @param outX X（地圖座標）
     * @param outY Y（地圖座標）
     */
    @Deprecated
    public static native boolean SYS_GetStartPos(WrapInt outX, WrapInt outY, WrapString outName);

    @Deprecated
    public static native long SYS_GetTripDataDistance();

    @Deprecated
    public static native boolean SYS_GetUseNaviInBackground();

    public static native boolean SYS_GetUseStairsForCrossRail();

    public static native boolean SYS_GetUseStairsForOverCross();

    public static native boolean SYS_GetUseStairsForOverPass();

    public static native boolean SYS_GetUseStairsForSubWay();

    @Deprecated
    public static native boolean SYS_GetUsingRoadSign();

    @Deprecated
    public static native int SYS_GetVoiceLanguageType();

    @Deprecated
    public static native void SYS_InitTripData();

    /**
     * 是否車子在中間
     */
    @Deprecated
    public static native boolean SYS_IsCarToCenter();

    @Deprecated
    public static native boolean SYS_IsHighwaySplit();

    /**
     * 程式已結束？
     */
    @Deprecated
    public static native int SYS_IsQuit();

    @Deprecated
    public static native boolean SYS_IsShowLaneInfo();

    public static native boolean SYS_IsShowTrafficLightAlarm();

    @Deprecated
    public static native boolean SYS_IsStartPos();

    @Deprecated
    public static native boolean SYS_IsUseVoiceGuide();

    @Deprecated
    public static native void SYS_PauseAutoLevel(int duration);

    @Deprecated
    public static native void SYS_PauseMoveCenter();

    @Deprecated
    public static native int SYS_ReloadSNDData(String path);

    @Deprecated
    public static native boolean SYS_ResetRPPos(int type, boolean update);

    @Deprecated
    public static native float SYS_SearchRoadMileageNumber_CurrentPos();

    @Deprecated
    public static native void SYS_SetArriveInfoTpe(int type);

    @Deprecated
    public static native void SYS_SetAutoZoom(int autoZoom);

    @Deprecated
    public static native void SYS_SetAutoZoomLevel(int[] levels);

    /**
     * 設定是否超速？狀態
     */
    @Deprecated
    public static native boolean SYS_SetCameraSpeedOver(boolean flag);

    /**
     * 設定車輛位置<br>
     */
    @Deprecated
    public static native void SYS_SetCarPos(double wgsLon, double wgsLat);

    @Deprecated
    public static native void SYS_SetCarPos_ForSearch(double wgsLon, double wgsLat);

    /**
     * 設定導航引導線
     */
    @Deprecated
    public static native void SYS_SetDrawGuideLine(int guideLine);

    /**
     * SYS_SetExtInfo has int and boolean overloads. A literal true or false picks the boolean
     * form, and any int picks the other.
     */
    @Deprecated
    public static native void SYS_SetExtInfo(int type, int id, int value);

    @Deprecated()
    public static native void SYS_SetExtInfo(int type, int id, boolean value);

    @Deprecated
    public static native int SYS_SetExtMode(int mode);

    /**
     * 設定為高速公路模式
     */
    @Deprecated
    public static native void SYS_SetHighwayMode(boolean enable);

    @Deprecated
    public static native void SYS_SetHsrMode(boolean enable);

    @Deprecated
    public static native void SYS_SetMapColorMode(int mode);

    @Deprecated
    public static native boolean SYS_SetNaviModeMask(int mask);

    @Deprecated
    public static native boolean SYS_SetRPPos(int type, int index, int x, int y, String name, boolean update);

    @Deprecated
    public static native void SYS_SetRemindWarningWithCamera(boolean remind);

    @Deprecated
    public static native void SYS_SetResolution(int resolution);

    @Deprecated
    public static native void SYS_SetSearchPos(int kind, int x, int y, String name, String address);

    public static native void SYS_SetSearchPos2(POI_INFO poiInfo);

    @Deprecated
    public static native void SYS_SetShowLaneInfo(boolean show);

    @Deprecated
    public static native void SYS_SetShowMiddleStationFirst(boolean show);

    @Deprecated
    public static native void SYS_SetShowRoadLimitRuleRingType(int ringType);

    public static native void SYS_SetShowTrafficLightAlarm(boolean show);

    @Deprecated
    public static native int SYS_SetSpeedingAlarmInterval(int interval);

    public static native void SYS_SetStoragePath(String path);

    @Deprecated
    public static native boolean SYS_SetUseNaviInBackground(boolean use);

    public static native void SYS_SetUseStairsForCrossRail(boolean use);

    public static native void SYS_SetUseStairsForOverCross(boolean use);

    public static native void SYS_SetUseStairsForOverPass(boolean use);

    public static native void SYS_SetUseStairsForSubWay(boolean use);

    @Deprecated
    public static native void SYS_SetUseVoiceGuide(boolean use);

    @Deprecated
    public static native void SYS_SetUsingRoadSign(boolean use);

    @Deprecated
    public static native void SYS_SetVehicleInfo(float fltSpeed, float fltHeading, float fTimeDistance, float fltVehicleDistance);

    /**
     * 設定語音語系（0：國語、1：臺語、2：客語、3：英語）
     */
    @Deprecated
    public static native int SYS_SetVoiceLanguageType(int type);

    @Deprecated
    public static native void SYS_resetRouteInformation();

    /**
     * Schedules a one-shot call of the native timer handler after the given delay,
     * replacing any pending one. Returns 1 on success, 0 if scheduling failed.
     */
    public static int SetTimer4Native(int delayMillis) {
        // Cancels the previous Timer the same way KillTimer4Native does, so at most one task from
        // this method is pending at a time. A task already running on the old Timer is not
        // interrupted and finishes.
        if (timer_2 != null) {
            timer_2.cancel();
            timer_2.purge();
            timer_2 = null;
        }

        // Each call builds a new Timer with its own background thread named 4SetTimer; the
        // Timer(String) constructor makes a non-daemon thread. The local copy keeps scheduling
        // tied to this Timer even if timer_2 is reassigned in the meantime.
        Timer timer = timer_2 = new Timer("4SetTimer");
        try {
            // schedule throws IllegalArgumentException for a negative delay and
            // IllegalStateException if this Timer was already cancelled; either one lands in the
            // catch. For example, SetTimer4Native(-1) returns 0. A delay of 0 is accepted: the
            // task runs as soon as the timer thread picks it up, and the method returns 1.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Runs on the timer thread, not the caller's. The native handler is entered
                    // only while m_ndk_lock is held, and the finally block releases the lock even
                    // if onTimerFired throws, so one failed tick cannot leave other lock users
                    // blocked.
                    m_ndk_lock.lock();
                    try {
                        onTimerFired();
                    } finally {
                        m_ndk_lock.unlock();
                    }
                }
            }, delayMillis);
            // 1 means the task was queued, not that it has run; the run happens later, on the
            // timer thread.
            return 1;
        } catch (Exception e) {
            return 0;
        }
    }

    public static native int ShiftMapVtc(int value);

    public static native boolean TMC_FindInRouteByRoadId(int wgsLat, double wgsLon, double wgsLat2, TMC_ROUTE_INFO routeInfo);

    @Deprecated
    public static native int TPEG_UpdateTMCInfo(LocationTableResponse tmcResponse);

    @Deprecated(since = "replaced by TPEG_UpdateVDFromPbfByByteBuffer")
    public static native int TPEG_UpdateVDFromPbf(byte[] pbfBytes);

    /**
     * Passes a ByteBuffer with a separate size, whereas TPEG_UpdateVDFromPbf passes a byte[] whose
     * length travels with the array itself.
     */
    @Deprecated(since = "replaced by TPEG_UpdateVDTravelTimeFromPbf")
    public static native int TPEG_UpdateVDFromPbfByByteBuffer(ByteBuffer buffer, int size);

    @Deprecated
    public static native int UI_CheckEndPos();

    @Deprecated
    public static native int UI_CheckMidPos();

    @Deprecated
    public static native int UI_CheckStartPos();

    public static native void UI_DATA_showIndexMap(boolean show);

    @Deprecated
    public static native void UI_DetourRoute(boolean detour);

    @Deprecated
    public static native void UI_EnableAutoReroute(boolean flag);

    @Deprecated
    public static native int UI_GetDisplayCPF_Dist();

    @Deprecated
    public static native int UI_GetDisplayCPF_Limit();

    @Deprecated
    public static native int UI_GetDisplayCPF_Type();

    @Deprecated
    public static native int UI_GetJunctionDrawDistance();

    @Deprecated
    public static native int UI_GetJunctionViewDistance();

    @Deprecated
    public static native byte UI_GetMapMoveMode();

    @Deprecated
    public static native boolean UI_GoCurrent();

    /**
     * @param longitude 經度
     * @param latitude  緯度
     */
    public static native void UI_GotoMap(byte[] midPos, double longitude, double latitude);

    /**
     * UI_GotoMap above takes longitude before latitude, both as doubles, after its byte[]
     * argument. This call instead takes int codes, a single int map coordinate and a string.
     */
    public static native void UI_GotoPOIPoint(int kind_code, int poi_id, int map_x, String str);

    /**
     * 開始導航動畫
     */
    @Deprecated
    public static native boolean UI_GuideDemo();

    @Deprecated
    public static native boolean UI_GuideStart(boolean isStart);

    /**
     * Takes the Android Context, three directory paths, the EngineCallback, the initial width and
     * height, and a 3D flag in one call, and returns an int. UI_IsInitOK takes no arguments and
     * also returns an int.
     */
    public static native int UI_InitializeAll(Context context, String resourcePath, String dataPath, String userPath, EngineCallback engineCallback, int width, int height, boolean with3D);

    @Deprecated
    public static native void UI_Invalidate();

    @Deprecated
    public static native void UI_Invalidate(int flag);

    @Deprecated
    public static native boolean UI_IsArrived_Time();

    public static native boolean UI_IsEnabledAutoReroute();

    public static native int UI_IsInitOK();

    public static native boolean UI_IsShowUseInfo();

    @Deprecated
    public static native void UI_MapBackup();

    @Deprecated
    public static native boolean UI_MapRestore(boolean isZooming);

    public static native void UI_Map_highway_resetPage();

    public static native void UI_Map_onChangeGuideSide();

    @Deprecated
    public static native void UI_OnIdle();

    public static native void UI_OnPauseMMTimer(boolean pause);

    @Deprecated
    public static native void UI_OnRotate(int x, double y);

    @Deprecated
    public static native void UI_OnSize(int type, int width, int height);

    @Deprecated
    public static native void UI_OnTimer();

    @Deprecated
    public static native boolean UI_OnTouch(int x, int y, int meta, int pointerCount);

    @Deprecated
    public static native boolean UI_RouteCancel(boolean isOnline);

    @Deprecated
    public static native boolean UI_RoutePlan(boolean isButton, boolean isIntime, int plannerHeight, WrapInt outPartsDistance, boolean showFinishedDialog);

    @Deprecated
    public static native boolean UI_RoutePlanWithPath(ArrayList<RoutePathInfo> path, WrapInt routePartsDistance);

    @Deprecated
    public static native void UI_SetArrived_Time(boolean arrived);

    @Deprecated
    public static native void UI_SetEndPos(boolean flag, boolean flgUpdateMapOnly);

    @Deprecated
    public static native boolean UI_SetExtraEntryImageUIB(String path);

    @Deprecated
    public static native void UI_SetMapMoveMode(byte mode, boolean update, boolean redraw);

    @Deprecated
    public static native void UI_SetMidPos(boolean flag, boolean flgUpdateMapOnly, boolean is2Pos);

    @Deprecated
    public static native void UI_SetRoutePlanOption(int method, int vehicle, int avoidance, boolean avoidToll, boolean avoidFerry, boolean avoidTunnel);

    @Deprecated
    public static native void UI_SetRpIdx(int index);

    public static native void UI_SetShowUseInfo(boolean show);

    @Deprecated
    public static native void UI_SetStartPos(boolean flag, boolean flgUpdateMapOnly);

    /**
     * @param rotateAngle 旋轉角度
     * @param scale       放大縮小
     */
    public static native void UI_SetZoomInfo(double rotateAngle, double scale);

    @Deprecated
    public static native int UI_ShowRangePolygon(int range);

    /**
     * 放大地圖一格
     */
    @Deprecated
    public static native void UI_ZoomIn();

    /**
     * 縮小地圖一格
     */
    @Deprecated
    public static native void UI_ZoomOut();

    public static native int UI_getActiveView();

    @Deprecated
    public static native boolean UI_showRouteInfo(int routeIndex);

    public static native void Wav_SetVolumeIndex(int volumeIndex);

    /**
     * Package-private bridge from the TimerTask to the private native CallTimerHandler.
     * SetTimer4Native's task calls it with m_ndk_lock held; a direct call from elsewhere does not
     * take that lock on its own.
     */
    static void onTimerFired() {
        CallTimerHandler();
    }

    public static native void changeBottomMode_Search();

    /**
     * Takes a Bitmap from the caller, two WrapInt holders and a WrapString.
     * getJunctionViewBitmapInfo takes the same kind of holders but no Bitmap.
     */
    public static native boolean getJunctionViewBitmap(Bitmap bitmap, WrapInt outWidth, WrapInt outHeight, WrapString ubcode);

    public static native boolean getJunctionViewBitmapInfo(WrapInt outWidth, WrapInt outHeight, WrapString info);

    @Deprecated
    public static native int getSurfaceOverlayCarSpeedType();

    @Deprecated
    public static native int getSurfaceOverlayHighway();

    @Deprecated
    public static native int getSurfaceOverlayHsr();

    @Deprecated
    public static native int getSurfaceOverlayRoadClosureImage();

    @Deprecated
    public static native int getSurfaceOverlayRoadNameWithNumber();

    @Deprecated
    public static native int getSurfaceOverlaySpeedAlertType();

    /**
     * Protected native, callable only from subclasses and classes in this package; the two
     * protected natives at the end of the class have the same reach.
     */
    protected static native byte[] gjawzrbcqx();

    /**
     * System.loadLibrary maps the name KwEngine to the platform file name, libKwEngine.so on
     * Android, and throws UnsatisfiedLinkError if the library cannot be found. A second call with
     * the same name in the same class loader is ignored, so calling this again after the static
     * initialiser has run has no further effect.
     */
    public static void loadLib() {
        System.loadLibrary("KwEngine");
    }

    protected static native int qxvaxvmvyaw(String first, String second);

    protected static native int ufzutleq();
}
