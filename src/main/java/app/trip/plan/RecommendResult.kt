/*
 * Groups a trip overview, its POIs and a chosen recommendation index.
 */
package app.trip.plan

import com.tortafen.core.model.trip.TripOverview

data class RecommendResult(val tripOverview: TripOverview, val list: List<PoiItem>, val recommendIndex: Int)
