package com.tortafen.utility

import android.content.Context
import com.tortafen.model.FavoriteItem
import com.tortafen.model.HistoryItem

/** Turns history places into list rows and matches them with the favorites. */
class HistoryUtils private constructor(private val context: Context) {

    /** The favorite stored under this name and location, or -1. */
    fun findFavoriteId(context: Context, name: String?, subCategory: String?, subCategoryId: Int): Long {
        if (name.isNullOrEmpty()) return -1
        val db = FavoritesManager.getDatabase(context)
        return try {
            db.openWritable()
            db.findFavoriteId(name, subCategory.orEmpty())
        } catch (e: Exception) {
            e.printStackTrace()
            -1
        } finally {
            db.close()
        }
    }

    companion object {
        @JvmStatic
        fun getInstance(context: Context) = HistoryUtils(context.applicationContext)

        /** Marks which history places are also favorites. */
        @JvmStatic
        fun prepareItems(context: Context, items: List<HistoryItem>) {
            val utils = getInstance(context)
            items.forEach { it.favoriteId = utils.findFavoriteId(context, it.name, it.subCategory, it.subCategoryId).toInt() }
        }

        @JvmStatic
        fun toFavoriteList(items: List<HistoryItem>): ArrayList<FavoriteItem> = ArrayList(items.map(::FavoriteItem))

        /**
         * Places with a POI key are kept only when the server knows the key; places without one
         * are always kept.
         */
        @JvmStatic
        fun toFilteredFavoriteList(items: List<HistoryItem>, filter: Map<*, *>?): ArrayList<FavoriteItem> =
            ArrayList(items.filter { it.poiKey.isEmpty() || filter?.containsKey(it.poiKey) != false }.map(::FavoriteItem))
    }
}
