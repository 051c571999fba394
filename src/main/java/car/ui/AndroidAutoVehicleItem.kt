/*
 * One Android Auto vehicle row: its type, plate and link flag.
 */
package car.ui

import app.navi.route.VehicleType

data class AndroidAutoVehicleItem(
    val uiType: VehicleType,
    val licensePlate: String?,
    val dortaTecLink: Boolean
)
