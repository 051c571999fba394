/*
 * Returns the route guides that RouteGuidance holds for a given sequence number.
 */
package app.navi.core

import com.tortafen.navi.RouteGuidance

class NaviListProvider {
    fun getNaviList(sequenceNo: Int): List<*> {
        return RouteGuidance.getRouteGuides(sequenceNo)
    }
}
