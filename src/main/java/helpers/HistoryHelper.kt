package helpers

import com.tortafen.model.HistoryItem
import com.tortafen.model.PlaceInfo2
import datasources.HistoryDataSource
import favorites.FavoriteManager

/** Reads and deletes the viewed places; getItems holds what the last queryAll read. */
class HistoryHelper(private val dataSource: HistoryDataSource) {

    private val manager = FavoriteManager(dataSource.database)
    private var items: ArrayList<HistoryItem> = ArrayList()

    fun queryAll(): ArrayList<HistoryItem> {
        val db = dataSource.database
        val places = db.loadAll()
        val ids = db.getIds()
        items = ArrayList(places.indices.mapNotNull { index ->
            val place = places[index] as? PlaceInfo2 ?: return@mapNotNull null
            HistoryItem(place, (ids.getOrNull(index) as? Long) ?: -1L)
        })
        return items
    }

    fun getItems(): List<HistoryItem> = items

    fun clear() = manager.clearAll()

    fun removeAll(list: List<HistoryItem>) = manager.removeFavorites(list.map { it.rowId })
}
