/*
 * Turns an Android Location into engine types: a target point through the factory, a KwPosition
 * from latitude and longitude as they are, and TWD97 through CoordinateConverter.
 */
package app.extensions

import android.location.Location
import com.tortafen.engine.model.KwPosition
import com.tortafen.model.TargetPoint
import com.tortafen.model.map.Twd97
import com.tortafen.model.map.Wgs84
import com.tortafen.navi.TargetPointUtil.TargetPointFactory
import geo.CoordinateConverter

fun Location.toTargetPoint(): TargetPoint {
    return TargetPointFactory.fromLocation(this)
}

fun Location.toKwPosition(): KwPosition {
    return KwPosition(this.latitude, this.longitude)
}

fun Location.toTwd97(): Twd97 {
    val wgsCoordinate = Wgs84(latitude, longitude)
    return CoordinateConverter.toTwd97(wgsCoordinate)
}
