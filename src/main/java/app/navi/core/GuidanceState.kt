/*
 * Picks the current guidance entry. When a guidance type is set, it is the first highway route
 * guide; otherwise it is facility info filled into one reused struct. It also records whether a
 * road key built from distance, name and type changed since the last call.
 */
package app.navi.core

import com.tortafen.engine.Engine
import com.tortafen.engine.struct.HIWAYFACILITY_GUIDEINFO
import com.tortafen.navi.HighwayRouteInfo
import com.tortafen.navi.RouteGuidance
import app.navi2.NaviBridge

class GuidanceState(engine: Engine? = null) {
    /**
     * The same instance is refilled by getCurrHiWayFacility, so a reference returned earlier
     * changes on later calls.
     */
    private val guideInfo = HIWAYFACILITY_GUIDEINFO()
    var active = false

    private var roadKey: String? = null
    private var roadChanged = false

    private val currentGuidanceType: Int
        get() = NaviBridge.ProxyIntegers.getProxyInteger10()

    private fun updateRoadKey(key: String) {
        // For example, passing the same distance, name and type twice leaves roadChanged false on
        // the second call.
        roadChanged = key != roadKey
        roadKey = key
    }

    fun setRoadInfo(distance: String, roadName: String, guideType: Int) {
        updateRoadKey("$distance$roadName$guideType")
    }

    fun findFirstFacility(): HighwayRouteInfo? {
        if (!isGuidanceActive()) return null
        // An empty list gives null, and the cast throws if the first guide is not a
        // HighwayRouteInfo.
        return RouteGuidance.getRouteGuides(NaviBridge.getSequenceNo())?.firstOrNull() as HighwayRouteInfo?
    }

    fun getHighwayGuideInfo(): HIWAYFACILITY_GUIDEINFO? {
        return if (NaviBridge.HiwayInfo.getCurrHiWayFacility(guideInfo)) guideInfo else null
    }

    fun getCurrentGuide(): Any? {
        // A nonzero type goes to findFirstFacility, which also returns null when not on a highway
        // or expressway.
        return if (currentGuidanceType != 0) findFirstFacility() else getHighwayGuideInfo()
    }

    fun isGuidanceActive(): Boolean {
        return NaviBridge.RouteGuide.isHiwayOrExpressway()
    }
}
