package dao

import android.content.Context
import app.navi.route.VehicleCategory
import app.navi.route.VehicleData
import app.navi.route.VehicleType
import app.navi.route.VehicleTypeManager
import com.tortafen.carinfo.OwnerVehicle
import com.tortafen.model.route.RoutePlanVehicle

/**
 * Vehicle type look-ups of the car info screen, answered by VehicleTypeManager.
 */
class VehicleRepository {
    fun getPowerOptionString(powerOption: Int): String = VehicleTypeManager.getChargerTypeLabel(powerOption)

    /** vehicleName is the localized name saved under a route plan's vehicleTypeKey. */
    fun getCarType(context: Context, vehicleName: String?): VehicleType =
        VehicleTypeManager.fromDisplayName(context, vehicleName.orEmpty())

    /** The default route plan goes back to the car. */
    fun clearDefaultVehicle(context: Context) = VehicleTypeManager.saveVehicleSelection(context, VehicleType.CAR)

    fun getVehicleCategory(vehicle: OwnerVehicle): VehicleCategory =
        VehicleTypeManager.findByRoutePlanVehicle(RoutePlanVehicle.fromInt(vehicle.vehicleType)).tmcUploadIndex

    fun getVehicleOptions(): List<VehicleData> = VehicleTypeManager.vehicleTypes
}
