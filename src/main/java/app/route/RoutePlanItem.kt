/*
 * Immutable text and fare flag shown for one route plan option.
 */
package app.route

data class RoutePlanItem(
    val shortName: String,
    val duration: String,
    val distance: String,
    val trafficCost: String,
    val showFare: Boolean
)
