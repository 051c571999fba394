/*
 * Converts search results into target points, engine positions, TWD97, Android Locations and the
 * mixed result type, and tests their type and group count. Map x and y become TWD97 directly,
 * while positions and Locations go through engine projection.
 */
@file:JvmName("NdbResultExtensionsKt")

package app.extensions

import android.location.Location
import com.tortafen.engine.KwEngineJni
import com.tortafen.engine.model.KwPosition
import com.tortafen.engine.struct.NDB_RESULT
import com.tortafen.engine.wrap.WrapDouble
import com.tortafen.model.NDB_RESULT_MIX
import com.tortafen.model.TargetPoint
import com.tortafen.model.map.Twd97
import com.tortafen.navi.PoiSearch
import com.tortafen.navi.TargetPointUtil.TargetPointFactory
import app.navi2.NaviBridge

fun NDB_RESULT.toTargetPoint(): TargetPoint {
    return TargetPointFactory.fromSearchResult(this)
}

fun NDB_RESULT.toKwPosition(): KwPosition {
    return NaviBridge.Coordinates.toKwPosition(x, y)
}

fun NDB_RESULT.toTwd97(): Twd97 {
    return Twd97(x = this.x.toDouble(), y = this.y.toDouble())
}

fun NDB_RESULT.isBusOrTransit(): Boolean {
    // True only for db_type 2 or 3.
    return db_type == 3 || db_type == 2
}

fun NDB_RESULT.hasGroup(): Boolean {
    return group_count > 0
}

fun NDB_RESULT.toWgs84Position(): KwPosition {
    return NaviBridge.Coordinates.toKwPosition(x, y)
}

fun NDB_RESULT.toLocation(): Location {
    val dt = this
    // The provider name is empty, and only latitude and longitude are set.
    val location = Location("")

    // The JNI projection returns its results through these holders; 0.0 remains if nothing is
    // written.
    val outX = WrapDouble(0.0)
    val outY = WrapDouble(0.0)

    KwEngineJni.PROJ_MAPtoWGS84(
        dt.x.toDouble(),
        dt.y.toDouble(),
        outX,
        outY
    )

    // The first output goes to latitude and the second to longitude.
    location.latitude = outX.value
    location.longitude = outY.value
    return location
}

/**
 *  [com.tortafen.engine.struct.NDB_RESULT] to [com.tortafen.model.NDB_RESULT_MIX]
 * */
fun NDB_RESULT?.toNdbResultMix(): NDB_RESULT_MIX? {
    return PoiSearch.toResultMix(this)
}
