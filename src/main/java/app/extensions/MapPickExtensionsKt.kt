/*
 * Wraps PoiSearch and PoiItemHolder lookups for a map pick: the search result, distance text,
 * title and info-type icon.
 */
package app.extensions

import android.content.Context
import com.tortafen.engine.struct.MAP_PICK_INFO
import com.tortafen.engine.struct.NDB_RESULT
import com.tortafen.navi.PoiSearch
import com.tortafen.utility.PoiItemHolder

fun MAP_PICK_INFO.toNdbResult(): NDB_RESULT {
    // The !! throws a NullPointerException when no result exists for poi_idx.
    return PoiSearch.findResultByBody(poi_idx)!!
}

fun MAP_PICK_INFO.describe(context: Context): String {
    return PoiItemHolder.formatPoiDistance(context, this)
}

fun MAP_PICK_INFO.formatTitle(): String {
    return PoiItemHolder.formatAddress(this)
}

fun MAP_PICK_INFO.getInfoTypeCode(): Int {
    return PoiItemHolder.getIconForInfoType(this.info_type)
}
