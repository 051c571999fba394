/*
 * Keeps saved places in HistoryDatabase, opening the adapter for writing before each operation and
 * closing it afterwards. Both save methods delete any record with the same name before inserting.
 * Save failures are printed and swallowed, while remove and clear let exceptions reach the caller
 * after closing.
 */
package favorites

import com.tortafen.engine.struct.NDB_RESULT
import com.tortafen.model.PlaceInfo2
import com.tortafen.navi.PoiSearch
import app.history.HistoryDatabase

class FavoriteManager(private val mDbAdapter: HistoryDatabase) {

    fun saveResult(result: NDB_RESULT?, skin: Int) {
        // A null result returns before the database is opened.
        if (result == null) return
        try {
            mDbAdapter.openWritable()
            // A result that PoiSearch cannot convert (null mix) is skipped without writing
            // anything.
            val mix = PoiSearch.toResultMix(result)
            if (mix != null) {
                if (mDbAdapter.hasRecord(mix.name)) {
                    mDbAdapter.deleteRecord(mix.name)
                }
                mDbAdapter.insertMix(mix, skin)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            mDbAdapter.close()
        }
    }

    fun saveFavorite(favItem: PlaceInfo2, dbMode: Int) {
        try {
            mDbAdapter.openWritable()
            if (mDbAdapter.hasRecord(favItem.name)) {
                mDbAdapter.deleteRecord(favItem.name)
            }
            mDbAdapter.insertPlaceInfo(favItem)
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            mDbAdapter.close()
        }
    }

    fun removeFavorites(removeIdList: List<Long?>) {
        mDbAdapter.openWritable()
        try {
            for (id in removeIdList) {
                // Null ids in the list are skipped.
                if (id != null) mDbAdapter.deleteById(id)
            }
        } finally {
            mDbAdapter.close()
        }
    }

    fun clearAll() {
        mDbAdapter.openWritable()
        try {
            mDbAdapter.deleteAll()
        } finally {
            mDbAdapter.close()
        }
    }

    fun getFavoriteRowIds(): ArrayList<PlaceInfo2> {
        mDbAdapter.openWritable()
        val ids = mDbAdapter.loadAll()
        mDbAdapter.close()
        return ids
    }

    fun getRowIdKeys(): List<Long> {
        return mDbAdapter.getIds()
    }
}
