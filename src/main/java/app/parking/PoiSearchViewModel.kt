/*
 * Turns engine POI search results into PoiItem lists and small helper values for a POI search
 * screen. Each result builder walks a list of NDB_RESULT_MIX entries, skips entries without body
 * info, and joins each entry to a lookup map by its ubcode. Vehicle-dependent helpers read the
 * saved route plan and turn its properties into a parking-height filter, an EV connector filter,
 * or a trimmed kind-code array. Callers set isParkingEnabled, ubcodes and kindType directly, and
 * the CacheLoader singleton supplies the map used by kindMap and buildGasInfoList. Methods wrapped
 * in runBlocking block the calling thread until they return.
 */
package app.parking

import android.app.Application
import android.os.Parcelable
import androidx.lifecycle.AndroidViewModel
import app.address.SyncItem
import app.icon.RouteSearchUtils
import app.navi.route.VehicleTypeManager
import app.navi2.NaviBridge
import app.kind.KindSelectionStore
import app.sync3.CacheLoader
import app.vehicle.ParkingType
import vehicle.Vehicle
import app.vehicle.isElectricVehicle
import com.tortafen.engine.model.KwPosition
import com.tortafen.engine.search.EvFilter
import com.tortafen.engine.search.ParkingLotsFilter
import com.tortafen.engine.struct.NDB_KIND_INFO
import com.tortafen.engine.struct.UI_GAS_INFO
import com.tortafen.model.ChargingData
import com.tortafen.model.NDB_RESULT_MIX
import com.tortafen.model.PoiItem
import com.tortafen.model.PoiStatusMap
import com.tortafen.model.RouteDetail
import com.tortafen.model.measurement.Measurement
import com.tortafen.model.navi.VehicleInfo
import com.tortafen.model.route.RoutePlanVehicle
import com.tortafen.naviking.telemetrics.R
import com.tortafen.utility.DistanceFormatter
import com.tortafen.utility.GogoroIcons
import com.tortafen.utility.LocationTracker
import com.tortafen.utility.PoiKindTable
import kotlinx.coroutines.runBlocking
import model2.NdbKindInfoParcel
import java.util.ConcurrentModificationException

class PoiSearchViewModel(
    application: Application
) : AndroidViewModel(application) {

    private val application: Application = application

    /**
     * Fetched once at construction; getPoiManager and kindMap hand out this same instance.
     */
    private val poiManager: CacheLoader = CacheLoader.getInstance()

    /**
     * When true, hasParking returns true whatever the kind store holds.
     */
    var isParkingEnabled: Boolean = false
    /**
     * Raw ubcode strings; ubcodeIds parses them on every read and is null while this is null.
     */
    var ubcodes: Array<String>? = null
    var kindType: KindFilterType = KindFilterType.TYPE_ALL_KIND

    /**
     * Calls VehicleTypeManager.loadVehicleState on every access, so each helper sees the settings
     * current at call time instead of a copy held here.
     */
    private val routeSettings: Vehicle
        get() = VehicleTypeManager.loadVehicleState(application).vehicle

    fun getPoiManager(): CacheLoader = poiManager

    // 排除分類碼 60808。
    private fun withoutExcludedCode(codes: IntArray): IntArray {
        // For example, [60808, 100, 60808] becomes [100]; all matches are removed and order is
        // kept.
        val filtered = codes.filter { it != 60808 }
        return filtered.toIntArray()
    }

    // 生成距離文字：特定搜尋且有資料庫距離時優先使用，否則以最後已知位置與目標重算。
    fun formatDistance(from: KwPosition?, toMix: NDB_RESULT_MIX?, isSpecializedSearch: Boolean): String {
        val toSpecialized = toMix?.dbResult?.distance
        return when {
            // The database distance wins only for a specialized search; otherwise toMix is
            // ignored.
            isSpecializedSearch && toSpecialized != null ->
                DistanceFormatter.formatDistanceText(toSpecialized)

            from != null -> {
                val fromPos = LocationTracker.getCurrentPosition(application)
                // The distance runs from the tracker's current position to the given point, not
                // between the two arguments.
                val distMeters = NaviBridge.Distances.distanceWgs84(fromPos, from)
                DistanceFormatter.formatDistanceText(distMeters)
            }

            else -> ""
        }
    }

    /**
     * Yields 2 only for a specialized search whose route plan vehicle is a car with electric
     * properties, and 0 in every other case.
     */
    fun getRouteCarFlag(isSpecializedSearch: Boolean): Int = runBlocking {
        if (!isSpecializedSearch) return@runBlocking 0

        val option = routeSettings.routePlan
        val vp = option.vehicleProperties
        val isEv = option.vehicleValue == RoutePlanVehicle.RP_VEHICLE_CAR && vp?.isElectricVehicle == true
        if (isEv) 2 else 0
    }

    fun buildParkingLotsFilter(): ParkingLotsFilter? = runBlocking {
        val vp = routeSettings.routePlan.vehicleProperties ?: return@runBlocking null
        // No filter is built unless both vehicle properties and a height are present; the height
        // is treated as millimeters.
        val heightMm = vp.heightInMillerMeter ?: return@runBlocking null
        ParkingLotsFilter(
            VehicleInfo.CarHeight(Measurement.Dimension.Millimeters.of(heightMm.toDouble()))
        )
    }

    fun buildEvFilter(): EvFilter? = runBlocking {
        val vp = routeSettings.routePlan.vehicleProperties ?: return@runBlocking null
        if (!vp.isElectricVehicle) return@runBlocking null
        val adapterTypes = vp.powerAdapterTypes
        // An electric vehicle with no adapter types gets no filter instead of one with an empty
        // list.
        if (adapterTypes.isEmpty()) return@runBlocking null
        EvFilter(adapterType = adapterTypes)
    }

    fun filterRoadOnlyKinds(kindCodes: IntArray): IntArray = runBlocking {
        val vp = routeSettings.routePlan.vehicleProperties ?: return@runBlocking kindCodes
        // The input array is returned as the same instance unless the link flag is set and parking
        // is road-only; only then is a new, filtered array made.
        if (!vp.dortaTecLink) return@runBlocking kindCodes
        if (vp.parkingType != ParkingType.RoadOnly) return@runBlocking kindCodes
        withoutExcludedCode(kindCodes)
    }

    /**
     * False for a null array as well as for any size other than one.
     */
    fun isSingleKind(kindInfoArray: Array<NdbKindInfoParcel>?): Boolean =
        kindInfoArray?.size == 1

    fun isSpecialKindCode(kindCode: Int): Boolean =
        kindCode == 517 || kindCode == 516

    fun isGasStationName(poiName: String?): Boolean = when (poiName) {
        null -> false
        // A `when` branch with a non-constant value compares by equality, so this matches only the
        // exact localized gas-station string.
        application.getString(R.string.ui_gas_station) -> true
        else -> false
    }

    fun hasParking(parkingManager: KindSelectionStore, poiName: String?): Boolean =
        parkingManager.containsKind(application, poiName) || isParkingEnabled

    fun toKindCodes(kindInfoArray: Array<NdbKindInfoParcel>?): IntArray? {
        kindInfoArray ?: return null
        return kindInfoArray.map { it.kind_code }.toIntArray()
    }

    fun toKindInfoArray(parcelables: Array<Parcelable>?): Array<NdbKindInfoParcel>? {
        parcelables ?: return null
        // Throws ClassCastException if any element is not a NdbKindInfoParcel.
        return parcelables.map { it as NdbKindInfoParcel }.toTypedArray()
    }

    /**
     * Returns 2 as soon as any name has five or more characters; an empty list or all shorter
     * names give 1.
     */
    fun getKind2Level(kindList: ArrayList<NDB_KIND_INFO>): Int {
        for (kind2 in kindList) {
            if (kind2.kind2_name.length >= 5) {
                return 2
            }
        }
        return 1
    }

    fun getKind3Level(kindList: ArrayList<NDB_KIND_INFO>): Int {
        for (kind3 in kindList) {
            if (kind3.kind3_name.length >= 5) {
                return 2
            }
        }
        return 1
    }

    fun getKindLevelFromMap(kind2s: LinkedHashMap<String, *>): Int {
        for (name in kind2s.keys) {
            // Same length rule as the two methods above, but names for which the icon check
            // returns true never raise the level.
            if (name != null && name.length >= 5 && !GogoroIcons.isGogoro(name)) {
                return 2
            }
        }
        return 1
    }

    /**
     * Only the HashMap type is checked at runtime; key and value types are erased, so a wrong
     * value type fails later where it is read.
     */
    @Suppress("UNCHECKED_CAST")
    val kindMap: HashMap<String, RouteDetail>? get() = poiManager.getItems() as HashMap<String, RouteDetail>?

    val ubcodeIds: IntArray? get() {
        // Parsed afresh on each read, keeping the same order as ubcodes.
        ubcodes?.let { codes ->
            return codes.map { PoiKindTable.parseCode(it) }.toIntArray()
        }
        return null
    }

    /**
     * Synchronized on this view model, so the three builders never run at the same time on one
     * instance.
     */
    @Synchronized
    fun buildChargingResults(
        dbResultMixList: ArrayList<NDB_RESULT_MIX>?,
        searchResultList: HashMap<String?, ChargingData?>
    ): ArrayList<PoiItem> {
        val result = ArrayList<PoiItem>()
        if (dbResultMixList == null) return result

        try {
            for (mix in dbResultMixList) {
                // Entries without body info are dropped, so the output can be shorter than the
                // input.
                val bodyInfo = mix.mPOIBodyInfo ?: continue
                val ubCode = bodyInfo.ubcode
                val chargingData = searchResultList[ubCode]
                // A missing key and a key mapped to null both show "--" for all three fields; a
                // present entry shows "--" only for its null fields.
                val subInfo = if (searchResultList.containsKey(ubCode)) {
                    val data = searchResultList[ubCode]
                    "總數 : ${data?.connectorNum ?: "--"} 最高功率 : ${data?.maxPower ?: "--"} 價格 : ${data?.costInfo ?: "--"}"
                } else {
                    "總數 : -- 最高功率 : -- 價格 : --"
                }

                val item = RouteSearchUtils.convertMixWithType(mix, 4)
                item.applyCharging(chargingData, subInfo)
                result.add(item)
            }
        } catch (e: ConcurrentModificationException) {
            e.printStackTrace()
        }

        return result
    }

    @Synchronized
    fun buildSearchResults(
        dbResultList: ArrayList<NDB_RESULT_MIX>?,
        searchResultList: HashMap<String?, RouteDetail?>
    ): ArrayList<PoiItem> {
        val result = ArrayList<PoiItem>()
        if (dbResultList == null) return result

        try {
            for (mix in dbResultList) {
                val bodyInfo = mix.mPOIBodyInfo ?: continue
                val item = RouteSearchUtils.convertMixWithType(mix, 4)
                // A ubcode not in the map passes null to applyRouteDetail.
                item.applyRouteDetail(searchResultList[bodyInfo.ubcode])
                result.add(item)
            }
        } catch (e: ConcurrentModificationException) {
            e.printStackTrace()
        }

        return result
    }

    @Synchronized
    fun buildMixedPoiResults(
        ndbResultList: ArrayList<NDB_RESULT_MIX>,
        searchResultList: HashMap<String?, PoiStatusMap.PoiStatus?>
    ): ArrayList<PoiItem> {
        return try {
            // Filtering first means the result holds only entries with body info, in input order.
            val bodyInfoList = ndbResultList.filter { it.mPOIBodyInfo != null }
            val result = bodyInfoList.map { mix ->
                val ubCode = mix.mPOIBodyInfo?.ubcode
                val poiStatus = searchResultList[ubCode]
                val item = RouteSearchUtils.convertMixWithType(mix, 4)
                // The category is set only when a status exists for the ubcode.
                if (poiStatus != null) {
                    item.setCategory(poiStatus)
                }
                item
            }
            ArrayList(result)
        } catch (e: ConcurrentModificationException) {
            e.printStackTrace()
            ArrayList()
        }
    }

    // 回傳選取項目的名稱，以及其餘項目在前、選取項目在最後的加油站資訊陣列。
    fun buildGasInfoList(limitDBKindResultMixList: ArrayList<NDB_RESULT_MIX>, index: Int): Pair<String?, Array<UI_GAS_INFO?>> {
        // The array has one slot per input entry; entries are filled back to front, and the
        // selected one is placed last.
        val gasInfoArray = arrayOfNulls<UI_GAS_INFO>(limitDBKindResultMixList.size)
        val kindMap = poiManager.getItems()
        var centerName: String? = null
        var centerX = 0
        var centerY = 0
        var centerBrand = 0
        var centerKind = 0

        var gasInfoIndex = 0
        // Walks from the last entry to the first. For size 3 and index 1: slot 0 gets entry 2,
        // entry 1 is held aside, slot 1 gets entry 0, then slot 2 gets entry 1 marked selected.
        var mixIndex = limitDBKindResultMixList.size - 1
        while (mixIndex >= 0) {
            val dbResultMix = limitDBKindResultMixList[mixIndex]
            val routeDetail = kindMap?.get(dbResultMix.mPOIBodyInfo?.ubcode)

            // The selected entry only records its values here; it is written after the loop so
            // that it lands in the final slot.
            if (mixIndex == index) {
                centerName = dbResultMix.name
                val dbResult = dbResultMix.dbResult
                centerX = dbResult.x
                centerY = dbResult.y
                centerBrand = dbResult.brd_code
                val kindInfo = dbResultMix.mKindInfo
                centerKind = kindInfo?.kind_code ?: 0
            } else {
                val gasInfo = UI_GAS_INFO()
                gasInfo.idx = mixIndex
                gasInfo.brand = limitDBKindResultMixList[mixIndex].dbResult.brd_code
                val kindInfo = limitDBKindResultMixList[mixIndex].mKindInfo
                gasInfo.kind = kindInfo?.kind_code ?: 0

                val dbResult = dbResultMix.dbResult
                gasInfo.xpos = dbResult.x
                gasInfo.ypos = dbResult.y
                gasInfo.selected = false
                gasInfoArray[gasInfoIndex++] = gasInfo
            }

            mixIndex--
        }

        // With a negative index every entry is written by the loop, no entry is marked selected,
        // and the returned name is null.
        if (index >= 0) {
            val centerGasInfo = UI_GAS_INFO()
            centerGasInfo.idx = index
            centerGasInfo.brand = centerBrand
            centerGasInfo.kind = centerKind
            centerGasInfo.xpos = centerX
            centerGasInfo.ypos = centerY
            centerGasInfo.selected = true
            gasInfoArray[gasInfoIndex] = centerGasInfo
        }

        return Pair(centerName, gasInfoArray)
    }

    enum class KindFilterType {
        TYPE_ALL_KIND,
        TYPE_SPECIFY_KIND3_CODE
    }

    companion object {
        /**
         * Entries without body info become a placeholder SyncItem, so the output has the same
         * length and order as the input.
         */
        fun toRoadPairs(bBKindResultMixList: List<NDB_RESULT_MIX>): List<SyncItem> {
            return bBKindResultMixList.map {
                it.mPOIBodyInfo?.let { bodyInfo ->
                    SyncItem(bodyInfo.ubcode, bodyInfo.roadid_and_se)
                } ?: SyncItem("", 0)
            }
        }
    }
}
