package mapper

import app.carinfo.toVehicleInfo
import app.vehicle.model.VehicleEntity
import com.tortafen.carinfo.OwnerVehicle

/** The member's vehicle as a stored favourite vehicle row. */
fun OwnerVehicle.toFavorite(): VehicleEntity = toVehicleInfo()
