/*
 * Converts PlaceInfo2 places into engine positions and route target points, fills item details
 * from a coordinate, and decodes the extra field.
 */
@file:JvmName("KwPositionExtensionsKt")

package app.extensions

import com.tortafen.engine.model.KwPosition
import com.tortafen.model.PlaceInfo2
import com.tortafen.model.TargetPoint
import com.tortafen.model.map.Twd97
import com.tortafen.model.map.Wgs84
import com.tortafen.model.map.toTwd97
import com.tortafen.utility.FavoritesManager
import text.codes.CodeHelper

fun PlaceInfo2.toKwPosition(): KwPosition {
    return KwPosition(latitude, longitude)
}

fun PlaceInfo2.toTargetPoint(): TargetPoint {
    val twd: Twd97 = Wgs84(latitude, longitude).toTwd97()
    // TWD97 coordinates are truncated toward zero to Int, and viaType is always 0.
    return TargetPoint(
        twd.x.toInt(),   // x
        twd.y.toInt(),   // y
        pageNumber,      // pageNumber
        name,            // caption
        0                // viaType
    )
}

fun PlaceInfo2.withWgs84(wgs: Wgs84?): PlaceInfo2 {
    val kwPos = wgs?.toKwPosition()
    // Mutates this place and returns the same instance; kwPos is null when wgs is null.
    FavoritesManager.fillItemDetails(this, kwPos)
    return this
}

/**
 *  [PlaceInfo2] :return decoded buffer string
 * */
fun PlaceInfo2.decodeBuffer(): String {
    return CodeHelper.checkCode(this.extra)
}
