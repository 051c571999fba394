/*
 * Wraps the native navigation engine's system calls as a Kotlin singleton. Each property getter or
 * setter forwards to KwEngineSysJni, or for the demo controls to KwProxyJni, converting between
 * app model types and the raw ints, doubles, strings and holder objects the native side uses.
 * Queries that return several values pass empty WrapInt, WrapString or struct holders for the
 * native call to fill, and read them after it returns, and only on success where the call reports
 * a flag. Coordinates travel as TWD97 x/y, often truncated to Int, and durations travel as whole
 * seconds. Apart from the instance cached by build and its engine, nothing is cached here, so
 * every property read asks the native side again.
 */
package com.tortafen.engine.system

import android.graphics.Point
import android.util.Size
import androidx.annotation.Keep
import com.tortafen.engine.Engine
import com.tortafen.engine.KwEngineSysJni
import com.tortafen.engine.KwProxyJni
import com.tortafen.engine.model.DrawGuideType
import com.tortafen.engine.model.PoiInfo
import com.tortafen.engine.model.PoiResourceInfo
import com.tortafen.engine.model.RemindOverSpeed
import com.tortafen.engine.model.RoadId
import com.tortafen.engine.model.SpaceCoordinate
import com.tortafen.engine.model.navi.RoutePlanArgument
import com.tortafen.engine.model.navi.RoutePlanPositionType
import com.tortafen.engine.model.target.DistanceMeter
import com.tortafen.engine.model.target.EngineResolutionIndex
import com.tortafen.engine.model.target.EngineVersion
import com.tortafen.engine.model.target.EngineVersionDate
import com.tortafen.engine.model.target.HouseNumber
import com.tortafen.engine.model.target.RoadMileageNumber
import com.tortafen.engine.model.target.RoadName
import com.tortafen.engine.model.target.RpFlag
import com.tortafen.engine.model.target.Target
import com.tortafen.engine.model.target.TargetAddress
import com.tortafen.engine.model.target.TargetName
import com.tortafen.engine.struct.CpfCameraType
import com.tortafen.engine.struct.ICON_INFO
import com.tortafen.engine.struct.IPOINT
import com.tortafen.engine.struct.POI_INFO
import com.tortafen.engine.struct.TripData
import com.tortafen.engine.wrap.WrapInt
import com.tortafen.engine.wrap.WrapString
import com.tortafen.enums.AutoZoomEnum
import com.tortafen.enums.VehiclePower
import com.tortafen.model.kind.KindCode
import com.tortafen.model.map.MapDisplayColorMode
import com.tortafen.model.map.Twd97
import com.tortafen.model.map.Wgs84
import com.tortafen.model.measurement.Measurement
import com.tortafen.model.navi.ExtModeEnum
import com.tortafen.model.route.RoutePlanVehicle
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * The constructor is private, so instances come only from the companion's build.
 */
@Keep
class SystemEngine private constructor(private val engine: Engine) {

    /**
     * The enum overload below forwards its value here, so both overloads reach the same native
     * call.
     */
    fun setExtMode(mode: Int) {
        KwEngineSysJni.SYS_SetExtMode(mode)
    }

    fun setExtMode(mode: ExtModeEnum) {
        setExtMode(mode.value)
    }

    /**
     * Each TWD97 coordinate is truncated toward zero before the call. For example, x 250123.9 is
     * sent as 250123. The Int result is returned without any unit conversion.
     */
    fun calcDistance(startTwd97: Twd97, endTwd97: Twd97): Int {
        return KwEngineSysJni.SYS_CalcDistance(
            startTwd97.x.toInt(),
            startTwd97.y.toInt(),
            endTwd97.x.toInt(),
            endTwd97.y.toInt()
        )
    }

    /**
     * Unlike calcDistance, the coordinates go through without Int conversion, ordered longitude
     * then latitude for each point.
     */
    fun calcDistanceWithWGS84(startWGS84: Wgs84, endWGS84: Wgs84): Int {
        return KwEngineSysJni.SYS_CalcDistanceWithWGS84(
            startWGS84.lon,
            startWGS84.lat,
            endWGS84.lon,
            endWGS84.lat
        )
    }

    fun clearUserBirthday() {
        KwEngineSysJni.SYS_ClearUserBirthday()
    }

    /**
     * Sends a fixed command code through KwProxyJni.execute. demoSlower and demoStop use the same
     * call with their own codes.
     */
    fun demoFaster() {
        KwProxyJni.execute(14)
    }

    fun demoSlower() {
        KwProxyJni.execute(13)
    }

    fun demoStop() {
        KwProxyJni.execute(16)
    }

    val arriveInfoType: Int
        get() = KwEngineSysJni.SYS_GetArriveInfoType()

    val autoZoom: AutoZoomEnum
        get() = AutoZoomEnum.fromValue(KwEngineSysJni.SYS_GetAutoZoom())

    /**
     * carPos and carPosForSearch read separate native positions, which are written by setCarPos
     * and setCarPosForSearch respectively.
     */
    val carPos: Twd97
        get() {
            val point = KwEngineSysJni.SYS_GetCarPos()
            return Twd97(x = point.x.toDouble(), y = point.y.toDouble())
        }

    val carPosForSearch: Twd97
        get() {
            val point = KwEngineSysJni.SYS_GetCarPos_ForSearch()
            return Twd97(x = point.x.toDouble(), y = point.y.toDouble())
        }

    val displayCpfDist: Int
        get() = KwEngineSysJni.UI_GetDisplayCPF_Dist()

    val displayCpfLimit: Int
        get() = KwEngineSysJni.UI_GetDisplayCPF_Limit()

    val displayCpfType: CpfCameraType
        get() {
            val cpfType = KwEngineSysJni.UI_GetDisplayCPF_Type()
            return CpfCameraType.from(cpfType)
        }

    /**
     * The native call fills the three holders. They are read only when it returns true; otherwise
     * the property is null and the holders are discarded.
     */
    val endPos: Target?
        get() {
            val wrapX = WrapInt()
            val wrapY = WrapInt()
            val wrapOut = WrapString()
            return if (KwEngineSysJni.SYS_GetEndPos(wrapX, wrapY, wrapOut)) {
                Target(
                    twd97 = Twd97(x = wrapX.value.toDouble(), y = wrapY.value.toDouble()),
                    name = TargetName(wrapOut.value),
                )
            } else {
                null
            }
        }

    /**
     * A null native string becomes an empty EngineVersion, so callers never receive null here.
     */
    val engineVersion: EngineVersion
        get() = EngineVersion(KwEngineSysJni.SYS_GetEngineVersion() ?: "")

    val engineVersionDate: EngineVersionDate
        get() = EngineVersionDate(KwEngineSysJni.SYS_GetEngineDate() ?: "")

    fun getExtInfo(type: Int, state: Int): Boolean {
        return KwEngineSysJni.SYS_GetExtInfo(type, state)
    }

    fun getExtInfoByMode(mode: Int, type: Int): Int {
        return KwEngineSysJni.SYS_GetExtInfoByMode(mode, type)
    }

    val extMode: Int
        get() = KwEngineSysJni.SYS_GetExtMode()

    /**
     * Unlike the position getters, no success flag is checked. The Size takes whatever the two
     * holders contain after the call.
     */
    val extViewSize: Size
        get() {
            val w = WrapInt()
            val h = WrapInt()
            KwEngineSysJni.MV_GetExtViewSize(w, h)
            return Size(w.value, h.value)
        }

    val guideLine: DrawGuideType
        get() {
            val type = KwEngineSysJni.SYS_GetGuideLine()
            return DrawGuideType.fromInt(type)
        }

    val guideMode: Int
        get() = KwEngineSysJni.SYS_GetGuideMode()

    /**
     * 取得目前所在位置的門牌資訊
     *
     * @return 門牌資訊
     */
    val houseNumberByCurrentPosition: HouseNumber?
        get() {
            val roadName = WrapString()
            val houseNumber = WrapString()
            // Only a positive result counts as found; zero or a negative value yields null and
            // roadName/houseNumber are ignored.
            return if (KwEngineSysJni.SYS_GetHouseNumber_CurrMMPos(roadName, houseNumber) > 0) {
                HouseNumber(roadName.value, houseNumber.value)
            } else {
                null
            }
        }

    val mainTimerInterval: Int
        get() = KwEngineSysJni.SYS_GetMainTimerInterval()

    val mapColorMode: MapDisplayColorMode
        get() {
            val mode = KwEngineSysJni.SYS_GetMapColorMode()
            return MapDisplayColorMode.findByValue(mode)
        }

    /**
     * Uses the same fill-then-check pattern as endPos, for the mid point selected by index.
     * midPosCount reports how many mid points the native side holds.
     */
    fun getMidPos(index: Int): Target? = run {
        val wrapX = WrapInt()
        val wrapY = WrapInt()
        val wrapOutName = WrapString()
        val result = KwEngineSysJni.SYS_GetMidPos(index, wrapX, wrapY, wrapOutName)
        if (result) {
            Target(
                twd97 = Twd97(x = wrapX.value.toDouble(), y = wrapY.value.toDouble()),
                name = TargetName(wrapOutName.value),
            )
        } else {
            null
        }
    }

    val midPosCount: Int
        get() = KwEngineSysJni.SYS_GetMidPosCount()

    /**
     * The native call fills iconInfo alongside the returned bytes. Its width and height become the
     * resource size only when bytes come back; a null array yields null.
     */
    fun getPoiBitsWithResolution(name: String, resolution: Int): PoiResourceInfo? {
        val iconInfo = ICON_INFO()
        val res: ByteArray? = KwEngineSysJni.SYS_GetPOIBitsWithResolution(name, iconInfo, resolution)
        return if (res != null) {
            PoiResourceInfo(Size(iconInfo.width, iconInfo.height), res)
        } else {
            null
        }
    }

    /**
     * The Android Point's x and y pass through unchanged; getRoadNameOnPick does the same.
     */
    fun getPositionOnPick(point: Point): String {
        return KwEngineSysJni.SYS_GetPositionOnPick(point.x, point.y)
    }

    val remindWarningWithCamera: Boolean
        get() = KwEngineSysJni.SYS_GetRemindWarningWithCamera()

    val resolution: EngineResolutionIndex
        get() = EngineResolutionIndex(KwEngineSysJni.SYS_GetResolution())

    /**
     * 在指定座標附近,搜尋道路 roadId
     *
     * @param twd97 twd97 座標
     * @return road id
     */
    fun getRoadId(twd97: Twd97, range: Int = LOCATION_RANGE): RoadId {
        // range defaults to LOCATION_RANGE (50). Coordinates are truncated, so (301234.8,
        // 2771000.2) is sent as (301234, 2771000).
        return RoadId(
            KwEngineSysJni.SYS_GetRoadId(
                twd97.x.toInt(),
                twd97.y.toInt(),
                range
            )
        )
    }

    /**
     * 取得目前所在位置的道路里程數
     *
     * @return 道路里程數
     */
    val roadMileageNumberByCurrentPosition: RoadMileageNumber
        get() = RoadMileageNumber(KwEngineSysJni.SYS_SearchRoadMileageNumber_CurrentPos())

    /**
     * A null native name yields null rather than an empty RoadName. Coordinates and range are
     * handled as in getRoadId.
     */
    fun getRoadName(twd97: Twd97, range: Int = LOCATION_RANGE): RoadName? {
        val roadName = KwEngineSysJni.SYS_GetRoadName(twd97.x.toInt(), twd97.y.toInt(), range)
        return if (roadName == null) {
            null
        } else {
            RoadName(roadName)
        }
    }

    fun getRoadNameOnPick(point: Point): String {
        return KwEngineSysJni.SYS_GetRoadNameOnPick(point.x, point.y)
    }

    /**
     * 取得方向角度值
     * @return 地圖旋轉角度
     */
    val rotateAngle: Double
        get() = KwEngineSysJni.MV_GetRotateAngle()

    /**
     * 將螢幕上的寬度轉換為地圖上的寬度
     * @param screenWidth pixel値
     * @return 地圖上的寬度
     */
    fun getScreenToMapWidth(screenWidth: Int): Double {
        return KwEngineSysJni.MV_Scr2MapWidth(screenWidth)
    }

    /**
     * POI_INFO is filled by the native call and converted through asPointInfo only when the call
     * reports success.
     */
    val searchPos: PoiInfo?
        get() = run {
            val poiInfo = POI_INFO()
            if (KwEngineSysJni.SYS_GetSearchPos(poiInfo)) {
                asPointInfo(poiInfo)
            } else {
                null
            }
        }

    val showMiddleStationFirst: Boolean
        get() = KwEngineSysJni.SYS_GetShowMiddleStationFirst()

    /**
     * The getter maps the native index through fromRuleIndex, while the setter sends
     * type.overSpeed. The two directions therefore rely on different members of RemindOverSpeed.
     */
    val showRoadLimitRuleRingType: RemindOverSpeed
        get() {
            val index = KwEngineSysJni.SYS_GetShowRoadLimitRuleRingType()
            return RemindOverSpeed.fromRuleIndex(index)
        }

    /**
     * The native value is taken as whole seconds, so 30 becomes a 30-second Duration.
     * setSpeedingAlarmInterval converts back the same way.
     */
    val speedingAlarmInterval: Duration
        get() = KwEngineSysJni.SYS_GetSpeedingAlarmInterval().toDuration(DurationUnit.SECONDS)

    val startPos: Target?
        get() = run {
            val wrapX = WrapInt()
            val wrapY = WrapInt()
            val wrapOutName = WrapString()
            val result = KwEngineSysJni.SYS_GetStartPos(wrapX, wrapY, wrapOutName)
            if (result) {
                Target(
                    twd97 = Twd97(x = wrapX.value.toDouble(), y = wrapY.value.toDouble()),
                    name = TargetName(wrapOutName.value),
                )
            } else {
                null
            }
        }

    val tripData: TripData
        get() = KwEngineSysJni.SYS_GetTripData()

    /**
     * Only the distance is wrapped in DistanceMeter; tripData returns the native TripData struct
     * as is.
     */
    val tripDataDistance: DistanceMeter
        get() = DistanceMeter(KwEngineSysJni.SYS_GetTripDataDistance())

    val useNaviInBackground: Boolean
        get() = KwEngineSysJni.SYS_GetUseNaviInBackground()

    val usingRoadSign: Boolean
        get() = KwEngineSysJni.SYS_GetUsingRoadSign()

    /**
     * 地圖狀態的相關參數取得
     * @return 地圖縮放狀態參數
     */
    val zoomInfo: SpaceCoordinate
        get() {
            val twd97ScaleWidth = WrapInt()
            val degreeScaleHeight = WrapInt()
            val scaleNumber = WrapInt()
            // No success flag is checked. The holders are read in call order as width, height and
            // scale number to build the SpaceCoordinate.
            KwEngineSysJni.MV_GetZoomInfo(twd97ScaleWidth, degreeScaleHeight, scaleNumber)
            return SpaceCoordinate(twd97ScaleWidth.value, degreeScaleHeight.value, scaleNumber.value)
        }

    val isCameraSpeedOver: Boolean
        get() = KwEngineSysJni.SYS_GetCameraSpeedOver()

    val isCarToCenter: Boolean
        get() = KwEngineSysJni.SYS_IsCarToCenter()

    /**
     * 是否在分隔島路段上
     */
    val isHighwaySplit: Boolean
        get() = KwEngineSysJni.SYS_IsHighwaySplit()

    /**
     * 判斷目前是否超出路徑範圍
     *
     * @return true/false
     */
    val isOutOfRange: Boolean
        get() = KwEngineSysJni.SYS_IsOutOfRoute()

    /**
     * Exposes the raw Int from the native call without mapping it to Boolean.
     */
    val isQuit: Int
        get() = KwEngineSysJni.SYS_IsQuit()

    val isRoadKillAlarmEnable: Boolean
        get() = KwEngineSysJni.SYS_IsRoadkillAlarm()

    val isShowLaneInfo: Boolean
        get() = KwEngineSysJni.SYS_IsShowLaneInfo()

    /**
     * 檢查是否為起始點位置
     * @return true:是 ,false:否
     */
    val isStartPos: Boolean
        get() = KwEngineSysJni.SYS_IsStartPos()

    val isUseVoiceGuide: Boolean
        get() = KwEngineSysJni.SYS_IsUseVoiceGuide()

    /**
     * 暫停自動捲中心
     * 執行此函式, 會停止自動捲螢幕至車輛位置
     */
    fun pauseMoveCenter() {
        KwEngineSysJni.SYS_PauseMoveCenter()
    }

    /**
     * 重置偏移路徑確認計時器
     */
    fun resetDetourCheckTime() {
        KwEngineSysJni.UI_ResetDetourCheckTime()
    }

    /**
     * 清空路徑資訊
     */
    fun resetRouteInformation() {
        KwEngineSysJni.SYS_resetRouteInformation()
    }

    /**
     * 刪除路徑
     *
     * @param type 路徑規劃點類型
     * @return 是否刪除成功
     */
    fun resetRpPos(type: RoutePlanPositionType, flag: Boolean): Boolean {
        // type is sent as its value, and flag passes straight through. The Boolean result is the
        // native call's own.
        return KwEngineSysJni.SYS_ResetRPPos(type.value, flag)
    }

    /**
     * Save trip data.
     */
    fun saveTripData() {
        return KwEngineSysJni.SYS_SaveTripData()
    }

    /**
     * Save trip today data.
     */
    fun saveTripTodayData() {
        return KwEngineSysJni.SYS_SaveTripTodayData()
    }

    /**
     * 設定導航結束的提示流程
     */
    fun setArriveInfoTpe(arriveInfoType: Int) {
        // This is the setter paired with arriveInfoType. The int is stored and read back without
        // conversion.
        KwEngineSysJni.SYS_SetArriveInfoTpe(arriveInfoType)
    }

    fun setAutoZoom(autoZoomEnum: AutoZoomEnum) {
        KwEngineSysJni.SYS_SetAutoZoom(autoZoomEnum.value)
    }

    fun setAutoZoomLevel(level: IntArray) {
        KwEngineSysJni.SYS_SetAutoZoomLevel(level)
    }

    fun setCameraNormal() {
        KwEngineSysJni.MV_SetCameraNormal()
    }

    /**
     * 設定已經超過速限
     */
    fun setCameraSpeedOver(checkRemindRule: Boolean): Boolean {
        return KwEngineSysJni.SYS_SetCameraSpeedOver(checkRemindRule)
    }

    /**
     * 設定車輛位置
     */
    fun setCarPos(twd97: Twd97) {
        KwEngineSysJni.SYS_SetCarPos(twd97.x, twd97.y)
    }

    fun setCarPosForSearch(twd97: Twd97) {
        KwEngineSysJni.SYS_SetCarPos_ForSearch(twd97.x, twd97.y)
    }

    /**
     * vehicle is sent by its value field, but vehiclePower is sent by ordinal. Reordering
     * VehiclePower's constants therefore changes what the native side receives. With the default
     * NONE, its ordinal is sent.
     */
    fun setDisplayCarMode(vehicle: RoutePlanVehicle, vehiclePower: VehiclePower = VehiclePower.NONE): Int {
        val carTypeDispType = vehicle.value
        val fuel = vehiclePower.ordinal
        return KwEngineSysJni.MV3D_SetDispCarMode(carTypeDispType, fuel)
    }

    /**
     * Sends type.type, while guideLine maps the native int back through DrawGuideType.fromInt.
     */
    fun setDrawGuideLine(type: DrawGuideType) {
        return KwEngineSysJni.SYS_SetDrawGuideLine(type.type)
    }

    fun setEnableHolidayVoice(isEnable: Boolean) {
        KwEngineSysJni.SYS_SetEnableHolidayVoice(isEnable)
    }

    fun setExtInfo(mode: Int, type: Int, state: Boolean) {
        KwEngineSysJni.SYS_SetExtInfo(mode, type, state)
    }

    /**
     * Width and height go to the ext view, which extViewSize reads back. setMvrScreenSize sends
     * its size to a separate native call.
     */
    fun setExtViewSize(size: Size) {
        KwEngineSysJni.MV_SetExtViewSize(size.width, size.height)
    }

    fun setGuideMode(mode: Int) {
        KwEngineSysJni.SYS_SetGuideMode(mode)
    }

    fun setHighwayMode(isHighway: Boolean) {
        KwEngineSysJni.SYS_SetHighwayMode(isHighway)
    }

    fun setHsrMode(isHsrMode: Boolean) {
        KwEngineSysJni.SYS_SetHsrMode(isHsrMode)
    }

    fun setMapColorMode(mode: MapDisplayColorMode) {
        KwEngineSysJni.SYS_SetMapColorMode(mode.value)
    }

    /**
     * 設定獨立瀏覽模式的螢幕大小
     * @param size 大小
     */
    fun setMvrScreenSize(size: Size) {
        KwEngineSysJni.MVR_SetScreenSize(size.width, size.height)
    }

    /**
     * 以指定座標設定 MVR 縮放
     *
     * @param twd97 location
     */
    fun setMvrZoom(twd97: Twd97) {
        // Coordinates are truncated to Int, as in setMvsZoom. For example, (301234.6, 2771000.9)
        // is sent as (301234, 2771000).
        KwEngineSysJni.MVR_SetZoom(twd97.x.toInt(), twd97.y.toInt())
    }

    /**
     * 以指定座標設定 MVS 縮放
     *
     * @param twd97 location
     */
    fun setMvsZoom(twd97: Twd97) {
        KwEngineSysJni.MVS_SetZoom(twd97.x.toInt(), twd97.y.toInt())
    }

    fun setNaviModeMask(isApplied: Int) {
        KwEngineSysJni.SYS_SetNaviModeMask(isApplied)
    }

    /**
     * 暫停自動調整地圖中心地圖大小功能
     */
    fun setPauseAutoLevel(timeOutDuration: Duration) {
        // The timeout is cut to whole seconds and then to Int. For example, 90.8 seconds sends 90
        // and 500 milliseconds sends 0.
        val timeOutSeconds = timeOutDuration.toLong(DurationUnit.SECONDS)
        KwEngineSysJni.SYS_PauseAutoLevel(timeOutSeconds.toInt())
    }

    fun setRemindWarningWithCamera(flag: Boolean) {
        KwEngineSysJni.SYS_SetRemindWarningWithCamera(flag)
    }

    fun setResolution(index: Int) {
        KwEngineSysJni.SYS_SetResolution(index)
    }

    /**
     * 設定路徑點
     *
     * @param argument 路徑規劃訪問參數
     * @return 是否新增成功
     */
    internal fun setRpPos(argument: RoutePlanArgument): Boolean {
        // Being internal, this can be called only from within the module. The argument's fields
        // map in order to the native parameters, with type sent as its value.
        return KwEngineSysJni.SYS_SetRPPos(
            argument.type.value,
            argument.x,
            argument.y,
            argument.roadIdAndSe,
            argument.name,
            argument.autoSave
        )
    }

    /**
     * Coordinates are truncated to Int here, whereas setCarPos and setCarPosForSearch pass x and y
     * without that conversion.
     */
    fun setSearchPos(twd97: Twd97, autoZoom: Int, name: String, address: String) {
        KwEngineSysJni.SYS_SetSearchPos(twd97.x.toInt(), twd97.y.toInt(), autoZoom, name, address)
    }

    fun setShowLaneInfo(isShow: Boolean) {
        KwEngineSysJni.SYS_SetShowLaneInfo(isShow)
    }

    fun setShowMiddleStationFirst(isMiddleStationFirst: Boolean) {
        KwEngineSysJni.SYS_SetShowMiddleStationFirst(isMiddleStationFirst)
    }

    fun setShowRoadLimitRuleRingType(type: RemindOverSpeed) {
        KwEngineSysJni.SYS_SetShowRoadLimitRuleRingType(type.overSpeed)
    }

    /**
     * The duration is sent as whole seconds. For example, 45.9 seconds sends 45, and
     * speedingAlarmInterval then reads back 45 seconds.
     */
    fun setSpeedingAlarmInterval(duration: Duration) {
        val value = duration.toLong(DurationUnit.SECONDS)
        KwEngineSysJni.SYS_SetSpeedingAlarmInterval(value.toInt())
    }

    fun setUseNaviInBackground(isUseBackground: Boolean): Boolean {
        return KwEngineSysJni.SYS_SetUseNaviInBackground(isUseBackground)
    }

    fun setUseVoiceGuide(isUseVoice: Boolean) {
        KwEngineSysJni.SYS_SetUseVoiceGuide(isUseVoice)
    }

    fun setUserBirthday(year: Int, month: Int) {
        KwEngineSysJni.SYS_SetUserBirthday(year, month)
    }

    fun setUsingRoadSign(usingRoadSign: Boolean) {
        KwEngineSysJni.SYS_SetUsingRoadSign(usingRoadSign)
    }

    fun setVehicleInfo(
        carHeight: Measurement.Dimension,
        carLength: Measurement.Dimension,
        carWeight: Measurement.Weight,
        carWidth: Measurement.Dimension
    ) {
        // Each measurement is normalized to meters, or tons for weight, before narrowing to Float.
        // This lets callers pass any unit that Measurement converts from, while the native side
        // receives one fixed unit per value.
        val height = carHeight.toMeters().value.toFloat()
        val length = carLength.toMeters().value.toFloat()
        val weight = carWeight.toTons().value.toFloat()
        val width = carWidth.toMeters().value.toFloat()
        KwEngineSysJni.SYS_SetVehicleInfo(height, length, weight, width)
    }

    /**
     * Maps each raw POI_INFO field to its wrapper type. x and y are widened to Double for Twd97,
     * and roadid_and_se goes into RoadId unchanged.
     */
    private fun asPointInfo(rawInfo: POI_INFO): PoiInfo {
        return PoiInfo(
            name = TargetName(rawInfo.name),
            address = TargetAddress(rawInfo.addr),
            kindCode = KindCode(rawInfo.kind),
            twd97 = Twd97(x = rawInfo.x.toDouble(), y = rawInfo.y.toDouble()),
            roadId = RoadId(rawInfo.roadid_and_se),
            rpFlag = RpFlag(rawInfo.rp_flag),
        )
    }

    companion object {
        /**
         * Volatile, so the unlocked first read in build sees an instance that another thread
         * stored inside the lock.
         */
        @Volatile
        private var instance: SystemEngine? = null
        /**
         * This is the default range for getRoadId and getRoadName when the caller passes none.
         */
        private const val LOCATION_RANGE = 50

        @Keep
        fun build(engine: Engine): SystemEngine {
            // The fast path skips locking once an instance exists. The second null check inside
            // the lock stops two threads that both saw null from each building one. Later calls
            // return the first instance and ignore their engine argument.
            return instance ?: synchronized(this) {
                instance ?: SystemEngine(engine).also {
                    // A newly built instance is stored inside the synchronized block.
                    instance = it
                }
            }
        }
    }
}
