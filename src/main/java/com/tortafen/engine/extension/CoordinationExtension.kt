/*
 * Converts engine points, pick results, search results and positions into Twd97 or Wgs84 models.
 * The Twd97 conversions only widen the integer x and y to Double, while the Wgs84 and KwPosition
 * conversions hand x and y to NaviBridge.Coordinates.
 */
package com.tortafen.engine.extension

import android.graphics.Point
import com.tortafen.engine.Engine
import com.tortafen.engine.model.KwPosition
import com.tortafen.engine.struct.IPOINT
import com.tortafen.engine.struct.MAP_PICK_INFO
import com.tortafen.engine.struct.NDB_RESULT
import com.tortafen.model.map.Twd97
import com.tortafen.model.map.Wgs84
import app.navi2.NaviBridge

/**
 * Copies x and y straight into Twd97 with no projection applied.
 */
fun Point.asTwd97(): Twd97 {
    return Twd97(x.toDouble(), y.toDouble())
}

fun KwPosition.asWgs84(): Wgs84 {
    return Wgs84(lat, lon)
}

fun MAP_PICK_INFO.asTwd97(): Twd97 {
    return Twd97(
        x = map_x.toDouble(),
        y = map_y.toDouble()
    )
}

fun IPOINT.asWgs84(engine: Engine): Wgs84 {
    // The conversion to latitude and longitude happens in NaviBridge.Coordinates, which receives
    // the raw x and y.
    return NaviBridge.Coordinates.toWgs84(x, y)
}

fun IPOINT.asTwd97(engine: Engine): Twd97 {
    return Twd97(x.toDouble(), y.toDouble())
}

fun IPOINT.asKwPosition(engine: Engine): KwPosition {
    return NaviBridge.Coordinates.toKwPosition(x, y)
}

fun NDB_RESULT.asTw97(): Twd97 {
    return Twd97(x = x.toDouble(), y = y.toDouble())
}
