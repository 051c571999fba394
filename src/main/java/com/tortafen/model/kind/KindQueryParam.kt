/*
 * Groups the inputs for a kind query: the codes to match, an optional TWD97 position, a result cap
 * of 200 by default, a distance, optional EV and parking filters, and a detour flag.
 */
package com.tortafen.model.kind

import androidx.annotation.Keep
import com.tortafen.engine.search.EvFilter
import com.tortafen.engine.search.ParkingLotsFilter
import com.tortafen.model.map.Twd97

@Keep
data class KindQueryParam(
    val kindCodes: List<KindCode>,
    val position: Twd97? = null,
    val maxKindCount: Int = 200,
    val distance: Int = DEFAULT_DISTANCE,
    val evFilter: EvFilter? = null,
    val parkingLotsFilter: ParkingLotsFilter? = null,
    val isCalculateDetour: Boolean = false
) {
    companion object {
        /**
         * This is the default for distance, and callers can also read it as
         * KindQueryParam.DEFAULT_DISTANCE.
         */
        const val DEFAULT_DISTANCE = 1000
    }
}
