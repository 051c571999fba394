/*
 * Maps engine vehicle and road-speed types into app models.
 */
@file:JvmName("VehicleTypeExtensionsKt")

package app.extensions

import app.navi.route.RouteSettings
import app.navi.route.VehicleCategory
import com.tortafen.engine.map.MapMatchRoadLineSpeed
import com.tortafen.engine.tmc.TmcUploadVehicleType

fun TmcUploadVehicleType.toVehicleType(): VehicleCategory {
    // An unmatched value defaults to CAR.
    return VehicleCategory.entries.find { it.code == value } ?: VehicleCategory.CAR
}

fun MapMatchRoadLineSpeed.toSpeedRecord(): RouteSettings {
    // Road id, average speed and travel time fill the primary, secondary and tertiary values; the
    // next road id goes to flags and traffic speed to lastIndex, with speeds and time truncated to
    // Int.
    return RouteSettings().apply {
        primaryValue = kwRoadID.id
        secondaryValue = avgSpeed.value.toInt()
        tertiaryValue = travelTime.toInt()
        timestamp = updateTime
        flags = nextKwRoadID.id
        lastIndex = trafficSpeed.value.toInt()
    }
}
