package vehiclemapping

import app.carinfo.toVehicleInfo
import app.vehicle.model.VehicleEntity
import com.tortafen.carinfo.OwnerVehicle

fun toFavoriteVehicleEntity(vehicle: OwnerVehicle): VehicleEntity = vehicle.toVehicleInfo()
