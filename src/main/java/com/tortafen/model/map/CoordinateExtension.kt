/*
 * Extension functions that hand conversion between WGS84 and TWD97 coordinates to
 * CoordinateConverter.
 */
package com.tortafen.model.map

import androidx.annotation.Keep
import geo.CoordinateConverter

@Keep fun Wgs84.toTwd97() = CoordinateConverter.toTwd97(this)

@Keep fun Twd97.toWgs84() = CoordinateConverter.toWgs84(this)
