package com.tortafen.model.map

import androidx.annotation.Keep
import coordinate.CoordinateConverter

@Keep fun Wgs84.toTwd97() = CoordinateConverter.wgs84ToTwd97(this)

@Keep fun Twd97.toWgs84() = CoordinateConverter.twd97ToWgs84(this)
