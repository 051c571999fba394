/*
 * Bundles the routing task options with the vehicle and a demo-mode flag.
 */
package app.main

import vehicle.Vehicle
import com.tortafen.navi.RoutingTaskOption

data class RoutingOptionModel(
    val option: RoutingTaskOption,
    val vehicle: Vehicle,
    val isDemoMode: Boolean
)
