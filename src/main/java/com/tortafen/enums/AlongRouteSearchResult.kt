/*
 * Maps along-route search outcomes to integer modes; parsing returns NOT_ALONG_ROUTE for any mode
 * outside 0 to 3.
 */
package com.tortafen.enums

import androidx.annotation.Keep

@Keep
enum class AlongRouteSearchResult(private val mode: Int) {
    NOT_ALONG_ROUTE(0),
    ALONG_ROUTE(1),
    ALONG_ROUTE_WITH_DETOUR_INFO(2),
    ALONG_ROUTE_WITHOUT_DETOUR_INFO(3);

    companion object {
        @Keep
        fun parsing(mode: Int): AlongRouteSearchResult {
            return entries.firstOrNull {
                it.mode == mode
            } ?: NOT_ALONG_ROUTE
        }
    }
}
