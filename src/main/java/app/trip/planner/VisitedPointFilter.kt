/*
 * Drops from a POI list every item that matches some visited point, and returns an empty list when
 * the POI list is null.
 */
package app.trip.planner

import app.trip.matchesPoi
import app.trip.plan.PoiItem
import com.tortafen.core.model.trip.VisitedPoint

class VisitedPointFilter {
    fun filterVisited(poiItemList: List<PoiItem>?, visitedPointList: List<VisitedPoint>): List<PoiItem> {
        return poiItemList?.filter { poiItem ->
            val isVisited = visitedPointList.find { visitedPoint ->
                visitedPoint.matchesPoi(poiItem)
            } != null
            !isVisited
        } ?: emptyList()
    }
}
