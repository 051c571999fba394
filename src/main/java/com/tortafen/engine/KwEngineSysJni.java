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
     * The natives are instance methods, so every call goes through this one object. It is created
     * once, during class initialization.
     */
    public static final KwEngineSysJni INSTANCE;

    /**
     * Private, so INSTANCE stays the only object of this class.
     */
    private KwEngineSysJni() {
    }

    static {
        KwEngineSysJni instance = new KwEngineSysJni();
        INSTANCE = instance;
    }

    public final native void SYS_SetSearchPos(int poiId, int latitude, int longitude, String poiName, String poiPhone);

    public final native boolean SYS_GetSearchPos(POI_INFO poiInfo);

    public final native void SYS_SetAutoZoom(int autoZoomLevel);

    public final native int SYS_GetAutoZoom();

    public final native void SYS_PauseAutoLevel(int pauseMode);

    public final native boolean SYS_SetRPPos(int RPIndex, int RPx, int RPy, int UpdateNavRPinfo, String RPName, boolean updateGC);

    public final native void SYS_SetShowRoadLimitRuleRingType(int showRoadLimitRuleRingType);

    public final native int SYS_GetShowRoadLimitRuleRingType();

    /**
     * The index, coordinates and name come back through the Wrap holders the caller supplies,
     * because a plain Java int or String argument cannot carry a value back.
     */
    public final native boolean SYS_GetMidPos(int midIndex, WrapInt X, WrapInt Y, WrapString Name);

    public final native int SYS_GetRoadId(int Latitude, int Longitude, int Direction);

    public final native int SYS_GetHouseNumber_CurrMMPos(WrapString homeNumberName, WrapString houseNumberValue);

    public final native void SYS_resetRouteInformation();

    public final native boolean SYS_IsStartPos();

    /**
     * Like SYS_GetMidPos, the results arrive in the caller's Wrap holders, not in the return
     * value.
     */
    public final native boolean SYS_GetStartPos(WrapInt X, WrapInt Y, WrapString Name);

    public final native boolean SYS_GetEndPos(WrapInt XE, WrapInt YE, WrapString SearchName);

    public final native int SYS_GetMidPosCount();

    public final native void SYS_SetArriveInfoTpe(int ArriveInfoType);

    public final native int SYS_GetArriveInfoType();

    public final native int SYS_GetMainTimerInterval();

    /**
     * The order is y before x. Swapping the arguments places the car at the transposed point.
     */
    public final native void SYS_SetCarPos(double y, double x);

    public final native IPOINT SYS_GetCarPos();

    public final native void SYS_SetResolution(int resolution);

    public final native int SYS_GetResolution();

    public final native long SYS_GetTripDataDistance();

    public final native boolean SYS_IsUseVoiceGuide();

    public final native void SYS_SaveTripData();

    public final native void SYS_SaveTripTodayData();

    public final native float SYS_SearchRoadMileageNumber_CurrentPos();

    public final native void SYS_SetUserBirthday(int solarYear, int solarMonth);

    public final native void SYS_ClearUserBirthday();

    public final native boolean SYS_IsOutOfRoute();

    public final native boolean SYS_ResetRPPos(int RPIndex, boolean isDisRe);

    public final native double MV_Scr2MapWidth(int length);

    /**
     * Both points are integer latitude/longitude pairs, latitude first. For double WGS84
     * coordinates use SYS_CalcDistanceWithWGS84 instead.
     */
    public final native int SYS_CalcDistance(int Latitude1, int Longitude1, int Latitude2, int Longitude2);

    /**
     * All three results come back through the holders, so pass non-shared WrapInt objects.
     */
    public final native void MV_GetZoomInfo(WrapInt mode, WrapInt fixedZoomRate, WrapInt zoomTimes);

    public final native void SYS_SetUsingRoadSign(boolean isUseRoadSign);

    public final native void SYS_SetUseVoiceGuide(boolean isUseVoice);

    public final native boolean SYS_IsShowLaneInfo();

    public final native void SYS_SetShowLaneInfo(boolean isShowLaneInfo);

    public final native void SYS_SetEnableHolidayVoice(boolean isEnableHolidayVoice);

    public final native void SYS_SetDrawGuideLine(int guideLine);

    public final native int SYS_GetGuideLine();

    public final native boolean SYS_IsCarToCenter();

    public final native boolean SYS_IsHighwaySplit();

    public final native IPOINT SYS_GetCarPos_ForSearch();

    /**
     * Uses the same y-then-x order as SYS_SetCarPos.
     */
    public final native void SYS_SetCarPos_ForSearch(double y, double x);

    public final native boolean SYS_GetUsingRoadSign();

    public final native int SYS_GetSpeedingAlarmInterval();

    public final native int SYS_SetSpeedingAlarmInterval(int isSpeedingAlarm);

    public final native int UI_GetDisplayCPF_Type();

    public final native int UI_GetDisplayCPF_Dist();

    public final native int UI_GetDisplayCPF_Limit();

    public final native boolean SYS_GetRemindWarningWithCamera();

    public final native void SYS_SetRemindWarningWithCamera(boolean isRemind);

    public final native int SYS_GetExtInfoByMode(int mode, int type);

    public final native boolean SYS_SetUseNaviInBackground(boolean isNaviInBG);

    public final native boolean SYS_GetUseNaviInBackground();

    public final native void UI_ResetDetourCheckTime();

    public final native void SYS_SetHsrMode(boolean isHSRMode);

    public final native boolean SYS_GetCameraSpeedOver();

    public final native boolean SYS_SetCameraSpeedOver(boolean isActive);

    public final native void MV_SetExtViewSize(int width, int height);

    public final native void MV_GetExtViewSize(WrapInt width, WrapInt height);

    public final native double MV_GetRotateAngle();

    public final native int MV3D_SetDispCarMode(int clientIndex, int mode);

    public final native void SYS_SetGuideMode(int mode);

    public final native int SYS_GetGuideMode();

    public final native boolean SYS_GetExtInfo(int type, int mode);

    public final native void SYS_SetExtMode(int mode);

    public final native int SYS_GetExtMode();

    public final native void SYS_SetMapColorMode(int mode);

    public final native int SYS_GetMapColorMode();

    public final native byte[] SYS_GetPOIBitsWithResolution(String path, ICON_INFO iconInfo, int poiResolution);

    public final native boolean SYS_GetShowMiddleStationFirst();

    public final native void SYS_SetShowMiddleStationFirst(boolean isShow);

    public final native boolean SYS_IsRoadkillAlarm();

    public final native String SYS_GetPositionOnPick(int lat, int lng);

    public final native void SYS_SetHighwayMode(boolean isHighwayMode);

    public final native void SYS_SetExtInfo(int type, int mode, boolean autoSet);

    public final native void SYS_SetAutoZoomLevel(int[] levels);

    public final native void MV_SetCameraNormal();

    public final native void SYS_SetNaviModeMask(int mask);

    public final native String SYS_GetRoadName(int lat, int lng, int lineDir);

    public final native void SYS_SetVehicleInfo(float VehicleWeight, float VehicleCX, float VehicleCY, float VehicleOffsetY);

    public final native void SYS_PauseMoveCenter();

    /**
     * Unlike the other Is methods, this returns an int, not a boolean.
     */
    public final native int SYS_IsQuit();

    public final native TripData SYS_GetTripData();

    public final native void MVS_SetZoom(int zoomLevel, int zoomLevelMinus);

    public final native void MVR_SetZoom(int zoomLevel, int zoomLevelMinus);

    public final native void MVR_SetScreenSize(int width, int height);

    /**
     * Takes the from point first, each as latitude then longitude in doubles, unlike the integer
     * pairs of SYS_CalcDistance.
     */
    public final native int SYS_CalcDistanceWithWGS84(double fromLat, double fromLng, double toLat, double toLng);

    public final native String SYS_GetEngineDate();

    public final native String SYS_GetEngineVersion();

    public final native String SYS_GetRoadNameOnPick(int lat, int lng);

}
