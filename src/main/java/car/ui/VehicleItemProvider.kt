/*
 * Builds Android Auto vehicle items from RoutePlanFacade and tracks the user's selected vehicle
 * type. The selection starts as null. initDefaultUiType fills it from the route plan option,
 * setSelectedUiType overrides it, and release persists it.
 */
package car.ui

import androidx.car.app.CarContext
import app.navi.guidance.RouteType
import app.navi.route.VehicleType
import route.planning.RoutePlanFacade
import kotlinx.coroutines.runBlocking

class VehicleItemProvider {

    private val repository = RoutePlanFacade()
    private var selectedUiType: VehicleType? = null

    fun loadItems(carContext: CarContext): List<AndroidAutoVehicleItem> {
        val vehicles = repository.getVehicleList()
        return vehicles.map { info ->
            val vehicleData = runBlocking {
                repository.getFuelOption(
                    carContext, info.appIndex
                )
            }

            AndroidAutoVehicleItem(
                uiType = info.appIndex,
                licensePlate = vehicleData?.licensePlate,
                dortaTecLink = vehicleData?.dortaTecLink ?: false
            )
        }
    }

    fun isSelected(uiType: VehicleType): Boolean {
        return selectedUiType == uiType
    }

    fun setSelectedUiType(uiType: VehicleType) {
        selectedUiType = uiType
    }

    fun initDefaultUiType(context: CarContext) {
        // Only the first call seeds the default, so an earlier user choice is kept.
        if (selectedUiType == null) {
            selectedUiType = repository.getCarRoutePlanOption(context).vehicleData.appIndex
        }
    }

    /**
     * Does nothing without a selection. Otherwise it saves the type, then the plan-0 route type,
     * then resets the route option and refreshes navigation.
     */
    fun release(carContext: CarContext) {
        selectedUiType?.let { uiType ->
            repository.saveUiType(carContext, uiType)
            repository.saveRouteUiType(carContext, RouteType.ROUTE_TYPE_PLAN_0, uiType)
            repository.resetRouteOption(carContext)
            repository.refreshNavigation(carContext)
        }
    }
}
