/*
 * Filter for EV charger searches; by default only the public open type, with empty adapter and
 * charger lists.
 */
package com.tortafen.engine.search

import androidx.annotation.Keep

import com.tortafen.enums.AnnoAdapterEnum
import com.tortafen.enums.AnnoChargerType
import com.tortafen.enums.AnnoOpenType

@Keep
data class EvFilter(
    val openType: List<AnnoOpenType> = listOf(AnnoOpenType.PUBLIC),
    val adapterType: List<AnnoAdapterEnum> = listOf(),
    val chargerType: List<AnnoChargerType> = listOf()
)
