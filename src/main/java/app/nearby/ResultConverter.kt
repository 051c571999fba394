package app.nearby

import app.icon.RouteSearchUtils
import app.navi2.NaviBridge
import app.parse.AnalyticsResult as AddressResult
import app.parse.FuzzySearchDetailResult
import app.parse.Provider
import com.tortafen.engine.extension.asTwd97
import com.tortafen.engine.struct.NDB_RESULT
import com.tortafen.model.PlaceInfo2
import com.tortafen.model.PoiItem
import com.tortafen.model.map.Twd97
import com.tortafen.model.map.toTwd97
import com.tortafen.navi.PoiSearch
import text.codes.checkCode

/**
 * Converts search results into navigation targets, NDB results and POI items.
 *
 * - **FuzzySearchDetailResult → SearchOutcome** (navigation target):
 *   [toSearchOutcome] — dispatches by provider.
 *
 * - **AddressResult → NDB_RESULT**:
 *   [toNdbResult] — dispatches by provider.
 *
 * - **Address list → PoiItem list**:
 *   [convertAddresses], [convertWithSequence], or [convertVrCrossAddresses] for VR cross items.
 */
object ResultConverter {

    // --- FuzzySearchDetailResult → PlaceInfo2 ---

    /** Convert a FuzzySearchDetailResult to a PlaceInfo2 favorite item. */
    private fun FuzzySearchDetailResult.toFavoriteItem(): PlaceInfo2 {
        return PlaceInfo2().also {
            it.name = name
            it.title = "$city,$town"
            it.memo = address
            it.extra = ubCode
            it.latitude = lat
            it.longitude = lon
            // A null roadId gives page number 0.
            it.pageNumber = roadId?.toInt() ?: 0
            // 16 marks a POI, 13 a plain address
            it.count = if (isPoi == true) 16 else 13
        }
    }

    // --- FuzzySearchDetailResult → SearchOutcome ---

    /** Build an NDB_RESULT directly from the fields of an AddressResult. */
    private fun analyticsToResult(
        result: AddressResult,
        currentPosition: Twd97
    ): NDB_RESULT {
        // Missing coordinates default to 0.0; the converter takes longitude first.
        val point = wgs84ToPoint(result.lon ?: 0.0, result.lat ?: 0.0)
        return NDB_RESULT().apply {
            // Falls back to the address when the name is null or empty; empty when both are
            // missing.
            name1 = result.name.orEmpty().ifEmpty { result.address.orEmpty() }
            name2 = ""
            // -1 when there is no roadId.
            roadid_and_se = result.roadId?.toInt() ?: -1
            x = point.x
            y = point.y
            // A null isPoi counts as an address.
            db_type = if (result.isPoi == true) 7 else 3
            // A non-null city is used alone; otherwise the town gets a leading comma, e.g. town T
            // gives ",T".
            admin1 = result.city ?: ",${result.town}"
            // Distance from the current position, both in TWD97.
            distance = distanceOf(currentPosition, point.asTwd97())
        }
    }

    /**
     * Build an NDB_RESULT directly from the fields of a FuzzySearchDetailResult.
     */
    private fun detailToResult(
        result: FuzzySearchDetailResult,
        currentPosition: Twd97
    ): NDB_RESULT {
        val point = wgs84ToPoint(result.lon, result.lat)
        return NDB_RESULT().apply {
            // Same field mapping as analyticsToResult, but lon and lat are passed without
            // defaults.
            name1 = result.name.orEmpty().ifEmpty { result.address.orEmpty() }
            name2 = ""
            roadid_and_se = result.roadId?.toInt() ?: -1
            x = point.x
            y = point.y
            db_type = if (result.isPoi == true) 7 else 3
            admin1 = result.city ?: ",${result.town}"
            distance = distanceOf(currentPosition, point.asTwd97())
        }
    }

    // --- FuzzySearchDetailResult → SearchOutcome (by provider) ---

    /**
     * Resolve a FuzzySearchDetailResult into the appropriate navigation target.
     *
     * - Google → favorite item
     * - isPoi && ubCode non-empty → first POI found by ubCode
     * - otherwise → first keyword match for the address
     * - nothing found → result converted directly
     */
    fun toSearchOutcome(
        result: FuzzySearchDetailResult,
        currentPosition: Twd97
    ): SearchOutcome? {
        // A missing source or an unknown provider key gives null.
        val source = result.source ?: return null
        val provider = Provider.fromLabel(source) ?: return null
        return when (provider) {
            Provider.GOOGLE -> SearchOutcome.FavoriteOutcome(result.toFavoriteItem())
            // ALTAVO always yields a FuzzyOutcome because resolveNdbResult never returns null, so
            // PoiOutcome is not produced here.
            Provider.ALTAVO -> SearchOutcome.FuzzyOutcome(result, result.resolveNdbResult(currentPosition))
        }
    }

    /** Resolve a FuzzySearchDetailResult to NDB_RESULT, or fallback to converted result. */
    private fun FuzzySearchDetailResult.resolveNdbResult(currentPosition: Twd97): NDB_RESULT {
        val rawUbCode = ubCode
        val checkedUbCode = rawUbCode?.checkCode()
        val ndbResult = when {
            // The raw code picks the branch, but the search uses the checked code.
            isPoi == true && !rawUbCode.isNullOrEmpty() ->
                checkedUbCode.firstPoiByUbCode()
            else ->
                searchFirstByDetailAddress(this)
        }
        // A failed lookup still gives a result, built from the fuzzy result's own fields.
        return ndbResult ?: detailToResult(this, currentPosition)
    }

    // --- AddressResult → NDB_RESULT ---

    /**
     * Convert an AddressResult to an NDB_RESULT: Google results are converted directly,
     * other results are resolved through [resolveAnalyticsToNdbResult].
     */
    fun toNdbResult(
        analyticsResult: AddressResult,
        currentPosition: Twd97
    ): NDB_RESULT? {
        val source = analyticsResult.source ?: return null
        val provider = Provider.fromLabel(source) ?: return null
        // The when has no else, so a new Provider value stops this from compiling until it is
        // handled.
        return when (provider) {
            Provider.GOOGLE -> {
                analyticsToResult(analyticsResult, currentPosition)
            }
            Provider.ALTAVO -> {
                resolveAnalyticsToNdbResult(analyticsResult, currentPosition)
            }
        }
    }

    /**
     * Resolve an analytics result to NDB_RESULT: by ubCode for POIs, otherwise by address;
     * converts directly when nothing is found.
     */
    private fun resolveAnalyticsToNdbResult(
        result: AddressResult,
        currentPosition: Twd97
    ): NDB_RESULT {
        val rawUbCode = result.ubCode
        val ubCode = rawUbCode?.checkCode()
        val ndbResult = when {
            result.isPoi == true && !rawUbCode.isNullOrEmpty() ->
                ubCode.firstPoiByUbCode()
            else ->
                searchFirstByAddress(result)
        }
        return ndbResult ?: analyticsToResult(result, currentPosition)
    }

    /** First keyword match for the result's address, or null when it has no address. */
    private fun searchFirstByAddress(result: AddressResult): NDB_RESULT? {
        val name = result.address
        if (name.isNullOrEmpty()) return null
        // Only the first keyword match is used; an empty match list gives null.
        return PoiSearch.searchKeyword(name, -1).getOrNull(0)
    }

    private fun searchFirstByDetailAddress(result: FuzzySearchDetailResult): NDB_RESULT? {
        val name = result.address
        if (name.isNullOrEmpty()) return null
        return PoiSearch.searchKeyword(name, -1).getOrNull(0)
    }

    private fun String?.firstPoiByUbCode(): NDB_RESULT? {
        // A null or empty search result gives null.
        return PoiSearch.searchPoi(this)?.getOrNull(0)
    }

    // --- Address list → PoiItem ---

    /**
     * Convert a search result list to PoiItem values.
     */
    fun convertAddresses(items: List<*>?): List<PoiItem> =
        items?.let { RouteSearchUtils.SearchResultBuilder.toResultList(it).filterIsInstance<PoiItem>() } ?: emptyList()

    /**
     * Convert a result list into PoiItem values, assigning [index] to every item.
     */
    fun convertWithSequence(index: Int, items: List<*>?): List<PoiItem> {
        if (items == null) return emptyList()
        val results = RouteSearchUtils.SearchResultBuilder.toResultList(items).filterIsInstance<PoiItem>()
        // Sets the index on each converted item in place, so all items share the same index.
        for (item in results) item.index = index
        return results
    }

    /**
     * Convert a 3D VR cross address list.
     */
    fun convertVrCrossAddresses(items: List<*>?): List<PoiItem> {
        // A null list gives an empty list instead of null.
        if (items == null) return emptyList()
        return RouteSearchUtils.SearchResultBuilder.convertAllSafe(items).filterIsInstance<PoiItem>()
    }
}

/** A WGS84 position (longitude first) as an integer TWD97 point. */
private fun wgs84ToPoint(lon: Double, lat: Double): android.graphics.Point {
    val twd97 = com.tortafen.model.map.Wgs84(lat, lon).toTwd97()
    return android.graphics.Point(twd97.x.toInt(), twd97.y.toInt())
}

/** The engine's distance in metres between two TWD97 positions. */
private fun distanceOf(from: Twd97, to: Twd97): Int =
    com.tortafen.engine.KwEngineSysJni.SYS_CalcDistance(from.x.toInt(), from.y.toInt(), to.x.toInt(), to.y.toInt())
