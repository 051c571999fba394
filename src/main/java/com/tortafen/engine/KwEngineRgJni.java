/*
 * Declares native route-guidance queries and controls. Callers read the current guide, signpost,
 * lane, highway, camera and remaining data, summarise and encode the route as strings, and push
 * traffic and predicted travel times back in. Unlike the other engine bridge classes, every method
 * here is an instance native, so calls go through INSTANCE and the native side receives that
 * object rather than the class. Most detail queries fill a struct the caller creates and return a
 * boolean or nothing. List results come back as new Java collections built in native code.
 */
package com.tortafen.engine;

import android.graphics.PointF;

import androidx.annotation.Keep;

import com.tortafen.engine.struct.AI_CAMERA_GUIDEINFO;
import com.tortafen.engine.struct.HIWAYFACILITY_GUIDEINFO;
import com.tortafen.engine.struct.HSR_GUIDEINFO;
import com.tortafen.engine.struct.RG_GUIDE_INFO;
import com.tortafen.engine.struct.RG_HIWAY_INFO;
import com.tortafen.engine.struct.RG_PREDICT_SPEED_TIME_INFO;
import com.tortafen.engine.struct.RG_REMAIN_INFO;
import com.tortafen.engine.struct.RG_ROUTE_INFO;
import com.tortafen.engine.struct.RG_TRAFFIC_INFO;
import com.tortafen.engine.struct.ROADKILL_GUIDEINFO;
import com.tortafen.engine.struct.SECTION_CAMERA_GUIDEINFO;
import com.tortafen.engine.struct.SIGNPOST_GUIDEINFO;
import com.tortafen.engine.wrap.WrapInt;
import com.tortafen.model.route.RoutePoint;
import com.tortafen.model.route.RouteResult;

import java.util.ArrayList;

@Keep
public final class KwEngineRgJni {

    /**
     * Only handle for calling the instance natives below, since the constructor is private.
     */
    public static final KwEngineRgJni INSTANCE = new KwEngineRgJni();

    private KwEngineRgJni() {
    }

    public final native int RG_GetCurrentPart();

    public final native void RG_SetIndex(int index);

    public final native int RG_GetIndex();

    /**
     * This returns void, so the signpost struct is the only output; GUIDE_GetCurrSignpostInfoCount
     * also takes an index argument.
     */
    public final native void GUIDE_GetCurrSignpostInfoAt(int index, SIGNPOST_GUIDEINFO signpostGuideinfo);

    /**
     * Returns a new struct from native code instead of filling one, so the result is an object
     * reference that can be null.
     */
    public final native ROADKILL_GUIDEINFO GUIDE_GetCurrRoadkillInfo();

    public final native boolean GUIDE_GetCurrHiWayFacilityInfo(HIWAYFACILITY_GUIDEINFO hiwayfacilityGuideinfo);

    public final native boolean GUIDE_GetCurrAICameraInfo(AI_CAMERA_GUIDEINFO aiCameraGuideinfo);

    public final native boolean GUIDE_GetCurrHSRInfo(HSR_GUIDEINFO hsrGuideinfo);

    public final native int GUIDE_GetEntryRemainDist();

    public final native boolean GUIDE_GetCurrSectionCameraInfo(SECTION_CAMERA_GUIDEINFO sectionCameraGuideinfo);

    public final native int GUIDE_GetCurrSignpostInfoCount(int index);

    /**
     * The lane array's length is set by the native side; callers should read its length rather
     * than assume one.
     */
    public final native int[] GUIDE_GetCurrentLaneInfo();

    public final native void GUIDE_SetRoadkillAlarm(boolean roadkillAlarm);

    public final native void GUIDE_EnableADNavi(int adServerIndex, boolean adOn);

    public final native boolean GUIDE_IsInServiceAreaMode();

    public final native boolean GUIDE_GetADICON(int adServerIndex);

    public final native int[] GUIDE_GetNextTurnLaneInfo();

    public final native void RG_CheckTrafficLight(boolean plusMinus);

    /**
     * Both the via-point list and the result list cross JNI as erased ArrayLists, so element types
     * are not checked at the boundary.
     */
    public final native ArrayList<RouteResult> UI_GetRouteResultsfromCarPos(ArrayList<RoutePoint> viaPoints);

    public final native boolean RG_IsHiwayOrExpresswayOrJC();

    public final native int RG_GetSequenceNo();

    /**
     * Encoded polyline text for one route index; GetEncodedPolylineString below encodes a
     * caller-supplied point list instead.
     */
    public final native String RG_GetEncodedPolylineOfReducedPoint(int routeIdx);

    public final native void RG_DemoScroll(int viewX, int viewY);

    public final native void RG_SetServiceAreaInfo(int haveImage, String imgPath, String url);

    public final native int RG_GetPartNum(int part);

    public final native double RG_GetPartLength(int part);

    public final native String GetEncodedPolylineString(ArrayList<PointF> pts, boolean isJCT);

    public final native boolean RG_GetHiwayInfo(int idx, RG_HIWAY_INFO hiwayInfo);

    public final native boolean RG_GetRemainInfo(RG_REMAIN_INFO remainInfo);

    public final native int RG_GetTotalDist(int part);

    public final native int RG_GetPastDist();

    public final native int RG_GetTotalTime(int part);

    public final native int RG_GetRemainTime();

    /**
     * Fills currentGuideInfo for guide idx, with two flags that select the current guide and force
     * the fetch.
     */
    public final native boolean RG_GetGuideInfo(int idx, RG_GUIDE_INFO currentGuideInfo, boolean CurrentGuide, boolean forceGet);

    public final native int RG_GetHiwayInfoDistanceFromCar(int idx);

    /**
     * Fills two caller-created structs in one call, one for the current guide and one for the
     * next.
     */
    public final native boolean RG_GetCurrentGuide(RG_GUIDE_INFO currentGuideInfo, RG_GUIDE_INFO nextGuideInfo);

    public final native int RG_GetForwardHiwayInfoCnt();

    public final native int RG_GetCurrentHiwayInfoIdx();

    public final native ArrayList<PointF> RG_GetReducedPoint(int routeIdx);

    public final native String RG_GetRouteSummary(int totalFare);

    public final native int RG_GetTotalFare(int includeTaxi);

    public final native int RG_GetHiwayInfoNum();

    public final native ArrayList<RG_ROUTE_INFO> RG_GetDetourRoutesInfo();

    public final native String RG_GetRouteGeoJson(int routeIdx);

    public final native int RG_GetRouteSize();

    /**
     * Each list entry is a whole array of RG_PREDICT_SPEED_TIME_INFO, so one call passes several
     * routes' data.
     */
    public final native boolean RG_SetDetourRoutesPredictTrafficTimes(ArrayList<RG_PREDICT_SPEED_TIME_INFO[]> detourRoutesTrafficTimes);

    /**
     * count is passed apart from the array, and nothing here checks it against traffics.length.
     */
    public final native boolean RG_SetGuideTrafficInfo(int trafficType, RG_TRAFFIC_INFO[] traffics, int count);

    public final native boolean RG_SaveTemp();

    public final native void RG_GuideRemove(int mode);

    public final native void RG_GuideRemoveAll();

    public final native boolean RG_IsAble();

    /**
     * Nothing on the Java side pairs this with RG_RouteUnlock; any balancing is up to callers.
     */
    public final native void RG_RouteLock();

    public final native void RG_RouteUnlock();

    public final native boolean RG_IsEndTouchDown();

    /**
     * Returns an int and also reports an error code through the caller-created engineError
     * wrapper.
     */
    public final native int RG_SetPredictTrafficTimes(ArrayList<RG_PREDICT_SPEED_TIME_INFO[]> arrRoutePredictRoadTimes, WrapInt engineError);

    public final native void RG_WriteStopNaviToLog();
}
