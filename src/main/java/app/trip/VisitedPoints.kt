/*
 * Converts a PoiItem into a VisitedPoint and matches a visited point to a PoiItem by poiId alone.
 */
package app.trip

import com.tortafen.core.model.trip.VisitedPoint
import app.trip.plan.PoiItem

internal fun PoiItem.toVisitedPoint() = VisitedPoint(uk, poiId, day, order)

internal fun VisitedPoint.matchesPoi(detail: PoiItem) = (detail.poiId == poiId)
