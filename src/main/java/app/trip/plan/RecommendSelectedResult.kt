/*
 * Pairs a selected POI with its recommendation and two flags.
 */
package app.trip.plan

data class RecommendSelectedResult(val enable: Boolean, val needShare: Boolean, val poi: PoiItem, val recommendResult: RecommendResult)
