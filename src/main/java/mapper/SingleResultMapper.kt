/*
 * Maps one local search-engine result into a list row, converting it with the stored search word
 * and choosing the icon by the stored mode.
 */
package mapper

import app.icon.RouteSearchUtils
import app.search2.HistoryDbQueryKey
import app.search2.PoiItemUi
import app.search2.asText
import com.tortafen.engine.struct.NDB_RESULT
import poi.icon.toIconSpec

/**
 * Convert one [NDB_RESULT] into PoiItemUi.
 */
class SingleResultMapper(
    private val searchWordSearch: String,
    private val mode: Int,
) {
    fun toSingleItem(input: NDB_RESULT, index: Int): PoiItemUi {
        val key = index.toLong()
        val poiItem = RouteSearchUtils.SearchResultBuilder.convertByType(input, input.db_type, searchWordSearch)
        val name = poiItem.name
        val address = poiItem.address
        val label = poiItem.label ?: ""
        val iconSpec = poiItem.toIconSpec(mode)
        // The converted name and address must not be null, or !! throws; a null label becomes
        // empty distance text, and the distance field is always shown.
        return PoiItemUi(
            id = HistoryDbQueryKey.of(key),
            displayName = name!!,
            distance = asText(label),
            cityTown = address!!,
            iconSource = iconSpec,
            isLocalData = true,
            isConfirmed = poiItem.isConfirmed,
            isShowDistanceField = true,
        )
    }
}
