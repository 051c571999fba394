/*
 * Turns engine search hits (NDB_RESULT_MIX) into display ResultItems, joining each hit to extra
 * search or charging data by its ubcode. It also turns kind codes and names into level values and
 * reads the active route plan's condition through RouteEngine to build EV and parking filters and
 * to drop a code from kind lists. It packs gas-station hits into a UI_GAS_INFO array with the
 * selected one last. The route methods use runBlocking, so they block the calling thread until the
 * plan is read. The singleton dataManager supplies the shared search-result map, and callers set
 * useAllKinds and kindNames before the methods that read them.
 */
package com.tortafen.ui.info.viewmodel

import engine.RouteEngine
import data.DataManager
import result.ResultFactory
import geo.GeoCalc
import android.app.Application
import android.os.Parcelable
import androidx.lifecycle.AndroidViewModel
import com.tortafen.R
import com.tortafen.engine.model.KwPosition
import com.tortafen.engine.search.EvFilter
import com.tortafen.engine.search.ParkingLotsFilter
import com.tortafen.engine.struct.NDB_KIND_INFO
import com.tortafen.engine.struct.UI_GAS_INFO
import com.tortafen.model.ChargingData
import com.tortafen.model.NDB_RESULT_MIX
import com.tortafen.model.PoiSearchInfo
import com.tortafen.model.ResultItem
import com.tortafen.model.SearchInfo
import com.tortafen.model.bundle.BD_NDB_KIND_INFO
import com.tortafen.model.measurement.Measurement
import com.tortafen.model.navi.VehicleInfo
import com.tortafen.model.route.RoutePlanVehicle
import java.util.ConcurrentModificationException
import poi.PoiKey
import kotlinx.coroutines.runBlocking
import parking.ParkingManager
import route.ConditionChecks
import route.RoadType
import route.RouteHelper
import util.DistanceUtil
import util.KindCodeChecker
import util.KindCodeConverter
import util.LocationUtil

/**
 * Holds the Application so it can read the last known location and localized strings without
 * keeping an Activity.
 */
class KindResultViewModel(private val application: Application) :
    AndroidViewModel(application) {

    /**
     * Process-wide singleton: getKindMap, getDataManager and buildGasInfoBundle all reach the same
     * search-result map through it.
     */
    private val dataManager = DataManager.getInstance()

    enum class KindType {
        TYPE_ALL_KIND,
        TYPE_SPECIFY_KIND3_CODE
    }

    var type = KindType.TYPE_ALL_KIND
    /**
     * When true, isParkingAvailable returns true whatever the ParkingManager says.
     */
    var useAllKinds = false
    /**
     * Source for getKindCodes; while null, that method returns null.
     */
    var kindNames: Array<String>? = null

    @Synchronized
    fun toSearchResults(
        ndbList: ArrayList<NDB_RESULT_MIX>?,
        searchResultList: HashMap<String, PoiSearchInfo>
    ): ArrayList<ResultItem> {
        val results = ArrayList<ResultItem>()
        if (ndbList == null) return results
        try {
            for (mix in ndbList) {
                val mPOIBodyInfo = mix.mPOIBodyInfo
                if (mPOIBodyInfo != null) {
                    val searchInfo = searchResultList[mPOIBodyInfo.ubcode]
                    val ret = ResultFactory.create(mix, 4)
                    ret.setPoiInfo(searchInfo)
                    results.add(ret)
                }
            }
        } catch (e: ConcurrentModificationException) {
            e.printStackTrace()
        }
        return results
    }

    @Synchronized
    fun toMergedResults(ndbResultList: ArrayList<NDB_RESULT_MIX>, searchResultList: HashMap<String?, SearchInfo.Entry>): ArrayList<ResultItem> {
        try {
            return ArrayList(
                ndbResultList
                    .filter { it.mPOIBodyInfo != null }
                    .map { mix: NDB_RESULT_MIX ->
                        val info = searchResultList[mix.mPOIBodyInfo?.ubcode]
                        val ret = ResultFactory.create(mix, 4)
                        if (info != null) {
                            ret.setSearchInfo(info)
                        }
                        ret
                    })
        } catch (e: ConcurrentModificationException) {
            e.printStackTrace()
            return ArrayList()
        }

    }

    /**
     * Every hit with a POI body gets an item, and charging data stays null when its ubcode is
     * missing from the map.
     */
    @Synchronized
    fun toChargingResults(
        ndbList: ArrayList<NDB_RESULT_MIX>?,
        searchResultList: HashMap<String, ChargingData>
    ): ArrayList<ResultItem> {
        val results = ArrayList<ResultItem>()
        if (ndbList == null) return results
        try {
            for (mix in ndbList) {
                val mPOIBodyInfo = mix.mPOIBodyInfo
                if (mPOIBodyInfo != null) {
                    val ubCode = mPOIBodyInfo.ubcode
                    val extraInfo: String
                    var chargingData: ChargingData? = null
                    // containsKey is used instead of a null check, so a key mapped to null still
                    // takes this branch. Each missing field then prints as "--". For example,
                    // totalCount 4 with maxPower null prints 4 and "--".
                    if (searchResultList.containsKey(ubCode)) {
                        chargingData = searchResultList[ubCode]
                        extraInfo =
                            "總數 : ${chargingData?.totalCount ?: "--"} 最高功率 : ${chargingData?.maxPower ?: "--"} 價格 : ${chargingData?.price ?: "--"}"
                    } else {
                        extraInfo = "總數 : -- 最高功率 : -- 價格 : --"
                    }
                    val ret = ResultFactory.create(mix, 4)
                    ret.setCharging(chargingData, extraInfo)
                    results.add(ret)
                }
            }
        } catch (e: ConcurrentModificationException) {
            e.printStackTrace()
        }
        return results
    }

    /**
     * Returns 2 at the first key of five or more characters that KindCodeChecker.isValid rejects.
     * Otherwise, including for an empty map, it returns 1.
     */
    fun getKind2Level(kind2s: LinkedHashMap<String, *>): Int {
        for ((key) in kind2s) {
            if (key == null || key.length < 5) continue
            if (KindCodeChecker.isValid(key)) continue
            return 2
        }
        return 1
    }

    /**
     * Returns 2 as soon as any kind3 name has at least five characters, else 1; an empty list
     * gives 1.
     */
    fun getKind3NameLevel(kindList: ArrayList<NDB_KIND_INFO>): Int {
        for (kindInfo in kindList) {
            if (kindInfo.kind3_name.length < 5) continue
            return 2
        }
        return 1
    }

    /**
     * Same rule as getKind3NameLevel, applied to the kind2 names.
     */
    fun getKind2NameLevel(kindList: ArrayList<NDB_KIND_INFO>): Int {
        for (kindInfo in kindList) {
            if (kindInfo.kind2_name.length < 5) continue
            return 2
        }
        return 1
    }

    /**
     * With needFix and an engine distance, that distance is shown. Otherwise the text gives the
     * distance from the last known location to currentPos. needFix with a null distance falls
     * through to that second branch, and with no currentPos the result is "".
     */
    fun getDistanceText(currentPos: KwPosition?, ndbResultMix: NDB_RESULT_MIX?, needFix: Boolean): String {
        val distance = ndbResultMix?.dbResult?.distance
        return if (needFix && distance != null) {
            DistanceUtil.convertEngineDistanceToKwDistance(distance)
        } else currentPos?.let {
            val lastPos = LocationUtil.getLastKnowKwPositionLocation(application)
            DistanceUtil.convertEngineDistanceToKwDistance(
                GeoCalc.between(lastPos, currentPos)
            )
        } ?: ""
    }

    /**
     * Returns 2 only when the flag is set, the plan is for a car and its condition exists and
     * passes ConditionChecks; every other case gives 0.
     */
    fun getCarRoadKindCount(showCarRoadKind: Boolean): Int = runBlocking {
        if (!showCarRoadKind) 0 else {
            val plan = RouteEngine.of(application).routeHelper.routePlan
            val condition = plan.condition
            if (plan.vehicle != RoutePlanVehicle.RP_VEHICLE_CAR || condition == null || !ConditionChecks.isValid(condition)) 0 else 2
        }
    }

    fun buildEvFilter():EvFilter? = runBlocking {
        // Derive from active route condition; return null when there is no valid condition
        buildRouteHelper().routePlan.condition
            ?.takeIf { ConditionChecks.isValid(it) }
            ?.let { condition ->
                val evFilterArgs = condition.kinds
                // A valid condition with no kinds also yields null, so callers never get an
                // EvFilter with an empty kind list.
                if (evFilterArgs.isEmpty()) {
                    null
                } else {
                    EvFilter(
                        kinds = evFilterArgs
                    )
                }
            }
    }

    /**
     * Returns the title of the hit at initialIndex and an array sized to the list. Non-selected
     * hits fill it from the front, walking the list from the end. For size 3 and initialIndex 1,
     * i=2 goes to slot 0, i=0 to slot 1, and the selected hit to slot 2. With a negative
     * initialIndex no hit is selected, the title is null and every hit fills a slot.
     */
    fun buildGasInfoBundle(limitDBKindResultMixList:ArrayList<NDB_RESULT_MIX>,initialIndex:Int):Pair<String?, Array<UI_GAS_INFO?>>{
        var selectedIndex: Int
        var selectedTitle: String?
        var selectedX: Int
        var selectedY: Int
        var selectedKind: Int
        var selectedBrand: Int

        selectedIndex = initialIndex
        selectedTitle = null

        selectedX = 0
        selectedY = 0
        selectedBrand = 0
        selectedKind = 0

        // Slots are filled in order through count, so the selected entry added later takes the
        // first slot after the non-selected ones.
        val gasInfoList = arrayOfNulls<UI_GAS_INFO>(limitDBKindResultMixList.size)
        val searchResultList = dataManager.getSearchResultMap()
        var count = 0
        for (i in limitDBKindResultMixList.indices.reversed()) {
            val mix = limitDBKindResultMixList[i]

            if (searchResultList != null && searchResultList[mix.getUbcode()] != null) {
                val searchInfo = searchResultList[mix.getUbcode()]
            }
            if (i == initialIndex) {
                selectedIndex = initialIndex
                selectedTitle = mix.name
                selectedX = mix.dbResult.x
                selectedY = mix.dbResult.y
                selectedBrand = mix.dbResult.brd_code
                mix.mKindInfo?.let { selectedKind = it.kind_code }

            } else {
                val gasInfo = UI_GAS_INFO()
                gasInfo.idx = i
                gasInfo.brand = limitDBKindResultMixList[i].dbResult.brd_code
                limitDBKindResultMixList[i].mKindInfo?.let {gasInfo.kind = it.kind_code }
                gasInfo.xpos = mix.dbResult.x
                gasInfo.ypos = mix.dbResult.y
                gasInfo.selected = false

                gasInfoList[count] = gasInfo
                count++
            }
        }

        selectedIndex.let {
            // Only a non-negative initialIndex adds the selected entry, flagged selected = true,
            // after all the others.
            if (initialIndex >= 0) {
                val gasInfo = UI_GAS_INFO()
                gasInfo.idx = selectedIndex
                gasInfo.brand = selectedBrand
                gasInfo.kind = selectedKind
                gasInfo.xpos = selectedX
                gasInfo.ypos = selectedY
                (selectedIndex > -1).let { gasInfo.selected = true }

                gasInfoList[count] = gasInfo
            }
        }

        return Pair(selectedTitle, gasInfoList)
    }

    fun getKindMap() = dataManager.getSearchResultMap()

    fun getDataManager() = dataManager

    /**
     * Each name is mapped through KindCodeConverter.toCode, keeping order.
     */
    fun getKindCodes():IntArray? = kindNames?.map (KindCodeConverter::toCode)?.toIntArray()


    /**
     * Drops every 60808 and keeps the other codes in order.
     */
    private fun removeSentinelCodes(codes: IntArray): IntArray =
        codes.filterNot { it == 60808 }.toIntArray()

    private fun buildRouteHelper(): RouteHelper = RouteEngine.of(application).routeHelper

    /**
     * Null when there is no condition or no height. The height is read as millimeters and
     * converted to Double for the CarHeight filter.
     */
    fun buildParkingFilter(): ParkingLotsFilter? = runBlocking {
        buildRouteHelper()
            .routePlan
            .condition
            ?.height
            ?.let {
                ParkingLotsFilter(
                    VehicleInfo.CarHeight(Measurement.Dimension.Millimeters.of(it.toDouble())),
                    null
                )
            }
    }

    /**
     * Returns the input unchanged when the condition is missing or disabled or the road type is
     * not RoadOnly. Only RoadOnly strips code 60808.
     */
    fun applyRoadOnlyFilter(kindCodes: IntArray): IntArray = runBlocking {
        val condition = buildRouteHelper().routePlan.condition
        if (condition == null || !condition.isEnabled) return@runBlocking kindCodes
        when (condition.roadType) {
            RoadType.RoadOnly -> removeSentinelCodes(kindCodes)
            else -> kindCodes
        }
    }

    /**
     * True only for codes 516 and 517.
     */
    fun isRoadKindCode(code: Int): Boolean = code == 517 || code == 516

    /**
     * Compares with the localized unit_default string; null is never a default label.
     */
    fun isDefaultLabel(label: String?): Boolean = label != null && label == application.getString(R.string.unit_default)

    fun isParkingAvailable(parkingManager: ParkingManager, ubcode: String?): Boolean =
        parkingManager.isAvailable(application, ubcode) || useAllKinds

    /**
     * Every element must be non-null, because !! throws on a null one.
     */
    fun toKindCodes(kindInfos: Array<BD_NDB_KIND_INFO?>?): IntArray? =
        kindInfos?.map { it!!.kind_code }?.toIntArray()

    /**
     * Each element must be a non-null BD_NDB_KIND_INFO, or the cast throws.
     */
    fun toKindInfos(parcelables: Array<out Parcelable?>?): Array<BD_NDB_KIND_INFO?>? =
        parcelables?.map { it as BD_NDB_KIND_INFO }?.toTypedArray()

    /**
     * A null array counts as not single.
     */
    fun hasSingleKind(kindInfos: Array<BD_NDB_KIND_INFO?>?): Boolean = kindInfos?.size == 1

    companion object {
        /**
         * Yields one key per hit, in the same order. Hits without a POI body get a fixed default
         * key built from the literals "" and 0.
         */
        fun toPoiKeys(bBKindResultMixList: List<NDB_RESULT_MIX>): List<PoiKey> =
            bBKindResultMixList.map { mix -> mix.mPOIBodyInfo?.let { PoiKey(it.ubcode, it.roadid_and_se) } ?: PoiKey("", 0) }
    }
}
