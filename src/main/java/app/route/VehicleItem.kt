/*
 * Holds a vehicle choice: display text, image resource and VehicleType.
 */
package app.route

import app.navi.route.VehicleType

data class VehicleItem(
    val text: String,
    val imageResId: Int,
    val uiType: VehicleType,
)
