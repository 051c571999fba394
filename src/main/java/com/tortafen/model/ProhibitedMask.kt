/*
 * Holds one flag per road restriction; the constants are distinct bits that combine, so a mask of
 * 6 means height plus weight.
 */
package com.tortafen.model

import androidx.annotation.Keep

@Keep
data class ProhibitedMask(
    val vehicle: Boolean,
    val height: Boolean,
    val weight: Boolean,
    val length: Boolean,
) {
    companion object {
        const val ROAD_PROHIBITED_VEHICLE = 1
        const val ROAD_PROHIBITED_HEIGHT = 2
        const val ROAD_PROHIBITED_WEIGHT = 4
        const val ROAD_PROHIBITED_LENGTH = 8
    }
}
