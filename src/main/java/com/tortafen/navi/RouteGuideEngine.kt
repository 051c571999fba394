/*
 * Wraps the native route-guidance bindings held in one shared instance, exposing route estimates,
 * current guidance, highway and camera details, route summaries and guidance settings to Kotlin
 * callers. Most methods forward straight to one native call, converting between raw ints and the
 * RouteIndex, PartIndex and HighwayInfoIndex wrappers. Struct getters allocate an empty struct,
 * let the native call fill it, and return it only when the call reports success, otherwise null.
 * Native arrays that may be null become empty lists. Callers that need several reads to agree can
 * bracket them with routeLock and routeUnlock, or pass a block to routeGuideMutex.
 */
package com.tortafen.navi

import android.graphics.PointF
import androidx.annotation.Keep
import com.tortafen.engine.Engine
import com.tortafen.engine.KwEngineRgJni
import com.tortafen.engine.KwProxyJni
import com.tortafen.engine.model.DemoProgress
import com.tortafen.engine.model.GuideInfoRequest
import com.tortafen.engine.model.GuideTrafficInfoRequest
import com.tortafen.engine.model.HighwayInfoIndex
import com.tortafen.engine.model.PartIndex
import com.tortafen.engine.model.RouteIndex
import com.tortafen.engine.model.UpcomingGuideInfo
import com.tortafen.engine.model.servicearea.ServiceAreaRequest
import com.tortafen.engine.struct.AI_CAMERA_GUIDEINFO
import com.tortafen.engine.struct.HIWAYFACILITY_GUIDEINFO
import com.tortafen.engine.struct.HSR_GUIDEINFO
import com.tortafen.engine.struct.RG_GUIDE_INFO
import com.tortafen.engine.struct.RG_HIWAY_INFO
import com.tortafen.engine.struct.RG_PREDICT_SPEED_TIME_INFO
import com.tortafen.engine.struct.RG_REMAIN_INFO
import com.tortafen.engine.struct.RG_ROUTE_INFO
import com.tortafen.engine.struct.ROADKILL_GUIDEINFO
import com.tortafen.engine.struct.SECTION_CAMERA_GUIDEINFO
import com.tortafen.engine.struct.SIGNPOST_GUIDEINFO
import com.tortafen.engine.wrap.WrapInt
import com.tortafen.model.measurement.Measurement
import com.tortafen.model.route.DestinationEstimate
import com.tortafen.model.route.DestinationInfo
import com.tortafen.model.route.RoutePlanError
import com.tortafen.model.route.RoutePoint
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@Keep
class RouteGuideEngine private constructor(
    private val jni: KwEngineRgJni
) {

    /**
     * @param destinationInfoList 必要資訊：座標、道路ID
     * @return routePlanResult 必要資訊：狀況、預估總時間、預估總距離
     */
    fun calculateDestinationEstimates(destinationInfoList: List<DestinationInfo>): List<DestinationEstimate>? {
        // An empty request returns null without reaching native code, the same result the caller
        // gets when the native call itself returns null.
        if (destinationInfoList.isEmpty()) return null
        // Each destination becomes a RoutePoint whose TWD97 coordinates are truncated toward zero
        // by toInt, e.g. x 250123.9 becomes 250123; the list keeps input order and is sized up
        // front.
        val routes = destinationInfoList.mapTo(ArrayList<RoutePoint>(destinationInfoList.size)) {
            RoutePoint(it.twd97.x.toInt(), it.twd97.y.toInt(), it.roadId.id)
        }

        // A null result from the native call is passed through as null rather than as an empty
        // list.
        val routePlanResultList = jni.UI_GetRouteResultsfromCarPos(routes)
        return routePlanResultList?.map {
            // Each native result maps to one estimate: the ret code goes through
            // RoutePlanError.fromInt, and the integer totals become seconds and meters as doubles.
            DestinationEstimate(
                routePlanError = RoutePlanError.fromInt(it.ret),
                timeSecond = Measurement.Time.Seconds(it.totalTimeSecond.toDouble()),
                distanceMeter = Measurement.Dimension.Meters(it.totalDistMeter.toDouble())
            )
        }
    }

    suspend fun calculateDestinationEstimatesAsync(
        destinationInfoList: List<DestinationInfo>,
        coscoDispatchers: CoroutineDispatcher = Dispatchers.IO
    ): List<DestinationEstimate>? {
        // Runs the blocking native call on the given dispatcher, IO unless another is passed, and
        // suspends the caller until the result is back.
        return withContext(coscoDispatchers) {
            calculateDestinationEstimates(destinationInfoList)
        }
    }

    fun checkTrafficLight(checkLight: Boolean) {
        jni.RG_CheckTrafficLight(checkLight)
    }

    fun getCurrAICameraInfo(): AI_CAMERA_GUIDEINFO? {
        // The struct is an out-parameter: the native call fills it, and its boolean result decides
        // whether the filled struct or null is returned; the same pattern recurs in the other
        // nullable getters.
        val aiCameraGuideInfo = AI_CAMERA_GUIDEINFO()
        return if (jni.GUIDE_GetCurrAICameraInfo(aiCameraGuideInfo)) {
            aiCameraGuideInfo
        } else {
            null
        }
    }

    fun getCurrHiWayFacilityInfo(): HIWAYFACILITY_GUIDEINFO? {
        val info = HIWAYFACILITY_GUIDEINFO()
        return if (jni.GUIDE_GetCurrHiWayFacilityInfo(info)) {
            info
        } else {
            null
        }
    }

    fun getCurrHsrInfo(): HSR_GUIDEINFO? {
        val info = HSR_GUIDEINFO()
        return if (jni.GUIDE_GetCurrHSRInfo(info)) {
            info
        } else {
            null
        }
    }

    /**
     * No success flag is checked here; the struct from the native call is returned as is.
     */
    fun getCurrRoadkillInfo(): ROADKILL_GUIDEINFO {
        return jni.GUIDE_GetCurrRoadkillInfo()
    }

    fun getCurrSectionCameraInfo(): SECTION_CAMERA_GUIDEINFO? {
        val sectionCameraGuideInfo = SECTION_CAMERA_GUIDEINFO()
        return if (jni.GUIDE_GetCurrSectionCameraInfo(sectionCameraGuideInfo)) {
            sectionCameraGuideInfo
        } else {
            null
        }
    }

    fun getCurrSignpostInfoCount(): Int {
        // The count is taken with the fixed distance argument 1000 from the companion constant.
        return jni.GUIDE_GetCurrSignpostInfoCount(SIGN_POST_INFO_DISPLAY_MIN_DISTANCE)
    }

    fun getCurrSignpostInfoAt(index: Int): SIGNPOST_GUIDEINFO {
        val signPostInfo = SIGNPOST_GUIDEINFO()
        // The native call's result is not checked, so the struct is returned whether or not it was
        // filled.
        jni.GUIDE_GetCurrSignpostInfoAt(index, signPostInfo)
        return signPostInfo
    }

    fun getCurrentLaneInfo(): IntArray {
        return jni.GUIDE_GetCurrentLaneInfo()
    }

    fun getCurrentPart(): Int {
        return jni.RG_GetCurrentPart()
    }

    /**
     * Same native call as getCurrentPart, wrapped in PartIndex instead of a raw Int.
     */
    fun getCurrentPort(): PartIndex {
        return PartIndex(jni.RG_GetCurrentPart())
    }

    fun getCurrentRouteIndex(): RouteIndex {
        return RouteIndex(jni.RG_GetIndex())
    }

    fun getDetourRoutesInfo(): List<RG_ROUTE_INFO> {
        val routeInfo = jni.RG_GetDetourRoutesInfo()
        // A null array from native code becomes an empty list, so callers get a list in both
        // cases.
        return routeInfo?.toList() ?: emptyList()
    }

    fun getEncodedPolylineOfReducedPoint(routeIndex: RouteIndex): String {
        return jni.RG_GetEncodedPolylineOfReducedPoint(routeIndex.value)
    }

    fun getEncodedPolylineString(pointArrayList: List<PointF>, pointReduced: Boolean): String {
        // The points are copied into a new ArrayList before being handed to native code;
        // pointReduced is forwarded unchanged.
        return jni.GetEncodedPolylineString(ArrayList(pointArrayList), pointReduced)
    }

    fun getEntryRemainDist(): Int {
        return jni.GUIDE_GetEntryRemainDist()
    }

    fun getForwardHighwayInfoCount(): Int {
        return jni.RG_GetForwardHiwayInfoCnt()
    }

    fun getGuideInfo(request: GuideInfoRequest): RG_GUIDE_INFO? {
        val guideInfo = RG_GUIDE_INFO()
        // The part index and the two include flags are unwrapped from the request into plain
        // values for the native call.
        val guideStatus = jni.RG_GetGuideInfo(
            request.partIndex.partIndex,
            guideInfo,
            request.includeNode.value,
            request.includeRoadName.value
        )
        return if (guideStatus) {
            guideInfo
        } else {
            null
        }
    }

    fun getHighwayInfoByIndex(index: HighwayInfoIndex): RG_HIWAY_INFO? {
        val hiwayInfo = RG_HIWAY_INFO()
        val isHiwayExist = jni.RG_GetHiwayInfo(index.value, hiwayInfo)
        return if (isHiwayExist) {
            hiwayInfo
        } else {
            null
        }
    }

    fun getHighwayInfoCount(): Int {
        return jni.RG_GetHiwayInfoNum()
    }

    fun getHighwayInfoDistanceByIndex(index: HighwayInfoIndex): Int {
        return jni.RG_GetHiwayInfoDistanceFromCar(index.value)
    }

    fun getHighwayInfoIndex(): HighwayInfoIndex {
        return HighwayInfoIndex(jni.RG_GetCurrentHiwayInfoIdx())
    }

    fun getNextTurnLaneInfo(): IntArray {
        return jni.GUIDE_GetNextTurnLaneInfo()
    }

    fun getPartLength(partIndex: Int): Double {
        return jni.RG_GetPartLength(partIndex)
    }

    /**
     * Overload taking the PartIndex wrapper; both overloads end in the same native call.
     */
    fun getPartLength(partIndex: PartIndex): Double {
        return jni.RG_GetPartLength(partIndex.partIndex)
    }

    fun getPartNumberByRouteIndex(index: RouteIndex): Int {
        return jni.RG_GetPartNum(index.value)
    }

    fun getPastDist(): Int {
        return jni.RG_GetPastDist()
    }

    fun getReducedPathList(routeIndex: Int): List<PointF> {
        val reducedPath = jni.RG_GetReducedPoint(routeIndex)
        return reducedPath?.toList() ?: emptyList()
    }

    /**
     * Same native call as the Int overload and as getRouteReducedPoint; a null array becomes an
     * empty list.
     */
    fun getReducedPathList(routeIndex: RouteIndex): List<PointF> {
        val reducedPath = jni.RG_GetReducedPoint(routeIndex.value)
        return reducedPath?.toList() ?: emptyList()
    }

    fun getRemainInfo(): RG_REMAIN_INFO? {
        val remainInfo = RG_REMAIN_INFO()
        val isRemainInfoExist = jni.RG_GetRemainInfo(remainInfo)
        return if (isRemainInfoExist) {
            remainInfo
        } else {
            null
        }
    }

    fun getRemainTime(): Int {
        return jni.RG_GetRemainTime()
    }

    fun getRouteGeoJson(routeIndex: RouteIndex): String {
        return jni.RG_GetRouteGeoJson(routeIndex.value)
    }

    fun getRouteReducedPoint(routeIndex: RouteIndex): List<PointF> {
        return jni.RG_GetReducedPoint(routeIndex.value)?.toList() ?: emptyList()
    }

    fun getRouteSize(): Int {
        return jni.RG_GetRouteSize()
    }

    fun getRouteSummary(routeIndex: RouteIndex): String {
        return jni.RG_GetRouteSummary(routeIndex.value)
    }

    fun getRouteTotalFare(routeIndex: RouteIndex): Int {
        return jni.RG_GetTotalFare(routeIndex.value)
    }

    fun getRouteTotalTime(routeIndex: RouteIndex): Int {
        return jni.RG_GetTotalTime(routeIndex.value)
    }

    fun getSequenceNumber(): Int {
        return jni.RG_GetSequenceNo()
    }

    /**
     * Same native call as getRouteSummary; the Int and RouteIndex overloads differ only in how the
     * index is passed.
     */
    fun getSummaryText(routeIndex: Int): String {
        return jni.RG_GetRouteSummary(routeIndex)
    }

    fun getSummaryText(routeIndex: RouteIndex): String {
        return jni.RG_GetRouteSummary(routeIndex.value)
    }

    // 17 is the engine property id of the total route distance
    fun getTotalDistance(): Int = KwProxyJni.getInteger(17, 0)

    /**
     * Unlike the no-argument overload, which reads an engine property, this asks for the distance
     * of one given route.
     */
    fun getTotalDistance(routeIndex: RouteIndex): Int {
        return jni.RG_GetTotalDist(routeIndex.value)
    }

    /**
     * getTotalFare and getTotalTime duplicate getRouteTotalFare and getRouteTotalTime, each with
     * an Int and a RouteIndex overload over the same native call.
     */
    fun getTotalFare(routeIndex: Int): Int {
        return jni.RG_GetTotalFare(routeIndex)
    }

    fun getTotalFare(routeIndex: RouteIndex): Int {
        return jni.RG_GetTotalFare(routeIndex.value)
    }

    fun getTotalTime(routeIndex: Int): Int {
        return jni.RG_GetTotalTime(routeIndex)
    }

    fun getTotalTime(routeIndex: RouteIndex): Int {
        return jni.RG_GetTotalTime(routeIndex.value)
    }

    fun getUpcomingGuideInfo(): UpcomingGuideInfo? {
        val guideInfo = RG_GUIDE_INFO()
        val expGuideInfo = RG_GUIDE_INFO()

        // One native call fills both structs, and they are wrapped together into UpcomingGuideInfo
        // only when it reports success.
        val guideStatus = jni.RG_GetCurrentGuide(guideInfo, expGuideInfo)
        return if (guideStatus) {
            UpcomingGuideInfo(guideInfo, expGuideInfo)
        } else {
            null
        }
    }

    fun isAble(): Boolean {
        return jni.RG_IsAble()
    }

    fun isAdNaviEnabled(index: Int): Boolean {
        return jni.GUIDE_GetADICON(index)
    }

    fun isEndTouchDown(): Boolean {
        return jni.RG_IsEndTouchDown()
    }

    /**
     * Same native check as isAble.
     */
    fun isGuideAble(): Boolean {
        return jni.RG_IsAble()
    }

    fun isHighwayOrExpresswayOrJC(): Boolean {
        return jni.RG_IsHiwayOrExpresswayOrJC()
    }

    fun isInServiceAreaMode(): Boolean {
        return jni.GUIDE_IsInServiceAreaMode()
    }

    fun removeAllGuide() {
        jni.RG_GuideRemoveAll()
    }

    fun removeGuideByIndex(index: RouteIndex) {
        jni.RG_GuideRemove(index.value)
    }

    /**
     * Lock route guide
     * Must call in pair with [routeUnlock()]
     * @see routeUnlock
     */
    fun routeLock() {
        jni.RG_RouteLock()
    }

    /**
     * Runs the block between routeLock and routeUnlock; the unlock sits in finally so the lock is
     * released even when the block throws, keeping the pair balanced as the lock's own docs
     * require.
     */
    fun routeGuideMutex(execute: () -> Unit) {
        routeLock()
        try {
            execute()
        } finally {
            routeUnlock()
        }
    }

    /**
     * Unlock route guide
     * Must call in pair with [routeLock()]
     * @see routeLock
     */
    fun routeUnlock() {
        jni.RG_RouteUnlock()
    }

    fun saveTemp(): Boolean {
        return jni.RG_SaveTemp()
    }

    fun scrollDemoProgress(demoProgress: DemoProgress) {
        jni.RG_DemoScroll(demoProgress.progress, demoProgress.total)
    }

    fun setAdNaviEnabled(index: Int, enable: Boolean) {
        jni.GUIDE_EnableADNavi(index, enable)
    }

    fun setDetourRoutesPredictTrafficTimes(
        rgPredictTrafficInfos: ArrayList<Array<RG_PREDICT_SPEED_TIME_INFO>>
    ): Boolean {
        return jni.RG_SetDetourRoutesPredictTrafficTimes(rgPredictTrafficInfos)
    }

    fun setGuideTrafficInfo(guideTrafficInfoRequest: GuideTrafficInfoRequest): Boolean {
        return jni.RG_SetGuideTrafficInfo(
            guideTrafficInfoRequest.arraySize,
            guideTrafficInfoRequest.trafficInfoArray,
            guideTrafficInfoRequest.routeIdx.value
        )
    }

    /**
     * outPredictBestIndex is an out-parameter the native call writes into; the Int return value is
     * passed back as is.
     */
    fun setPredictTrafficTimes(
        rgPredictTrafficInfos: List<Array<RG_PREDICT_SPEED_TIME_INFO>>,
        outPredictBestIndex: WrapInt
    ): Int {
        // The list of arrays is copied into a new ArrayList for the native call, whereas the
        // detour variant above takes an ArrayList directly.
        return jni.RG_SetPredictTrafficTimes(ArrayList(rgPredictTrafficInfos), outPredictBestIndex)
    }

    fun setRoadkillAlarmEnabled(enabled: Boolean) {
        jni.GUIDE_SetRoadkillAlarm(enabled)
    }

    fun setRouteIndex(index: RouteIndex) {
        jni.RG_SetIndex(index.value)
    }

    fun setServiceAreaInfo(serviceAreaRequest: ServiceAreaRequest) {
        // Each request field is a wrapper whose inner value is unwrapped before the native call.
        jni.RG_SetServiceAreaInfo(
            serviceAreaRequest.status.status,
            serviceAreaRequest.name.name,
            serviceAreaRequest.voiceText.voiceText
        )
    }

    fun writeNaviStopToLog() {
        jni.RG_WriteStopNaviToLog()
    }

    companion object {
        /**
         * Fixed distance argument for the signpost count query.
         */
        private const val SIGN_POST_INFO_DISPLAY_MIN_DISTANCE = 1000

        @Volatile
        private var instance: RouteGuideEngine? = null

        @Keep
        fun build(engine: Engine): RouteGuideEngine {
            // Double-checked locking: the volatile read skips the lock once the instance is built,
            // and the second check inside synchronized stops two threads from each creating one;
            // the instance always wraps KwEngineRgJni.INSTANCE.
            return instance ?: synchronized(this) {
                instance ?: RouteGuideEngine(KwEngineRgJni.INSTANCE).also { instance = it }
            }
        }
    }
}
