/*
 * Serializable, shrinker-kept value naming a plan, one day index and the plan's total day count.
 */
package com.tortafen.core.model.trip

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Serializable
@Keep
data class TripOverview(
    val planId: String,
    val dayIndex: Int,
    val totalDayCount: Int
) {
    companion object;
}
