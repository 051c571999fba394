/*
 * Converts between the app's coordinate types. toWgs84FromPoint goes from TargetPoint through
 * Twd97 to Wgs84 via CoordinateConverter.
 */
package app.extensions

import app.navi.guidance.RppType
import app.navi.route.RoutePlanArgument
import com.tortafen.engine.model.KwPosition
import com.tortafen.model.TargetPoint
import com.tortafen.model.map.Twd97
import com.tortafen.model.map.Wgs84
import geo.CoordinateConverter

fun Wgs84.toKwPosition() = KwPosition(this.lat, this.lon)

/**
 * A null target gives null; a null targetName becomes an empty string.
 */
fun TargetPoint?.toPointEntity(type: RppType): RoutePlanArgument? = this?.run {
    RoutePlanArgument(
        type,
        this.citusX, this.citusY,
        this.roadId, this.targetName.orEmpty(),
    )
}

/**
 * citusX and citusY become the Twd97 x and y.
 */
fun TargetPoint.toTwd97(): Twd97 = Twd97(this.citusX.toDouble(), this.citusY.toDouble())

fun TargetPoint.toWgs84FromPoint(): Wgs84 = toTwd97().toWgs84FromTwd()

fun Twd97.toWgs84FromTwd(): Wgs84 = CoordinateConverter.toWgs84(this)
