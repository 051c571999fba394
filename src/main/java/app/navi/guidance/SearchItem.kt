/*
 * Defines two list-row models that share name, address and distance text through a sealed parent.
 */
package app.navi.guidance

import android.graphics.Bitmap

/**
 * The parent keeps its copies private, so callers read each subclass's own public fields.
 */
sealed class SearchItem(
    private val name: String,
    private val address: String,
    private val distance: String,
) {
    /**
     * The icon and favourite resources default to null, and isFavoriteExist defaults to false.
     */
    data class PoiInfoBar(
        val name: String,
        val bitmap: Bitmap?,
        val iconResId: Int?,
        val address: String,
        val distance: String,
        val btnAddFavoriteResIcon:Int? = null,
        val btnAddFavoriteResText:Int? = null,
        val isFavoriteExist: Boolean = false
    ): SearchItem(name, address, distance)

    data class GroupUserInfo(
        val name: String,
        val address: String,
        val distance: String,
        val iconBackgroundIndex: Int,
        val headIconFirstChar: String,
        val time: String
    ): SearchItem(name, address, distance)
}
