package res

import com.tortafen.naviking.telemetrics.R

/** Names of the vehicle types, the same strings VehicleTypeManager shows. */
object StringRes {
    val car = R.string.vehicle_name_car
    val scooter = R.string.vehicle_name_scooter
    val bigBike = R.string.vehicle_name_big_bike
    val van = R.string.vehicle_name_truck
    val truck = R.string.vehicle_name_big_truck
}
