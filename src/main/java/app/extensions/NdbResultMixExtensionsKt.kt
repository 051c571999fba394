/*
 * Builds PlaceInfo2 records from mixed search results and reads icons, names, road ids and decoded
 * ubcodes, treating a null result as empty. toPoiInfoFromEngine projects the result's map
 * coordinates first, then hands them to toPoiInfo.
 */
@file:JvmName("NdbResultMixExtensionsKt")

package app.extensions

import android.graphics.Bitmap
import app.navi2.NaviBridge
import com.tortafen.engine.Engine
import com.tortafen.engine.struct.NDB_POI_BODY_INFO
import com.tortafen.model.NDB_RESULT_MIX
import com.tortafen.model.PlaceInfo2
import app.icon.BitmapIconLoader
import text.codes.CodeHelper

/**
 * [com.tortafen.model.NDB_RESULT_MIX] to [com.tortafen.model.PlaceInfo2]
 * */
fun NDB_RESULT_MIX?.toPoiInfo(x: Double, y: Double): PlaceInfo2 {
    val poiInfo2 = PlaceInfo2()
    // A null result yields a blank PlaceInfo2, so toPoiInfoFromEngine's 0.0 fallback never reaches
    // the fields.
    this@toPoiInfo ?: return poiInfo2
    poiInfo2.apply {
        name = this@toPoiInfo.name
        imageUrl = this@toPoiInfo.telephone
        memo = this@toPoiInfo.address ?: ""
        // x lands in latitude and y in longitude; toPoiInfoFromEngine passes lat, then lon.
        latitude = x
        longitude = y

        val ubcode = this@toPoiInfo.mPOIBodyInfo?.ubcode
        // An empty ubcode counts as missing: "" with body info gives count 16, while extra stays
        // empty.
        val hasUbcode = !ubcode.isNullOrEmpty()
        extra = ubcode ?: ""
        // 4 with an ubcode; otherwise 16 with POI body info, else 13
        count = if (hasUbcode) 4 else if (this@toPoiInfo.mPOIBodyInfo != null) 16 else 13

        title = this@toPoiInfo.admin_name ?: ""
        pageNumber = this@toPoiInfo.dbResult.roadid_and_se
    }

    return poiInfo2
}

fun NDB_RESULT_MIX?.toPoiInfoFromEngine(engine: Engine?): PlaceInfo2 {
    val (lat, lon) = this?.let {
        val dbResult = it.dbResult
        val coordinates = NaviBridge.Coordinates.toKwPosition(dbResult.x, dbResult.y)
        coordinates.lat to coordinates.lon
    } ?: (0.00 to 0.00)
    return toPoiInfo(lat, lon)
}

fun NDB_RESULT_MIX?.getBitmap(displayDensity: Int): Bitmap? {
    // Null when the result or its kind info is absent.
    return this?.mKindInfo?.let { BitmapIconLoader.loadIcon(it.kind_code, dbResult.brd_code, displayDensity) }
}

fun NDB_RESULT_MIX?.getNameText(): String? {
    return this?.name
}

fun NDB_RESULT_MIX?.getRoadId(): Int {
    return this?.dbResult?.roadid_and_se ?: 0
}

fun NDB_POI_BODY_INFO.decodeUbcode(): String? {
    return this.ubcode?.let { CodeHelper.checkCode(it) }
}

fun NDB_RESULT_MIX?.decodeMixUbcode(): String? {
    return this?.getUbcode()?.let { CodeHelper.checkCode(it) }
}
