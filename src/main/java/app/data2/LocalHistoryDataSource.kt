/*
 * Forwards each storage call from HistoryRepository to a FavoriteManager with no further logic.
 * The repository pairs loadAll's nullable places with loadRecent's row ids by index, so the two
 * results must keep matching order.
 */
package app.data2

import com.tortafen.engine.struct.NDB_RESULT
import com.tortafen.model.PlaceInfo2
import favorites.FavoriteManager

/**
 * Local history data source
 *
 * @property historyHelper Local data model
 */
class LocalHistoryDataSource(private val historyHelper: FavoriteManager) {

    suspend fun saveResult(result: NDB_RESULT, index: Int) {
        historyHelper.saveResult(result, 4)
    }

    suspend fun loadRecent() = historyHelper.getRowIdKeys()

    suspend fun saveList(list: List<Long>) {
        historyHelper.removeFavorites(list)
    }

    suspend fun clearAll() {
        historyHelper.clearAll()
    }

    suspend fun loadAll() = historyHelper.getFavoriteRowIds()
}
