package resources

import com.tortafen.naviking.telemetrics.R

/** The icon of each vehicle type. */
object CarTypeRes {
    val car = R.drawable.icon_type_car
    val motor = R.drawable.icon_type_scooter
    val heavyMotor = R.drawable.icon_type_bigbike
    val truck = R.drawable.icon_type_van
    val heavyTruck = R.drawable.icon_type_truck
}
