/*
 * Groups one vehicle type with four optional attributes; only carType is non-nullable, so every
 * setting carries a type.
 */
package carinfo

import vehicle2.CarInfo
import vehicle2.ChargingSpec
import vehicle2.FuelType
import vehicle2.RoadAccess
import vehicle2.VehicleType

data class CarInfoSetting(
    val carType: VehicleType, // 必要
    val energy: FuelType?,
    val chargingSpec: ChargingSpec?,
    val parkingPreference: RoadAccess?,
    val carInfo: CarInfo?
)
