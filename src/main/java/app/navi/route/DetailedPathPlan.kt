/*
 * Pairs raw guide entries with stored route items so both can be reset together.
 */
package app.navi.route

import app.navi.guidance.TmcGuideInfo
import com.tortafen.model.RouteItem

data class DetailedPathPlan(
    val rawRouteList: ArrayList<TmcGuideInfo> = ArrayList(),
    val storageRouteList: ArrayList<RouteItem> = ArrayList()
) {
    /**
     * copy() shares these same lists, so clearing a copy also empties the original.
     */
    fun clear() {
        storageRouteList.clear()
        rawRouteList.clear()
    }
}
