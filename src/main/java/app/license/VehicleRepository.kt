/*
 * Implements OwnerVehicleRepository over VehicleTypeManager: lookups and conversions delegate to
 * it, and refreshVehicles pushes a route-option state built from it into the navigation controller
 * of the running app's engine.
 */
package app.license

import android.content.Context
import app.navi.route.VehicleData
import app.navi.route.VehicleType
import app.navi.route.VehicleTypeManager
import app.sync2.OwnerVehicleRepository
import com.tortafen.NaviKingApp
import com.tortafen.carinfo.OwnerVehicle
import com.tortafen.navi.NaviController

class VehicleRepository : OwnerVehicleRepository {
    override fun getVehicleName(chargerType: Int): String {
        return VehicleTypeManager.getChargerTypeLabel(chargerType)
    }

    override fun buildVehicleInfo(vehicle: OwnerVehicle): VehicleData {
        return VehicleTypeManager.fromOwnerVehicle(vehicle)
    }

    override fun getVehicles(): List<VehicleType> {
        // Returns each registered type's appIndex, in the manager's order.
        return VehicleTypeManager.vehicleTypes.map { it.appIndex }
    }

    override fun findVehicle(context: Context, vehicleTypeName: String): VehicleType? {
        return VehicleTypeManager.fromDisplayName(context, vehicleTypeName)
    }

    override fun refreshVehicles(context: Context) {
        // The plan state is built first; if the application context is not a NaviKingApp or has no
        // engine, the method returns without applying it.
        val planState = VehicleTypeManager.createRouteOptionState(context)
        val engine = (context.applicationContext as? NaviKingApp)
            ?.engineService?.engine ?: return
        NaviController.getInstance(engine).applyRoutePlan(engine, planState.option)
    }
}
