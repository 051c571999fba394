/*
 * Lists route planning methods, each with an integer code, and turns an integer back into a
 * method.
 */
package com.tortafen.model.route

import androidx.annotation.Keep

@Keep
enum class RoutePlanMethod(val value: Int) {

    RP_METHOD_OPTIMAL(0),

    RP_METHOD_SHORT(1),

    RP_METHOD_NO_HIGHWAY(2),

    RP_METHOD_HIGHWAY(3),

    RP_METHOD_1ST_HIGHWAY(4),

    RP_METHOD_3RD_HIGHWAY(5),

    RP_METHOD_EXPRESSWAY(6);

    companion object {
        @Keep
        fun fromInt(value: Int): RoutePlanMethod {
            // Codes with no match fall back to the optimal method, so fromInt(7) and fromInt(0)
            // both return RP_METHOD_OPTIMAL.
            return values().firstOrNull { type ->
                type.value == value
            } ?: RP_METHOD_OPTIMAL
        }
    }
}
