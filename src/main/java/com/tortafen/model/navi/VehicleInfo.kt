/*
 * Groups a vehicle's width, height, length and weight, each in its own inline value class so the
 * four measurements cannot be swapped by position.
 */
package com.tortafen.model.navi

import androidx.annotation.Keep
import com.tortafen.model.measurement.Measurement
import kotlin.jvm.JvmInline

/**
 * 車輛資訊
 */
@Keep
class VehicleInfo(
    val carWidth: CarWidth,
    val carHeight: CarHeight,
    val carDimension: CarLength,
    val carWeight: CarWeight
) {
    @Keep
    @JvmInline
    value class CarWidth(val value: Measurement.Dimension)

    @Keep
    @JvmInline
    value class CarHeight(val value: Measurement.Dimension)

    @Keep
    @JvmInline
    value class CarLength(val value: Measurement.Dimension)

    /**
     * Weight wraps Measurement.Weight, unlike the three dimension wrappers.
     */
    @Keep
    @JvmInline
    value class CarWeight(val value: Measurement.Weight)
}
