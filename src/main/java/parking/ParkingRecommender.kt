/*
 * Recommends parking lots near a point during route guidance and turns them into display rows.
 * updateGuideInfo is the entry during guidance: when guidance is active, the remaining `dist` is
 * within 500 and the start point is not itself a parking kind, it runs one search per new point
 * name and fires the callback once until reset. searchParking queries the engine by kind code with
 * an optional vehicle-height filter, keeps hits within 500, then 1000, then 2000, and writes three
 * parallel lists into the shared GuideSession. getGuideNearly and loadRouteResult add route
 * estimates and live parking data to that session. routeSegments and warnings read them back, so
 * they yield rows only after those calls have filled the session.
 */
package parking

import app.address.SyncItem
import app.address.UkCodeBatchRequest
import android.content.Context
import android.graphics.Point
import app.auth.WebApi
import com.tortafen.engine.Engine
import com.tortafen.engine.search.KindSearch
import com.tortafen.engine.search.ParkingLotsFilter
import com.tortafen.engine.struct.IPOINT
import com.tortafen.engine.struct.NDB_RESULT
import com.tortafen.engine.struct.RG_REMAIN_INFO
import com.tortafen.model.NDB_RESULT_MIX
import com.tortafen.model.ParkingData
import com.tortafen.model.ParkingResponse
import com.tortafen.model.PoiInfo2
import com.tortafen.model.map.Twd97
import com.tortafen.model.map.Wgs84
import com.tortafen.model.map.toTwd97
import com.tortafen.model.measurement.Measurement
import com.tortafen.model.navi.RoadId
import com.tortafen.model.navi.VehicleInfo
import com.tortafen.model.route.DestinationEstimate
import com.tortafen.model.route.DestinationInfo
import com.tortafen.model.route.RoutePlanError
import com.tortafen.navi.PoiSearch
import com.tortafen.utility.DistanceFormatter
import com.tortafen.utility.TrackReporter
import distance.FormattedDistance as DistanceText
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import app.license.IntArrayProvider
import app.navi2.NaviBridge
import app.navi.route.VehicleTypeManager
import java.util.Locale

class ParkingRecommender(
    private val context: Context,
    private val kindDataSource: IntArrayProvider,
    private val parkingDataSource: GuideSession,
    private val engine: Engine?
) : RouteGuideController {
    companion object {}

    /**
     * Read from the provider on every access, so a changed code array applies to the next search
     * and kind check.
     */
    private val kindCodes: IntArray
        get() = kindDataSource.intArray

    /**
     * Rebuilds the height filter before each query; note that y is passed before x, and 30 and
     * null are passed unchanged.
     */
    private fun searchKindsNear(twd97: Twd97): List<NDB_RESULT> {
        updateParkingFilter()
        return parkingFilter.let { filter ->
            KindSearch.getKindListByKindCode(
                kindCodes,
                twd97.y.toInt(),
                twd97.x.toInt(),
                30,
                null,
                filter
            )
        }
    }

    private fun updateParkingFilter() {
        parkingFilter = createParkingFilter()
    }

    /**
     * Records the name before searching, so a point whose search finds nothing is not searched
     * again until lastAddress is cleared by a reset or by checkRemainDistance.
     */
    private fun updateDestinationAndCheck(shouldCheck: Boolean, poi: PoiInfo2): Boolean {
        if (!shouldCheck || lastAddress == poi.name) return false
        lastAddress = poi.name
        return searchParking(Wgs84(poi.longitude, poi.latitude).toTwd97()) != null
    }

    /**
     * Below 1 km the value is whole metres, from 1 to under 100 km one decimal, and from 100 km
     * whole kilometres: 850 gives "850" with a metre unit, 12345 gives "12.3" km, 150000 gives
     * "150" km. Locale.TAIWAN keeps a dot as decimal mark, and all spaces are removed from the
     * final text.
     */
    private fun formatDistance(distance: Int): String {
        val sValue: String
        val sUnit: String?
        val fIsIntUnit: Boolean
        val fDistanceKm = distance / 1000f
        if (fDistanceKm < 1f) {
            sValue = String.format(Locale.TAIWAN, "%.0f", fDistanceKm * 1000)
            sUnit = DistanceFormatter.pickUnit(true, false, "m", "公尺")
            fIsIntUnit = false
        } else if (fDistanceKm >= 100f) {
            sValue = String.format(Locale.TAIWAN, "%.0f", fDistanceKm)
            sUnit = DistanceFormatter.pickUnit(true, false, "km", "公里")
            fIsIntUnit = true
        } else {
            sValue = String.format(Locale.TAIWAN, "%.1f", fDistanceKm)
            sUnit = DistanceFormatter.pickUnit(true, false, "km", "公里")
            fIsIntUnit = true
        }
        // Throws if pickUnit returns null.
        return DistanceText(distance, sValue, sUnit!!, fIsIntUnit).displayText.replace(" ", "")
    }

    /**
     * Blocks the calling thread until the vehicle state loads; with no stored height it yields
     * null, and that null is passed to the search as is.
     */
    private fun createParkingFilter(): ParkingLotsFilter? {
        return runBlocking {
            val vState = createRepository().loadVehicleState(context)
            val vehicleProperties = vState.vehicle.routePlan.vehicleProperties
            val height = vehicleProperties?.heightInMillerMeter ?: return@runBlocking null

            ParkingLotsFilter(
                VehicleInfo.CarHeight(Measurement.Dimension.Millimeters.of(height.toDouble()))
            )
        }
    }

    /**
     * Uses the navigation state's destination point when one is set, otherwise the current car
     * position.
     */
    override val position: Twd97
        get() {
            val sendPoint = TrackReporter.RoutePointProvider.getNavigationState().destPoint

            val carPos = sendPoint?.let {
                IPOINT().apply {
                    x = it.citusX
                    y = it.citusY
                }
            } ?: NaviBridge.getCarPos()
            return Twd97(carPos.x.toDouble(), carPos.y.toDouble())
        }

    /**
     * A rate of "30" becomes "$30"; a null or empty rate gives an empty string.
     */
    private fun formatPrice(data: ParkingData): String {
        return data.rate.let {
            if (it.isNullOrEmpty()) {
                ""
            } else {
                "$" + data.rate
            }
        }
    }

    /**
     * 12 free of 80 gives "12/80", 0 free of 80 gives "80", and a total of 0 gives "" whatever is
     * free.
     */
    private fun formatSpaces(data: ParkingData): String {
        val available = data.emptyStallInt
        val total = data.totalStallInt
        return when {
            available > 0 && total > 0 -> "$available/$total"
            total > 0 -> "$total"
            else -> ""
        }
    }

    /**
     * Integer division floors the value and zero is raised to one: 45 s shows "1分鐘", 150 s shows
     * "2分鐘".
     */
    private fun formatMinutes(seconds: Int): String {
        val minutes: Int = seconds / 60
        return "${if (minutes == 0) 1 else minutes}分鐘"
    }


    /**
     * The search has already stored the full lists; here they are overwritten with the first
     * `size` entries, or kept whole when size is zero or less. The three lists are built in
     * parallel, so one cut length fits all. getGuideNearly passes its radius as this count.
     */
    private fun fillParkingList(twd: Twd97, size: Int): Boolean {
        val response = searchParking(twd) ?: return false
        if (response.ndbResultList.isEmpty()) return false


        if (size > 0) {
            val newSize = size.coerceAtMost(response.ndbResultList.size)
            parkingDataSource.setTurnList(response.ndbResultList.subList(0, newSize))
            parkingDataSource.setGuidePoints(
                response.ndbResultMixList.subList(
                    0,
                    newSize
                )
            )
            parkingDataSource.setRouteList(response.ukCodeList.subList(0, newSize))
        } else {
            parkingDataSource.setTurnList(response.ndbResultList)
            parkingDataSource.setGuidePoints(response.ndbResultMixList)
            parkingDataSource.setRouteList(response.ukCodeList)
        }


        return true

    }

    /**
     * Rows pair each session entry with the estimate at the same index; a missing estimate gives a
     * zero distance and "1分鐘". Each entry must be an NDB_RESULT_MIX or the cast throws.
     */
    override val routeSegments: List<ParkingItem> get() {
        val resultList = parkingDataSource.getWarningList() ?: return emptyList()
        val parkingByUbcode = parkingDataSource.attributes
        val trafficList = parkingDataSource.estimates ?: listOf()
        return resultList.mapIndexed { index, item ->
            val pointMix = item as NDB_RESULT_MIX
            val distanceVal = trafficList.getOrNull(index)?.distanceMeter?.value?.toInt() ?: 0

            val distance = formatDistance(distanceVal)

            val timeVal = trafficList.getOrNull(index)?.timeSecond?.value?.toInt() ?: 0
            val tValue = formatMinutes(timeVal)
            // The attribute map comes from loadRouteResult and is keyed by ubcode; rows without a
            // ParkingData match keep empty spaces, price and description.
            val poi = parkingByUbcode?.get(pointMix.mPOIBodyInfo?.ubcode) as? ParkingData

            if (poi == null) {
                ParkingItem(
                    placeName = pointMix.dbResult.name1 + pointMix.dbResult.name2,
                    minutesDistance = "$tValue ($distance)",
                    spaces = "",
                    price = "",
                    description = "",
                    dbResult = pointMix.dbResult
                )
            } else {
                ParkingItem(
                    placeName = pointMix.dbResult.name1 + pointMix.dbResult.name2,
                    minutesDistance = "$tValue ($distance)",
                    spaces = formatSpaces(poi),
                    price = formatPrice(poi),
                    description = poi.fee.takeIf { !it.isNullOrEmpty() } ?: "",
                    dbResult = pointMix.dbResult
                )

            }

        }


    }

    /**
     * Returns the index that setZoomLevel stores.
     */
    override val remainCount: Int get() {
        return parkingDataSource.getCurrentIndex()
    }

    /**
     * The car position comes first, then position (destination or car) when guidance is possible,
     * then the stored turn points.
     */
    override val turnSteps: List<Point> get() {
        val parkingSteps = mutableListOf<Point>()
        val turnList = parkingDataSource.turnPoints
        NaviBridge.getCarPos().let {
            parkingSteps.add(Point(it.x, it.y))
        }
        if (NaviBridge.isGuideAble()) {
            position.let {
                parkingSteps.add(Point(it.x.toInt(), it.y.toInt()))
            }
        }
        parkingSteps.addAll(turnList)
        return parkingSteps
    }

    /**
     * Indexes estimates directly by route position, so it needs at least as many estimates as
     * routes.
     */
    override val warnings: List<ParkingItem> get() {
        val results = parkingDataSource.routes ?: return emptyList()
        val segment = parkingDataSource.estimates ?: return emptyList()
        return results.mapIndexed { index, addr ->
            val distance = formatDistance(segment[index].distanceMeter.value.toInt())
            val time = formatMinutes(segment[index].timeSecond.value.toInt())

            ParkingItem(
                placeName = addr.name1 + addr.name2,
                minutesDistance = "$time ($distance)",
                spaces = "",
                price = "",
                description = "",
                dbResult = addr
            )
        }
    }

    override val guideSession get() = parkingDataSource

    /**
     * Order is kept, which lets calculateRouteEstimates match estimates back to results by index.
     */
    private fun toDestinationInfos(list: List<NDB_RESULT>): List<DestinationInfo> {
        return list.map { DestinationInfo(Twd97(it.x.toDouble(), it.y.toDouble()), RoadId(it.roadid_and_se)) }
    }

    private fun createRepository() = VehicleTypeManager

    /**
     * Skips hits beyond maxDistance and those without a result mix or body info, keeping the three
     * lists aligned entry by entry. It also writes them into the session as a side effect, even
     * when called only to check for parking. Null means nothing was kept.
     */
    private fun filterNearbyResults(maxDistance: Int, list: List<NDB_RESULT>): ParkingSearchResult? {
        if (list.isEmpty()) return null
        val ndbList = mutableListOf<NDB_RESULT>()
        val destinationValues = arrayListOf<SyncItem>()
        val ndbResultMixes = mutableListOf<NDB_RESULT_MIX>()
        for (ndb in list) {
            if (ndb.distance > maxDistance) continue
            val mix = PoiSearch.toResultMix(ndb) ?: continue
            val roadInfo = mix.mPOIBodyInfo ?: continue
            ndbList.add(ndb)
            destinationValues.add(SyncItem(roadInfo.ubcode, roadInfo.roadid_and_se))
            ndbResultMixes.add(mix)
        }
        return if (ndbList.isNotEmpty()) {
            parkingDataSource.setTurnList(ndbList)
            parkingDataSource.setGuidePoints(ndbResultMixes)
            parkingDataSource.setRouteList(destinationValues)
            ParkingSearchResult(ndbResultList = ndbList, ukCodeList = destinationValues, ndbResultMixList = ndbResultMixes)
        } else {
            null
        }
    }

    // Widens the search distance step by step until some parking is found.
    fun searchParking(
        twd97: Twd97
    ): ParkingSearchResult? {
        // The engine is queried once; each pass only refilters the same list. If the nearest lot
        // is 1200 away, the 500 and 1000 passes return null and the 2000 pass keeps every hit up
        // to 2000.
        val arr = searchKindsNear(twd97)
        val result = filterNearbyResults(
            maxDistance = 500,
            list = arr
        )
        if (result != null) {
            return result
        }
        val result2 = filterNearbyResults(
            maxDistance = 1000,
            list = arr
        )
        if (result2 != null) {
            return result2
        }
        val result3 = filterNearbyResults(
            maxDistance = 2000,
            list = arr
        )
        if (result3 != null) {
            return result3
        }
        return null
    }

    /**
     * The rerouting flag is raised only around the web request and cleared after it returns.
     */
    private suspend fun fetchParkingData(list: List<NDB_RESULT>): ParkingResponse? {
        return withContext(Dispatchers.Default) {
            if (list.isEmpty()) return@withContext null

            parkingDataSource.setRerouting(true)

            val request = UkCodeBatchRequest(list)
            val response = WebApi.getParkingByUks(context, request)

            parkingDataSource.setRerouting(false)
            response
        }
    }

    /**
     * Empty input gives false. When the session declines the reroute request, it returns true
     * without fetching. A failed or missing response gives false, and a null parking map is stored
     * as an empty map.
     */
    override suspend fun loadRouteResult(rerouteFlag: Boolean, list: List<NDB_RESULT>): Boolean {
        return withContext(Dispatchers.Default) {
            if (list.isEmpty()) return@withContext false
            if (!parkingDataSource.requestReroute(rerouteFlag)) return@withContext true
            val response = fetchParkingData(list)
            if (response == null || !response.isSuccess) return@withContext false
            parkingDataSource.setGuideAttributes(response.parkingMap ?: HashMap<Any, Any>())
            true
        }
    }

    /**
     * Emits one failure when no parking is stored or no route succeeds, clearing turn and traffic
     * lists in the second case. If routes are null after filling, the flow completes with no
     * emission. The work runs on Dispatchers.Default.
     */
    override fun getGuideNearly(
        twd97: Twd97,
        radius: Int
    ): Flow<Result<NdbRouteResult>> {
        return flow {
            if (!fillParkingList(twd97, radius)) {
                emit(Result.failure(Exception("No data")))
                return@flow
            }
            val list = parkingDataSource.routes ?: return@flow
            val result = calculateRouteEstimates(list)
            if (result == null || result.ndbResults.isEmpty() || result.destinationEstimate.isEmpty()) {
                parkingDataSource.setTurnList(emptyList<Any>())
                parkingDataSource.setTrafficList(emptyList<Any>())
                emit(Result.failure(Exception("No route result")))
                return@flow
            } else {
                parkingDataSource.setTurnList(result.ndbResults)
                parkingDataSource.setTrafficList(result.destinationEstimate)
                emit(Result.success(result))
            }
        }.flowOn(Dispatchers.Default)
    }

    /**
     * Only estimates with RP_ERROR_SUCCESS are kept, each paired with the input at its index: with
     * three destinations where the second fails, the result holds the first and third.
     */
    private suspend fun calculateRouteEstimates(list: List<NDB_RESULT>): NdbRouteResult? {
        return withContext(Dispatchers.Default) {
            if (list.isEmpty()) return@withContext null
            val destinations = toDestinationInfos(list)
            val routeEngine = engine?.routeGuideEngine ?: return@withContext null
            val estimates = routeEngine.calculateDestinationEstimates(destinations)
                ?: return@withContext null
            val successEstimates = mutableListOf<DestinationEstimate>()
            val successNdbs = mutableListOf<NDB_RESULT>()
            estimates.forEachIndexed { index, it ->
                if (it.routePlanError == RoutePlanError.RP_ERROR_SUCCESS) {
                    successEstimates.add(it)
                    successNdbs.add(list[index])
                }
            }
            NdbRouteResult(
                successNdbs.toList(),
                successEstimates.toList()
            )
        }
    }

    /**
     * Set once a recommendation fires and blocks further searches until resetRecommendation clears
     * it.
     */
    private var parkingNotified = false
    override val isGuiding: Boolean
        get() = parkingNotified
    /**
     * Replaced before every engine query by updateParkingFilter.
     */
    private var parkingFilter: ParkingLotsFilter? = null

    fun setNotified(notified: Boolean) {
        parkingNotified = notified
    }

    /**
     * Each exit path before the search resets state, so leaving guidance or the distance window
     * makes a later entry notify again.
     */
    override fun updateGuideInfo(remainInfo: RG_REMAIN_INFO, onShouldNotifyParkingRecommend: () -> Unit) {
        if (!TrackReporter.RoutePointProvider.getNavigationState().isGuidanceActive) {
            resetRecommendation()
            return
        } else {
            if (checkRemainDistance(remainInfo)) {
                resetRecommendation()
                return
            } else {
                // Throws if no start point is set.
                val poi = TrackReporter.RoutePointProvider.getStartPoint()!!
                if (matchesKindCode(poi)) {
                    resetRecommendation()
                    return
                } else if (isGuiding) {
                    return
                } else if (updateDestinationAndCheck(
                        !isGuiding,
                        poi
                    )
                ) {
                    setNotified(true)
                    onShouldNotifyParkingRecommend.invoke()
                }
            }
        }
    }

    /**
     * Clearing lastAddress lets the same point name be searched again on the next update.
     */
    override fun resetRecommendation() {
        setNotified(false)
        lastAddress = ""
    }

    /**
     * The zoom value is stored as the session's current index, which remainCount reads back.
     */
    override fun setZoomLevel(zoom: Int) {
        parkingDataSource.setCurrentIndex(zoom)
    }

    override fun release() {
        parkingDataSource.release()
    }

    private fun matchesKindCode(poi: PoiInfo2): Boolean {
        for (kindCode in kindCodes) {
            if (kindCode == poi.type) {
                return true
            }
        }

        return false
    }

    private var lastAddress: String = ""
    /**
     * Returns false, meaning keep going, only for 0 < dist ≤ 500: 300 gives false, while 0 or 800
     * clears lastAddress and gives true, which makes updateGuideInfo reset.
     */
    private fun checkRemainDistance(rgRemainInfo: RG_REMAIN_INFO): Boolean {
        val nToNextManeuverDist = rgRemainInfo.dist
        if (nToNextManeuverDist <= 500 && nToNextManeuverDist > 0) {
            return false
        } else {
            lastAddress = ""
            return true
        }
    }
}
