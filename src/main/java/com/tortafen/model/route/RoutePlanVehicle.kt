/*
 * Lists the vehicle kinds route planning can use, each with an integer code from 0 to 10, and
 * turns an integer back into one.
 */
package com.tortafen.model.route

import androidx.annotation.Keep

@Keep
enum class RoutePlanVehicle(val value: Int) {
    RP_VEHICLE_CAR(0),
    RP_VEHICLE_BICYCLE(1),
    RP_VEHICLE_MOTOR(2),
    RP_VEHICLE_HEAVY_MOTOR(3),
    RP_VEHICLE_TRUCK(4),
    RP_VEHICLE_HEAVY_TRUCK(5),
    RP_VEHICLE_PEDESTRIAN(6),
    RP_VEHICLE_BUS_JIA(7),
    RP_VEHICLE_BUS_YI(8),
    RP_VEHICLE_BUS_BING(9),
    RP_VEHICLE_BUS_DING(10);

    companion object {
        @Keep
        fun fromInt(value: Int): RoutePlanVehicle {
            // A code outside 0..10, such as 11 or -1, has no match and falls back to
            // RP_VEHICLE_CAR, the same as code 0.
            return values().firstOrNull { type ->
                type.value == value
            } ?: RP_VEHICLE_CAR
        }
    }
}
