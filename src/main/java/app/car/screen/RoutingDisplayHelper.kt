/*
 * Reads and stores the routing-mode preferences behind a routing method picker. The saved vehicle
 * type name is mapped to a VehicleType, whose routing methods form the display list; the saved
 * engine mode and toll-avoid flag are then looked up in that list to find the selected entry.
 * saveDisplayInfo writes that same pair back, so a later getSelectedDisplayIndex finds the saved
 * entry again while the list is unchanged.
 */
package app.car.screen

import android.content.Context
import app.mapdisplay.RoutePlanSetting
import app.navi.route.RoutingDisplayInfo
import app.navi.route.VehicleType
import app.navi.route.VehicleTypeManager
import app.navi.route.getRoutingMethods
import com.tortafen.utility.AppSettings

class RoutingDisplayHelper {
    fun loadUiType(context: Context): VehicleType {
        val name: String = AppSettings.getRoutingModeVehicleType(
            context,
            RoutePlanSetting.DEFAULT.vehicleTypeKey
        )
        // The stored name falls back to the default vehicle type key when no value is saved.
        return VehicleTypeManager.fromDisplayName(context, name)
    }

    fun getSelectedDisplayIndex(context: Context): Int {
        val routePlanSetting = RoutePlanSetting.DEFAULT
        val selectedEngineRoutingMode: Int =
            AppSettings.getIntPref(context, routePlanSetting.routingModeKey)
        val selectedShouldAvoid: Boolean =
            AppSettings.getBooleanPrefDefaultFalse(context, routePlanSetting.avoidCostRoadKey)
        // An entry matches only when both the engine mode and the avoid flag equal the stored
        // values; with mode 2 and avoid true, an entry at position 1 holding (2, true) gives 1.
        val selectedIndex =
            getDisplayInfos(context).indexOfFirst { it.engineIndex.value == selectedEngineRoutingMode && it.shouldAvoid == selectedShouldAvoid }
        // No match gives 0, so the first routing method is selected by default.
        return if (selectedIndex < 0) {
            0
        } else {
            selectedIndex
        }
    }

    fun getDisplayInfos(context: Context): List<RoutingDisplayInfo> {
        return getDisplayInfoListForType(context, loadUiType(context))
    }

    fun getDisplayInfoListForType(context: Context, uiType: VehicleType): List<RoutingDisplayInfo> =
        VehicleTypeManager.vehicleTypes.getRoutingMethods(uiType)

    fun saveDisplayInfo(
        context: Context,
        routingDisplayInfo: RoutingDisplayInfo
    ) {
        val routePlanSetting = RoutePlanSetting.DEFAULT
        // Both keys are written so the pair can be matched again as one entry.
        AppSettings.setIntPref(context, routePlanSetting.routingModeKey, routingDisplayInfo.engineIndex.value)
        AppSettings.setBooleanPref(context, routePlanSetting.avoidCostRoadKey, routingDisplayInfo.shouldAvoid)
    }
}
