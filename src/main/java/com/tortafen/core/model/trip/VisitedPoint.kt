/*
 * Serializable, shrinker-kept record of a visited point; every field has a default, so decoding
 * tolerates missing fields.
 */
package com.tortafen.core.model.trip

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Keep
@Serializable
data class VisitedPoint(
    val ubCode: String? = null,
    val poiId: String? = null,
    val dayInPlan: Int = 0,
    val orderIndex: Int = 0
) {
    companion object;
}
