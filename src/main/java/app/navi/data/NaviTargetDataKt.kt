/*
 * Flattens a NaviTargetData into a Bundle under snake_case keys, so readers must use these keys.
 * destinationName is stored under label and routingMethodName under plan_types.
 */
package app.navi.data

import android.os.Bundle

fun NaviTargetData.toBundle() = Bundle().apply {
    putString("transportations", transportations)
    putInt("total_cost", totalCost)
    putInt("total_times", totalTimes)
    putInt("total_distance", totalDistance)
    putDouble("destination_lat", destinationLat)
    putDouble("destination_lon", destinationLon)
    putDouble("start_lat", startLat)
    putDouble("start_lon", startLon)
    putString("label", destinationName)
    putString("plan_types", routingMethodName)
}
