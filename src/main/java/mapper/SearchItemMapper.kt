/*
 * Builds a list row from one web fuzzy-search result, choosing its name, icon and distance text;
 * the caller's index becomes the row id.
 */
package mapper

import app.search.KeywordFuzzySearchWebItem
import app.search2.HistoryDbQueryKey
import app.search2.PoiDistance
import app.search2.PoiItemUi
import app.search2.asText
import com.tortafen.naviking.telemetrics.R
import com.tortafen.utility.FavoritesManager
import poi.icon.PoiIcons

/**
 * Convert one [KeywordFuzzySearchWebItem] into [PoiItemUi].
 */
class SearchItemMapper {
    /**
     * Below 1000 gives whole meters, e.g. 850 gives "850m"; otherwise it gives kilometers with one
     * decimal in the default locale, e.g. 1234 gives "1.2km". Null gives empty text.
     */
    private fun formatDistance(distance: Int?): PoiDistance {
        if (distance == null) return asText("")

        val text =
            if (distance < 1000) {
                "${distance}m"
            } else {
                val km = distance / 1000.0
                String.format("%.1fkm", km)
            }

        return asText(text)
    }

    fun toListItem(input: KeywordFuzzySearchWebItem, index: Int, icon: PoiIcons.IconSpec?): PoiItemUi {
        val dto = input.result
        // A blank name falls back to the address, then to the empty string.
        val text = dto.name?.takeIf { !it.isBlank() }
            ?: dto.address
            ?: ""
        // Used only when no icon is passed in; a null isPoi counts as not a POI.
        val draw =
            if (dto.isPoi == true) {
                FavoritesManager.webIconRes
            } else {
                R.drawable.icon_search_address
            }
        val distance = dto.distanceMeters
        val isShowDistance =
            distance != null && distance > 0
        return PoiItemUi(
            id = HistoryDbQueryKey.of(index.toLong()),
            displayName = text,
            distance = formatDistance(distance),
            cityTown = dto.address ?: "",
            iconSource =
                icon
                    ?: PoiIcons.IconSpec.ResImage(draw),
            isLocalData = false,
            isShowDistanceField = isShowDistance,
        )
    }
}
