/*
 * Maps route-setting menu data to route-preview UI state. Only the VehicleData entries of the
 * vehicle list are kept, each becoming a VehicleItem whose text comes from string resources.
 */
package app.main

import android.content.Context
import app.navi.route.VehicleData
import app.route.VehicleItem

fun RouteSettingMenu.toUiState(context: Context): RoutePreviewSettingUiState {
    return this.buildUiState(context)
}

private fun RouteSettingMenu.buildUiState(context: Context): RoutePreviewSettingUiState =
    RoutePreviewSettingUiState(
        routeSettingMenuNavi = routeSettingMenuNavi,
        vehicleList = vehicleList.filterIsInstance<VehicleData>().map { it.toHighwayItem(context) },
        selectedRouteMethodIndex = selectedRouteMethodIndex,
        selectedVehicleRouteMethodList = list,
        vehiclePropertiesText = vehiclePropertiesText
    )

fun VehicleData.toHighwayItem(context: Context) = VehicleItem(
    text = context.getString(nameResId.value),
    imageResId = imgResId,
    uiType = appIndex
)

/**
 * Zero counts as valid; any negative value does not.
 */
fun Int.isValidIndex() = this >= 0
