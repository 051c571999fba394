/*
 * Maps route planning result codes to named constants, with 0 as success, and turns raw integers
 * back into them.
 */
package com.tortafen.model.route

import androidx.annotation.Keep

@Keep
enum class RoutePlanError(val value: Int) {
    RP_ERROR_SUCCESS(0x0000),

    RP_ERROR_NO_START_POS(0x03E8),
    RP_ERROR_NO_END_POS(0x03E9),
    RP_ERROR_NO_VIA_POS(0x03EA),

    RP_ERROR_TOO_CLOSE_START_END(0x03EB),
    RP_ERROR_TOO_CLOSE_START_VIA(0x03EC),
    RP_ERROR_TOO_CLOSE_VIA_END(0x03ED),
    RP_ERROR_TOO_CLOSE_VIA_VIA(0x03EE),

    RP_ERROR_WRONG_START_POS(0x03EF),
    RP_ERROR_WRONG_END_POS(0x03F0),

    RP_ERROR_ISOLATED_START_END(0x03F1),
    RP_ERROR_ISOLATED_VIA_END(0x03F2),

    RP_ERROR_SHOULD_USE_FERRY(0x03F3),
    RP_ERROR_HAS_UNREACHABLE(0x03F4),

    /**
     * These codes fall outside the 0x03E8 range above, and fromInt does not depend on the order of
     * the constants.
     */
    RP_ERROR_LOOP_OVER_FLOW(0x000E),
    RP_ERROR_NETWORK_ROAD_CONNECTION(0x0015),

    RP_ERROR_CANNOT_MAKE_ROUTE(0x0016),

    RP_ERROR_ROAD_BLOCKED_START(0x0017),
    RP_ERROR_ROAD_BLOCKED_END(0x0018),

    RP_ERROR_BECAUSE_AVOID(0x0019),

    /**
     * Doubles as the fallback, so both its own code 0x270F and any unknown code come back as this
     * constant.
     */
    RP_ERROR_UNDEFINED(0x270F);

    companion object {
        @Keep
        fun fromInt(value: Int): RoutePlanError {
            // Scans the constants in order for a matching code, so fromInt(0x03E9) gives
            // RP_ERROR_NO_END_POS while fromInt(42) matches nothing and gives RP_ERROR_UNDEFINED.
            return values().firstOrNull { type ->
                type.value == value
            } ?: RP_ERROR_UNDEFINED
        }
    }
}
