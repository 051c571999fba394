/*
 * Builds a NaviTargetSource from a trip bundle and reads route data back from it. Construction
 * looks up the bundle's checked ubCode and keeps the first POI hit and its mixed form next to the
 * bundle's coordinates. Each route accessor checks isNdbMixTarget first, then the navigable, WGS84
 * or route-type flags, and falls back to an empty string or null.
 */
package app.place

import app.extensions.toKwPosition
import app.trip.state.TripToPoiBundle
import com.tortafen.engine.Engine
import com.tortafen.engine.model.KwPosition
import com.tortafen.engine.struct.NDB_RESULT
import com.tortafen.model.NDB_RESULT_MIX
import com.tortafen.model.TargetPoint
import com.tortafen.navi.PoiSearch
import com.tortafen.navi.TargetPointUtil.TargetPointFactory
import text.codes.checkCode

fun TripToPoiBundle?.toNaviTargetSource(): NaviTargetSource? {
    // A null bundle gives null.
    val bundle = this ?: return null
    val ubCode = bundle.ubCode?.checkCode()
    var ndbResult: NDB_RESULT? = null
    var ndbMixResult: NDB_RESULT_MIX? = null
    var poiName: String? = null
    var address: String? = null
    // A NullPointerException during lookup is printed and leaves the NDB fields null, while the
    // position still comes from the bundle's lat and lon.
    try {
        poiName = bundle.poiName
        address = bundle.address
        val poiList = PoiSearch.searchPoi(ubCode)
        if (poiList != null && poiList.isNotEmpty()) {
            ndbResult = poiList[0]
            ndbMixResult = PoiSearch.toResultMix(ndbResult)
        }
    } catch (e: NullPointerException) {
        e.printStackTrace()
    }

    return NaviTargetSource(
        wgs84Position = KwPosition(bundle.lat, bundle.lon),
        ndbResult = ndbResult,
        ndbMixResult = ndbMixResult,
        wgs84TargetName = poiName,
        roadAddress = address
    )
}

fun NaviTargetSource.routeAddress(engine: Engine): String? {
    // A mix target without a mixed result gives an empty string, as does a source that is not
    // navigable.
    return if (this.isNdbMixTarget) {
        val mix = this.ndbMixResult
        if (mix != null) mix.address else ""
    } else if (this.isNavigable) {
        PoiSearch.AddressFormatter.addressFromPosition(this.wgs84Position)
    } else {
        ""
    }
}

fun NaviTargetSource.routeKwPosition(): KwPosition? {
    // A mix target with no ndbResult falls through to the navigable check.
    return if (this.isNdbMixTarget && ndbResult != null) {
        ndbResult?.toKwPosition()
    } else if (isNavigable) {
        wgs84Position
    } else {
        null
    }
}

fun NaviTargetSource.routeTargetPoint(): TargetPoint? {
    return if (this.isNdbMixTarget) {
        TargetPointFactory.fromSearchResult(this.ndbResult)
    } else if (isNavigable || isWgs84Target || isRouteType) {
        TargetPointFactory.fromPosition(this.wgs84Position, wgs84TargetName.orEmpty(), 0)
    } else {
        null
    }
}

fun NaviTargetSource.routeName(): String? {
    val mix = this.ndbMixResult
    return when {
        isNdbMixTarget && mix != null -> mix.name
        isNavigable || isRouteType -> this.wgs84TargetName
        else -> ""
    }
}

fun NaviTargetSource.routeUbCode(): String {
    val mix = ndbMixResult
    var ubCode = ""
    // The mixed result's ubcode is used only for mix targets and stays empty when absent.
    if (isNdbMixTarget && mix != null) {
        mix.mPOIBodyInfo?.ubcode?.let { ubCode = it }
    }
    // A coupon's POI info takes precedence over the NDB result's code
    val coupon = couponPoiInfo
    // A coupon's key is returned even when it is empty, replacing any ubcode found above.
    if (coupon != null) {
        return coupon.getUniqueKeyOrEmpty()
    }
    return ubCode
}
