/*
 * Declares native engine entry points as static methods with no Java bodies, so each call goes
 * straight into a native library. Nothing in this class loads that library, so it must already be
 * loaded, or the first call throws UnsatisfiedLinkError. Many methods come as set/get pairs, such
 * as SYS_SetAutoZoom and SYS_GetAutoZoom, and whatever state lies behind them is kept outside this
 * class, whose only field is INSTANCE. Several queries take objects created by the caller
 * alongside, or in place of, a return value.
 */
package com.tortafen.engine;

import androidx.annotation.Keep;

import com.tortafen.engine.struct.ICON_INFO;
import com.tortafen.engine.struct.IPOINT;
import com.tortafen.engine.struct.POI_INFO;
import com.tortafen.engine.struct.TripData;
import com.tortafen.engine.wrap.WrapInt;
import com.tortafen.engine.wrap.WrapString;

@Keep
public final class KwEngineSysJni {

    /**
     * Created once in the static initializer. Every method is static, so callers do not need this
     * reference to invoke them.
     */
    public static final KwEngineSysJni INSTANCE;

    private KwEngineSysJni() {
    }

    static {
        // Class initialization runs exactly once, and the JVM guards it, so concurrent first uses
        // still see a single instance.
        KwEngineSysJni instance = new KwEngineSysJni();
        INSTANCE = instance;
    }

    /**
     * Coordinates are ints here, unlike the doubles taken by SYS_SetCarPos. Casting a fractional
     * degree value to int would drop its fraction.
     */
    public static native void SYS_SetSearchPos(int poiId, int latitude, int longitude, String poiName, String poiPhone);

    /**
     * POI_INFO is created by the caller and passed by reference, so any field the native side sets
     * is visible to the caller once the boolean returns.
     */
    public static native boolean SYS_GetSearchPos(POI_INFO poiInfo);

    public static native void SYS_SetAutoZoom(int autoZoomLevel);

    public static native int SYS_GetAutoZoom();

    public static native void SYS_PauseAutoLevel(int pauseMode);

    public static native boolean SYS_SetRPPos(int RPIndex, int RPx, int RPy, int UpdateNavRPinfo, String RPName, boolean updateGC);

    public static native void SYS_SetShowRoadLimitRuleRingType(int showRoadLimitRuleRingType);

    public static native int SYS_GetShowRoadLimitRuleRingType();

    /**
     * Java cannot pass primitives or String by reference, so WrapInt and WrapString let a single
     * call hand back two numbers and a name. The same pattern appears in SYS_GetStartPos,
     * SYS_GetEndPos, MV_GetZoomInfo and MV_GetExtViewSize.
     */
    public static native boolean SYS_GetMidPos(int midIndex, WrapInt X, WrapInt Y, WrapString Name);

    public static native int SYS_GetRoadId(int Latitude, int Longitude, int Direction);

    public static native int SYS_GetHouseNumber_CurrMMPos(WrapString homeNumberName, WrapString houseNumberValue);

    public static native void SYS_resetRouteInformation();

    public static native boolean SYS_IsStartPos();

    public static native boolean SYS_GetStartPos(WrapInt X, WrapInt Y, WrapString Name);

    public static native boolean SYS_GetEndPos(WrapInt XE, WrapInt YE, WrapString SearchName);

    public static native int SYS_GetMidPosCount();

    public static native void SYS_SetArriveInfoTpe(int ArriveInfoType);

    public static native int SYS_GetArriveInfoType();

    public static native int SYS_GetMainTimerInterval();

    /**
     * y comes first, then x. Both are double, so a call with the two arguments swapped still
     * compiles.
     */
    public static native void SYS_SetCarPos(double y, double x);

    public static native IPOINT SYS_GetCarPos();

    public static native void SYS_SetResolution(int resolution);

    public static native int SYS_GetResolution();

    public static native long SYS_GetTripDataDistance();

    public static native boolean SYS_IsUseVoiceGuide();

    public static native void SYS_SaveTripData();

    public static native void SYS_SaveTripTodayData();

    public static native float SYS_SearchRoadMileageNumber_CurrentPos();

    public static native void SYS_SetUserBirthday(int solarYear, int solarMonth);

    public static native void SYS_ClearUserBirthday();

    public static native boolean SYS_IsOutOfRoute();

    public static native boolean SYS_ResetRPPos(int RPIndex, boolean isDisRe);

    public static native double MV_Scr2MapWidth(int length);

    public static native int SYS_CalcDistance(int Latitude1, int Longitude1, int Latitude2, int Longitude2);

    public static native void MV_GetZoomInfo(WrapInt mode, WrapInt fixedZoomRate, WrapInt zoomTimes);

    public static native void SYS_SetUsingRoadSign(boolean isUseRoadSign);

    public static native void SYS_SetUseVoiceGuide(boolean isUseVoice);

    public static native boolean SYS_IsShowLaneInfo();

    public static native void SYS_SetShowLaneInfo(boolean isShowLaneInfo);

    public static native void SYS_SetEnableHolidayVoice(boolean isEnableHolidayVoice);

    public static native void SYS_SetDrawGuideLine(int guideLine);

    public static native int SYS_GetGuideLine();

    public static native boolean SYS_IsCarToCenter();

    public static native boolean SYS_IsHighwaySplit();

    public static native IPOINT SYS_GetCarPos_ForSearch();

    /**
     * Takes y before x, the same order as SYS_SetCarPos.
     */
    public static native void SYS_SetCarPos_ForSearch(double y, double x);

    public static native boolean SYS_GetUsingRoadSign();

    public static native int SYS_GetSpeedingAlarmInterval();

    /**
     * Unlike most setters here, this one returns an int, so callers can read a value back from the
     * set.
     */
    public static native int SYS_SetSpeedingAlarmInterval(int isSpeedingAlarm);

    public static native int UI_GetDisplayCPF_Type();

    public static native int UI_GetDisplayCPF_Dist();

    public static native int UI_GetDisplayCPF_Limit();

    public static native boolean SYS_GetRemindWarningWithCamera();

    public static native void SYS_SetRemindWarningWithCamera(boolean isRemind);

    public static native int SYS_GetExtInfoByMode(int mode, int type);

    public static native boolean SYS_SetUseNaviInBackground(boolean isNaviInBG);

    public static native boolean SYS_GetUseNaviInBackground();

    public static native void UI_ResetDetourCheckTime();

    public static native void SYS_SetHsrMode(boolean isHSRMode);

    public static native boolean SYS_GetCameraSpeedOver();

    public static native boolean SYS_SetCameraSpeedOver(boolean isActive);

    public static native void MV_SetExtViewSize(int width, int height);

    public static native void MV_GetExtViewSize(WrapInt width, WrapInt height);

    public static native double MV_GetRotateAngle();

    public static native int MV3D_SetDispCarMode(int clientIndex, int mode);

    public static native void SYS_SetGuideMode(int mode);

    public static native int SYS_GetGuideMode();

    public static native boolean SYS_GetExtInfo(int type, int mode);

    public static native void SYS_SetExtMode(int mode);

    public static native int SYS_GetExtMode();

    public static native void SYS_SetMapColorMode(int mode);

    public static native int SYS_GetMapColorMode();

    /**
     * The caller-owned ICON_INFO is passed by reference, so anything native code writes into it is
     * visible after return, together with the returned byte array.
     */
    public static native byte[] SYS_GetPOIBitsWithResolution(String path, ICON_INFO iconInfo, int poiResolution);

    public static native boolean SYS_GetShowMiddleStationFirst();

    public static native void SYS_SetShowMiddleStationFirst(boolean isShow);

    public static native boolean SYS_IsRoadkillAlarm();

    public static native String SYS_GetPositionOnPick(int lat, int lng);

    public static native void SYS_SetHighwayMode(boolean isHighwayMode);

    public static native void SYS_SetExtInfo(int type, int mode, boolean autoSet);

    /**
     * The array carries its own length, so no separate count is passed, unlike
     * TPEG_UpdateVDTravelTimeFromPbf.
     */
    public static native void SYS_SetAutoZoomLevel(int[] levels);

    public static native void MV_SetCameraNormal();

    public static native void SYS_SetNaviModeMask(int mask);

    public static native String SYS_GetRoadName(int lat, int lng, int lineDir);

    public static native void SYS_SetVehicleInfo(float VehicleWeight, float VehicleCX, float VehicleCY, float VehicleOffsetY);

    public static native void SYS_PauseMoveCenter();

    /**
     * Returns an int rather than a boolean, so callers compare it against specific values instead
     * of treating it as true or false.
     */
    public static native int SYS_IsQuit();

    public static native TripData SYS_GetTripData();

    public static native void MVS_SetZoom(int zoomLevel, int zoomLevelMinus);

    public static native void MVR_SetZoom(int zoomLevel, int zoomLevelMinus);

    public static native void MVR_SetScreenSize(int width, int height);

    /**
     * Takes double coordinates in from-then-to order, whereas SYS_CalcDistance takes ints. Both
     * return an int.
     */
    public static native int SYS_CalcDistanceWithWGS84(double fromLat, double fromLng, double toLat, double toLng);

    public static native String SYS_GetEngineDate();

    public static native String SYS_GetEngineVersion();

    public static native String SYS_GetRoadNameOnPick(int lat, int lng);

}
