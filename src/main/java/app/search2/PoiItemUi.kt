/*
 * Holds the data for one row drawn by PoiItemCard; the flags choose between the group and distance
 * layouts.
 */
package app.search2

import poi.icon.PoiIcons

data class PoiItemUi(
    val id: HistoryDbQueryKey,
    val displayName: String,
    val distance: PoiDistance,
    val cityTown: String,
    val iconSource: PoiIcons.IconSpec,

    val isLocalData: Boolean = true,
    val isGroup: Boolean = false,
    val isShowDistanceField: Boolean = true,
    val isConfirmed: Boolean = false,
    val isFromFavorite: Boolean = false
) {
    /**
     * Returns the same key as id.
     */
    val itemId: HistoryDbQueryKey get() = id
}
