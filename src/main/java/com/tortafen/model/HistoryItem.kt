package com.tortafen.model

/**
 * One viewed place of the history list: the stored place and its database row. The POI key is
 * the place's ubcode and the area id its road id, as the info page stores them.
 */
class HistoryItem(val place: PlaceInfo2, val rowId: Long) {
    val name: String? get() = place.name
    val subCategory: String? get() = place.title
    val subCategoryId: Int get() = place.category
    val poiKey: String get() = place.extra.orEmpty()
    val areaId: Int get() = place.pageNumber

    var visitCount: Int
        get() = place.status
        set(value) {
            place.status = value
        }

    /** The matching favorite's id, or -1 when the place is not a favorite. */
    var favoriteId: Int = -1
}
