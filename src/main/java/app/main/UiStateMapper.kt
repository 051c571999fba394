package app.main

import android.content.Context
import app.navi.route.VehicleData
import app.route.VehicleItem

fun RouteSettingMenu.toUiState(context: Context): RoutePreviewSettingUiState {
    return this.buildUiState(context)
}

private fun RouteSettingMenu.buildUiState(context: Context): RoutePreviewSettingUiState =
    RoutePreviewSettingUiState(
        routeMethod = routeSettingMenuNavi,
        highwayTypeList = vehicleList.map { it.toHighwayItem(context) },
        selectedHighwayTypeIndex = selectedRouteMethodIndex,
        routePreviewList = routePreviewList,
        hightwayTypeDescription = vehiclePropertiesText
    )

fun VehicleData.toHighwayItem(context: Context) = VehicleItem(
    name = context.getString(nameResId),
    resId = imgResId,
    index = appIndex
)

/**
 * Rejects only negatives, such as -1. No upper bound is checked.
 */
fun Int.isValidIndex() = this >= 0
