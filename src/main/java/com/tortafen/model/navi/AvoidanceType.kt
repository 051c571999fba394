/*
 * A closed set of avoidance targets: a Twd97 point, a point with a gap, or a road id, so a when
 * over them needs no else branch.
 */
package com.tortafen.model.navi

import androidx.annotation.Keep
import com.tortafen.model.map.Twd97

@Keep
sealed class AvoidanceType {
    @Keep
    class Position(
        val twd97: Twd97,
    ) : AvoidanceType()

    @Keep
    class Area(
        val twd97: Twd97,
        val gap: Int = AVOIDANCE_GAP_DEFAULT_BY_M,
    ) : AvoidanceType()

    @Keep
    class RoadId(
        val roadId: Int,
    ) : AvoidanceType()

    companion object {
        /**
         * Used as the Area gap when no gap argument is passed.
         */
        const val AVOIDANCE_GAP_DEFAULT_BY_M = 5
    }
}
