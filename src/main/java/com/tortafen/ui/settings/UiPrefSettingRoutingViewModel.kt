/*
 * Settings-screen ViewModel that mostly forwards calls to the routing repository, NaviEngine,
 * NaviRoute and PermissionPrefs. It supplies the application context where those calls need it,
 * and these calls return on the caller's thread. The one asynchronous path is updateRoutingLabel.
 * It reads the routing items from the favorite-vehicle repository in viewModelScope and publishes
 * a text label through routingLabel.
 */
package com.tortafen.ui.settings

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import B6.UiType
import B6.VehicleUiConfig
import K4.RoutingRepository
import L4.RoutePlanSettingOption
import O4.FavoriteVehicleRepository
import Z3.RouteSetting
import com.tortafen.engine.Engine
import com.tortafen.model.route.RoutePlanMethod
import com.tortafen.navi.NaviEngine
import com.tortafen.navi.NaviOptions
import com.tortafen.navi.NaviRoute
import com.tortafen.navi.NaviSettings
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import l6.RouteQueryResult
import l6.RouteType
import t7.PermissionPrefs

class UiPrefSettingRoutingViewModel(
    application: Application,
    private val repository: RoutingRepository,
    private val favoriteVehicleDaoRepository: FavoriteVehicleRepository
)  : AndroidViewModel(application) {

    /**
     * Starts empty and is set back to empty whenever no default vehicle matches the current mode.
     */
    private val _routingLabel = MutableStateFlow("")
    val routingLabel: StateFlow<String> = _routingLabel.asStateFlow()

    fun queryRoute(
        mRouteIdx: RouteType,
        loadHistory: Boolean,
        routePlanSettingOption: RoutePlanSettingOption
    ): RouteQueryResult {
        return repository.queryRoute(getApplication(), mRouteIdx, loadHistory, routePlanSettingOption)
    }

    fun getNaviSettings(engine: Engine): NaviSettings {
        return NaviEngine.settingsOf(engine)
    }

    fun getNaviOptions(): NaviOptions {
        return NaviEngine.options()
    }

    fun getRoutingMode(currentVehicleType: String): String {
        return PermissionPrefs.getRoutingModeByVehicleType(getApplication(), currentVehicleType)
    }

    fun getVehicleUiConfig(uiType: UiType): VehicleUiConfig {
        return repository.vehicleUiConfig(uiType)
    }

    fun getRoutingModes(): Array<String> {
        return repository.routingModes(getApplication())
    }

    /**
     * Called without an argument, it selects ROUTE_TYPE_PLAN_0.
     */
    fun setRouteType(type: RouteType = RouteType.ROUTE_TYPE_PLAN_0) {
        NaviRoute.select(getApplication(), type)
    }

    fun resetRouting() {
        repository.resetRouting(getApplication())
    }

    fun isNaviActive(): Boolean {
        return NaviEngine.isActive()
    }

    fun isRouteAvailable(): Boolean {
        return NaviEngine.isRouteAvailable()
    }

    /**
     * Index and persist flag are passed through unchanged; how they are checked is up to the
     * repository.
     */
    fun getRouteSetting(index: Int, persist: Boolean): RouteSetting {
        return repository.routeSetting(index, persist)
    }

    fun setRoutePlanMethod(rpOption: RoutePlanMethod, primary: Boolean) {
        repository.setRoutePlanMethod(getApplication(), rpOption, primary)
    }

    fun updateRoute(routeIdx: RouteType, uiType: UiType) {
        repository.updateRoute(getApplication(), routeIdx, uiType)
    }

    fun saveVehicleSelection(currentVehicleType: String, selectedVehicle: String) {
        repository.saveVehicleSelection(getApplication(), currentVehicleType, selectedVehicle)
    }

    /**
     * Picks the first routing item whose modeId equals the current mode of this UI type's config
     * and whose isDefault is exactly true, so a null isDefault does not match. With mode name
     * "Car" and label "Mine" the result is "(Car Mine)". With a null or blank label it is "(Car)".
     * If nothing matches it is "".
     */
    fun updateRoutingLabel(uiType: UiType) {
        viewModelScope.launch {
            val vehicles = favoriteVehicleDaoRepository.loadRoutingItems(getApplication())
            val vehicle = vehicles.firstOrNull {
                // uiConfigFor is called again for each item tested, so every comparison reads the
                // current mode at that moment.
                it.modeId() == repository.uiConfigFor(uiType).currentMode.value && it.isDefault() == true
            }
            _routingLabel.value = vehicle?.let {
                val modeName = repository.uiConfigFor(uiType).modeName()
                if (!it.label().isNullOrBlank()) {
                    "($modeName ${it.label()})"
                } else {
                    "($modeName)"
                }
            } ?: ""
        }
    }

    fun isVehicleSupported(vehicleType: UiType): Boolean {
        return repository.isVehicleSupported(getApplication(), vehicleType)
    }

    fun updateRouteIndex(routeIdx: RouteType) {
        repository.updateRouteIndex(getApplication(), routeIdx)
    }

    /**
     * Two lookups in sequence: the option's key resolves to a routing mode, and that mode is then
     * mapped to a UiType.
     */
    fun getUiType(option: RoutePlanSettingOption): UiType {
        return repository.routingModeFor(getApplication(), option.key())
            .run {
                repository.uiTypeFor(getApplication(), this)
            }
    }
}
