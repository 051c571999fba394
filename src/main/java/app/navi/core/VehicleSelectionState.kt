/*
 * Holds the state of a map settings menu for choosing a vehicle and a route. setup builds that
 * state from the saved voice and traffic settings and from the route matching the vehicle's plan.
 * Later calls copy it with a new panel mode, selection or flag. Every copying method leaves the
 * state null while it is null, that is, before setup succeeds or after clear.
 */
package app.navi.core

import android.app.Application
import app.main.MapViewSettingMenu
import app.navi.route.RoutingDisplayInfo
import app.navi.route.VehicleType
import app.navi2.NaviBridge
import app.ui.state.UiIndex
import vehicle.Vehicle
import com.tortafen.navi.NaviSettings
import navi.PanelMode
import vehicle.ui.VehicleNameUtils
import vehicle.ui.VehiclePropertiesText

class VehicleSelectionState {
    private var state: MapViewSettingMenu? = null

    fun getState(): MapViewSettingMenu? {
        return state
    }

    fun isFeatureEnabled(application: Application): Boolean =
        NaviSettings.VoiceSettings.isNavigationVoiceEnabled(application)

    fun setup(
        application: Application,
        vehicle: Vehicle,
        list: List<RoutingDisplayInfo>,
        summary: String?,
        vehicleList: List<Vehicle>,
        currentVehicleUiType: VehicleType,
    ) {
        // When no route matches, setup returns early and keeps any earlier state instead of
        // clearing it.
        val picked = RoutePicker.findMatchingRoute(vehicle.routePlan, list) ?: return
        // indexOf compares with equals and gives -1 when picked is not in the list; coerceAtLeast
        // turns that into 0. For example, a list of 3 with picked equal to list[2] gives
        // UiIndex(2).
        val selected = UiIndex(list.indexOf(picked).coerceAtLeast(0))
        state = MapViewSettingMenu(
            isFeatureEnabled(application),
            loadVehicleFlag(application),
            list,
            selected,
            picked,
            summary?.let { VehiclePropertiesText(it) },
            type = PanelMode.MAIN,
            vehicleList,
            currentVehicleUiType,
            VehicleNameUtils.requireValidName(application.getString(vehicle.routePlan.vehicleData.nameResId.value)),
        )
    }

    fun resetToMain() {
        state = state?.copy(type = PanelMode.MAIN)
    }

    fun setRouteMethod() {
        state = state?.copy(type = PanelMode.ROUTE_METHOD)
    }

    fun clearRouteMethod() {
        state = state?.copy(type = PanelMode.MAIN)
    }

    fun setVehicleInfo(
        index: Int,
        info: RoutingDisplayInfo,
    ) {
        // Choosing a route method also switches the panel to ROUTE_METHOD.
        state = state?.copy(
            type = PanelMode.ROUTE_METHOD,
            selectedRouteMethodIndex = UiIndex(index),
            selectedRouteingDisplayInfo = info
        )
    }

    fun setEnabledFlag(application: Application, value: Boolean) {
        // The preference is saved before the state is copied, so it changes even when the state is
        // null. The same order holds in setFeatureFlag.
        NaviSettings.TrafficDisplaySettings.setTrafficStatusShown(application, value)
        state = state?.copy(enableTmc = value)
    }

    fun setFeatureFlag(application: Application, value: Boolean) {
        NaviSettings.VoiceSettings.saveNavigationVoice(application, value)
        state = state?.copy(enableNaviVoice = value)
    }

    private fun loadVehicleFlag(context: Application): Boolean {
        // Pushes the saved traffic flag to NaviBridge and returns the value NaviBridge then
        // reports, so the menu shows the bridge's value.
        val enabled = NaviSettings.TrafficDisplaySettings.isTrafficStatusShown(context)
        NaviBridge.showLocPolyline(enabled)
        return NaviBridge.isShowLocPolyline()
    }

    fun clear() {
        state = null
    }
}
