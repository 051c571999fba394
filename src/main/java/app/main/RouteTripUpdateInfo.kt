/*
 * Pairs an index and an optional route plan with x and y values.
 */
package app.main

import app.navi.ui.RoutePlan

data class RouteTripUpdateInfo(
    val x: Int,
    val y: Int,
    val index: Int,
    val routeTripInfo: RoutePlan?,
)
