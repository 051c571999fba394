package app.extensions

import com.tortafen.engine.struct.NDB_RESULT
import com.tortafen.model.NDB_RESULT_MIX
import com.tortafen.model.TargetPoint
import com.tortafen.navi.PoiSearch

/** The target as a search result at its map position (the reverse of TargetPointFactory.fromSearchResult). */
fun TargetPoint.toResultMix(): NDB_RESULT_MIX? {
    val result = NDB_RESULT()
    result.x = citusX
    result.y = citusY
    result.roadid_and_se = roadId
    result.name1 = targetName.orEmpty()
    result.name2 = ""
    return PoiSearch.toResultMix(result)
}
