/*
 * Copies an OwnerVehicle into a VehicleEntity field by field, carrying every listed value
 * unchanged, including carId and dortaTecLink.
 */
package app.carinfo

import app.vehicle.model.VehicleEntity
import com.tortafen.carinfo.OwnerVehicle

fun OwnerVehicle.toVehicleInfo() = VehicleEntity(
    carId = carId,
    vehicleType = vehicleType,
    vehicleNo = vehicleNo,
    brand = brand,
    modelYear = modelYear,
    height = height,
    weight = weight,
    width = width,
    model = model,
    parkingType = parkingType,
    powerType = powerType,
    powerOption = powerOption,
    powerOptionString = powerOptionString,
    dortaTecLink = dortaTecLink
)
