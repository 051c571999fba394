package app.navi.route

import androidx.annotation.StringRes

/**
 * String resource of a vehicle type's full name (VehicleData.nameResId).
 */
@JvmInline
value class VehicleNameResId(@StringRes val value: Int)

/**
 * String resource of a vehicle type's short name (VehicleData.shortNameResId).
 */
@JvmInline
value class VehicleShortNameResId(@StringRes val value: Int)

typealias NameResource = VehicleNameResId
typealias AbbrResource = VehicleShortNameResId
