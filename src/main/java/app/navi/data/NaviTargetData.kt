/*
 * Immutable route plan: transport mode, cost, time and distance totals, start and destination
 * coordinates, destination name and routing method.
 */
package app.navi.data

data class NaviTargetData(
    val transportations: String,
    val totalCost: Int,
    val totalTimes: Int,
    val totalDistance: Int,
    val destinationLat: Double,
    val destinationLon: Double,
    val destinationName: String,
    val routingMethodName: String,
    val startLat: Double,
    val startLon: Double
)
