/*
 * Describes the settings menu screen's UI state: texts, modes and vehicle values come from
 * constructor defaults, and further values are read from the optional menu.
 */
package app.main

import app.car.screens.ViewMode
import app.navi.route.VehicleType
import app.ui.state.UiIndex
import com.tortafen.model.navi.ViewModeEnum
import navi.PanelMode
import vehicle.ui.VehiclePropertiesText

data class MapViewSettingMenuUiState(
    val menu: MapViewSettingMenu? = null,
    val viewModeText: String = "",
    val routeMethodText: String = "",
    val isRouteMethodEnable: Boolean = false,
    val currentViewModel: ViewModeEnum = ViewModeEnum.MODE_3D_DRIVE_VIEW,
    val type: PanelMode = PanelMode.HIDE,
    val bindVehicleText: VehiclePropertiesText? = null,
    val viewModeList: Map<ViewMode, String> = NaviViewModel.defaultViewModeList(),
    val vehicleList: List<*> = emptyList<Any>(),
    val currentVehicleUiType: VehicleType = VehicleType.CAR,
    val currentVehicleName: String = "",
) {
    // Values taken from the menu, with fallbacks when no menu is set
    private val enableNaviVoice: Boolean = menu?.enableNaviVoice == true
    /**
     * These body properties are not part of the data class equals, hashCode or copy parameters,
     * but copy re-runs the constructor, so they follow the new menu.
     */
    val enableTmc: Boolean = menu?.enableTmc == true
    val routeMethodList: List<*> = menu?.routeMethodList ?: emptyList<Any>()
    /**
     * With no menu, the selection falls back to UiIndex(0) and the list is empty.
     */
    val selectedRouteMethodIndex: UiIndex = menu?.selectedRouteMethodIndex ?: UiIndex(0)
}
