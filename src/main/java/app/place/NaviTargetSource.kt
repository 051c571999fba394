/*
 * Mutable navigation-target holder in which displayInfoType, together with which fields are
 * non-null, decides what kind of target it is.
 */
package app.place

import com.tortafen.engine.model.KwPosition
import com.tortafen.engine.struct.NDB_RESULT
import com.tortafen.model.NDB_RESULT_MIX
import com.tortafen.model.Poi

data class NaviTargetSource(
    var wgs84Position: KwPosition? = null,
    var ndbResult: NDB_RESULT? = null,
    var ndbMixResult: NDB_RESULT_MIX? = null,
    var wgs84TargetName: String? = null,
    var roadAddress: String? = null,
    var couponPoiInfo: Poi? = null,
    var displayInfoType: Int = 0,
) {
    val isWgs84Target: Boolean
        get() = displayInfoType == 2 && wgs84Position != null

    val isNdbMixTarget: Boolean
        get() = displayInfoType == 0 && ndbMixResult != null

    /**
     * Unlike isNdbMixTarget, this is true for type 0 even when no result is set.
     */
    val isNdbType: Boolean
        get() = displayInfoType == 0

    val isRouteType: Boolean
        get() = wgs84Position != null && displayInfoType == 3

    /**
     * Because && binds before ||, a coupon POI alone makes this true, while type 1 also needs a
     * position.
     */
    val isNavigable: Boolean
        get() = displayInfoType == 1 && wgs84Position != null || couponPoiInfo != null
}
