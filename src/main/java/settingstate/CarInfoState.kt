package settingstate

import vehicle.CarInfo
import vehicle.CarType
import vehicle.ChargingSpec
import vehicle.Energy
import vehicle.ParkingPreference

data class CarInfoState(
    val carType: CarType,
    val energy: Energy?,
    val carInfo: CarInfo?,
    val parkingPreference: ParkingPreference?,
    val chargingSpec: ChargingSpec?
)

/** The steps of the personal-setting vehicle wizard. */
enum class Status { Idle, Checked, Edited, Pending, Error, Done }
